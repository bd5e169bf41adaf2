package jet.export.xml.xs;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A simple type whose value is a white-space separated list of items of one type
 * (xs:simpleType holding xs:list itemType="...").
 */
public class XSListSimpleType extends XSSimpleElement
{
  public XSListSimpleType(String name, String itemType)
  {
    super(name, itemType);
    listType = true;
  }

  public Element createElement(Document document)
  {
    Element el = document.createElement(getXSTag(SchemaSymbols.ELT_SIMPLETYPE));
    if (name != null)
      el.setAttribute(SchemaSymbols.ATT_NAME, name);
    Element list = document.createElement(getXSTag(SchemaSymbols.ELT_LIST));
    // An external item type is written as given, while a schema type gets the schema prefix.
    list.setAttribute(SchemaSymbols.ATT_ITEMTYPE, isExternalType ? type : getXSTag(type));
    el.appendChild(list);
    return el;
  }

  /**
   * Reads an xs:simpleType node; null when it holds no xs:list. An item type in the schema
   * namespace loses its prefix.
   */
  public static XSListSimpleType createListByNode(Node node, String namespace)
  {
    // Created with no item type; the type is set from the xs:list child below.
    XSListSimpleType listType = new XSListSimpleType(getAttValue(node, SchemaSymbols.ATT_NAME), null);
    listType.setNamespace(namespace);
    Node list = findNode(node.getChildNodes(), listType.getXSTag(SchemaSymbols.ELT_LIST));
    // With no xs:list child, the node is some other kind of simple type.
    if (list == null)
      return null;
    String type = getAttValue(list, SchemaSymbols.ATT_ITEMTYPE);
    // A type without the schema prefix is external and is kept whole.
    boolean external = type != null && !listType.isXSTag(type);
    // Strips the prefix and colon: with namespace "xs" and COLON ":", "xs:string" becomes
    // "string".
    if (type != null && !external)
      type = type.substring(namespace.length() + COLON.length());
    listType.setType(type, external);
    return listType;
  }
}
