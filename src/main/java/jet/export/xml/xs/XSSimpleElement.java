/*
 * Models a schema element declaration with a simple type, an optional default and a list of
 * attributes, and converts it to and from DOM nodes. With no attributes, createElement writes a
 * plain element carrying a type attribute. With attributes, it wraps them in a complex type,
 * nested under a simple-content extension of the type when a type is set. createSimpleByNode reads
 * a declaration back, taking the type from the type attribute or else from a nested simple-type
 * definition. It collects attributes only when it found neither a type nor a default. setAttribute
 * keeps attribute names unique through isIncluded; addAttribute skips that check.
 */
package jet.export.xml.xs;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import jet.Resource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XSSimpleElement extends RefElement
{
  /**
   * XSAttribute objects in insertion order, also handed out by reference through getAttElements.
   */
  Vector attributes = new Vector(2);
  /**
   * Type name, stored without the namespace prefix unless isExternalType is set; createElement
   * adds the prefix back for local types.
   */
  protected String type = null;
  protected String defValue = null;

  protected final static boolean needSort = true;
  protected boolean isExternalType = false;
  
  /**
   * Starts true; createSimpleByNode changes it only when the nillable attribute is non-blank.
   */
  boolean nullable = true;

	boolean listType = false;

  boolean extension = true;
  
  public boolean isListType()
  {
    return listType;
  }

  public String getAttDefault(String name)
  {
  	// Returns null when no attribute of that name exists.
  	XSAttribute att = getAttribute(name);
  	if (att != null)
	  	return att.getDefault();
  	return null;
  }

  /**
  * Adds the attribute if no attribute with the same name exists,
  * otherwise passes its default value to the existing one.
  */
  public boolean setAttribute(XSAttribute att)
  { 
    XSAttribute existent = (XSAttribute)isIncluded(attributes, att.getName());

    if (existent == null)
    {
      attributes.addElement(att);
      // A new attribute yields true only when it is not required. For an existing name the result
      // is whatever setDefault returns, and the passed object itself is not stored.
      return !att.bRequired;
		}
		else
		{
    	return existent.setDefault(att.getDefault());
    }
  }

  public XSAttribute getAttribute(String name)
  {
    return (XSAttribute)isIncluded(attributes, name);
  }

  public String toString()
  {
    String str = super.toString() + " Type=" + type + " ExternalType=" + isExternalType + " default=" + defValue;

    if (attributes.size() > 0)
    	str += "\n\tAttributes: " + attributes;

    return str;
  }
    
  public XSSimpleElement(String name, String attType, String defValue)
  {
    this(name, attType, defValue, false);
  }
  
  public XSSimpleElement(String name, String attType, String defValue, boolean isExternalType)
  {
    super(name);
    type = attType;
    this.defValue = defValue;
    this.isExternalType = isExternalType;
  }

  public XSSimpleElement(String name, String attType)
  {
    this(name, attType, null, false);
  }

  public XSSimpleElement(String name)
  {
    this(name, "", null, false);
  }

  public Element createElement(Document document)
  {
  	Element el = document.createElement(getXSTag(SchemaSymbols.ELT_ELEMENT));
  	el.setAttribute(SchemaSymbols.ATT_NAME, getValidName());

    int nAttCount = attributes.size();
  	// The type attribute is written only when there are no attributes; otherwise the type becomes
  	// the extension base below.
  	if (type != null && nAttCount == 0)
  	{
  		el.setAttribute(SchemaSymbols.ATT_TYPE, (isExternalType ? type : getXSTag(type)));
  	}
  	if (defValue != null)
  	{
  		el.setAttribute(SchemaSymbols.ATT_DEFAULT, defValue);
  	}
  	
  	if (nAttCount > 0)
  	{
      Element elCont = document.createElement(getXSTag(SchemaSymbols.ELT_COMPLEXTYPE));
      el.appendChild(elCont);
      // Without a type, the attributes go straight into the complex type with no simple-content
      // wrapper.
      if (type != null)
      {
      	Element elType = document.createElement(getXSTag(SchemaSymbols.ELT_SIMPLECONTENT));
      	elCont.appendChild(elType);
      	Element elExtension = document.createElement(getXSTag("extension"));
      	// The extension base is prefixed with the current namespace unless the type is external.
      	elExtension.setAttribute(SchemaSymbols.ATT_BASE, (isExternalType ? type : getXSTag(type)));
      	elType.appendChild(elExtension);
      	// Redirects the attribute loop so attributes land inside the extension rather than the
      	// complex type.
      	elCont = elExtension;
      }
      
     	for (int idx = 0; idx < nAttCount; idx++)
     	{
     		XSAttribute xsAtt = (XSAttribute)attributes.elementAt(idx);
     		elCont.appendChild(xsAtt.createElement(document));
     	}
  	}

    return el;
  }

  protected Vector sort(Vector vec)
  {
  	// Returns the same vector unchanged when Resource.isJDK11 is true. Otherwise it returns a new
  	// vector sorted by upper-cased name, so names Banana, apple, cherry come out as apple, Banana,
  	// cherry.
  	if (Resource.isJDK11())
  	{
  		return vec;
  	}
  	else
  	{
      Object[] arr = vec.toArray();
      Arrays.sort(arr, 
        new Comparator()
        {
          public int compare(Object firstObj,Object secondObj)
          {
            return ((XSObject)firstObj).name.toUpperCase().compareTo(((XSObject)secondObj).name.toUpperCase());
          }
        }
      );
  		return new Vector(Arrays.asList(arr));
  	}
  }

  public void addAttribute(XSAttribute att)
  {
    // Appends without the duplicate-name check in setAttribute, so two attributes may share a
    // name.
    attributes.addElement(att);
  }

  // returns a located object
  protected XSObject isIncluded(Vector vec, String name)
  {
    XSObject existent = null;
    XSObject o = null;
    // Stops at the first match, so with duplicate names the earliest added wins; returns null when
    // none match.
    for (int idx = 0; idx < vec.size() && existent == null; idx++)
    {
      o = (XSObject)vec.elementAt(idx);
      if (o.getName().equals(name))
      {
        existent = o;
      }
    }
    return existent;
  }
  
  public void setDefault(String defVal)
  {
    defValue = defVal;
  }
  
  protected String getDefault()
  {
    return defValue;
  }

  public void setNullable(boolean nullable)
  {
    this.nullable = nullable;
  }

  // ATTENTION: to manipulate a vector of attributes
  public Vector getAttElements()
  {
    return attributes;
  }
  
  public void setType(String typeVal, boolean externalVal)
  {
    // Type and flag are set together because createElement decides from the flag whether to prefix
    // the type.
    type = typeVal;
    isExternalType = externalVal;
  }
  
  public String getType()
  {
    return type;
  }

	public void setExtension(boolean bVal)
	{
		extension = bVal;
	}

	public void setListType(boolean val)
	{
		listType = val;
	}
	
	public boolean isExternalType()
	{
		// Reports false when no type is set, whatever the flag says.
		return (type != null && isExternalType);
	}

 public void clearMem ()
 {
   if (attributes != null)
     attributes.clear();
   type = null;
   defValue = null;
   super.clearMem();
 }

	public static XSSimpleElement createSimpleByNode(Node node)
	{
		return createSimpleByNode(node, DEFAULT_NAMESPACE);
	}
	
	public static XSSimpleElement createSimpleByNode(Node node, String namespace)
	{
		// Returns null when the node has no name attribute. An empty name gives an element that
		// keeps the empty constructor type and has no attributes read.
		NamedNodeMap children = node.getAttributes();
		Node nameNode = children.getNamedItem(SchemaSymbols.ATT_NAME);

		XSSimpleElement entity = null;
		Object objType = null;
		if (nameNode != null)
		{
			String name = nameNode.getNodeValue();
			entity = new XSSimpleElement(name);
			entity.setNamespace(namespace);
			if (name != null && name.length() > 0)
			{
				Node defNode = children.getNamedItem(SchemaSymbols.ATT_DEFAULT);
				String defaultValue = (defNode != null ? defNode.getNodeValue() : null);
				
				Node typeNode = children.getNamedItem(SchemaSymbols.ATT_TYPE);
				
				String type = (typeNode != null ? typeNode.getNodeValue() : null);
				// A type outside the current namespace is external and kept whole; a local one
				// loses its prefix, so xs:int becomes int.
				boolean isExternal = (type != null ? !entity.isXSTag(type) : false);
				if (type != null && !isExternal)
				{
					type = type.substring(namespace.length() + COLON.length());
				}

				if (type == null) // try to find a simple type definition
				{
					// more complex case, parse content
					NodeList nodes = node.getChildNodes();
					Node typeEl = findNode(nodes, entity.getXSTag(SchemaSymbols.ELT_SIMPLETYPE));
					if (typeEl != null)
					{
						// A list definition is tried first; only when that yields null is the
						// definition read as an enumeration.
						objType = XSListSimpleType.createListByNode(typeEl, namespace);
						if (objType != null)
						{
							type = ((XSListSimpleType)objType).getType();
						}
						else
						{
							XSEnumSimpleType enumType = XSEnumSimpleType.createEnumByNode(typeEl, namespace);
							if (enumType != null)
							{
								// The element takes only the enumeration's restriction base as its
								// type; the enumeration values are not kept here.
								type = enumType.getType();
							}
						}
					}
				}
				
				// isExternal comes from the type attribute alone, so a type found in a nested
				// definition is always stored as local.
				entity.setType(type, isExternal);
				entity.setDefault(defaultValue);
				// only a list definition marks the element as a list type
				entity.setListType(objType != null);
				String nilValue = XSObject.getAttValue(node, SchemaSymbols.ATT_NILLABLE);
				// new Boolean gives true only for the text true in any letter case; any other
				// non-blank text sets false.
				if (nilValue != null && nilValue.trim().length() > 0)
					entity.setNullable(new Boolean(nilValue));
				
				// attributes
				if (entity.getType() == null && entity.getDefault() == null)
				{
					// other attributes
					Element element = (Element)node;
					// getElementsByTagName searches all descendants, so attributes declared at any
					// depth are collected. They are added through addAttribute, without a
					// duplicate-name check.
					NodeList nodes = element.getElementsByTagName(entity.getXSTag(SchemaSymbols.ELT_ATTRIBUTE));
					for (int idx2 = 0; idx2 < nodes.getLength(); idx2++)
					{
						Node nodeAtt = nodes.item(idx2);
						XSAttribute att = new XSAttribute(XSObject.getAttValue(nodeAtt, SchemaSymbols.ATT_NAME)
																						, XSObject.getAttValue(nodeAtt, SchemaSymbols.ATT_TYPE)
																						, XSObject.getAttValue(nodeAtt, SchemaSymbols.ATT_DEFAULT)
																							);
						att.setNamespace(namespace);
						entity.addAttribute(att);
					}
				}
			}
		}
		return entity;
	}

  public boolean isNullable()
  {
    return nullable;
  }

  public boolean isExtension()
  {
    return extension;
  }
  
	
}
