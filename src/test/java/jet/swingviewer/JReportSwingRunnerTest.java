package jet.swingviewer;

import static jet.swingviewer.SwingViewerTestSupport.button;
import static jet.swingviewer.SwingViewerTestSupport.exportedText;
import static jet.swingviewer.SwingViewerTestSupport.field;
import static jet.swingviewer.SwingViewerTestSupport.fileText;
import static jet.swingviewer.SwingViewerTestSupport.find;
import static jet.swingviewer.SwingViewerTestSupport.onEdt;
import static jet.swingviewer.SwingViewerTestSupport.result;
import static jet.swingviewer.SwingViewerTestSupport.texts;
import static jet.swingviewer.SwingViewerTestSupport.waitFor;
import static jet.swingviewer.SwingViewerTestSupport.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import jet.ie.PJFCommunicator;
import jet.thinviewer.JReportViewer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * JReportSwingRunner on the example result file, driven through its buttons, menus and windows.
 */
class JReportSwingRunnerTest {
	@TempDir
	Path dir;

	File rst;
	JReportSwingRunner runner;

	@BeforeEach
	void open() throws Exception {
		rst = result(dir);
		runner = onEdt(() -> {
			JReportSwingRunner r = new JReportSwingRunner(false);
			r.setCommunicator(JReportSwingRunner.openRst(rst.getPath()));
			r.setResultFile(rst.getPath());
			r.viewIt();
			return r;
		});
		waitFor(() -> shown().contains("Acme Tools"), "page 1");
	}

	@AfterEach
	void close() throws Exception {
		onEdt(() -> runner.dispose());
	}

	List<String> shown() throws Exception {
		return texts(runner.viewerHolder.getViewer());
	}

	JMenuItem menuItem(int menu, int item) {
		return runner.getJMenuBar().getMenu(menu).getItem(item);
	}

	@Test
	void pagesAndGoToPage() throws Exception {
		// the whole file is read, so the total has no "+"
		assertTrue(onEdt(() -> runner.labelofPageNumber.getText()).matches("of\\s+2"));
		assertEquals("1", onEdt(() -> runner.textPageNum.getText()));
		onEdt(() -> runner.buttonNext.doClick());
		waitFor(() -> shown().contains("Delta Foods"), "page 2");
		assertEquals("2", onEdt(() -> runner.textPageNum.getText()));
		assertFalse(shown().contains("Acme Tools"));
		assertFalse(onEdt(() -> runner.buttonLast.isEnabled()));
		onEdt(() -> runner.buttonFirst.doClick());
		waitFor(() -> shown().contains("Acme Tools"), "page 1 again");
		assertFalse(onEdt(() -> runner.buttonPrev.isEnabled()));
		// Go > Go to page with the number typed in the page field
		onEdt(() -> {
			runner.textPageNum.setText("2");
			menuItem(1, 4).doClick();
		});
		waitFor(() -> shown().contains("Echo Media"), "page 2 by number");
		// a number past the last page leaves the page as it is
		onEdt(() -> {
			runner.textPageNum.setText("7");
			menuItem(1, 4).doClick();
		});
		assertEquals(2, (int) onEdt(() -> runner.viewerHolder.getCurrentPageNumber()));
	}

