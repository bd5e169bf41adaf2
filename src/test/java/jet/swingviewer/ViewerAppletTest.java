/*
 * Each test writes the example result file into a temporary folder and starts
 * ViewerAppletExample.show with its path on the event thread. It then waits for texts the report
 * fields paint before checking paging, Save As or the PopFrame window. Swing calls go through
 * onEdt, and every frame is disposed in a finally block, so a timed-out wait does not leave
 * windows open for the next test.
 */
package jet.swingviewer;

import static jet.swingviewer.SwingViewerTestSupport.button;
import static jet.swingviewer.SwingViewerTestSupport.find;
import static jet.swingviewer.SwingViewerTestSupport.onEdt;
import static jet.swingviewer.SwingViewerTestSupport.result;
import static jet.swingviewer.SwingViewerTestSupport.saveAs;
import static jet.swingviewer.SwingViewerTestSupport.texts;
import static jet.swingviewer.SwingViewerTestSupport.waitFor;
import static jet.swingviewer.SwingViewerTestSupport.window;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ViewerApplet started by its example host shows the report in the page, or with PopFrame in a
 * window of its own.
 */
class ViewerAppletTest {
	@TempDir
	Path dir;

	@Test
	void exampleShowsTheReportInThePage() throws Exception {
		File rst = result(dir);
		JFrame frame = onEdt(() -> ViewerAppletExample.show(new String[] {rst.getPath()}));
		try {
			ViewerAppletPanel panel = onEdt(() -> find(frame, ViewerAppletPanel.class).get(0));
			waitFor(() -> texts(panel).contains("Acme Tools"), "page 1");
			// The result file has two pages, so pressing ">>" from page 1 has to land on page 2.
			// That is the page holding "Delta Foods", and its number is checked next.
			onEdt(() -> button(panel, JRButton.class, ">>").doClick());
			waitFor(() -> texts(panel).contains("Delta Foods"), "page 2");
			assertEquals(2, (int) onEdt(() -> panel.getCurrentPageNumber()));
		} finally {
			onEdt(() -> frame.dispose());
		}
	}

	/** The panel's public Save As, with reportName set by its caller, copies the file as it is. */
	@Test
	void panelSavesACopyThatOpensAgain() throws Exception {
		File rst = result(dir);
		File copy = dir.resolve("copy.rst").toFile();
		JFrame frame = onEdt(() -> ViewerAppletExample.show(new String[] {rst.getPath()}));
		try {
			ViewerAppletPanel panel = onEdt(() -> find(frame, ViewerAppletPanel.class).get(0));
			panel.reportName = rst.getPath();
			// The helper calls panel.saveAs on the event thread, fills the file dialog with the
			// temporary folder and "copy.rst", and returns what saveAs answered. The byte
			// comparison then proves the copy is unchanged.
			assertEquals("OK", saveAs(panel::saveAs, dir, "copy.rst"));
			assertArrayEquals(Files.readAllBytes(rst.toPath()), Files.readAllBytes(copy.toPath()));
		} finally {
			onEdt(() -> frame.dispose());
		}
		// The copy is opened in a fresh frame, after the first is disposed, to show it reads back
		// as a result file.
		JFrame again = onEdt(() -> ViewerAppletExample.show(new String[] {copy.getPath()}));
		try {
			waitFor(() -> texts(find(again, ViewerAppletPanel.class).get(0)).contains("Acme Tools"), "the copy's page 1");
		} finally {
			onEdt(() -> again.dispose());
		}
	}

	@Test
	void popFrameShowsTheReportInAWindow() throws Exception {
		File rst = result(dir);
		JFrame frame = onEdt(() -> ViewerAppletExample.show(new String[] {rst.getPath(), "PopFrame=true"}));
		// With PopFrame=true the report appears in a separate JReportSwingRunner window, found
		// among the showing windows.
		JReportSwingRunner runner = window(JReportSwingRunner.class, w -> true);
		try {
			// viewerHolder is checked for null first because the window can be showing before its
			// viewer is set.
			waitFor(() -> runner.viewerHolder != null && texts(runner.viewerHolder.getViewer()).contains("Acme Tools"),
					"page 1 in the window");
			assertTrue(onEdt(() -> find(frame, ViewerAppletPanel.class).isEmpty()));
		} finally {
			onEdt(() -> {
				runner.dispose();
				frame.dispose();
			});
		}
	}
}
