/*
 * Runs the example report in a JRResultViewer and exports it to XML twice, once with the onlyData
 * switch on and once with it off. Each run checks that sales.xsd is written beside sales.xml, that
 * the XML validates against it with the JDK's W3C schema validator, and that the document holds
 * every report text.
 */
package jet.export.xml;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Path;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import jet.bean.JRResultViewer;
import jet.engine.ResultFileWriter;
import jet.ie.PJFCommunicator;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The bean's XML export of the example result file, with the schema written beside it.
 */
class BeanXmlExportTest
{
  @TempDir
  Path dir;

  @ParameterizedTest
  @ValueSource(booleans = {true, false})
  void xmlHoldsEveryTextAndMatchesItsSchema(boolean onlyData) throws Exception
  {
    ResultFileWriter writer = new ResultFileWriter();
    writer.read(new FileReader("examples/sales.txt"));
    File rst = dir.resolve("sales.rst").toFile();
    writer.write(rst.getPath(), false);
    JRResultViewer viewer = new JRResultViewer();
    viewer.setCommunicator(new PJFCommunicator(rst.getPath()));
    viewer.runReport();
    File xml = dir.resolve("sales.xml").toFile();
    assertTrue(viewer.exportToXML(xml.getPath(), onlyData));
    // The schema is expected under the XML file's base name with the .xsd extension.
    File xsd = dir.resolve("sales.xsd").toFile();
    assertTrue(xml.isFile() && xsd.isFile());
    SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(xsd).newValidator()
        .validate(new StreamSource(xml));
    // getTextContent joins all text under the root element, so each value only has to occur
    // somewhere in the document, not in a given element.
    String text = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement()
        .getTextContent();
    for (String s : new String[] {"Sales by region", "Region:", "East", "West", "Acme Tools", "Bolt & Co",
        "Crane Ltd", "Delta Foods", "Echo Media", "Page 1", "Page 2"})
      assertTrue(text.contains(s), s + " in " + text);
  }
}
