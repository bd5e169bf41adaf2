/*
 * Calls ExportToRtf directly on the result file from SwingViewerTestSupport and checks both the
 * raw RTF control words and, through Swing's RTFEditorKit, the plain text. Lower-level tests drive
 * writeText and addFont on an exporter made with no communicator and no directory, and
 * GridBoxes.calculateSizes on three hand-made boxes.
 */
package jet.report.rtf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

import jet.ie.PJFCommunicator;
import jet.swingviewer.SwingViewerTestSupport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The RTF export of the example result file, called as JRResultViewer.exportToRtf calls it.
 */
class ExportToRtfTest
{
  @TempDir
  Path dir;

  Vector export(boolean noMargin) throws Exception
  {
    File rst = SwingViewerTestSupport.result(dir);
    // The directory and the base name "sales" give sales.rtf, and publish returns the written
    // paths.
    return new ExportToRtf(new PJFCommunicator(rst.getPath()), dir.toString(), "sales", noMargin).publish();
  }

  @Test
  void rtfHoldsEveryTextOfTheReport() throws Exception
  {
    Vector files = export(false);
    File rtf = dir.resolve("sales.rtf").toFile();
    assertEquals(rtf.getPath(), files.elementAt(0));
    // ISO-8859-1 maps each byte to one char, so control words can be matched as plain text.
    String raw = new String(Files.readAllBytes(rtf.toPath()), StandardCharsets.ISO_8859_1);
    assertTrue(raw.startsWith("{\\rtf1"), raw);
    // Letter paper in twips, pages split by a page break, the first label at the margins
    assertTrue(raw.contains("\\paperw12240\\paperh15840"), raw);
    assertTrue(raw.contains("\\page"), raw);
    // Twips are 1440 per inch: the 0.5 inch margin is 720, and posy864 is 0.6 inch, where the
    // title's top sits.
    assertTrue(raw.contains("\\posx720\\posy864"), raw);
    DefaultStyledDocument doc = new DefaultStyledDocument();
    try (InputStream in = new FileInputStream(rtf))
    {
      new RTFEditorKit().read(in, doc, 0);
    }
    String text = doc.getText(0, doc.getLength());
    for (String s : new String[] {"Sales by region", "Region:", "East", "West", "Acme Tools", "Bolt & Co",
        "Crane Ltd", "Delta Foods", "Echo Media", "120.5", "Page 1", "Page 2"})
      assertTrue(text.contains(s), s + " in " + text);
    // Page 1's footer comes before the second region's value, so the pages are written in order.
    assertTrue(text.indexOf("Page 1") < text.indexOf("West"), text);
  }

  @Test
  void noMarginPutsTheContentAtThePaperEdge() throws Exception
  {
    export(true);
    String raw = new String(Files.readAllBytes(dir.resolve("sales.rtf")), StandardCharsets.ISO_8859_1);
    // Without margins the title moves by 720 twips each way: 720 − 720 = 0 across and 864 − 720 =
    // 144 down.
    assertTrue(raw.contains("\\posx0\\posy144"), raw);
  }

  /** The frame EvaluationTool.writeEvaluationForRtf writes: escaped text, alignment, font and colour. */
  @Test
  void writeTextEscapesAndPlacesTheText()
  {
    ExportToRtf rtf = new ExportToRtf(null, null, "x", false);
    StringBuffer buf = new StringBuffer();
    int[] formats = {1, 0, 0, 0, 24};
    // alignment 6: right, vertically centred; the text is 200 twips high in a 600 twips frame
    rtf.writeText(buf, "a{b}\\c\u00e9\nd", formats, new Font("Serif", Font.BOLD, 12), "Arial Narrow", 20, 6,
        Color.red, null, new int[] {100, 200, 1000, 600}, new Dimension(800, 200), 1);
    String s = buf.toString();
    // The frame's top is moved to centre the text vertically: 200 + (600 − 200) / 2 = 400. x and
    // width come straight from the box.
    assertTrue(s.contains("\\posx100\\posy400\\absw1000"), s);
    assertTrue(s.contains("\\qr"), s);
    assertTrue(s.contains("\\f0\\fs24\\b\\cf1 "), s);
    assertTrue(s.endsWith(" a\\{b\\}\\\\c\\u233?\\line d\\par\n"), s);
    // addFont returns an index into the font table: the font writeText used already holds 0, and a
    // new name gets the next index.
    assertEquals(0, rtf.addFont("Arial Narrow"));
    assertEquals(1, rtf.addFont("Dialog"));
  }

  /** Crosstab cells are stretched to meet the next cell of their row and column. */
  @Test
  void gridBoxesMeetTheirNeighbours()
  {
    GridBoxes boxes = new GridBoxes();
    GridBox a = new GridBox(10, 4, 5, 2, null);
    GridBox b = new GridBox(25, 4, 5, 2, null);
    GridBox c = new GridBox(10, 9, 5, 2, null);
    boxes.add(b);
    boxes.add(c);
    // The boxes are added out of order, so calculateSizes has to find neighbours by position, not
    // by insertion order.
    boxes.add(a);
    boxes.calculateSizes();
    // a grows across from 5 to 16 (25 − 10 + 1) to reach b at x 25, and down from 2 to 6 (9 − 4 +
    // 1) to reach c at y 9. b and c have no neighbour further on and keep their sizes.
    assertEquals(16, a.width);
    assertEquals(6, a.height);
    assertEquals(5, b.width);
    assertEquals(2, c.height);
  }
}
