/*
 * Models an element declaration, reusing the writer of XSComplexType but handing it an element
 * node, so the output is an element with either a type attribute or an inline complexType. The
 * simple-element API is turned off here: addSimpleElement returns false, and getSimpleElement and
 * getValue return null. Content is therefore added through addRefElement, although
 * createElemByNode fills simpleElements directly. checkSequence turns the reference group into a
 * choice when observed child names are out of reference order.
 */
package jet.export.xml.xs;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XSElement  extends XSComplexType{

	public boolean isSequence() { return isSequence; }

	public boolean addSimpleElement(XSSimpleElement es) {
		return false;
	}

	public String getValue(String key) {
		return  null;
	}

	public String toString() {
		return super.toString();
	}
	
	public XSElement(String name) {
		this(name, null);
	}

	public XSElement(String name, String type) {
		this(name, type, false);
	}


	public XSElement(String name, String type, String namespace) {
		this(name, type, false);
		setNamespace(namespace);
	}
	
	/**
	 * Both lists are replaced with fresh Vectors after the superclass constructor has run.
	 */
	public XSElement(String name, String type, boolean isExternalType) {
		super(name, type, isExternalType);
		simpleElements = new Vector(3);
		refElements = new Vector(3);
	}
	
	public RefElement getRefElement(String name) {
		return (RefElement) isIncluded(refElements, name);
	}
	
	/**
	 * Because a node is passed in, the element gets its name from createContentElement, and the
	 * complexType, if any, is nested inside the element.
	 */
	public Element createElement(Document doc) {
		return createContentElement(doc, doc.createElement(getXSTag(SchemaSymbols.ELT_ELEMENT)));
	}

	public static XSElement createElemByNode(Node node) {
		return createElemByNode(node, DEFAULT_NAMESPACE);
	}
	
	/**
	 * Returns null for a node without a name. A non-empty nillable value is parsed with Boolean,
	 * so only "true", in any letter case, makes the element nullable.
	 */
	public static XSElement createElemByNode(Node elemNode, String namespace) {
		XSElement newElem = null;
		String name;
		if ( (name = XSObject.getAttValue(elemNode, SchemaSymbols.ATT_NAME))!=null && name.length() > 0) {
			newElem = new XSElement(name, "", namespace);
			String nillable = XSObject.getAttValue(elemNode, SchemaSymbols.ATT_NILLABLE);
			if (nillable != null && nillable.trim().length() > 0){
				newElem.setNullable((new Boolean(nillable)).booleanValue());
			}
			
			Node node = elemNode;

			// node keeps the complexType for the group lookup below, while complex moves on to the
			// extension or restriction inside complexContent when one exists.
			Node complex = XSObject.findNode(elemNode.getChildNodes(), newElem.getXSTag(SchemaSymbols.ELT_COMPLEXTYPE));
			if ( complex != null) {
				boolean bElm = false;
				node = complex;
				Node content = XSObject.findNode(complex.getChildNodes(), newElem.getXSTag(SchemaSymbols.ELT_COMPLEXCONTENT));
				if (content != null) {
					complex = XSObject.findNode(content.getChildNodes(), newElem.getXSTag(SchemaSymbols.ELT_EXTENSION));
					if (complex == null) {
						complex = XSObject.findNode(content.getChildNodes(), newElem.getXSTag(SchemaSymbols.ELT_RESTRICTION));
						newElem.setExtension(false);
					}
					if (complex != null) {
						String baseType = XSObject.getAttValue(complex, SchemaSymbols.ATT_BASE);
						if(baseType != null)
							newElem.setType(baseType,!newElem.isXSTag(baseType));
						newElem.addModelElements(complex);				
					}
				}
				
				// Attributes are read from the extension or restriction when complexContent
				// supplied one, and otherwise from the complexType itself.
				Vector nodes = XSObject.findNodes(complex.getChildNodes(), newElem.getXSTag(SchemaSymbols.ELT_ATTRIBUTE));
				int attrNum = nodes.size();
				if (attrNum > 0) {
					Node cnode;
					for (int i=0; i< attrNum; i++) {
						cnode = (Node) nodes.elementAt(i);
						newElem.attributes.addElement(XSAttribute.createAttrByNode(cnode, namespace));
					}
				}
				// Only a sequence keeps isSequence; a choice or an all group both lead to
				// setChoice, because bElm stays false for them.
				Node collection = XSObject.findNode(node.getChildNodes(), newElem.getXSTag(SchemaSymbols.ELT_SEQUENCE));
				if (collection != null) {
					bElm = true;
				} else {
					collection = XSObject.findNode(node.getChildNodes(), newElem.getXSTag(SchemaSymbols.ELT_CHOICE));
					if (collection != null) {
						bElm = false;
					}
				}
				
				if ( collection == null) collection = XSObject.findNode(node.getChildNodes(), newElem.getXSTag(SchemaSymbols.ELT_ALL));
				if ( collection != null) {
					if(!bElm) newElem.setChoice();
					Vector elemNodes = XSObject.findNodes(collection.getChildNodes(),newElem.getXSTag(SchemaSymbols.ELT_ELEMENT));
					int eleNum = elemNodes.size();
					for (int i=0; i< eleNum; i++) {
						Node child = (Node) elemNodes.elementAt(i);
						NamedNodeMap nodeMap = child.getAttributes();
						// Non-ref children are added straight to simpleElements, bypassing the
						// overridden addSimpleElement, which refuses every element.
						if (nodeMap.getNamedItem(SchemaSymbols.ATT_REF)!=null) {
							newElem.refElements.addElement(RefElement.createRefEleByNode(child, namespace));
						} else {
							newElem.simpleElements.addElement(XSSimpleElement.createSimpleByNode(child, namespace));
						}
					}
				}
			} else {
				// With no complexType, an inline simpleType is tried as a list and then as an
				// enumeration, and the resulting type is stored as internal, or null if neither
				// matched. Otherwise the type attribute is used and counts as external when it
				// lacks the schema tag.
				node = XSObject.findNode(elemNode.getChildNodes(), newElem.getXSTag(SchemaSymbols.ELT_SIMPLETYPE));
				String type = null;
				if (node != null) {
					XSSimpleElement listType = null;
					XSSimpleElement enumType = null;
					if ((listType = XSListSimpleType.createListByNode(node, namespace)) != null) {
						newElem.setListType(listType != null);
						type = listType.getType();						
					} else if ((enumType = XSEnumSimpleType.createEnumByNode(node, namespace)) != null) {
						type = enumType.getType();	
					}
					
					newElem.setType(type, false);
				} else {
					type = XSObject.getAttValue(elemNode, SchemaSymbols.ATT_TYPE);
					if(type != null)
						newElem.setType(type,!newElem.isXSTag(type));
				}
			}
		}
		return newElem;
	}
	
	protected void setChoice() {
		isSequence = false;
	}
	
	/**
	 * elemNames lists child names in observed order; each is mapped to its position in
	 * refElements, and a drop in position turns isSequence off. With refs [a,b,c], names [a,c,b]
	 * give positions 0,2,1, and 1 < 2 switches to choice. An unknown name maps to -1, so [a,x]
	 * also switches.
	 */
	public void checkSequence(Vector elemNames) {
		if (isSequence) {
			int last=-1, now=-1;
			for (int i=0; i<elemNames.size(); i++) {
				now = indexOfRefElement((String)elemNames.elementAt(i));
				if (now < last)
				{
					isSequence = false;
					break;	// no order
				}
				else last = now;
			}
		}
	}

	public XSSimpleElement getSimpleElement(String name) {
		return null;
	}

	/**
	 * Returns the position of the first reference whose name equals key, or -1 if none does; the
	 * loop stops at the first match.
	 */
	private int indexOfRefElement(String key)
	{
		int now = -1;
		for (int i=0; i<refElements.size() && now==-1; i++) {
			if (((RefElement)refElements.elementAt(i)).getName().equals(key)) {
				now = i;
			}
		}
		return now;
	}
	
	public Vector getRefElements() {
		return refElements;
	}
	
	public boolean addRefElement(String refname, int occur) {
		return addRefElement(new RefElement(refname, occur));
	}

	public boolean addRefElement(String refname) {
		return addRefElement(new RefElement(refname));
	}

	/**
	 * A new name is appended; an existing one is merged through setOccur on the stored reference,
	 * so the list never holds two entries with the same name, and true is returned on both paths.
	 */
	private boolean addRefElement(RefElement newRef) {
		boolean bOK = false;
		RefElement old = (RefElement) isIncluded(refElements, newRef.name);
		if (old == null) {
			refElements.addElement(newRef);
			bOK = true;
		}
		else {
			old.setOccur(newRef);
			bOK = true;
		}
		return bOK;
	}

}
