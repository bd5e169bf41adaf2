package jet.thinviewer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import guitools.MsgBox;
import jet.engine.ResultFileWriter;
import jet.swingviewer.SwingViewerTestSupport;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The applet example plays the host page of ViewerApplet: the applet reads the result file named by
 * its parameters from its document base and shows the report in its page.
 */
class ViewerAppletExampleTest {
	@TempDir
	Path dir;

	@AfterEach
	void close() {
		for (Window w : Window.getWindows())
			w.dispose();
	}

	@Test
	void appletShowsTheReport() throws Exception {
		File file = SwingViewerTestSupport.result(dir);
		List<String> texts = shown(ViewerAppletExample.show(new String[] {file.getPath()}));
		assertTrue(texts.contains("Sales by region") && texts.contains("Acme Tools"), texts.toString());
	}

	/** The texts of the applet's page once its first customer shows, at most 5 seconds on. */
	static List<String> shown(Frame frame) throws Exception {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < 100 && !texts.contains("Acme Tools"); i++) {
			Thread.sleep(50);
			texts.clear();
			for (JReportField f : JReportRunnerTest.fields(frame))
				texts.add(f.text);
		}
		return texts;
	}

	/** A report host that matches a wildcard entry after a plain one in the bypass list is reached without the proxy. */
	@Test
	void hostInTheBypassListGetsNoProxy() throws Exception {
		System.setProperty("javaplugin.proxy.config.list", "proxy.invalid:8080");
		System.setProperty("javaplugin.proxy.config.bypass", "intranet,127.0.*");
		try {
			ViewerAppletExample.show(new String[] {"http://127.0.0.2:9/sales.rst"});
			assertNotEquals("proxy.invalid", System.getProperty("http.proxyHost"));
		} finally {
			// Cleared in all cases, so no later test in this JVM sees these proxy settings.
			for (String p : new String[] {"javaplugin.proxy.config.list", "javaplugin.proxy.config.bypass", "http.proxyHost",
					"http.proxyPort", "https.proxyHost", "https.proxyPort"})
				System.clearProperty(p);
		}
	}

	/** The panel's public Save As, with reportName set by its caller, copies the file as it is. */
	@Test
	void panelSavesACopyThatOpensAgain() throws Exception {
		File file = SwingViewerTestSupport.result(dir);
		Frame frame = ViewerAppletExample.show(new String[] {file.getPath()});
		ViewerAppletPanel panel = ChartBarcodeInResultTest.find(frame, ViewerAppletPanel.class);
		// reportName is set by hand, as the panel's caller would.
		panel.reportName = file.getPath();
		assertEquals("OK", SwingViewerTestSupport.saveAs(panel::saveAs, dir, "copy.rst"));
		File copy = dir.resolve("copy.rst").toFile();
		// The copy must be the same bytes as the file.
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(copy.toPath()));
		assertTrue(shown(ViewerAppletExample.show(new String[] {copy.getPath()})).contains("Acme Tools"));
	}

	/**
	 * action=print with the example's parameters (interactive=false): the job reaches the default
	 * printer, the CUPS queue that writes it as a PDF file into ~/PDF, and no dialog asks first.
	 */
	@Test
	void printActionPrintsWithoutADialog() throws Exception {
		// The time in the title tells this job's PDF from any earlier one in ~/PDF.
		String title = "Printed " + System.nanoTime();
		ResultFileWriter writer = new ResultFileWriter();
		writer.read(new StringReader(new String(Files.readAllBytes(Paths.get("examples/sales.txt")), "UTF-8")
				.replace("Sales by region", title)));
		File file = dir.resolve("sales.rst").toFile();
		writer.write(file.getPath(), false);

		// The closer is never joined; it only keeps the box from blocking.
		JReportRunnerTest.closeWhenShown(w -> w instanceof MsgBox, w -> { }); // "Print Completed"
		// On a thread of its own, so a dialog blocking the print leaves the thread alive instead
		// of hanging the test.
		Thread applet = new Thread(() -> {
			try {
				ViewerAppletExample.show(new String[] {file.getPath(), "action=print"});
			} catch (Exception e) {
			}
		});
		applet.start();
		applet.join(30000);
		assertFalse(applet.isAlive(), "the applet waits on a dialog");
		File[] printed = {};
		for (int i = 0; i < 100 && printed.length == 0; i++) {
			Thread.sleep(100);
			// Polls up to 100 times 100 ms, 10 seconds, for the job's file.
			printed = new File(System.getProperty("user.home"), "PDF").listFiles(f -> SwingViewerTestSupport.fileText(f).contains(title));
		}
		assertEquals(1, printed.length);
		// Removed, so ~/PDF holds no file of this test afterwards.
		printed[0].delete();
	}
}
