/*
 * Parses an XML layout, given as a file path or URL, into the DOM document doc for subclasses to
 * build from; comments are dropped, and any read or parse failure becomes an
 * IllegalArgumentException naming the source.
 */
package guitools.api;

import java.io.File;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Reads an XML layout into a DOM document for a subclass to build from.
 */
public class ParseSimpleXML
{
	protected Document doc;

	public ParseSimpleXML(String xmlFile) {
		// The path becomes a file URL first, so a relative path resolves against the working
		// directory.
		this(toURL(xmlFile));
	}

	public ParseSimpleXML(URL url) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringComments(true);
			doc = factory.newDocumentBuilder().parse(url.toString());
		}
		catch (Exception e) {
			throw new IllegalArgumentException("Cannot read the layout " + url + ": " + e.getMessage());
		}
	}

	private static URL toURL(String xmlFile) {
		try {
			return new File(xmlFile).toURI().toURL();
		}
		catch (Exception e) {
			throw new IllegalArgumentException(xmlFile);
		}
	}
}
