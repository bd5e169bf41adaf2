/*
 * Models a named complex type made of reference elements, local simple elements and attributes.
 * createComplexByNode reads one from a DOM complexType node, and createContentElement writes it
 * back. Writing picks one of several shapes: a bare type reference; or a complexType holding an
 * optional simpleContent/complexContent extension, then a sequence or choice of references, then
 * an all or choice group of simple elements, then the attributes. Writing also rewrites
 * isSequence, type and simpleElements, so a second write can differ from the first.
 */
package jet.export.xml.xs;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XSComplexType extends XSSimpleElement {
	/**
	 * refElements hold elements declared through a ref attribute; simpleElements hold local
	 * element declarations. Lookups in both go by name through isIncluded.
	 */
	protected Vector refElements = new Vector(3);
	public Vector simpleElements = new Vector(3);
	/**
	 * isSequence selects sequence over choice for the reference group. isOnlyData false makes the
	 * complexType mixed. allModel selects an all group over an unbounded choice for the simple
	 * elements.
	 */
	protected boolean isSequence=true;
	private boolean isOnlyData=true, allModel = false;

	/**
	 * A name already present is refused: the element is not added and false is returned.
	 */
	public boolean addSimpleElement(XSSimpleElement element) {
		boolean bOK = true;
		if (getSimpleElement(element.name) == null) {
			simpleElements.add(element);
		} else {
			bOK = false;
		}
		return bOK;
	}

	/**
	 * Returns the default of the simple element with that name, or null when no element matches.
	 */
	public String getValue(String key) {
		String sValue = null;
		XSSimpleElement se = getSimpleElement(key);
		if (se != null) {
			sValue = se.getDefault();
		}
		return sValue;
	}
	
	public String toString() {
		String sStr = super.toString();
		if (refElements != null && refElements.size() > 0) {
			sStr += "\n\tRefelements:" + refElements + " isSequence=" + isSequence;
		}
		if (simpleElements != null && simpleElements.size() > 0) {
			sStr += "\n\tSimpleElemnt:" + simpleElements + " isAll=" + allModel;
		}
		return sStr;
	}
	
	public XSComplexType(String name) {
		super(name, null);
		
	}

	public XSComplexType(String name, String type) {
		super(name, type);		
	}


	public XSComplexType(String name, String type, String namespace) {
		super(name, type);
		setNamespace(namespace);
	}
	
	public XSComplexType(String name, String type, boolean isExternalType) {
		super(name, type);
		this.isExternalType = isExternalType;
	}
	
	/**
	 * node is either null, in which case the top element is created here and the caller names it,
	 * or an element supplied by the caller, which receives the name and gets the complexType
	 * nested inside it.
	 */
	protected Element createContentElement(Document doc, Element node) {
		if (node != null) node.setAttribute(SchemaSymbols.ATT_NAME, getValidName());
		if (refElements != null) setOccur(refElements.size());
		// This overwrites the field, so an optional or repeated type is written as a choice from
		// then on; as a result, any group given maxOccurs or minOccurs below is a choice.
		if (isSequence) isSequence = !canBeNull && !isDup;
		
		int refSize = refElements == null ? 0 : refElements.size();
		int defSize = attributes.size();
		int simSize = simpleElements == null ? 0 : simpleElements.size();
		boolean isComplex = true;
		// bIsSimpleData holds for an internal type with neither simple nor reference children, and
		// selects simpleContent instead of complexContent below.
		boolean bIsSimpleData = isComplex && !isExternalType && simSize == 0 && refSize == 0;

		Element childNode=null, subNode;

		// A type that has a base type and nothing else collapses to one element carrying only a
		// type attribute; for example, a type "price" based on "decimal" with no children or
		// attributes is written as a simpleType element with type set, and createElement adds the
		// name.
		if (type != null && refSize == 0 && defSize == 0 && simSize == 0) {
			if (node == null) {
				node = doc.createElement(getXSTag(SchemaSymbols.ELT_SIMPLETYPE));
			}
			node.setAttribute(SchemaSymbols.ATT_TYPE, isExternalType ? type : getXSTag(type));
			return node;
		}

		subNode = doc.createElement(getXSTag(isComplex ? SchemaSymbols.ELT_COMPLEXTYPE : SchemaSymbols.ELT_SIMPLETYPE));
		if (node == null) node=subNode;
		else node.appendChild(subNode);
		// An internal base type is dropped once there are element children, so no extension
		// wrapper is written; the field itself is cleared, which later writes see.
		if (type != null && !isExternalType && (refSize != 0 || simSize != 0)) type = null;
		
		if (isComplex) {
			if (!isOnlyData)
				subNode.setAttribute(SchemaSymbols.ATT_MIXED, "true");
		}
		
		// With a base type left, subNode is moved to the extension element, so the groups and
		// attributes below are placed inside the extension rather than directly under the
		// complexType.
		if (type != null) {
			Element contentNode = doc.createElement(getXSTag(bIsSimpleData ? SchemaSymbols.ELT_SIMPLECONTENT : SchemaSymbols.ELT_COMPLEXCONTENT));
			subNode.appendChild(contentNode);
			childNode = doc.createElement(getXSTag("extension"));
			childNode.setAttribute(SchemaSymbols.ATT_BASE, isExternalType ? type : getXSTag(type));
			contentNode.appendChild(childNode);
			subNode = childNode;
		}
		
		if (refSize > 0) {
			childNode = doc.createElement(getXSTag(isSequence ? SchemaSymbols.ELT_SEQUENCE : SchemaSymbols.ELT_CHOICE));
			if (isDup) childNode.setAttribute(SchemaSymbols.ATT_MAXOCCURS,"unbounded");
			if (canBeNull) childNode.setAttribute(SchemaSymbols.ATT_MINOCCURS, 0 + "");
			subNode.appendChild(childNode);
			for (int ri=0; ri<refSize; ri++) {
				RefElement re = (RefElement)refElements.elementAt(ri);
				childNode.appendChild(re.createElement(doc));
			}			
		}
		// Simple elements are always optional, and unbounded unless written as an all group.
		// simSize was taken before sort replaced the Vector.
		if (simSize > 0) {
			// The group is always optional, and it may repeat without bound unless it is an all
			// group.
			childNode = doc.createElement(getXSTag(allModel ? SchemaSymbols.ELT_ALL : SchemaSymbols.ELT_CHOICE));
			childNode.setAttribute(SchemaSymbols.ATT_MINOCCURS, 0 + "");
			if (!allModel) childNode.setAttribute(SchemaSymbols.ATT_MAXOCCURS, "unbounded");
			subNode.appendChild(childNode);
			simpleElements = sort(simpleElements);
			
			for (int i=0; i<simSize; i++) {
				childNode.appendChild(((XSSimpleElement) simpleElements.elementAt(i)).createElement(doc));
			}			
		}
		// Attributes go after all groups and are appended to subNode, which is the extension when
		// one was written.
		if (defSize > 0) {
			for (int i=0; i<defSize; i++) {
				subNode.appendChild(((XSAttribute) attributes.elementAt(i)).createElement(doc));
			}			
		}
		return node;
	}
	
	/**
	 * The name is set here because createContentElement names only a node it was given, and this
	 * call passes null.
	 */
	public Element createElement(Document doc) {
		Element node = createContentElement(doc, null);
		node.setAttribute(SchemaSymbols.ATT_NAME, getValidName());
		return node;
	}
	
	public static XSComplexType createComplexByNode(Node complexNode) {
		return createComplexByNode(complexNode, DEFAULT_NAMESPACE);
	}
	
	/**
	 * Returns null for a node without a name. complexContent is read first: extension is looked
	 * up, and if it is absent the type is marked as not an extension before restriction is tried.
	 * A base type without the schema tag is stored as external.
	 */
	public static XSComplexType createComplexByNode(Node complexNode, String namespace) {
		XSComplexType newComplex = null;
		String name;
		if((name = XSObject.getAttValue(complexNode, SchemaSymbols.ATT_NAME)) != null
			&& name.length() > 0){

			newComplex = new XSComplexType(name, "", namespace);				
			
			
			Node node = XSObject.findNode(complexNode.getChildNodes(), newComplex.getXSTag(SchemaSymbols.ELT_COMPLEXCONTENT));
			if (node != null) {
				Node derivation = XSObject.findNode(node.getChildNodes(), newComplex.getXSTag(SchemaSymbols.ELT_EXTENSION));
				if (derivation == null) {
					derivation = XSObject.findNode(node.getChildNodes(), newComplex.getXSTag(SchemaSymbols.ELT_RESTRICTION));
					newComplex.setExtension(false);
				}
				if (derivation != null) {
					String baseType = XSObject.getAttValue(derivation, SchemaSymbols.ATT_BASE);
					if(baseType != null){
						newComplex.setType(baseType,!newComplex.isXSTag(baseType));
					}
					newComplex.addModelElements(derivation);				
				}
			}
			// allModel is set to true before the all lookup, so when there is no choice it stays
			// true even if a sequence, or no group at all, is found.
			Node collection = XSObject.findNode(complexNode.getChildNodes(), newComplex.getXSTag(SchemaSymbols.ELT_CHOICE));
			if (collection == null) {
				collection = XSObject.findNode(complexNode.getChildNodes(), newComplex.getXSTag(SchemaSymbols.ELT_ALL));
				newComplex.setAllModel(true);
			} else newComplex.setAllModel(false);
			if (collection == null) collection = XSObject.findNode(complexNode.getChildNodes(), newComplex.getXSTag(SchemaSymbols.ELT_SEQUENCE));
			if (collection != null) {
				Vector nodes = XSObject.findNodes(collection.getChildNodes(), newComplex.getXSTag(SchemaSymbols.ELT_ELEMENT));
				int eleNum = nodes.size();
				if (eleNum > 0) {
					for (int i=0; i< eleNum; i++) {
						node = (Node) nodes.elementAt(i);
						NamedNodeMap nodeMap = node.getAttributes();
						// Children carrying a ref attribute become RefElements; the others are
						// parsed as simple elements. Any child element clears isOnlyData, so the
						// written complexType is marked mixed.
						if (nodeMap.getNamedItem(SchemaSymbols.ATT_REF)==null) {
							newComplex.simpleElements.addElement(XSSimpleElement.createSimpleByNode(node, namespace));
						} else {
							newComplex.refElements.addElement(RefElement.createRefEleByNode(node, namespace));
						}
					}
					newComplex.setOnlyData(false);
				}
			}

			// Attributes are read only from direct children of the complexType node, not from
			// inside an extension or restriction.
			Vector nodes = XSObject.findNodes(complexNode.getChildNodes(), newComplex.getXSTag(SchemaSymbols.ELT_ATTRIBUTE));
			int attrNum = nodes.size();
			if (attrNum > 0) {
				for (int i=0; i< attrNum; i++) {
					newComplex.addAttribute(XSAttribute.createAttrByNode((Node) nodes.elementAt(i), namespace));
				}
			}
		}
		return newComplex;
	}
	
	public void setOnlyData(boolean isOnlyData) {
		this.isOnlyData = isOnlyData;
	}
	
	public XSSimpleElement getSimpleElement(String name) {
		return (XSSimpleElement) isIncluded(simpleElements, name);
	}

	/**
	 * Looks for a choice, then an all, then a sequence under the given derivation node and sorts
	 * its element children into refElements or simpleElements using this type's namespace. It
	 * leaves allModel and isOnlyData unchanged and does not check names for duplicates.
	 */
	void addModelElements(Node node) {
		Node collection = XSObject.findNode(node.getChildNodes(), getXSTag(SchemaSymbols.ELT_CHOICE));
		if (collection == null) {
			collection = XSObject.findNode(node.getChildNodes(), getXSTag(SchemaSymbols.ELT_ALL));
			if (collection == null) collection = XSObject.findNode(node.getChildNodes(), getXSTag(SchemaSymbols.ELT_SEQUENCE));
		}
		if (collection != null) {
			Vector nodes = XSObject.findNodes(collection.getChildNodes(),getXSTag(SchemaSymbols.ELT_ELEMENT));
			int eleNum = nodes.size();
			if (eleNum > 0) {
				for (int i=0; i< eleNum; i++) {
					node = (Node) nodes.elementAt(i);
					NamedNodeMap nodeMap = node.getAttributes();
					if (nodeMap.getNamedItem(SchemaSymbols.ATT_REF)==null) {
						simpleElements.addElement(XSSimpleElement.createSimpleByNode(node, getNamespace()));
					} else {
						refElements.addElement(RefElement.createRefEleByNode(node, getNamespace()));
					}
				}
			}
		}
	}

	public Vector getRefElements() { return refElements; }

	/**
	 * The flag marks the type as external; createContentElement then writes it unchanged instead
	 * of passing it through getXSTag.
	 */
	public void setType(String type, boolean b) {
		this.type = type;
		this.isExternalType = b;
	}
	
	public void setAllModel(boolean b) {
		allModel = b;
	}
	
	public void clearMem() {
		if(refElements!=null)
			refElements.clear();
		if(simpleElements!=null)
			simpleElements.clear();
		super.clearMem();		
	}
}
