/*
 * Builds the example result file, calls publishBackground on a PSTransfer with the base name
 * "sales", and checks the returned name and the raw file's bounding box, page count and end.
 * Ghostscript then extracts the text, which must hold every report text, with page 1's footer
 * before page 2's first record.
 */
package jet.ps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import jet.ie.PJFCommunicator;
import jet.swingviewer.SwingViewerTestSupport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The PostScript export of the example result file, called as JRResultViewer.exportToPS calls it,
 * rendered by ghostscript.
 */
class PSTransferTest
{
  @TempDir
  Path dir;

  @Test
  void everyPageIsPaintedIntoOnePostScriptFile() throws Exception
  {
    File rst = SwingViewerTestSupport.result(dir);
    // publishBackground returns the written file's path, expected as the base path with ".ps"
    // added.
    String name = new PSTransfer(dir.resolve("sales").toString(), new PJFCommunicator(rst.getPath()), false)
        .publishBackground();
    File ps = dir.resolve("sales.ps").toFile();
    assertEquals(ps.getPath(), name);
    String raw = new String(Files.readAllBytes(ps.toPath()), StandardCharsets.ISO_8859_1);
    // The raw bytes are read as ISO-8859-1 so each byte maps to one character. The file must end
    // with the trailer giving two pages and %%EOF, each line ending in a single LF.
    assertTrue(raw.contains("%%BoundingBox: 0 0 612 792") && raw.endsWith("%%Pages: 2\n%%EOF\n"), raw);
    File txt = dir.resolve("sales-ps.txt").toFile();
    Process gs = new ProcessBuilder("gs", "-q", "-dNOPAUSE", "-dBATCH", "-dSAFER", "-sDEVICE=txtwrite",
        "-sOutputFile=" + txt.getPath(), ps.getPath()).redirectErrorStream(true).start();
    String log = new String(gs.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(0, gs.waitFor(), log);
    String text = new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8);
    for (String s : new String[] {"Sales by region", "Region:", "East", "West", "Acme Tools", "Bolt & Co",
        "Crane Ltd", "Delta Foods", "Echo Media", "120.5", "Page 1", "Page 2"})
      assertTrue(text.contains(s), s + " in " + text);
    // The footer Page 1 coming before Delta Foods shows the pages are painted in order, page 1 and
    // then page 2.
    assertTrue(text.indexOf("Page 1") < text.indexOf("Delta Foods"), text);
  }
}
