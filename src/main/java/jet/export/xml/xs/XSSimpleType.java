/*
 * Models a named simple type that restricts a base type, optionally with one pattern facet, and
 * converts it to and from a DOM simple-type element. createByNode reads the first restriction
 * child, strips the current namespace prefix from its base when present, and takes the value of
 * the first pattern child. createElement writes the restriction back, prefixing the base and
 * nesting the pattern inside it.
 */
package jet.export.xml.xs;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XSSimpleType extends XSObject
{
  String type = null;
  
  String pattern = null;
  
  public String toString()
  {
  	String str = super.toString();
    
  	if (type != null)
  		str += "type: " + type;

    if (pattern != null)
  		str += "pattern: " + pattern;

    return str;
  }
    
  public XSSimpleType(String name)
  {
  	this(name, null);
  }
  
  public XSSimpleType(String name, String type)
  {
    setName(name);
    this.type = type;
  }

  public Element createElement(Document document)
  {
  	Element el = document.createElement(getXSTag(SchemaSymbols.ELT_SIMPLETYPE));
  	el.setAttribute(SchemaSymbols.ATT_NAME, name);
  	Element elPattern = null;
  	// The pattern element is built here but attached only when a type exists, so a pattern without
  	// a type is not written.
  	if (pattern != null)
  	{
  		elPattern = document.createElement(getXSTag(SchemaSymbols.ELT_PATTERN));
  		elPattern.setAttribute(SchemaSymbols.ATT_VALUE, pattern);
  	}
  	
  	if (type != null)
  	{
  		Element elCont = document.createElement(getXSTag(SchemaSymbols.ELT_RESTRICTION));
  		elCont.setAttribute(SchemaSymbols.ATT_BASE, getXSTag(type));

  		if (elPattern != null)
  			elCont.appendChild(elPattern);

  		el.appendChild(elCont);
  	}
    return el;
  }

  public static XSSimpleType createByNode(Node node)
  {
    return createByNode(node, DEFAULT_NAMESPACE);
  }
  
  public static XSSimpleType createByNode(Node node, String namespace)
  {
    XSSimpleType simpleType = null;
    
    String name = getAttValue(node, SchemaSymbols.ATT_NAME);
    if (node != null)
    {
      simpleType = new XSSimpleType(name);
      simpleType.setNamespace(namespace);

      NodeList children = node.getChildNodes();
      Node restrNode = findNode(children, simpleType.getXSTag(SchemaSymbols.ELT_RESTRICTION));
      if (restrNode != null)
      {
        String type = getAttValue(restrNode, SchemaSymbols.ATT_BASE);
        simpleType.type = type;
        // A null base counts as external, so nothing is stripped from it.
        boolean external = (type != null ? !simpleType.isXSTag(type) : true);
        if (type != null && !external)
        {
          // strip the NS prefix
          int start = simpleType.getNamespace().length() + COLON.length();
          // For example, namespace xs with base xs:decimal leaves decimal.
          simpleType.type = type.substring(start);
        }

        Node patNode = findNode(restrNode.getChildNodes(), simpleType.getXSTag(SchemaSymbols.ELT_PATTERN));
        if (patNode != null)
        {
          String value = getAttValue(patNode, SchemaSymbols.ATT_VALUE);
          simpleType.pattern = value;
        }
      }
    }
    
    return simpleType;
  }
  
  public void setPattern (String val)
  {
    // Null or empty values leave the current pattern unchanged.
    if (val != null && val.length() > 0)
      pattern = val;
  }
  
  public String getPattern ()
  {
    return pattern;
  }
  
  public void clearMem ()
  {
    // The pattern is left in place; only the type and, through the superclass, the name are
    // cleared.
    type = null;
    super.clearMem();
  }
  
}
