/*
 * Models a named simple type that is a union of several member types. It converts between a string
 * array and the space-separated member-types attribute of a union element. createElement joins the
 * members with single spaces, and createByNode splits that attribute back into an array. Member
 * names are stored exactly as written, prefixes included.
 */
package jet.export.xml.xs;

import java.util.Arrays;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XSUnionType extends XSObject
{
  String[] memberTypes = null;
  
  public String toString()
  {
  	String str = super.toString();
    
  	if (memberTypes != null && memberTypes.length > 0)
  		str += "\n\tUnionSimpleType: " + Arrays.asList(memberTypes);
  		
    return str;
  }
    
  public XSUnionType(String name)
  {
  	this(name, null);
  }
  
  public XSUnionType(String name, String[] types)
  {
    setName(name);
    memberTypes = types;
  }

  public Element createElement(Document document)
  {
  	Element el = document.createElement(getXSTag(SchemaSymbols.ELT_SIMPLETYPE));
  	el.setAttribute(SchemaSymbols.ATT_NAME, name);
  	String types = null;
  	int nCount = (memberTypes != null ? memberTypes.length : 0);
  	if (nCount > 0)
  	{
  		types = memberTypes[0];
  		// Members int and string, for example, give the text int string.
  		for (int idx = 1; idx < memberTypes.length; idx++)
  		{
  			types += " " + memberTypes[idx];
  		}
  	}
  	Element elCont = document.createElement(getXSTag(SchemaSymbols.ELT_UNION));
  	elCont.setAttribute(SchemaSymbols.ATT_MEMBERTYPES, types);

  	el.appendChild(elCont);

    return el;
  }

  public static XSUnionType createByNode(Node node)
  {
    return createByNode(node, DEFAULT_NAMESPACE);
  }
  
  public static XSUnionType createByNode(Node node, String namespace)
  {
    XSUnionType unionType = null;
    
    String name = getAttValue(node, SchemaSymbols.ATT_NAME);
    if (node != null)
    {
      unionType = new XSUnionType(name);
      unionType.setNamespace(namespace);

      // Only the first union element among the direct children is read.
      Node unNode = findNode(node.getChildNodes(), unionType.getXSTag(SchemaSymbols.ELT_UNION));
      if (unNode != null)
      {
        String types = getAttValue(unNode, SchemaSymbols.ATT_MEMBERTYPES);
        // A missing or blank attribute leaves memberTypes null.
        if (types != null && types.trim().length() > 0)
        {
	      	StringTokenizer tokens = new StringTokenizer(types.trim(), " ");
	      	// countTokens sizes the array exactly, and repeated spaces yield no empty tokens, so
	      	// the text a  b gives the two members a and b.
	      	unionType.memberTypes = new String[tokens.countTokens()];
	      	for (int idx = 0; tokens.hasMoreElements(); idx++)
	      	{
	        	unionType.memberTypes[idx] = (String)tokens.nextElement();
	      	}
				}
      }
    }
    
    return unionType;
  }
  
  public void clearMem ()
  {
    // Drops the member array before the superclass clears the name.
    memberTypes = null;
    super.clearMem();
  }
  
}
