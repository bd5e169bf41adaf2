/*
 * Writes a result file from a report description, runs SDFText.export on it with a delimiter and
 * three switches, and reads the output back as lines split at CRLF. The tests check one line per
 * row and one column per horizontal place, quoting of values that hold the delimiter, filling
 * blank cells and leaving out headers and footers, and that a block placed half a row lower still
 * gets its own line. The static split turns a written line back into cells and is also used by
 * BeanTextExportTest.
 */
package jet.export.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jet.engine.ResultFileWriter;
import jet.ie.PJFCommunicator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The delimited text export (CSV, a chosen delimiter), called as JRResultViewer.exportToText calls
 * it without a page range.
 */
class SDFTextTest
{
  @TempDir
  Path dir;

  List<String> export(char sep, boolean repeat, boolean quote, boolean headFoot) throws Exception
  {
    return export(new FileReader("examples/sales.txt"), sep, repeat, quote, headFoot);
  }

  /**
   * The result file and the output are rewritten in the temporary folder on each call, so a test
   * may export several times. export must return the output path.
   */
  List<String> export(Reader description, char sep, boolean repeat, boolean quote, boolean headFoot)
      throws Exception
  {
    ResultFileWriter writer = new ResultFileWriter();
    writer.read(description);
    File rst = dir.resolve("sales.rst").toFile();
    writer.write(rst.getPath(), false);
    File out = dir.resolve("sales.csv").toFile();
    assertEquals(out.getPath(), new SDFText().export(new PJFCommunicator(rst.getPath()), out.getPath(), sep, repeat,
        false, quote, headFoot));
    String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
    // split drops trailing empty strings, so a final CRLF adds no empty line.
    return Arrays.asList(text.split("\r\n"));
  }

  @Test
  void csvHasOneLinePerRowAndOneColumnPerPlace() throws Exception
  {
    // Three columns: labels and customers, the region value, and the amount. With quoting on, an
    // empty place is written as "".
    assertEquals(Arrays.asList("\"Sales by region\",\"\",\"\"", "\"Region:\",\"East\",\"\"",
        "\"Acme Tools\",\"\",\"120.5\"", "\"Bolt & Co\",\"\",\"80.0\"", "\"Crane Ltd\",\"\",\"42.25\"",
        "\"Page 1\",\"\",\"\"", "\"Sales by region\",\"\",\"\"", "\"Region:\",\"West\",\"\"",
        "\"Delta Foods\",\"\",\"310.0\"", "\"Echo Media\",\"\",\"15.75\"", "\"Page 2\",\"\",\"\""),
        export(',', false, true, true));
  }

  @Test
  void quotesKeepAValueHoldingTheDelimiterWhole() throws Exception
  {
    List<String> lines = export(' ', false, true, true);
    // With a space as delimiter "Acme Tools" holds the delimiter, yet quoted it comes back as one
    // cell beside the empty region cell and the amount.
    assertEquals(Arrays.asList("Acme Tools", "", "120.5"),
        split(lines.get(2), ' '));
    // without quotes the value falls apart at the delimiter
    lines = export(' ', false, false, true);
    // Unquoted, the row is customer, empty region cell and amount joined by spaces, which can no
    // longer be split back apart.
    assertEquals("Acme Tools  120.5", lines.get(2));
  }

  @Test
  void repeatFillsBlankCellsAndHeadersFootersOnlyWhenAsked() throws Exception
  {
    // without headers and footers only the detail rows are written; with them the region repeats
    assertEquals(Arrays.asList("Acme Tools;120.5", "Bolt & Co;80.0", "Crane Ltd;42.25", "Delta Foods;310.0",
        "Echo Media;15.75"), export(';', true, false, false));
    // With headers and footers, repeat fills each blank cell from the line above. So the detail
    // row gets East, and even the footer line Page 1 carries East and the last amount, 42.25.
    List<String> lines = export(';', true, false, true);
    assertEquals("Acme Tools;East;120.5", lines.get(2));
    assertEquals("Page 1;East;42.25", lines.get(5));
  }

  /** A block whose y lies half its height below the row above still gets its own row. */
  @Test
  void aBlockHalfwayBelowARowIsKept() throws Exception
  {
    // A and C sit at the top of the page header and one unit lower. B, in a detail section placed
    // at 0.125, lies half of its 0.25 height below A, and the expected A, B, C shows it still gets
    // a line of its own.
    assertEquals(Arrays.asList("A", "B", "C"), export(new StringReader("page\nsection page-header 0 2\n"
        + "label 0 0 2 0.25 A\nlabel 0 1 2 0.25 C\nsection detail 0.125 0.25\nlabel 0 0 2 0.25 B\n"), ',',
        false, false, true));
  }

  /** Splits a line at the delimiters outside quotes; "" inside quotes is one quote. */
  static List<String> split(String line, char sep)
  {
    List<String> cells = new ArrayList<String>();
    StringBuilder cell = new StringBuilder();
    boolean quoted = false;
    for (int i = 0; i < line.length(); i++)
    {
      char c = line.charAt(i);
      // Inside quotes a doubled quote adds one quote and skips the second, so "a""b" gives a"b.
      if (c == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"')
        cell.append(line.charAt(++i));
      else if (c == '"')
        quoted = !quoted;
      else if (c == sep && !quoted)
      {
        // A delimiter outside quotes ends the cell, so x,,y split at commas gives x, an empty cell
        // and y.
        cells.add(cell.toString());
        cell.setLength(0);
      }
      else
        cell.append(c);
    }
    // The last cell is added after the loop, so an empty line gives one empty cell and a line
    // ending in the delimiter gives an empty last cell.
    cells.add(cell.toString());
    return cells;
  }
}
