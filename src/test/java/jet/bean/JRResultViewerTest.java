/*
 * Runs JRResultViewer against a result file that SwingViewerTestSupport writes fresh into each
 * test's temporary folder. Some tests open the viewer through JRResultViewerExample in a frame and
 * do all their Swing work on the event thread. Others load the file straight into a bean through
 * load(). The tests cover paging, Save As through a dialog the support class answers, exports to
 * HTML, DHTML, Excel, RTF and PDF, loading from a zipped stream, the status messages when no
 * report is loaded, spooling a print job to a file whose text is read back with gs, an unknown
 * printer, and hiding the page buttons.
 */
package jet.bean;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.print.PrintServiceLookup;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jet.swingviewer.SwingViewerTestSupport;
import jet.swingviewer.print.NoSuchPrintAttributeException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The viewer bean on the example result file: shown in a frame by its example, paged, and
 * exporting.
 */
class JRResultViewerTest {
	@TempDir
	Path dir;

	/**
	 * Set before each test; savedCopyOpensAgain points it at the saved copy so that load() opens
	 * the copy.
	 */
	File rst;

	@BeforeEach
	void makeResult() throws Exception {
		// Each test starts from a newly written result file in its own folder, so no test sees
		// another's saved or exported files.
		rst = SwingViewerTestSupport.result(dir);
	}

	@Test
	void exampleShowsTheReportAndPages() throws Exception {
		// A one-element array lets the lambda hand the frame back; invokeAndWait returns only
		// after the frame has been built on the event thread.
		JFrame[] frame = new JFrame[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = JRResultViewerExample.show(rst.getPath()));
		try {
			JRResultViewer viewer = (JRResultViewer) frame[0].getContentPane().getComponent(0);
			// invokeAndWait rethrows anything the block throws, failed assertions included,
			// wrapped in InvocationTargetException, so a failure here still fails the test.
			SwingUtilities.invokeAndWait(() -> {
				assertEquals("OK", viewer.getStatus());
				assertEquals("yes", viewer.getLoadReport());
				assertEquals(2, viewer.getTotalPageNumber());
				assertEquals(1, viewer.getCurrentPageNumber());
				viewer.nextPage();
				assertEquals(2, viewer.getCurrentPageNumber());
				// gotoPage returns the page it moved to, here back to the first of the two pages.
				assertEquals(1, viewer.gotoPage(1));
				assertEquals(JRResultViewer.PORTRAIT, viewer.getPageOrientation());
			});
		} finally {
			// Disposed on the event thread in finally, so a failed check does not leave the frame
			// open.
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		}
	}

	@Test
	void savedCopyOpensAgain() throws Exception {
		assertEquals("OK", saveAs("copy.rst"));
		byte[] original = Files.readAllBytes(rst.toPath());
		rst = dir.resolve("copy.rst").toFile();
		// The copy must match the source byte for byte before it is loaded again.
		assertArrayEquals(original, Files.readAllBytes(rst.toPath()));
		assertEquals(2, load().getTotalPageNumber());
	}

	@Test
	void cancelledSaveAsWritesNothing() throws Exception {
		// a cancelled dialog keeps the folder and gives no file name
		assertEquals("No report load", saveAs(null));
		// Only the result file written before the test may be in the folder.
		assertArrayEquals(new String[] { "sales.rst" }, dir.toFile().list());
	}

	/** Calls the bean's saveAs in its example frame and answers the Save As dialog with the file. */
	String saveAs(String file) throws Exception {
		// Each call opens its own example frame and disposes it whatever saveAs returns.
		JFrame[] frame = new JFrame[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = JRResultViewerExample.show(rst.getPath()));
		JRResultViewer viewer = (JRResultViewer) frame[0].getContentPane().getComponent(0);
		try {
			return SwingViewerTestSupport.saveAs(viewer::saveAs, dir, file);
		} finally {
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		}
	}

	/**
	 * Loading happens when setLoadReport receives yes; no frame or event thread is involved.
	 */
	JRResultViewer load() {
		JRResultViewer viewer = new JRResultViewer();
		viewer.setReportName(rst.getPath());
		viewer.setLoadReport("yes");
		return viewer;
	}

	@Test
	void exportsHtmlDhtmlAndExcel() throws Exception {
		JRResultViewer viewer = load();
		File html = dir.resolve("html/sales.html").toFile();
		// Each format gets its own folder, and text reads every file in it, so the check passes
		// whichever file holds the name.
		html.getParentFile().mkdir();
		assertTrue(viewer.exportToHtml(html.getPath()));
		assertTrue(text(html.getParentFile()).contains("Delta Foods"));
		File dhtml = dir.resolve("dhtml/sales.html").toFile();
		dhtml.getParentFile().mkdir();
		assertTrue(viewer.exportToDhtml(dhtml.getPath()));
		assertTrue(text(dhtml.getParentFile()).contains("Delta Foods"));
		File xls = dir.resolve("sales.xls").toFile();
		assertTrue(viewer.exportToXls(xls.getPath()));
		// The Excel file is checked only for being non-empty.
		assertTrue(xls.length() > 0);
	}

