package jet.xml;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Makes and reads DOM documents.
 */
public class XMLTools {

    /**
     * A new factory and builder on each call, since a DocumentBuilder must not be used by two
     * threads at once.
     */
    private static DocumentBuilder newBuilder() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            // Wrapped unchecked, so callers need not handle a failure to configure the default
            // parser.
            throw new IllegalStateException(e.getMessage());
        }
    }

    public static Document createDocument() {
        return newBuilder().newDocument();
    }

    /**
     * Parses an XML file; a file that is not well-formed XML gives an IOException.
     */
    public static Document getDocument(String path) throws IOException {
        try {
            return newBuilder().parse(new File(path));
        } catch (SAXException e) {
            // The path is added so the message names the file; read errors arrive as IOException
            // directly.
            throw new IOException(path + ": " + e.getMessage());
        }
    }
}
