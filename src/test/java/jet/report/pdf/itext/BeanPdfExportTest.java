package jet.report.pdf.itext;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Path;

import jet.bean.JRResultViewer;
import jet.engine.ResultFileWriter;
import jet.ie.PJFCommunicator;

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
    ResultFileWriter writer = new ResultFileWriter();
    writer.read(new FileReader("examples/sales.txt"));
    File rst = dir.resolve("sales.rst").toFile();
    writer.write(rst.getPath(), false);
    JRResultViewer viewer = new JRResultViewer();
    viewer.setCommunicator(new PJFCommunicator(rst.getPath()));
    viewer.runReport();
    File pdf = dir.resolve("sales.pdf").toFile();
    assertTrue(viewer.exportToPdf(pdf.getPath()));
    try (PDDocument doc = PDDocument.load(pdf))
    {
      ExportToPDFTest.assertTextsAtTheirPlaces(doc);
    }
  }
}