	/**
	 * Concatenates every file under the folder, recursing into subfolders; ISO-8859-1 maps each
	 * byte to one char, so no input fails to decode.
	 */
	static String text(File folder) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (File f : folder.listFiles())
			sb.append(f.isDirectory() ? text(f) : new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1));
		return sb.toString();
	}

	@Test
	void exportToAFolderThatCannotBeWrittenFails() throws Exception {
		JRResultViewer viewer = load();
		// Reads the status once before exporting, so the statuses checked below follow the failed
		// exports.
		viewer.getStatus();
		// the folder is a file, so nothing can be written in it
		String folder = rst.getPath() + File.separator;
		assertFalse(viewer.exportToRtf(folder + "sales.rtf"));
		assertEquals("Error!", viewer.getStatus());
		assertFalse(viewer.exportToXls(folder + "sales.xls"));
		assertEquals("Error!", viewer.getStatus());
		assertFalse(viewer.exportToPdf(folder + "sales.pdf"));
		assertFalse(viewer.exportToHtml(folder + "sales.html"));
	}

	@Test
	void loadsFromAZippedStream() throws Exception {
		File zip = dir.resolve("sales.zip").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The archive holds one entry whose bytes are the whole result file.
			out.putNextEntry(new ZipEntry("sales.rst"));
			out.write(Files.readAllBytes(rst.toPath()));
		}
		JRResultViewer viewer = new JRResultViewer();
		assertTrue(viewer.isZipStream(new FileInputStream(zip)));
		// The plain result file must not be taken for a zip.
		assertFalse(viewer.isZipStream(new FileInputStream(rst)));
		viewer.setInputStream(new FileInputStream(zip), true);
		viewer.runReport();
		assertEquals(2, viewer.getTotalPageNumber());
	}

	@Test
	void noReportLoaded() {
		JRResultViewer viewer = new JRResultViewer();
		assertEquals("No report load", viewer.nextPage());
		// With nothing loaded, gotoPage answers -1 and nextPage answers the message.
		assertEquals(-1, viewer.gotoPage(2));
		assertFalse(viewer.exportToPdf(""));
		viewer.setReportName(dir.resolve("missing.rst").toString());
		viewer.setLoadReport("yes");
		// Asking to load a missing file turns the load flag back to no.
		assertEquals("no", viewer.getLoadReport());
		assertTrue(viewer.getStatus().startsWith("Cannot open the report result file"));
		// a message is given once
		assertEquals("No report load", viewer.getStatus());
	}

	@Test
	void printSpoolsThePagesToAFile() throws Exception {
		// assumeTrue skips the test, rather than failing it, on a machine with no print service.
		assumeTrue(PrintServiceLookup.lookupPrintServices(null, null).length > 0, "a printer (the CUPS queue)");
		JRResultViewer viewer = load();
		File spool = dir.resolve("sales.prn").toFile();
		// the JDK 1.4 path, without dialogs, one copy, written to the spool file
		viewer.printReport(null, false, null, true, null, 2, "1", null, spool.getPath());
		// Polls every 200 ms for up to 20 seconds, because the spool file may be finished only
		// after printReport returns.
		long end = System.currentTimeMillis() + 20000;
		String text = "";
		while (!text.contains("Delta Foods") && System.currentTimeMillis() < end) {
			Thread.sleep(200);
			text = ghostscript(spool);
		}
		assertTrue(text.contains("Acme Tools") && text.contains("Delta Foods"), text);
	}

	/**
	 * Turns a spool file into text with gs's txtwrite device; an empty string makes the caller
	 * poll again.
	 */
	static String ghostscript(File ps) throws Exception {
		if (!ps.exists())
			return "";
		File txt = new File(ps.getPath() + ".txt");
		Process gs = new ProcessBuilder("gs", "-q", "-dNOPAUSE", "-dBATCH", "-dSAFER", "-sDEVICE=txtwrite",
				"-sOutputFile=" + txt.getPath(), ps.getPath()).redirectErrorStream(true).start();
		// The merged output is read to the end before waitFor, so a full pipe cannot block gs.
		gs.getInputStream().readAllBytes();
		gs.waitFor();
		return txt.exists() ? new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8) : "";
	}

	@Test
	void anUnknownPrinterIsReported() {
		NoSuchPrintAttributeException e = assertThrows(NoSuchPrintAttributeException.class,
				() -> JRResultViewer.getAllMediaTray("no such printer"));
		// The message is the word printer followed by the name asked for.
		assertEquals("printer no such printer", e.getMessage());
	}

	/** Hiding the page buttons before they were ever shown leaves the viewer as it is. */
	@Test
	void hidingButtonsNeverShownChangesNothing() {
		JRResultViewer viewer = new JRResultViewer();
		// Hiding must keep the component count whether or not the buttons were shown before.
		int components = viewer.getComponentCount();
		viewer.setShowButton(false);
		assertEquals(components, viewer.getComponentCount());
		viewer.setShowButton(true);
		viewer.setShowButton(false);
		assertEquals(components, viewer.getComponentCount());
	}
}
