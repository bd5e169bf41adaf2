/*
 * Turns a text description of a report into a result file with ResultFileWriter, opens it through
 * a PJFCommunicator, exports it with ExportToPDF into the temporary directory and reads the PDF
 * back with PDFBox. The open helpers and export are shared by the tests, and withLinks wraps a
 * communicator so that each text object reports a link. assertTextsAtTheirPlaces, driven by the
 * TEXTS table and by positions, checks each expected text inside its box on its page;
 * BeanPdfExportTest uses it too. The other tests cover Greek and symbol text, splitting by size,
 * password protection, the group outline and link annotations.
 */
package jet.report.pdf.itext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import jet.datastream.Communicator;
import jet.engine.ResultFileWriter;
import jet.ie.PJFCommunicator;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The example result file (examples/sales.txt made into a result file by the engine stand-in)
 * exported as PDF and read back with PDFBox.
 */
class ExportToPDFTest
{
  // page, text, left and top in inches from the paper corner (margins of 0.5 included), width, height
  static final Object[][] TEXTS = {
    {1, "Sales by region", 0.5, 0.6, 4.0, 0.3}, {1, "Region:", 0.5, 1.0, 1.0, 0.25}, {1, "East", 1.5, 1.0, 2.0, 0.25},
    {1, "Acme Tools", 0.7, 1.3, 3.0, 0.25}, {1, "120.5", 4.0, 1.3, 1.5, 0.25}, {1, "Bolt & Co", 0.7, 1.55, 3.0, 0.25},
    {1, "80", 4.0, 1.55, 1.5, 0.25}, {1, "Crane Ltd", 0.7, 1.8, 3.0, 0.25}, {1, "42.25", 4.0, 1.8, 1.5, 0.25},
    {1, "Page 1", 0.5, 10.1, 2.0, 0.3},
    {2, "Sales by region", 0.5, 0.6, 4.0, 0.3}, {2, "Region:", 0.5, 1.0, 1.0, 0.25}, {2, "West", 1.5, 1.0, 2.0, 0.25},
    {2, "Delta Foods", 0.7, 1.3, 3.0, 0.25}, {2, "310", 4.0, 1.3, 1.5, 0.25}, {2, "Echo Media", 0.7, 1.55, 3.0, 0.25},
    {2, "15.75", 4.0, 1.55, 1.5, 0.25}, {2, "Page 2", 0.5, 10.1, 2.0, 0.3}};

  /**
   * JUnit gives each test a fresh directory, and every file here (sales.rst, sales.pdf, the
   * numbered parts) is written under it, so tests never see each other's output.
   */
  @TempDir
  Path dir;

  /**
   * The path is relative to the working directory, so the tests must run from the project root,
   * where examples/sales.txt lives.
   */
  Communicator open() throws IOException
  {
    return open(new FileReader("examples/sales.txt"));
  }

  Communicator open(Reader description) throws IOException
  {
    // Any description can be used: the writer parses the reader and writes sales.rst, and the
    // communicator is opened on that path. The export then reads the report from the file rather
    // than from the writer.
    ResultFileWriter writer = new ResultFileWriter();
    writer.read(description);
    File file = dir.resolve("sales.rst").toFile();
    writer.write(file.getPath(), false);
    return new PJFCommunicator(file.getPath());
  }

