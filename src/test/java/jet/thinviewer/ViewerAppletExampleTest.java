package jet.thinviewer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import jet.engine.ResultFileWriter;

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
		ResultFileWriter writer = new ResultFileWriter();
		writer.read(new FileReader("examples/sales.txt"));
		File file = dir.resolve("sales.rst").toFile();
		writer.write(file.getPath(), false);

		Frame frame = ViewerAppletExample.show(new String[] {file.getPath()});
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < 100 && !texts.contains("Acme Tools"); i++) {
			Thread.sleep(50);
			texts.clear();
			for (JReportField f : JReportRunnerTest.fields(frame))
				texts.add(f.text);
		}
		assertTrue(texts.contains("Sales by region") && texts.contains("Acme Tools"), texts.toString());
	}
}
