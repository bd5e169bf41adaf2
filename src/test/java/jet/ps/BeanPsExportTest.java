/*
 * Builds the example result file with SwingViewerTestSupport.result, runs it in a JRResultViewer,
 * exports it to PostScript, and has Ghostscript's txtwrite device turn the file back into text
 * that must hold every report text. Ghostscript must be on the path as gs.
 */
package jet.ps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import jet.bean.JRResultViewer;
import jet.ie.PJFCommunicator;
import jet.swingviewer.SwingViewerTestSupport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The bean's PostScript export of the example result file, rendered by ghostscript.
 */
class BeanPsExportTest
{
  @TempDir
  Path dir;

  @Test
  void postScriptRendersEveryText() throws Exception
  {
    File rst = SwingViewerTestSupport.result(dir);
    JRResultViewer viewer = new JRResultViewer();
    viewer.setCommunicator(new PJFCommunicator(rst.getPath()));
    viewer.runReport();
    File ps = dir.resolve("sales.ps").toFile();
    assertTrue(viewer.exportToPS(ps.getPath()));
    File txt = dir.resolve("sales-ps.txt").toFile();
    // -dNOPAUSE and -dBATCH make gs render every page and exit without prompting, -dSAFER limits
    // the file access of the PostScript, and txtwrite writes the extracted text to the output
    // file.
    Process gs = new ProcessBuilder("gs", "-q", "-dNOPAUSE", "-dBATCH", "-dSAFER", "-sDEVICE=txtwrite",
        "-sOutputFile=" + txt.getPath(), ps.getPath()).redirectErrorStream(true).start();
    // Errors are merged into standard output and read in full before waitFor, so gs can't stall on
    // a full pipe and its log explains a nonzero exit.
    String log = new String(gs.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(0, gs.waitFor(), log);
    String text = new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8);
    for (String s : new String[] {"Sales by region", "Region:", "East", "West", "Acme Tools", "Bolt & Co",
        "Crane Ltd", "Delta Foods", "Echo Media", "Page 1", "Page 2"})
      assertTrue(text.contains(s), s + " in " + text);
  }
}
