/*
 * Exercises ExportToXML on a result file built from examples/sales.txt. It covers full and
 * data-only exports with their schema written beside the XML, and exports that follow a schema
 * given by the caller. It also covers pictures written as separate files, and page elements built
 * straight from pages after test objects are inserted. The export helper writes the result file
 * once per temporary directory and returns the stack of files the export reports, which the tests
 * compare to expected paths. Several tests run one export only to get sales.rst or a schema, then
 * build their own ExportToXML on the same file.
 */
package jet.export.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Stack;

import javax.imageio.ImageIO;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import jet.connect.DbBinary;
import jet.connect.DbColDesc;
import jet.connect.DbRecordModel;
import jet.connect.Groupable;
import jet.connect.Record;
import jet.controls.JetImgProperty;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplate;
import jet.datastream.DSTemplatible;
import jet.datastream.PropertyValue;
import jet.engine.ResultFileWriter;
import jet.ie.PJFCommunicator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The XML export of the example result file, called as JRResultViewer.exportToXML calls it.
 */
class ExportToXMLTest
{
  /**
   * JUnit supplies a fresh directory for each test, so result files, schemas and pictures from one
   * test never reach another.
   */
  @TempDir
  Path dir;

  /**
   * Creates sales.rst only when it is not already in this test's directory, then exports it to the
   * given name. A null existingSchema makes the export write its own schema beside the XML, so the
   * returned stack holds the XML path and then the schema path. With a schema path, the stack
   * holds the XML path alone.
   */
  Stack export(String name, boolean onlyData, String existingSchema) throws Exception
  {
    File rst = dir.resolve("sales.rst").toFile();
    if (!rst.exists())
    {
      ResultFileWriter writer = new ResultFileWriter();
      // The example is opened by a relative path, which resolves against the working directory, so
      // the tests expect to run from the project root.
      writer.read(new FileReader("examples/sales.txt"));
      writer.write(rst.getPath(), false);
    }
    return ExportToXML.export(new PJFCommunicator(rst.getPath()), dir.resolve(name).toString(), onlyData,
        existingSchema);
  }

  static void validate(File xml, File xsd) throws Exception
  {
    // The validator throws on the first content the schema rejects, so returning normally is the
    // pass condition.
    SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(xsd).newValidator()
        .validate(new StreamSource(xml));
  }

  /** The report with its properties, or only its data. */
  @ParameterizedTest
  @ValueSource(booleans = {true, false})
  void reportIsWrittenWithASchemaItMatches(boolean onlyData) throws Exception
  {
    File xml = dir.resolve("sales.xml").toFile();
    File xsd = dir.resolve("sales.xsd").toFile();
    // Stack is a List, so this equality checks both paths and their order: the XML first, then its
    // schema, which takes the XML's base name with an .xsd extension.
    assertEquals(Arrays.asList(xml.getPath(), xsd.getPath()), export("sales.xml", onlyData, null));
    validate(xml, xsd);
    // the full report declares the objects' properties, with their values as defaults
    String schema = new String(Files.readAllBytes(xsd.toPath()), StandardCharsets.UTF_8);
    // The FontFace declaration with the default Dialog appears only when properties are exported.
    // On failure the message prints the whole schema.
    assertEquals(!onlyData, schema.contains("default=\"Dialog\" name=\"FontFace\""), schema);
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
    // The example has two pages. The text checks cover the title, the group label and both
    // regions, every customer, one amount and both page footers. Bolt & Co also checks that the
    // ampersand survives escaping and parsing.
    assertEquals("2", doc.getDocumentElement().getAttribute("TotalPage"));
    assertEquals(2, doc.getElementsByTagName("Page").getLength());
    String text = doc.getDocumentElement().getTextContent();
    for (String s : new String[] {"Sales by region", "Region:", "East", "West", "Acme Tools", "Bolt & Co",
        "Crane Ltd", "Delta Foods", "Echo Media", "120.5", "Page 1", "Page 2"})
      assertTrue(text.contains(s), s + " in " + text);
  }

