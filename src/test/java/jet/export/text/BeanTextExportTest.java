/*
 * Before each test a result file is written from examples/sales.txt, handed to a JRResultViewer
 * through PJFCommunicator, and the report is run. The two tests then export it as text in two ways
 * and check that every report text shows up in the output.
 */
package jet.export.text;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import jet.bean.JRResultViewer;
import jet.engine.ResultFileWriter;
import jet.ie.PJFCommunicator;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The bean's text exports of the example result file: the page laid out in characters, and
 * delimited text.
 */
class BeanTextExportTest
{
  /**
   * Every text the example prints over its two pages: the title, the group label, both region
   * values, the five customers and the two footers.
   */
  static final String[] TEXTS = {"Sales by region", "Region:", "East", "West", "Acme Tools", "Bolt & Co",
      "Crane Ltd", "Delta Foods", "Echo Media", "Page 1", "Page 2"};

  @TempDir
  Path dir;

  JRResultViewer viewer;

  @BeforeEach
  void runReport() throws Exception
  {
    ResultFileWriter writer = new ResultFileWriter();
    writer.read(new FileReader("examples/sales.txt"));
    File rst = dir.resolve("sales.rst").toFile();
    writer.write(rst.getPath(), false);
    viewer = new JRResultViewer();
    viewer.setCommunicator(new PJFCommunicator(rst.getPath()));
    viewer.runReport();
  }

  @Test
  void pageLaidOutInCharactersHoldsEveryText() throws Exception
  {
    File txt = dir.resolve("sales.txt").toFile();
    // With the second argument true, the export lays the page out in characters, so each text only
    // has to occur somewhere in some line.
    assertTrue(viewer.exportToText(txt.getPath(), true, -1, -1, false, -1));
    List<String> lines = Files.readAllLines(txt.toPath(), StandardCharsets.UTF_8);
    for (String s : TEXTS)
      assertTrue(lines.stream().anyMatch(l -> l.contains(s)), s + " in " + lines);
  }

  @Test
  void delimitedValuesComeBackWhole() throws Exception
  {
    File txt = dir.resolve("sales.csv").toFile();
    // space as the delimiter, values quoted: "Acme Tools" holds the delimiter
    assertTrue(viewer.exportToText(txt.getPath(), false, false, ' ', false, true));
    List<String> cells = new ArrayList<String>();
    // The byte order mark is stripped so it can't stick to the first cell, and SDFTextTest.split
    // honours quotes, so "Acme Tools" stays one cell despite the space delimiter.
    for (String line : Files.readAllLines(txt.toPath(), StandardCharsets.UTF_8))
      cells.addAll(SDFTextTest.split(line.replace("\uFEFF", ""), ' '));
    // contains compares whole cells, so a value split at its space would fail here.
    for (String s : TEXTS)
      assertTrue(cells.contains(s), s + " in " + cells);
  }
}
