package guitools.api;

import static org.junit.jupiter.api.Assertions.*;

import guitools.api.model.DesignerResource;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The XML layout of ParamInputDialog is found by the simple name of ParamsDialog, the class the
 * program creates, and holds each element the dialog looks up, of a class the dialog casts it to;
 * the root is a JDialog.
 */
public class ParamInputDialogLayoutTest
{
	@Test
	public void layoutHoldsWhatTheDialogAsksFor() throws Exception {
		// The layout is looked up by "ParamsDialog", not by the name of the dialog class.
		Element root = new ParseSimpleXML(DesignerResource.getXMLResource("ParamsDialog")) { }.doc.getDocumentElement();
		assertEquals("javax.swing.JDialog", root.getAttribute("class"));
		String src = new String(Files.readAllBytes(new File("src/main/java/jet/builder/designerForm/ParamInputDialog.java").toPath()), "UTF-8");
		// Matches casts like ((X)this.d.getElement("id")) in the source. Group 1 is the cast
		// class, group 2 the id.
		Matcher m = Pattern.compile("\\(\\((\\w+)\\)this\\.d\\.getElement\\(\"(\\w+)\"\\)").matcher(src);
		int n = 0;
		for (; m.find(); n++) {
			Element e = byId(root.getElementsByTagName("*"), m.group(2));
			assertNotNull(e, m.group(2));
			// The class attribute must load and have the simple name of the cast.
			assertEquals(m.group(1), Class.forName(e.getAttribute("class")).getSimpleName(), m.group(2));
		}
		// Fails if the pattern stops matching the source's form and finds nothing.
		assertTrue(n >= 5);
	}

	/**
	 * Null when no element has that id.
	 */
	private static Element byId(NodeList l, String id) {
		for (int i = 0; i < l.getLength(); i++)
			if (id.equals(((Element) l.item(i)).getAttribute("id"))) return (Element) l.item(i);
		return null;
	}
}
