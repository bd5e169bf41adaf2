package jet.export.xml.xs;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 Internal representation of a XML-Schema from the Java side.
 A XMl Schema will be serialized from this class.
**/
public abstract class XSObject
{
	/**
	 * Default NS of these schema classes
	 */
  public static String DEFAULT_NAMESPACE = "xs".intern();
  
	/**
	 * Current NS as a prefix of a tag name
	 */
  String namespace = DEFAULT_NAMESPACE;
  
	/**
	 * ':' char
	 */
  public static String COLON = ":".intern();

	/**
	 * Attribute: name="field name", field can be element or attribute.
	 */
  String name = null;

  /**
  * prints out all data of the object
  */
  public String toString()
  {
  	return getClass().getName() + ": name=" + name;
  }

	/**
	 * Creates an element which can be appended to a document.
	 */
  public abstract Element createElement(Document document);

	/**
	 * Returns the first node with the required tag name found in a nodelist.
	 * Note: the method searches the first level children only.
	 */
  public static Node findNode(NodeList children, String tagname)
  {
	  Node node = null;
  	// Only direct children are searched, and the first match wins. Returns null when there is no
  	// match or the list is empty.
  	for (int idx = 0; idx < children.getLength(); idx++)
  	{
  		Node child = children.item(idx);
  		// The node name is compared literally with its prefix, so "xs:element" does not match
  		// "xsd:element".
  		if (child.getNodeName().equals(tagname))
  		{
  			node = child;
  			break;
  		}
  	}
  	return node;
  }
  
	/**
	 * Returns the tag name prefixed with the current NS.
	 */
  public String getXSTag(String tagname)
  {
    // Example: with namespace "xs" and tag "element" this returns "xs:element".
    return namespace + COLON + tagname;
  }
  
	/**
	 * Returns the value of the named attribute of a node, or null if it is absent.
	 */
  public static String getAttValue(Node node, String attname)
  {
    String value = null;
    Node attNode = null;
    // getAttributes returns null for nodes that are not Elements, so node must be an Element.
    attNode = node.getAttributes().getNamedItem(attname);
    if (attNode != null)
      value = attNode.getNodeValue();
    return value;
  }

	/**
	 * Checks if a tag has the current NS.
	 */
  public boolean isXSTag(String tag)
  {
    // Tests for the prefix plus the colon. With namespace "xs", "xs:string" matches and
    // "xsd:string" does not.
    return tag.startsWith(namespace + COLON);
  }

	/**
	 * Returns all first level children with the required tag name.
	 */
  public static Vector findNodes(NodeList children, String tagname)
  {
  	// Collects every matching direct child, in document order. The result is empty, never null,
  	// when nothing matches.
  	Vector nodes = new Vector(6);
  	for (int idx = 0; idx < children.getLength(); idx++)
  	{
  		Node child = children.item(idx);
  		if (child.getNodeName().equals(tagname))
  			nodes.addElement(child);
  	}
  	return nodes;
  }

	// Setters and getters
  /**
  * Sets the name of the object
  */
  protected void setName(String str)
  {
    name = str;
  }

  /**
  * @return the name of the object
  */
  public String getName()
  {
    return name;
  }

	/**
  * @return Schema representation of the name
  */
  public String getValidName()
  {
    return name;
  }
  
  public void setNamespace(String xsns)
  {
    namespace = xsns;
  }

  public String getNamespace()
  {
    return namespace;
  }

  /**
  * Deletes all data
  */
  public void clearMem()
  {
    name = null;
  }
  
}