  /**
   * The communicator, with each text object linked to a URL (the engine stand-in writes no links).
   */
  Communicator withLinks(Communicator comm)
  {
    // A dynamic proxy over the Communicator interface: every call to getLinkedInfo, whatever its
    // arguments, returns the fixed URL, and every other call goes to the wrapped communicator.
    return (Communicator) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Communicator.class},
      (proxy, method, args) -> {
        if (method.getName().equals("getLinkedInfo"))
          return "http://localhost/sales";
        try
        {
          // Reflection wraps whatever the target throws in InvocationTargetException. Rethrowing
          // the cause lets the exporter see the communicator's own exception unchanged.
          return method.invoke(comm, args);
        }
        catch (InvocationTargetException e)
        {
          throw e.getCause();
        }
      });
  }

  /**
   * Only the communicator, the target path, the group-tree flag and the password vary between
   * tests. The tests that pass null load the result with no password.
   */
  File export(Communicator comm, boolean groupTree, String password) throws Exception
  {
    File pdf = dir.resolve("sales.pdf").toFile();
    // as the bean jet.bean.JRResultViewer calls it
    new ExportToPDF(comm, pdf.getPath(), false, 20, false, groupTree, false, password).publish();
    return pdf;
  }

  /**
   * Each text of TEXTS is found in the document at its place: the characters whose baseline lies
   * in its box, left to right, start with the text.
   */
  static void assertTextsAtTheirPlaces(PDDocument doc) throws IOException
  {
    // The example has two regions, one per page. The first page must be Letter width, 8.5 × 72 =
    // 612 points, to within half a point.
    assertEquals(2, doc.getNumberOfPages());
    assertEquals(8.5 * 72, doc.getPage(0).getMediaBox().getWidth(), 0.5);
    for (Object[] t : TEXTS)
    {
      int page = (Integer) t[0];
      // Spaces are dropped because the filter below skips blank characters, so "Acme Tools" is
      // matched as "AcmeTools".
      String text = ((String) t[1]).replace(" ", "");
      // Inches become points at 72 per inch. For "Acme Tools" on page 1 the box runs from 50.4 to
      // 266.4 across and from 93.6 to 111.6 down.
      double left = (Double) t[2] * 72, top = (Double) t[3] * 72;
      double right = left + (Double) t[4] * 72, bottom = top + (Double) t[5] * 72;
      StringBuilder found = new StringBuilder();
      // A glyph counts when its adjusted baseline y lies below the box top and no lower than its
      // bottom, and its x starts inside the box, with one point of slack on the left for rounding.
      // The positions arrive sorted by x, so found reads left to right.
      for (TextPosition p : positions(doc, page))
        if (p.getYDirAdj() > top && p.getYDirAdj() <= bottom && p.getXDirAdj() >= left - 1 && p.getXDirAdj() < right
            && !p.getUnicode().trim().isEmpty())
          found.append(p.getUnicode());
      // Only a prefix is required, so characters of a neighbouring text that reach into the box
      // after the expected ones do not fail the check.
      assertTrue(found.toString().startsWith(text), "page " + page + ": " + text + " found as " + found);
    }
  }

  /**
   * Collects every glyph of one 1-based page by overriding processTextPosition. getText is called
   * only for this side effect, and its string is thrown away. Sorting by x mixes the page's lines,
   * so callers must filter by y as well.
   */
  static List<TextPosition> positions(PDDocument doc, int page) throws IOException
  {
    List<TextPosition> all = new ArrayList<>();
    PDFTextStripper stripper = new PDFTextStripper()
    {
      @Override
      protected void processTextPosition(TextPosition text)
      {
        all.add(text);
      }
    };
    stripper.setStartPage(page);
    stripper.setEndPage(page);
    stripper.getText(doc);
    all.sort((a, b) -> Float.compare(a.getXDirAdj(), b.getXDirAdj()));
    return all;
  }

  @Test
  void textBeyondCp1252IsWrittenInAUnicodeFont() throws Exception
  {
    // Text extraction of the whole document must give back this label exactly, so every Greek
    // letter and symbol must survive the export and the font it is written in.
    String text = "Ελλάδα 5 € – ‰";
    // A minimal description: Letter paper with half-inch margins, one column, one record, and a
    // page header that holds only the label.
    Communicator comm = open(new StringReader("paper 8.5 11 0.5 0.5 0.5 0.5\ncolumn A VARCHAR 5\nrecord x\npage\n"
      + "section page-header 0 0.5\nlabel 0 0.1 4 0.3 " + text + "\n"));
    try (PDDocument doc = PDDocument.load(export(comm, false, null)))
    {
      assertEquals(text, new PDFTextStripper().getText(doc).trim());
    }
  }

  @Test
  void sizeLimitSplitsTheExportIntoNumberedFiles() throws Exception
  {
    // The two-argument constructor leaves the other options at their defaults. The size limit is
    // set directly on the field before publish.
    ExportToPDF pdf = new ExportToPDF(open(), dir.resolve("sales.pdf").toString());
    pdf.maxSizeofPDF = 1; // kilobytes: each page fills a file
    // publish returns the names of the files it wrote. The raw Stack equals the List because List
    // equality compares the elements in order.
    Stack files = pdf.publish();
    // Each part gets _<n>of<total> before the extension, so sales.pdf becomes sales_1of2.pdf and
    // sales_2of2.pdf.
    assertEquals(List.of(dir.resolve("sales_1of2.pdf").toString(), dir.resolve("sales_2of2.pdf").toString()), files);
    try (PDDocument doc = PDDocument.load(new File((String) files.get(1))))
    {
      assertEquals(1, doc.getNumberOfPages());
      assertTrue(new PDFTextStripper().getText(doc).contains("Page 2"));
    }
  }

  @Test
  void passwordProtectedExportOpensOnlyWithThePassword() throws Exception
  {
    File pdf = export(open(), false, "s3cret");
    // Loading without the password must throw PDFBox's InvalidPasswordException. close runs only
    // if loading wrongly succeeds.
    assertThrows(InvalidPasswordException.class, () -> PDDocument.load(pdf).close());
    try (PDDocument doc = PDDocument.load(pdf, "s3cret"))
    {
      assertTrue(doc.isEncrypted());
      assertTrue(new PDFTextStripper().getText(doc).contains("Acme Tools"));
    }
  }

  @Test
  void outlineHoldsTheGroupsWithTheirFirstPages() throws Exception
  {
    // The group-tree flag is set here; with it the export must contain a document outline.
    try (PDDocument doc = PDDocument.load(export(open(), true, null)))
    {
      // The outline's first top-level item is taken as the root, and its children are the groups.
      PDOutlineItem root = doc.getDocumentCatalog().getDocumentOutline().getFirstChild();
      List<String> titles = new ArrayList<>();
      List<Integer> pages = new ArrayList<>();
      for (PDOutlineItem item : root.children())
      {
        titles.add(item.getTitle());
        // Each child's action is a GoTo with a page destination. indexOf finds that page among the
        // document's pages, and adding one makes it 1-based, like the report's pages.
        PDPageDestination dest = (PDPageDestination) ((PDActionGoTo) item.getAction()).getDestination();
        pages.add(doc.getPages().indexOf(dest.getPage()) + 1);
      }
      // One title per region, made of the group label and its value, in report order, each opening
      // on its own page.
      assertEquals(List.of("Region: East", "Region: West"), titles);
      assertEquals(List.of(1, 2), pages);
    }
  }

  @Test
  void fieldsLinkToTheirUrl() throws Exception
  {
    try (PDDocument doc = PDDocument.load(export(withLinks(open()), false, null)))
    {
      PDPage page = doc.getPage(0);
      int links = 0;
      boolean onAcme = false;
      for (PDAnnotation a : page.getAnnotations())
        if (a instanceof PDAnnotationLink)
        {
          links++;
          // Each link must carry the fixed URL as a URI action. The rectangle checks below use PDF
          // coordinates, which are measured up from the bottom, hence 11 minus the inch offset.
          assertEquals("http://localhost/sales", ((PDActionURI) ((PDAnnotationLink) a).getAction()).getURI());
          // the box of "Acme Tools": 0.7 to 3.7 inch across, 1.3 to 1.55 inch down
          onAcme |= a.getRectangle().contains(2.2f * 72, (11 - 1.42f) * 72) && a.getRectangle().getWidth() > 2.9f * 72;
        }
      // one link per text object of page 1
      assertEquals(10, links);
      // The point (2.2, 1.42) inches, which is (158.4, 689.76) in PDF points, lies inside the Acme
      // Tools box. A width over 2.9 inches rules out a link sized only to the glyphs, so the link
      // covers the text object's whole 3-inch box.
      assertTrue(onAcme);
    }
  }
}
