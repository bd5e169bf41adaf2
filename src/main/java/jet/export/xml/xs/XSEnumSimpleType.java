/*
 * Models a named schema simple type whose values are limited to a fixed list, and converts it to
 * and from a DOM simple-type element. createElement writes one restriction carrying a base
 * attribute, with one enumeration child per stored value. createEnumByNode reads such an element
 * back, collecting the enumeration values and the restriction base. A base in the current
 * namespace is stored without its prefix, and createElement adds the prefix back, so a base such
 * as xs:string survives the round trip.
 */
package jet.export.xml.xs;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XSEnumSimpleType extends XSSimpleElement
{
  /**
   * Enumeration values in output order; null or empty means createElement writes no enumeration
   * children.
   */
  String[] enumValues = null;
  
  public String toString()
  {
  	String str = super.toString();
    
  	if (enumValues != null && enumValues.length > 0)
  		str += "\n\tEnumValues: " + Arrays.asList(enumValues);
  		
    return str;
  }
    
  public XSEnumSimpleType(String name, String attType)
  {
    this(name, attType, null);
  }
  
  public XSEnumSimpleType(String name, String attType, String[] values)
  {
    super(name, attType);
    super.isExternalType = false; // enum type is not an external type
    // The array is kept by reference, so later changes to the caller's array show up in the
    // output.
    enumValues = values;
  }

  public XSEnumSimpleType(String name)
  {
    this(name, "");
  }

  public Element createElement(Document document)
  {
  	Element el = document.createElement(getXSTag(SchemaSymbols.ELT_SIMPLETYPE));
  	el.setAttribute(SchemaSymbols.ATT_NAME, name);
  	// The string fallback is stored in the field, so later getType calls also return it.
  	if (type == null)
  	{
  		type = "string";
  	}
  	Element elCont = document.createElement(getXSTag(SchemaSymbols.ELT_RESTRICTION));
  	// With namespace xs, a local type string is written as xs:string; an external type is written
  	// exactly as stored.
  	elCont.setAttribute(SchemaSymbols.ATT_BASE, (isExternalType ? type : getXSTag(type)));
  	el.appendChild(elCont);

  	int nValuesCount = (enumValues == null ? 0 : enumValues.length);
  	if (nValuesCount > 0)
  	{
  		for (int idx = 0; idx < nValuesCount; idx++)
  		{
  			Element elEnum = document.createElement(getXSTag(SchemaSymbols.ELT_ENUMERATION));
  			elEnum.setAttribute(SchemaSymbols.ATT_VALUE, enumValues[idx]);
  			elCont.appendChild(elEnum);
  		}
  	}
    return el;
  }  

  public static XSEnumSimpleType createEnumByNode(Node node)
  {
    return createEnumByNode(node, DEFAULT_NAMESPACE);
  }
  
  public static XSEnumSimpleType createEnumByNode(Node node, String namespace)
  {
    XSEnumSimpleType enumType = null;
    
    String name = getAttValue(node, SchemaSymbols.ATT_NAME);
    String type = null;
    String[] enumValues = null;
    if (node != null)
    {
      enumType = new XSEnumSimpleType(name);
      enumType.setNamespace(namespace);

      NodeList children = node.getChildNodes();
      // Only the first restriction among the direct children is read. Without one, the result
      // keeps the empty type set by the one-argument constructor and has no values.
      Node restrNode = findNode(children, enumType.getXSTag(SchemaSymbols.ELT_RESTRICTION));
      if (restrNode != null)
      {
        type = getAttValue(restrNode, SchemaSymbols.ATT_BASE);
        Vector enNodes = findNodes(restrNode.getChildNodes(), enumType.getXSTag(SchemaSymbols.ELT_ENUMERATION));
        int nCount = enNodes.size();
        // With no enumeration children the values stay null rather than an empty array.
        if (nCount > 0)
        {
          enumValues = new String[nCount];
          for (int idx = 0 ; idx < nCount; idx++)
          {
            enumValues[idx] = getAttValue((Node)enNodes.elementAt(idx), SchemaSymbols.ATT_VALUE);
          }
          enumType.setValues(enumValues);
        }
          
        // A base in the schema namespace loses its prefix, which createElement puts back; any
        // other base is kept as read and flagged external.
        boolean external = type != null && !enumType.isXSTag(type);
        if (type != null && !external)
          type = type.substring(namespace.length() + COLON.length());
        enumType.setType(type, external);
      }
    }
    
    return enumType;
  }
  
  public void setValues (String[] values)
  {
    enumValues = values;
  }
  
  public void clearMem ()
  {
    // Drops the value array first, then lets the superclass clear the type, default and
    // attributes.
    enumValues = null;
    super.clearMem();
  }
  
}
