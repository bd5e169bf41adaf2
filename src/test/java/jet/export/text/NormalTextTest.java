/*
 * Each test writes the example result file, runs NormalText.export on it with the base name
 * "sales", and reads back sales.txt, whose path export must also return. One test checks the
 * layout with CRLF line ends: separate field columns, the group line and the padding of each page
 * to its height. The other turns on compression with LF ends and checks that blank lines are gone.
 */
package jet.export.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import jet.engine.ResultFileWriter;
import jet.ie.PJFCommunicator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The text export that lays the pages out in characters, called as JRResultViewer.exportToText
 * calls it with a page range.
 */
class NormalTextTest
{
  @TempDir
  Path dir;

  /**
   * compress and crlf pass straight through to NormalText.export, and the assertion requires
   * ".txt" to be added to the base path given.
   */
  String export(boolean compress, boolean crlf) throws Exception
  {
    ResultFileWriter writer = new ResultFileWriter();
    writer.read(new FileReader("examples/sales.txt"));
    File rst = dir.resolve("sales.rst").toFile();
    writer.write(rst.getPath(), false);
    String name = NormalText.export(new PJFCommunicator(rst.getPath()), dir.resolve("sales").toString(), -1, -1,
        compress, -1, crlf);
    assertEquals(dir.resolve("sales.txt").toString(), name);
    return new String(Files.readAllBytes(dir.resolve("sales.txt")), StandardCharsets.UTF_8);
  }

  @Test
  void pagesAreLaidOutInCharacters() throws Exception
  {
    String text = export(false, true);
    // The limit -1 keeps trailing empty strings, so blank lines at the end still count as lines.
    List<String> lines = Arrays.asList(text.split("\r\n", -1));
    for (String s : new String[] {"Sales by region", "Region:", "Crane Ltd", "Delta Foods", "Echo Media",
        "Page 1", "Page 2"})
      assertTrue(text.contains(s), s + " in " + text);
    // a row keeps its fields apart in their columns
    String row = lines.stream().filter(l -> l.contains("Acme Tools")).findFirst().get();
    // At least ten spaces between the customer and 120.5 show the two fields land in their own
    // columns instead of running together.
    assertTrue(row.matches(" +Acme Tools {10,}120\\.5"), row);
    String group = lines.stream().filter(l -> l.contains("Region:")).findFirst().get();
    assertTrue(group.matches("Region: +East"), group);
    // each page is padded to the page's height, so page 2 starts far below page 1's footer
    int footer = lines.indexOf("Page 1");
    // lastIndexOf finds the second copy of the title, on page 2, and a gap of over 40 lines from
    // the first copy shows page 1 was padded.
    int header2 = lines.lastIndexOf("Sales by region");
    assertTrue(header2 - lines.indexOf("Sales by region") > 40, text);
    assertTrue(footer < header2, text);
  }

  @Test
  void compressDropsBlankLines() throws Exception
  {
    String text = export(true, false);
    assertFalse(text.contains("\r"), text);
    assertFalse(text.contains("\n\n"), text);
    String[] lines = text.split("\n");
    assertEquals("Sales by region", lines[0]);
    assertTrue(lines[1].matches("Region: +East"), lines[1]);
  }
}
