package jet.report.html;

import java.io.File;
import java.io.FileReader;

import jet.engine.ResultFileWriter;
import jet.ie.PJFCommunicator;

import org.junit.jupiter.api.Test;

class ScratchHtmlTest {
  @Test
  void run() throws Exception {
    for (int k = 0; k < 4; k++) {
      File dir = new File("/tmp/html/out" + k);
      dir.mkdirs();
      for (File f : dir.listFiles()) f.delete();
      ResultFileWriter writer = new ResultFileWriter();
      writer.read(new FileReader("examples/sales.txt"));
      File rst = new File(dir, "sales.rst");
      writer.write(rst.getPath(), false);
      PJFCommunicator c = new PJFCommunicator(rst.getPath());
      String p = dir.getPath();
      ExportToHtml0 h;
      if (k == 0) h = new ExportToHtml(c, p, "sales.html", false, true, false, false);
      else if (k == 1) h = new ExportToHtml1(c, p, "sales.html", false, true, false, false);
      else if (k == 2) h = new ExportToDhtml(c, p, "sales.html", false, true, false, false);
      else h = new ExportToDhtml1(c, p, "sales.html", false, true, false, false);
      h.setSeparator(true, true);
      h.setAbsoluteFontSize(true);
      h.setBrowser(0);
      h.setResolution(-1);
      h.setTitle("sales");
      try {
        System.out.println("EXPORT " + k + " files=" + h.publish());
      } catch (Throwable t) {
        System.out.println("EXPORT " + k + " failed");
        t.printStackTrace(System.out);
      }
    }
  }
}
