package jet.report.pdf.itext;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import jet.bean.JRResultViewer;
import jet.ie.PJFCommunicator;
import jet.swingviewer.SwingViewerTestSupport;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The bean's PDF export of the example result file: every text of the report on its page at its
 * place.
 */
class BeanPdfExportTest
{
  @TempDir
  Path dir;

  @Test
  void beanExportsTheResultAsPdf() throws Exception
  {
    File rst = SwingViewerTestSupport.result(dir);
    JRResultViewer viewer = new JRResultViewer();
    viewer.setCommunicator(new PJFCommunicator(rst.getPath()));
    // The result must be run before it can be exported.
    viewer.runReport();
    File pdf = dir.resolve("sales.pdf").toFile();
    assertTrue(viewer.exportToPdf(pdf.getPath()));
    try (PDDocument doc = PDDocument.load(pdf))
    {
      // The same check the direct export test uses: two Letter pages, with each text inside its
      // box.
      ExportToPDFTest.assertTextsAtTheirPlaces(doc);
    }
  }
}
