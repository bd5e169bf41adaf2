/*
 * Runs the example result file from SwingViewerTestSupport through the JRResultViewer bean, which
 * runs the report and then exports it to RTF. The test then reads the file back with Swing's
 * RTFEditorKit and checks that the report's texts are there.
 */
package jet.report.rtf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

import jet.bean.JRResultViewer;
import jet.ie.PJFCommunicator;
import jet.swingviewer.SwingViewerTestSupport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The bean's RTF export of the example result file.
 */
class BeanRtfExportTest
{
  @TempDir
  Path dir;

  @Test
  void beanExportsTheResultAsRtf() throws Exception
  {
    File rst = SwingViewerTestSupport.result(dir);
    JRResultViewer viewer = new JRResultViewer();
    viewer.setCommunicator(new PJFCommunicator(rst.getPath()));
    viewer.runReport();
    File rtf = dir.resolve("sales.rtf").toFile();
    // exportToRtf reports success as a boolean. getAllRtfFile then lists the files written, which
    // for this report is only the requested path.
    assertTrue(viewer.exportToRtf(rtf.getPath()));
    Vector files = viewer.getAllRtfFile();
    assertEquals(1, files.size());
    assertEquals(rtf.getPath(), files.elementAt(0));
    DefaultStyledDocument doc = new DefaultStyledDocument();
    try (InputStream in = new FileInputStream(rtf))
    {
      // The kit turns the RTF into plain document text, dropping the control words, so the strings
      // can be found with contains.
      new RTFEditorKit().read(in, doc, 0);
    }
    String text = doc.getText(0, doc.getLength());
    for (String s : new String[] {"Sales by region", "Region:", "East", "West", "Acme Tools", "Bolt & Co",
        "Crane Ltd", "Delta Foods", "Echo Media", "Page 1", "Page 2"})
      assertTrue(text.contains(s), s + " in " + text);
  }
}
