/*
 * Drives File > Print of a JReportRunner window opened on a result file and reads back the PDF
 * that the print queue writes into OUT. start opens the runner and records the time, so
 * printedText accepts only PDFs written after that, and close disposes every window. Dialogs that
 * hold up the print action are answered from a helper thread. That thread polls with window() and
 * finds controls by walking component trees with settings() and button(). Two tests check the
 * settings dialog and the sheet split directly, without printing.
 */
package jet.thinviewer.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;
import java.nio.file.Path;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import jet.swingviewer.SwingViewerTestSupport;
import jet.thinviewer.JReportRunner;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > Print of JReportRunner through both print paths to the default printer: a CUPS queue
 * that writes PDF files (cups-pdf, into ~/PDF). The PDF of the job must hold the report's text.
 */
class JReportPrinterTest {
	/**
	 * When this folder does not exist, listFiles returns null; printedText skips that and keeps
	 * polling.
	 */
	static final File OUT = new File(System.getProperty("user.home"), "PDF");

	@TempDir
	Path dir;

	JReportRunner runner;

	/**
	 * Wall-clock millis taken once the runner window is found; printedText accepts files modified
	 * at or after started - 1000, so a PDF stamped up to one second earlier still counts.
	 */
	long started;

	@BeforeEach
	void start() throws Exception {
		File file = SwingViewerTestSupport.result(dir);
		JReportRunner.main(new String[] {file.getPath(), "-v"});
		// The runner is found by polling the visible windows, not from anything main returns.
		runner = (JReportRunner) window(w -> w instanceof JReportRunner);
		runner.setAlone(false);
		started = System.currentTimeMillis();
	}

	@AfterEach
	void close() {
		for (Window w : Window.getWindows())
			w.dispose();
	}

	@Test
	void printsWithTheJdk12Path() throws Exception {
		// The answer runs on its own thread started before print. print dispatches the menu action
		// on the test thread, so a modal dialog it opens would hold that thread until someone
		// answers it.
		Thread answer = new Thread(() -> approvePrintDialog());
		answer.start();
		print(1);
		// Waits at most 20 s and goes on either way; printedText then does its own waiting.
		answer.join(20000);
		assertTrue(printedText().contains("Sales by region"));
	}

	@Test
	void printsWithTheJdk11PathAfterItsSettings() throws Exception {
		Thread answer = new Thread(() -> {
			try {
				// Item 0 shows the PrintSettingDlg first; OK is pressed by dispatching its action
				// event, and the system print dialog follows.
				PrintSettingDlg settings = settings(window(w -> settings(w) != null));
				settings.okButton.dispatchEvent(new ActionEvent(settings.okButton, ActionEvent.ACTION_PERFORMED, ""));
			} catch (InterruptedException e) {
			}
			approvePrintDialog();
		});
		answer.start();
		print(0);
		answer.join(20000);
		assertTrue(printedText().contains("Sales by region"));
	}

	@Test
	void jdk11PathPrintsOnlyTheChosenPages() throws Exception {
		Thread answer = new Thread(() -> {
			try {
				PrintSettingDlg settings = settings(window(w -> settings(w) != null));
				// From 2 to 2 with radioPages selected prints only page 2, which holds "Delta
				// Foods" but not "Acme Tools".
				settings.fromField.setText("2");
				settings.toField.setText("2");
				settings.radioPages.setState(true);
				settings.okButton.dispatchEvent(new ActionEvent(settings.okButton, ActionEvent.ACTION_PERFORMED, ""));
			} catch (InterruptedException e) {
			}
			approvePrintDialog();
		});
		answer.start();
		print(0);
		answer.join(20000);
		String text = printedText();
		assertTrue(text.contains("Delta Foods"), text);
		assertFalse(text.contains("Acme Tools"), text);
	}

	@Test
	void settingsKeepTheDialogOpenForABadRange() throws Exception {
		// Built directly, so the range checks run without printing.
		PrintSettingDlg settings = new PrintSettingDlg(runner, 72, 2);
		settings.radioPages.setState(true);
		// The rejected pairs are reversed (2-1), starting at 0, ending at 3, and non-numeric.
		for (String[] bad : new String[][] {{"2", "1"}, {"0", "1"}, {"1", "3"}, {"1", "x"}}) {
			settings.fromField.setText(bad[0]);
			settings.toField.setText(bad[1]);
			// Each rejection is expected to show a MsgBox; disposing it from another thread lets
			// clickOK return if it waits on that box.
			Thread warning = new Thread(() -> {
				try {
					window(w -> w instanceof guitools.MsgBox).dispose();
				} catch (InterruptedException e) {
				}
			});
			warning.start();
			settings.clickOK();
			warning.join(10000);
			assertFalse(settings.isOKClick(), bad[0] + "-" + bad[1]);
		}
		// The valid range 1-2 is accepted, and isPrintAll is false because radioPages is selected.
		settings.fromField.setText("1");
		settings.toField.setText("2");
		settings.clickOK();
		assertTrue(settings.isOKClick());
		assertEquals(1, settings.getFromPage());
		assertEquals(2, settings.getToPage());
		assertFalse(settings.isPrintAll());
	}