  /** The overload with a second flag exports in the mode that onlyData asks for. */
  @ParameterizedTest
  @ValueSource(booleans = {true, false})
  void theOverloadWithTwoFlagsFollowsOnlyData(boolean onlyData) throws Exception
  {
    // The second export passes the opposite of onlyData as its extra flag, yet its schema must
    // still match onlyData. The schema is read from second.xsd, named after second.xml.
    export("first.xml", onlyData, null); // writes sales.rst too
    ExportToXML.export(new PJFCommunicator(dir.resolve("sales.rst").toString()), dir.resolve("second.xml").toString(),
        onlyData, !onlyData);
    String schema = new String(Files.readAllBytes(dir.resolve("second.xsd")), StandardCharsets.UTF_8);
    assertEquals(!onlyData, schema.contains("default=\"Dialog\" name=\"FontFace\""), schema);
  }

  /** A picture is written beside the XML file, under the name its reference gives, and listed with it. */
  @Test
  void aPictureIsWrittenBesideTheXml() throws Exception
  {
    export("first.xml", false, null); // writes sales.rst too
    ExportToXML xml = new ExportToXML(new PJFCommunicator(dir.resolve("sales.rst").toString()),
        dir.resolve("second.xml").toString(), false, null);
    JetImgProperty logo = new JetImgProperty();
    // The property value is a file name plus an 8 by 8 embedded image. getPropertyValue returns
    // the name the picture was written under as element 0, which is resolved against the temporary
    // directory.
    logo.set("logo.png");
    logo.setEmbedImage(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB));
    File picture = dir.resolve((String) xml.report.getPropertyValue("Image", logo, 0)[0]).toFile();
    assertTrue(picture.isFile(), picture.getPath());
    // The object's out-file list must hold exactly the picture's path.
    assertEquals(Arrays.asList(picture.getPath()), xml.getOutFiles());
  }

  /** A schema given by the user is read back and decides which elements are written. */
  @Test
  void anExistingSchemaIsFollowed() throws Exception
  {
    // A data-only export writes first.xml and first.xsd. The second export follows first.xsd, so
    // its returned list has only second.xml.
    export("first.xml", true, null);
    File xsd = dir.resolve("first.xsd").toFile();
    File xml = dir.resolve("second.xml").toFile();
    assertEquals(Arrays.asList(xml.getPath()), export("second.xml", true, xsd.getPath()));
    validate(xml, xsd);
    String first = new String(Files.readAllBytes(dir.resolve("first.xml")), StandardCharsets.UTF_8);
    String second = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
    // Everything from the first Page element on must be identical, so the two outputs may differ
    // only in what comes before it.
    assertEquals(first.substring(first.indexOf("<Page")), second.substring(second.indexOf("<Page")));
  }

  /** Elements that the given schema does not declare are left out. */
  @Test
  void elementsOutsideAnExistingSchemaAreLeftOut() throws Exception
  {
    ResultFileWriter writer = new ResultFileWriter();
    // Each copy of this text gives a page with a page-header section holding one label. Two copies
    // make a two-page report whose schema declares only what that label needs.
    String page = "page\nsection page-header 0 0.5\nlabel 0 0.1 4 0.3 Sales by region\n";
    writer.read(new StringReader(page + page));
    File rst = dir.resolve("title.rst").toFile();
    writer.write(rst.getPath(), false);
    ExportToXML.export(new PJFCommunicator(rst.getPath()), dir.resolve("title.xml").toString(), true, null);
    File xsd = dir.resolve("title.xsd").toFile();
    // Exporting the sales report against title.xsd must still validate. It must keep the title but
    // drop the customer names, which title.xsd never declares.
    File xml = dir.resolve("sales.xml").toFile();
    assertEquals(Arrays.asList(xml.getPath()), export("sales.xml", true, xsd.getPath()));
    validate(xml, xsd);
    String text = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement()
        .getTextContent();
    assertTrue(text.contains("Sales by region") && !text.contains("Acme Tools"), text);
  }

  /** The objects after a subreport without children are not named as its own. */
  @Test
  void aSubreportWithoutChildrenLendsNoNameToWhatFollows() throws Exception
  {
    export("first.xml", true, null); // writes sales.rst too
    PJFCommunicator comm = new PJFCommunicator(dir.resolve("sales.rst").toString());
    ExportToXML xml = new ExportToXML(comm, dir.resolve("second.xml").toString(), true, null);
    // A subreport with no children is named Detail through its Report property and is put first
    // among page 1's children.
    DSTemplate template = DSTemplate.makeTemplate(DSTemplatible.SUB_REPORT, false);
    PropertyValue name = new PropertyValue();
    name.setObject("Detail");
    template.addProperty("Report", name);
    DSSubReport sub = new DSSubReport();
    sub.setTemplate(template);
    DSPage page = comm.getPage(1);
    sub.setParent(page);
    page.getChildren().insertElementAt(sub, 0);
    // createPageElement builds the page element directly. Its first child comes from the
    // subreport, and the second from what was the page's first object, whose tag must not start
    // with the subreport's tag and an underscore.
    Element element = xml.report.createPageElement(page);
    String subName = ((Element) element.getFirstChild()).getTagName();
    String nextName = ((Element) element.getFirstChild().getNextSibling()).getTagName();
    assertTrue(!nextName.startsWith(subName + "_"), subName + " then " + nextName);
  }

  /** Each record's image from a binary column is written to its own file. */
  @Test
  void theImagesOfABinaryColumnKeepTheirOwnFiles() throws Exception
  {
    export("first.xml", true, null); // writes sales.rst too
    PJFCommunicator comm = new PJFCommunicator(dir.resolve("sales.rst").toString());
    ExportToXML xml = new ExportToXML(comm, dir.resolve("second.xml").toString(), true, null);
    // A one-column model whose only cell, PHOTO, is a binary column.
    DbRecordModel model = new DbRecordModel(new DbColDesc[] {new DbColDesc("PHOTO", Types.LONGVARBINARY, 0, 0, 1)},
        (Groupable) null);
    DSPage page = comm.getPage(1);
    // Each pass inserts one media-field picture, filled with its own solid color. The two PNGs
    // differ in content, so each must go to a separate file.
    for (Color color : new Color[] {Color.RED, Color.BLUE})
    {
      BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
      Graphics g = image.getGraphics();
      g.setColor(color);
      g.fillRect(0, 0, 8, 8);
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      ImageIO.write(image, "png", png);
      Record record = model.createRecord();
      ((DbBinary) record.getCell("PHOTO")).set(png.toByteArray());
      DSTemplate template = DSTemplate.makeTemplate(DSTemplatible.MEDIAFIELD, false);
      PropertyValue column = new PropertyValue();
      column.setObject("PHOTO");
      template.addProperty("ColumnName", column);
      PropertyValue type = new PropertyValue();
      type.setObject(Integer.valueOf(0));
      template.addProperty("MediaType", type);
      // Overriding getRecord gives each picture its own record, and with it its own PHOTO bytes.
      DSPicture picture = new DSPicture()
      {
        public Record getRecord()
        {
          return record;
        }
      };
      picture.setTemplate(template);
      picture.setParent(page);
      page.getChildren().insertElementAt(picture, 0);
    }
    // Building the page element writes the images, and getOutFiles then lists their paths.
    xml.report.createPageElement(page);
    Stack files = xml.getOutFiles();
    // The HashSet counts distinct paths: two means each image got its own file, and each file must
    // exist on disk.
    assertEquals(2, new HashSet<Object>(files).size(), files.toString());
    for (Object file : files)
      assertTrue(new File((String) file).isFile(), (String) file);
  }
}