	@Test
	void tableOfContentsGoesToAGroup() throws Exception {
		onEdt(() -> runner.buttonTable.doClick());
		TableContentsDesigner toc = runner.tableOfContents;
		JTree tree = onEdt(() -> toc.tree);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		assertEquals(2, root.getChildCount());
		assertEquals("East", root.getChildAt(0).toString());
		assertEquals("West", root.getChildAt(1).toString());
		onEdt(() -> {
			// the node is selected and pressed on, which enables Go
			TreePath west = new TreePath(((DefaultMutableTreeNode) root.getChildAt(1)).getPath());
			tree.setSelectionPath(west);
			Rectangle row = tree.getPathBounds(west);
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
					row.x + 2, row.y + 2, 1, false, MouseEvent.BUTTON1));
			toc.goBtn.doClick();
		});
		waitFor(() -> runner.drillDownViewerPane != null
				&& texts(runner.drillDownViewerPane.drillDownViewer).contains("Echo Media"), "group West");
		assertFalse(texts(runner.drillDownViewerPane.drillDownViewer).contains("Acme Tools"));
		onEdt(() -> toc.closeBtn.doClick());
		assertFalse(toc.isContentsOn());
	}

	/** Each double-click on a group in the table of contents opens the group again. */
	@Test
	void tableOfContentsOpensAGroupOnEachDoubleClick() throws Exception {
		onEdt(() -> runner.buttonTable.doClick());
		JTree tree = onEdt(() -> runner.tableOfContents.tree);
		for (int i = 0; i < 2; i++) {
			Object before = runner.drillDownViewerPane;
			onEdt(() -> {
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
				Rectangle row = tree.getPathBounds(new TreePath(((DefaultMutableTreeNode) root.getChildAt(1)).getPath()));
				for (int n = 1; n <= 2; n++)
					for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_CLICKED})
						tree.dispatchEvent(new MouseEvent(tree, id, 0, InputEvent.BUTTON1_DOWN_MASK, row.x + 2, row.y + 2, n,
								false, MouseEvent.BUTTON1));
			});
			waitFor(() -> runner.drillDownViewerPane != null && runner.drillDownViewerPane != before
					&& texts(runner.drillDownViewerPane.drillDownViewer).contains("Echo Media"), "double-click " + (i + 1));
		}
	}

	@Test
	void clickOnAGroupFieldDrillsDown() throws Exception {
		JReportViewer viewer = runner.viewerHolder.getViewer();
		Component east = field(viewer, "East");
		onEdt(() -> east.dispatchEvent(new MouseEvent(east, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false)));
		waitFor(() -> runner.drillDownValue.size() == 1, "drill-down window");
		DrillDownView view = (DrillDownView) runner.drillDownValue.elementAt(0);
		waitFor(() -> texts(view.drillDownViewer).contains("Crane Ltd"), "drill-down page");
		assertFalse(texts(view.drillDownViewer).contains("Delta Foods"));
	}

	@Test
	void openShowsTheChosenFile() throws Exception {
		File other = dir.resolve("other.rst").toFile();
		java.nio.file.Files.copy(rst.toPath(), other.toPath());
		SwingUtilities.invokeLater(() -> menuItem(0, 0).doClick());
		JDialog dialog = window(JDialog.class, d -> !find(d, JFileChooser.class).isEmpty());
		onEdt(() -> {
			JFileChooser chooser = find(dialog, JFileChooser.class).get(0);
			assertTrue(chooser.getFileFilter().accept(other));
			assertFalse(chooser.getFileFilter().accept(new File("sales.txt")));
			chooser.setSelectedFile(other);
			chooser.approveSelection();
		});
		waitFor(() -> runner.viewerHolder != null && shown().contains("Acme Tools"), "opened file");
		assertEquals(other.getPath(), onEdt(() -> readResultFileName()));
	}

	String readResultFileName() throws Exception {
		java.lang.reflect.Field f = JReportSwingRunner.class.getDeclaredField("_VResultFileName");
		f.setAccessible(true);
		return (String) f.get(runner);
	}

	@Test
	void saveAsWritesAResultFileThatOpensAgain() throws Exception {
		SwingUtilities.invokeLater(() -> menuItem(0, 1).doClick());
		FileDialog fd = window(FileDialog.class, d -> true);
		onEdt(() -> {
			fd.setDirectory(dir.toString() + File.separator);
			// the extension typed is replaced by .rst
			fd.setFile("copy.txt");
			fd.setVisible(false);
		});
		File copy = dir.resolve("copy.rst").toFile();
		waitFor(() -> copy.length() > 0, "saved file");
		PJFCommunicator comm = new PJFCommunicator(copy.getPath());
		assertEquals(2, comm.getPageNum());
		comm.clearMem();
	}

	/**
	 * File > Export with one format checked in SwingExportDialog writes a file of that format
	 * that holds the texts of both pages.
	 */
	@ParameterizedTest
	@CsvSource({"Text,To Text,txt", "HTML,To Html,html", "PDF,To PDF,pdf", "Post Script,To Post Script,ps",
			"XLS,To Xls,xls", "RTF,To Rtf,rtf", "XML,To XML,xml"})
	void exportWritesTheChosenFormat(String entry, String check, String ext) throws Exception {
		File out = dir.resolve("out").toFile();
		out.mkdir();
		SwingUtilities.invokeLater(() -> menuItem(0, 4).doClick());
		SwingExportDialog dialog = window(SwingExportDialog.class, d -> true);
		onEdt(() -> {
			JList list = find(dialog, JList.class).get(0);
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (((CheckData) list.getModel().getElementAt(i)).getLabel().equals(entry))
					list.setSelectedIndex(i);
			JCheckBox to = button(dialog, JCheckBox.class, check);
			to.doClick();
			find(to.getParent(), JTextField.class).get(0).setText(new File(out, "sales." + ext).getPath());
			button(dialog, JButton.class, "OK").doClick();
		});
		// the export runs on the event thread once the dialog has closed
		onEdt(() -> { });
		waitFor(() -> exportedText(out).contains("Delta Foods"), ext + " file");
		String text = exportedText(out);
		for (String s : new String[] {"Sales by region", "Acme Tools", "Crane Ltd", "Echo Media"})
			assertTrue(text.contains(s), s + " in " + text);
	}

	/** Text export in the standard data format separates the fields by the delimiter chosen. */
	@Test
	void textExportUsesTheChosenDelimiter() throws Exception {
		File out = dir.resolve("out").toFile();
		out.mkdir();
		SwingUtilities.invokeLater(() -> menuItem(0, 4).doClick());
		SwingExportDialog dialog = window(SwingExportDialog.class, d -> true);
		onEdt(() -> {
			find(dialog, JList.class).get(0).setSelectedIndex(0);
			JCheckBox to = button(dialog, JCheckBox.class, "To Text");
			to.doClick();
			find(to.getParent(), JTextField.class).get(0).setText(new File(out, "sales.txt").getPath());
			button(dialog, JCheckBox.class, "Standard Data Format").doClick();
			dialog.delimiterCombo.setSelectedIndex(1);
			button(dialog, JButton.class, "OK").doClick();
		});
		onEdt(() -> { });
		waitFor(() -> exportedText(out).contains("Delta Foods"), "txt file");
		String text = exportedText(out);
		assertTrue(text.contains("\"Acme Tools\"\t"), text);
	}

	/**
	 * The export dialog's helper listeners: a list selection set by code shows its panel, and a
	 * cleared one leaves it; ticking the limit with its field empty takes the slider's value.
	 */
	@Test
	void exportDialogListenersFollowTheirControls() throws Exception {
		SwingUtilities.invokeLater(() -> menuItem(0, 4).doClick());
		SwingExportDialog dialog = window(SwingExportDialog.class, d -> true);
		onEdt(() -> {
			JList list = new JList(new Object[] {new CheckData("Text"), new CheckData("PDF")});
			list.addListSelectionListener(new SwingExportDialogClosure(dialog));
			list.setSelectedIndex(1);
			list.clearSelection();
			assertTrue(button(dialog, JCheckBox.class, "To PDF").getParent().isVisible());
			dialog.compressValueField.setText("");
			JCheckBox limit = new JCheckBox("", true);
			new SwingExportDialogClosure4(dialog).itemStateChanged(new ItemEvent(limit, ItemEvent.ITEM_STATE_CHANGED, limit, ItemEvent.SELECTED));
			assertEquals(dialog.compressSlider.getValue(), dialog.counter);
			button(dialog, JButton.class, "Cancel").doClick();
		});
	}

	/**
	 * File > Print > Print With JDK 1.4.x: the print dialog's Print sends the pages to the
	 * default printer, the CUPS queue that writes a PDF file, at the size of the result file's
	 * pages: the title, 0.5 in from the left, at 36 pt, and the footers on the sheets.
	 */
	@Test
	void printWithJdk14WritesThePagesOnThePrinter() throws Exception {
		long since = System.currentTimeMillis() - 1000;
		SwingUtilities.invokeLater(() -> ((JMenu) menuItem(0, 3)).getItem(2).doClick());
		JDialog dialog = window(JDialog.class, d -> "Print".equals(d.getTitle()));
		onEdt(() -> button(dialog, JButton.class, "Print").doClick());
		printed(since);
	}

	/**
	 * File > Print > Print With JDK 1.1.x: the settings dialog waits for its answer with a line
	 * chosen; its OK, then Print in the system dialog, send both pages to the printer at the
	 * result file's positions, and no calibration page.
	 */
	@Test
	void printWithJdk11WritesThePagesAfterTheSettings() throws Exception {
		long since = System.currentTimeMillis();
		SwingUtilities.invokeLater(() -> ((JMenu) menuItem(0, 3)).getItem(0).doClick());
		PrintSwingSettingDlg settings = window(PrintSwingSettingDlg.class, d -> true);
		SwingUtilities.invokeLater(settings.okButton::doClick);
		JDialog dialog = window(JDialog.class, d -> d != settings && "Print".equals(d.getTitle()));
		onEdt(() -> button(dialog, JButton.class, "Print").doClick());
		printed(since);
		for (File f : new File(System.getProperty("user.home"), "PDF").listFiles())
			if (f.lastModified() >= since)
				assertFalse(fileText(f).contains("Print resolution test"), f + " is the calibration page");
	}

	/**
	 * Waits for the PDF that the CUPS queue wrote since the time with the report's pages, and
	 * checks the title at x 36 pt and the texts of both pages in it.
	 */
	void printed(long since) throws Exception {
		File pdfs = new File(System.getProperty("user.home"), "PDF");
		File[] printed = {null};
		waitFor(() -> {
			File[] files = pdfs.listFiles();
			if (files != null)
				for (File f : files)
					if (f.lastModified() >= since && fileText(f).contains("Delta Foods"))
						printed[0] = f;
			return printed[0] != null;
		}, "the printed PDF in " + pdfs);
		float[] left = {-1};
		try (PDDocument doc = PDDocument.load(printed[0])) {
			new PDFTextStripper() {
				@Override
				protected void writeString(String line, List<TextPosition> positions) {
					if (left[0] < 0 && line.startsWith("Sales by region"))
						left[0] = positions.get(0).getXDirAdj();
				}
			}.getText(doc);
		}
		assertEquals(36, left[0], 0.5);
		String text = fileText(printed[0]);
		for (String s : new String[] {"Acme Tools", "Page 1", "Page 2"})
			assertTrue(text.contains(s), s + " in " + text);
	}

	/** Scrolling down to the end of the page brings the page footer into the view. */
	@Test
	void scrollingDownShowsTheFooter() throws Exception {
		DesignerViewerPane pane = runner.viewPane;
		Component footer = field(pane.viewer, "Page 1");
		onEdt(() -> pane.verticalScrollBar.setValue(pane.verticalScrollBar.getMaximum()));
		// the pane has been laid out again by the time this runs
		assertTrue(onEdt(() -> new Rectangle(pane.contentPanel.getSize())
				.contains(SwingUtilities.convertRectangle(footer.getParent(), footer.getBounds(), pane.contentPanel))));
	}
}