	@Test
	void jdk12PathSplitsAPageLargerThanThePaperIntoSheets() throws Exception {
		// Letter paper of 612 x 792 points with 36-point margins leaves an imageable area of 540 x
		// 720.
		PageFormat format = new PageFormat();
		Paper paper = new Paper();
		paper.setSize(612, 792);
		paper.setImageableArea(36, 36, 540, 720);
		format.setPaper(paper);
		JReportPrintViewer_JDK12 viewer = new JReportPrintViewer_JDK12(JReportRunner.openRst(dir.resolve("sales.rst").toString()), 1f);
		// With the defaults, a 1000 x 800 page counts as one sheet.
		assertEquals(1, viewer.getPageCount(format, new Rectangle(0, 0, 1000, 800)));
		viewer.setShowPageDialog(true);
		// Both counts are cleared before the second call, which sets them to 2 and 2.
		viewer.pagesAcross = viewer.pagesDown = 0;
		// 1000 wide: 1000 - 36 - 576 > 0, then - 576 < 0, two across; 800 high: two down
		assertEquals(4, viewer.getPageCount(format, new Rectangle(0, 0, 1000, 800)));
		assertEquals(2, viewer.pagesAcross);
		assertEquals(2, viewer.pagesDown);
	}

	/** File > Print > the item of the given path. */
	void print(int item) {
		// The File menu is menu 0 and its Print submenu is item 3; item 0 is the JDK11 path, with
		// the settings dialog, and item 1 the JDK12 path.
		Menu print = (Menu) runner.getMenuBar().getMenu(0).getItem(3);
		MenuItem mi = print.getItem(item);
		// Dispatching the event directly runs the listener on the calling thread, not on the event
		// thread.
		mi.dispatchEvent(new ActionEvent(mi, ActionEvent.ACTION_PERFORMED, mi.getActionCommand()));
	}

	/** Presses Print in the system's print dialog. */
	static void approvePrintDialog() {
		try {
			// The print dialog is any visible window that holds a Swing button labelled "Print";
			// doClick is queued on the event thread, so this helper does not block on it.
			Window dialog = window(w -> button(w, "Print") != null);
			AbstractButton print = button(dialog, "Print");
			SwingUtilities.invokeLater(print::doClick);
		} catch (InterruptedException e) {
		}
	}

	/** The settings dialog whose window this is: it listens to its buttons. */
	static PrintSettingDlg settings(Component c) {
		// Depth-first: the first AWT Button with a PrintSettingDlg among its listeners gives the
		// dialog; null if none is found.
		if (c instanceof java.awt.Button)
			for (java.awt.event.ActionListener l : ((java.awt.Button) c).getActionListeners())
				if (l instanceof PrintSettingDlg)
					return (PrintSettingDlg) l;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				if (settings(k) != null)
					return settings(k);
		return null;
	}

	static AbstractButton button(Component c, String text) {
		// Depth-first search for the first AbstractButton whose text matches exactly; null if
		// none.
		if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
			return (AbstractButton) c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				AbstractButton b = button(k, text);
				if (b != null)
					return b;
			}
		return null;
	}

	/** The text of the first PDF the queue wrote since the test started. */
	String printedText() throws Exception {
		// Up to 300 polls at 100 ms. A file counts when it ends in .pdf, is not empty and was
		// modified no earlier than started - 1000.
		for (int i = 0; i < 300; i++) {
			File[] files = OUT.listFiles((d, name) -> name.endsWith(".pdf"));
			if (files != null)
				for (File f : files)
					if (f.lastModified() >= started - 1000 && f.length() > 0) {
						Thread.sleep(500); // the queue may still be writing it
						try (PDDocument pdf = PDDocument.load(f)) {
							// Deleted once loaded, so a later test cannot pick up this job's PDF.
							f.delete();
							return new PDFTextStripper().getText(pdf);
						}
					}
			Thread.sleep(100);
		}
		// assertNotNull(null, ...) always fails, so reaching this line ends the test with the
		// folder named; the return after it is never reached.
		assertNotNull(null, "no PDF in " + OUT);
		return null;
	}

	static Window window(Predicate<Window> which) throws InterruptedException {
		// About 15 s at most (150 polls at 100 ms); only visible windows are tested.
		for (int i = 0; i < 150; i++) {
			for (Window w : Window.getWindows())
				if (w.isVisible() && which.test(w))
					return w;
			Thread.sleep(100);
		}
		throw new AssertionError("no such window");
	}
}
