/*
 * Builds a new XML Schema document from registered declarations, or loads an existing schema file
 * into the same in-memory tables. The isNew flag selects the mode: the Document constructors and
 * createNewDoc enable the create/add methods, while the URL constructor, used by setExistXSFile,
 * enables setExistXSDoc and getAttribute, and a call in the wrong mode throws IllegalAccessError.
 * Loading fills hashtables of attributes, simple, enum, union and list types, complex types and
 * elements, and addAllNodes later turns those tables back into child elements of the schema root.
 * Simple, enum, union and list types are keyed by upper-cased name, so their lookups ignore case;
 * complex types, elements and attributes use the exact name.
 */
package jet.export.xml;

import guitools.toolkit.StringSorter;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.Env;
import jet.Resource;
import jet.export.xml.xs.RefElement;
import jet.export.xml.xs.SchemaSymbols;
import jet.export.xml.xs.XSAttribute;
import jet.export.xml.xs.XSComplexType;
import jet.export.xml.xs.XSElement;
import jet.export.xml.xs.XSEnumSimpleType;
import jet.export.xml.xs.XSListSimpleType;
import jet.export.xml.xs.XSObject;
import jet.export.xml.xs.XSSimpleElement;
import jet.export.xml.xs.XSSimpleType;
import jet.export.xml.xs.XSUnionType;
import jet.log.JRLogger;
import jet.xml.XMLTools;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * Serialize the xml format data to the xml schema (*.xsd) format file.
 * Xml Schema namespace: http://www.w3.org/2001/XMLSchema
 *
 *
 */
public class XSSerializer {
	/**
	 * DOM being built, or the one parsed from existFullPath in load mode; createNewDoc replaces
	 * it.
	 */
	private Document document = null;
	
	/**
	 * Prefix used by getXSTag for every schema tag; loading replaces it with the prefix of the
	 * first prefixed top-level node.
	 */
	String namespace = XSObject.DEFAULT_NAMESPACE;
	
	static String XMLNS = "xmlns".intern();

	static String COLON = XSObject.COLON;
	
	private Element schemaElement = null;
	
	private Hashtable elements = new Hashtable(6);

	/**
	 * The simple, union, enum and list tables use upper-cased keys; the complex type, element and
	 * attribute tables use exact names.
	 */
	private Hashtable simpleTypes = new Hashtable(1);

	private Hashtable unionTypes = new Hashtable(6);

	public Hashtable enumTypes = new Hashtable(6);

	public Hashtable listTypes = new Hashtable(6);

	public Hashtable complexTypes = new Hashtable(6);

	public Hashtable attributes = new Hashtable(6);
	
	static String VERSION_1_0 = "1.0";
	
	static String VERSION_1_1 = "1.1";

	/**
	 * Read from the root's version attribute when loading; when building it is written to the
	 * root, with 1.1 used if it is null.
	 */
	private String schemaVersion = null;
	
	// control formula name
	static String CONDITION_FORMULA = "ConditionFormula";

	// Control formula name and the string type.
	private String controlFormulaName = "controlFml";
	
	// Control formula prefix.
	String attrPrefix = "@";
	
	/**
	 * When true, loading skips attributes, simple types and complex types; it is also copied into
	 * each new complex type and element.
	 */
	private boolean isOnlyData = true;
	
	/**
	 * True in build mode, false after the URL constructor; createNewDoc sets it back to true.
	 */
	private boolean isNew = true;
	
	private String existFullPath = null;
	
	public static final String schemaExt = ".xsd";
	
	private String notationName = "TYPE";
	
	/**
	 * Public identifier written as a notation element by addAllNodes whenever it is non-null.
	 */
	private String notation = null;
	
	// false: loaded complex types are kept in load order in stlKeys
	private boolean addKeys = true;
	
	/**
	 * Order in which addNodes writes complex types when addKeys is false; entries may be names or
	 * XSObjects.
	 */
	private Vector stlKeys = new Vector();

	private static JRLogger LOGGER = (JRLogger) JRLogger.getLogger(loadClass("jet.export.xml.XSSerializer").getName());

	/**
	 * The parent's tag must already be registered in elements. The parent's declaration records
	 * how often the child's tag occurs; the count comes from getElementsByTagName, so matching
	 * descendants at any depth are included. If the child is itself a declared element, each of
	 * its references gets the same kind of count taken inside the child.
	 */
	void updateRefElements(Element parElem, Element child) {
		if (!isNew)
			throw new IllegalAccessError();

		XSElement xsElem = (XSElement) elements.get(parElem.getTagName());

		String childName = child.getTagName();

		xsElem.addRefElement(childName, parElem.getElementsByTagName(childName).
							 getLength());

		xsElem = (XSElement) elements.get(childName);

		if (xsElem != null) {
			Vector refElems = xsElem.getRefElements();

			for (int i = 0; i < refElems.size(); i++) {
				RefElement refElement = (RefElement) refElems.elementAt(i);
				refElement.setOccur(child.getElementsByTagName(refElement.getName()).
							   getLength());
			}

			if (xsElem.isSequence()) {
				NodeList list = child.getChildNodes();
								
				Vector names = new Vector();
				
				// Every child node, text nodes included, contributes its node name once, in
				// first-seen order, before checkSequence compares them.
				for (int i = 0; i < list.getLength(); i++) {
					String nodeName = list.item(i).getNodeName();
					
					if (!names.contains(nodeName))
						names.addElement(nodeName);
				}
				
				xsElem.checkSequence(names);
			}
		}
	}

	/**
	 * First registration wins: a name that already exists yields null rather than the stored type,
	 * so callers needing it must use getComplexType.
	 */
	public XSComplexType createComplexType(String name) {
		if (!isNew)
			throw new IllegalAccessError();
		
		XSComplexType complexType = null;
		
		if (complexTypes.containsKey(name) == false)
		{
			complexType = new XSComplexType(name);
			complexType.setOnlyData(isOnlyData);
			complexTypes.put(name, complexType);
		}
		
		return complexType;
	}
	
	public boolean setExistXSDoc(){
		return setExistXSDoc(true);
	}

	/**
	 * Parses existFullPath, takes the namespace prefix from the first prefixed top-level node and
	 * finds the schema root under that prefix. When checkValid is set, a missing version attribute
	 * or version 1.0 on a path not ending in ".csd" returns false. The notation comes from the
	 * notation child, or falls back to the default. An IOException is logged and gives false.
	 */
	public boolean setExistXSDoc(boolean checkValid){
		if (isNew)
			throw new IllegalAccessError();

		boolean result = false;
		try{
			document = XMLTools.getDocument(existFullPath);

			NodeList nodes = document.getChildNodes();

			for (int i = 0; i < nodes.getLength(); i++){
				String nodeName = nodes.item(i).getNodeName();
				
				if (nodeName.indexOf(COLON)>-1){
					setNamespace(nodeName.substring(0, nodeName.indexOf(COLON)));
					break;
				}
			}
			
			// If no schema root is found, schemaElement becomes null and the method returns false
			// without loading anything.
			Node schemaNode = XSObject.findNode(nodes, getXSTag(SchemaSymbols.ELT_SCHEMA));
			
			schemaElement = (Element) schemaNode;

			if (schemaNode != null) {
					
				nodes = schemaNode.getChildNodes();
				
				if (checkValid) {
						//check attribute version
						
						Node schemaNode1 = schemaNode.getAttributes().getNamedItem(SchemaSymbols.ATT_VERSION);
						
						if (schemaNode1 == null) {
							LOGGER.error((("Set Existed Schema File") + "\n" + ("The schema file ") +
							 existFullPath + " " + ("may not match with the report template.")));
							return false;
						}
						
						this.schemaVersion = schemaNode1.getNodeValue();
						if (this.schemaVersion.equals(VERSION_1_0) && !existFullPath.endsWith(".csd")) {
							if (LOGGER.isErrorEnabled())
								LOGGER.error((("Set Existed Schema File") + "\n" + ("Can not use ") +
							 VERSION_1_0 + " " + ("schema file in current version.")));
							return false;
						}
					
						schemaNode1 = XSObject.findNode(nodes, getXSTag(SchemaSymbols.ELT_NOTATION));
						
						if (schemaNode1 != null)
							this.notation = XSObject.getAttValue(schemaNode1, SchemaSymbols.ATT_PUBLIC);
						else
							this.notation = OutputControl.DEFAULT_NOTATION;
				}
							
				
				result = true;

				// Attributes and simple types are loaded before complex types; each loadNodes
				// result is combined, so one failed declaration makes the whole result false.
				if (!this.isOnlyData) {
					boolean bool = loadNodes(nodes, SchemaSymbols.ELT_ATTRIBUTE);
					
					result = result && bool;

					bool = loadNodes(nodes, SchemaSymbols.ELT_SIMPLETYPE);
					result = result && bool;
					bool = loadNodes(nodes, SchemaSymbols.ELT_COMPLEXTYPE);
					result = result && bool;
				}
				
				// Compares the three characters just before the last dot with "stl": for
				// "/r/salesstl.xsd" they are "stl", so element declarations are not loaded.
				int dotIndex = this.existFullPath.lastIndexOf(".");
				
				if (!this.existFullPath.substring(dotIndex - 3, dotIndex).equals("stl")) { // elements are not loaded for .stl schemas
					boolean bool = loadNodes(nodes, SchemaSymbols.ELT_ELEMENT);
					result = result && bool;
				}
			}
		}
		catch(IOException ex){
			if (LOGGER.isErrorEnabled())
				LOGGER.error("", ex);
		}

		return result ;
	}
	
	public void setNotation(String notation) {
		if (notation != null && notation.trim().length() > 0)
			this.notation = notation;
	}
	
	/**
	 * Plain string comparison: "1.1" counts as old, "1.2" does not, and a null version is never
	 * old.
	 */
	boolean isOldVersion() {
		return (this.schemaVersion != null && this.schemaVersion.compareTo("1.2") < 0);
	}

	/**
	 * A null element looks up a top-level declaration. Otherwise the element's own declaration is
	 * searched, first for a reference, then for a simple element, and finally in the complex type
	 * named by its type when that type is external.
	 */
	RefElement getElement(Element element, String name){
		if (element == null)
			return (XSElement)elements.get(name);
		
		XSElement eleCom = getElement(element.getNodeName());
		
		RefElement result = eleCom.getRefElement(name);
		
		if (result == null){
			result = eleCom.getSimpleElement(name);
			
			if (result == null && eleCom.isExternalType()){
				XSComplexType complexType = getComplexType(eleCom.getType());
				
				if (complexType != null)
					result = complexType.getSimpleElement(name);
			}
		}
		
		return result;
	}
	
	public XSElement getElement(String name){
		return (XSElement)elements.get(name);
	}

	/**
	 * Form fields are always nullable. They also register the control formula simple type with the
	 * pattern prefix + ".+" + prefix (e.g. "@.+@"), and a union named after the field type that
	 * joins it with the prefixed built-in type; both adds ignore names that already exist, so
	 * fields of the same type share one union.
	 */
	boolean addSimpleElement(XSComplexType elem, String name, String type, boolean nullable, String value, boolean isForm){
		if (!isNew)
			throw new IllegalAccessError();
		
		if (isForm)
			nullable = true;
		
		XSSimpleElement simpleElement = new XSSimpleElement(name, type, value, nullable);

		if (isForm){
			addSimpleType(controlFormulaName, "string", this.attrPrefix + ".+" + this.attrPrefix);
			
	        addUnionType(type, new String[]{controlFormulaName, getXSTag(type)});
		}
		
		return elem.addSimpleElement(simpleElement);
	}
	
	/**
	 * The name test ignores case; the first pattern character becomes the prefix, e.g. pattern
	 * "#.+#" sets it to "#".
	 */
	private void updateAttrPrefix(String name, String pattern){
		if (name.equalsIgnoreCase(controlFormulaName) && pattern != null && pattern.length() > 0)
			this.attrPrefix = pattern.charAt(0) + "";
	}

	/**
	 * Loads every direct child carrying the prefixed tag, and returns true only if each one loads.
	 * With no matches, the result is true for complex types, simple types and attributes, but
	 * false for elements; a schema with no complex types also switches isOnlyData on.
	 */
	private boolean loadNodes(NodeList list, String localName){
		Vector nodes = XSObject.findNodes(list, getXSTag(localName));
		int length = nodes.size();
		boolean result = false;

		if (length != 0){
			Hashtable extClass = new Hashtable(length);
			result = true;

			for (int i = 0; i < length; i++){
				boolean bool = loadNode(localName, (Node) nodes.elementAt(i));
				result = result && bool;
			}
		}
		else{
			if (localName.equals(SchemaSymbols.ELT_COMPLEXTYPE)) {
				result = true;
				isOnlyData = true;
			}
			else if (localName.equals(SchemaSymbols.ELT_SIMPLETYPE) || localName.equals(SchemaSymbols.ELT_ATTRIBUTE))
				result = true;
		}
		
		return result;
	}
	
	/**
	 * Builds a string-based enumeration from PropertyValue's value list, stored under the
	 * upper-cased name; nothing is added if the type exists or the list is null.
	 */
	boolean addEnumType(String name){
		if (!isNew)
			throw new IllegalAccessError();
		
		boolean result = false;
		
		XSEnumSimpleType enumCom = getEnumType(name);
		
		if (enumCom == null){
			String[] values = PropertyValue.getEnumValueList(name);
			if (values != null){
				enumCom = new XSEnumSimpleType(name, "string", values);
				enumTypes.put(name.toUpperCase(), enumCom);
			}
		}
		
		return result;
	}

	XSEnumSimpleType getEnumType(String name){
		return (XSEnumSimpleType)enumTypes.get(name.toUpperCase());
	}
	
	/**
	 * With add false, addNodes writes complex types in the order of keys, and loading appends each
	 * loaded complex type to keys.
	 */
	public void setAddKeys(boolean add, Vector keys) {
		this.addKeys = add;
		this.stlKeys = keys;
	}
	
	public Vector getStlKeys() {
		return this.stlKeys;
	}

	/**
	 * First registration wins; returns false when the name is already present.
	 */
	public boolean createAttElement(String name, String type, String value){
		if (!isNew)
			throw new IllegalAccessError();
		
		boolean result = false;
		
		if (attributes.containsKey(name) == false){
			XSAttribute attrib = new XSAttribute(name, type, value);
			attributes.put(name, attrib);
			result = true;
		}
		
		return result;
	}
	
	public static XSSerializer setExistXSFile(String fullPath, boolean isOnlyData) throws MalformedURLException, IOException{
		return setExistXSFile(fullPath, isOnlyData, true);
	}

	public static XSSerializer setExistXSFile(String fullPath, boolean isOnlyData, boolean checkValid) throws MalformedURLException, IOException{
		return setExistXSFile(fullPath, isOnlyData, checkValid, true);
	}

	/**
	 * @param addKeys false to keep the loaded complex types in load order in stlKeys
	 */
	public static XSSerializer setExistXSFile(String fullPath, boolean isOnlyData, boolean checkValid, boolean addKeys) throws MalformedURLException, IOException{
		// A path without a dot gets ".xsd", e.g. "report" becomes "report.xsd". Strings containing
		// "://" are used as URLs; anything else must be an existing local file. Opening and
		// closing the stream makes an unreachable source throw IOException before any parsing.
		if (fullPath != null && fullPath.trim().length()>0){
			if (fullPath.lastIndexOf('.') == -1)
				fullPath += ".xsd";
			
			URL url = null;
			
			if (fullPath.toLowerCase().indexOf("://")>-1)
				url = new URL(fullPath);
			else{
				File file = new File(fullPath);
                if (file.exists())
                    url = file.toURL();
			}
			
			if (url != null) {
				url.openStream().close();
				XSSerializer xsSerializer = new XSSerializer(url, isOnlyData);
				
				// Must be set before setExistXSDoc, because loadNode reads addKeys while complex
				// types are loaded.
				xsSerializer.addKeys = addKeys;
				
				if (xsSerializer.setExistXSDoc(checkValid))
					return xsSerializer;
			}
		}
		
		return null;
	}

	/**
	 * First registration wins under the upper-cased name; a null base becomes "string", and a
	 * pattern may also update attrPrefix.
	 */
	private boolean addSimpleType(String name, String baseType, String pattern){
		if (!isNew)
			throw new IllegalAccessError();
		
		boolean result = false;
		
		XSSimpleType simpleCom = getSimpleType(name);

		if (simpleCom == null)
		{
			if (baseType == null)
				baseType = "string";

			simpleCom = new XSSimpleType(name, baseType);
			
			if (pattern != null){
				updateAttrPrefix(name, pattern);
				
				simpleCom.setPattern(pattern);
			}
			
			simpleTypes.put(name.toUpperCase(), simpleCom);
			result = true;
		}
		return result;
	}
	
	public XSListSimpleType getListType(String name){
		return (XSListSimpleType)listTypes.get(name.toUpperCase());
	}
	
	public XSComplexType getComplexType(String name){
		return (XSComplexType)complexTypes.get(name);
	}
	
	private XSUnionType getUnionType(String name){
		return (XSUnionType)unionTypes.get(name.toUpperCase());
	}

	void setElementType(String name, String type){
		if (!isNew)
			throw new IllegalAccessError();
		
		XSComplexType eleCom = getElement(name);
		if (eleCom != null)
			eleCom.setType(type, true);
	}
	
	/**
	 * Each stored object clears itself before its table is emptied; stlKeys and the document are
	 * left as they are.
	 */
	public void clearMem(){
		clearMem(attributes);
		clearMem(enumTypes);
		clearMem(simpleTypes);
		clearMem(complexTypes);
		clearMem(elements);
		clearMem(listTypes);
		clearMem(unionTypes);
	}
	
	private void clearMem(Hashtable table){
		for (Enumeration ele=table.elements(); ele.hasMoreElements();)
			((XSObject)ele.nextElement()).clearMem();

		table.clear();
	}

	/**
	 * The identity comparisons match because loadNodes passes the SchemaSymbols constants
	 * themselves. A simple type is tried as an enumeration, a plain simple type, a union and a
	 * list, in that order, and the first non-null result is stored. Each failure is logged with
	 * the node's name attribute.
	 */
	private boolean loadNode(String localName, Node node){
		boolean result = false;

		if (node != null){
			String ns = getNamespace();
			if (localName == SchemaSymbols.ELT_ATTRIBUTE){
				XSObject obj = XSAttribute.createAttrByNode(node, ns);
				
				if (obj != null){
					attributes.put(obj.getName(), obj);
					result = true;
				}
			}
			else if (localName == SchemaSymbols.ELT_ELEMENT){
				XSObject obj = XSElement.createElemByNode(node, ns);
				
				if (obj != null){
					elements.put(obj.getName(), obj);
					result = true;
				}
			}
			else if (localName == SchemaSymbols.ELT_COMPLEXTYPE){
				XSObject obj = XSComplexType.createComplexByNode(node, ns);
				
				if (obj != null){
					if (this.addKeys == false) {
						this.stlKeys.add(obj);
					}	
					complexTypes.put(obj.getName(), obj);
					result = true;
				}
			}
			else if (localName == SchemaSymbols.ELT_SIMPLETYPE){
				XSObject obj = XSEnumSimpleType.createEnumByNode(node, ns);
				
				if (obj != null){
					enumTypes.put(obj.getName().toUpperCase(), obj);
					result = true;
				}
				else{
					obj = XSSimpleType.createByNode(node, ns);
					
					if (obj != null){
						simpleTypes.put(obj.getName().toUpperCase(), obj);
						
						updateAttrPrefix(obj.getName(), ((XSSimpleType)obj).getPattern());
						
						result = true;
					}
					else{
						obj = XSUnionType.createByNode(node, ns);
							
						if (obj != null){
							unionTypes.put(obj.getName().toUpperCase(), obj);
							result = true;
						}
						else{
							obj = XSListSimpleType.createListByNode(node, ns);
							
							if (obj != null){
								listTypes.put(obj.getName().toUpperCase(), obj);
								result = true;
							}
						}
					}
				}
			}
		}
		if (!result)
			if (LOGGER.isErrorEnabled())
				LOGGER.error((("Set Existed Schema") + "\n" + (	"Fail to set ") +
							 XSObject.getAttValue(node, SchemaSymbols.ATT_NAME) +
							 " " + ("to") + " " + localName + "==> " + result));
				
		return result;
	}
	
	boolean setAttribute(String elemName, XSAttribute attrib){
		if (!isNew)
			throw new IllegalAccessError();
		
		return getElement(elemName).setAttribute(attrib);
	}
	
	/**
	 * When the element has no top-level declaration, it is looked up as a simple element of its
	 * parent's declaration, or of the complex type that declaration names when that type is
	 * external.
	 */
	boolean setAttribute(Element element, XSAttribute attrib){
		if (!isNew)
			throw new IllegalAccessError();
		
		XSSimpleElement simpleElement = getElement(element.getNodeName());

		if (simpleElement == null){
			XSComplexType parentElement = getElement(element.getParentNode().getNodeName());
			if (parentElement.isExternalType())
				parentElement = getComplexType(parentElement.getType());

			return parentElement.getSimpleElement(element.getNodeName()).setAttribute(attrib);
		}
		else{
			return simpleElement.setAttribute(attrib);
		}
	}

	/**
	 * Same lookup as setAttribute, but it reads an attribute and is allowed only in load mode.
	 */
	XSAttribute getAttribute(Element element, String attrName){
		if (isNew)
			throw new IllegalAccessError();
		
		XSSimpleElement simpleElement = getElement(element.getNodeName());

		if (simpleElement == null){
			XSComplexType parentElement = getElement(element.getParentNode().getNodeName());
			
			if (parentElement.isExternalType())
				parentElement = getComplexType(parentElement.getType());

			return parentElement.getSimpleElement(element.getNodeName()).getAttribute(attrName);
		}
		else{
			return simpleElement.getAttribute(attrName);
		}
	}

	private void setAttrIfValid(Element element, String name, String value){
		if (name != null && value != null)
			element.setAttribute(name, value);
	}

	public String getExistFullPath(){
		return existFullPath;
	}

	public XSSerializer(Document doc, boolean isOnlyData)
	{
		this.document = doc;
		this.schemaElement = createSchemaElement();
		this.isOnlyData = isOnlyData;
		this.isNew = true;
		this.document.appendChild(schemaElement);
	}
	
	/**
	 * schemaVersion is set before createSchemaElement so the given version goes into the root's
	 * version attribute.
	 */
	public XSSerializer(Document doc, boolean isOnlyData, String schemaVer)
	{
		this.document = doc;
		this.schemaVersion = schemaVer;
		this.schemaElement = createSchemaElement();
		this.isOnlyData = isOnlyData;
		this.isNew = true;
		this.document.appendChild(schemaElement);
	}
	
	/**
	 * Load mode: no document exists until setExistXSDoc parses existFullPath.
	 */
	public XSSerializer(URL url, boolean isOnlyData){
		this.isOnlyData = isOnlyData;
		this.isNew = false;
		this.existFullPath = url.toString();
		
		String prefix = "file:/";
		
		// Strips "file:/" so a local path remains; on Solaris and other systems with '/' as
		// separator one character less is removed to keep the leading slash.
		if (this.existFullPath.toLowerCase().startsWith(prefix)){
			// E.g. "file:/home/r.xsd" becomes "/home/r.xsd" where the separator is '/', and
			// "file:/C:/r.xsd" becomes "C:/r.xsd" elsewhere.
			this.existFullPath = this.existFullPath.substring((Env.isSolaris || File.separatorChar == '/')?prefix.length()-1:prefix.length());
		}
    }
	
	boolean createElement(String name, String type){
		if (!isNew)
			throw new IllegalAccessError();
		
		boolean result = false;
		if (elements.containsKey(name) == false)
		{
			// The element counts as external only when its type is already a registered complex
			// type, so that complex type must be created first.
			XSComplexType elem = new XSElement(name, type, (type == null)?false:getComplexType(type) != null);
			
			elem.setOnlyData(isOnlyData);
			elements.put(name, elem);
			result = true;
		}
		return result;
	}
	
	/**
	 * E.g. with namespace "xs", "element" becomes "xs:element".
	 */
	private String getXSTag(String localName){
		return namespace + COLON + localName;
	}

	/**
	 * Objects are written in case-insensitive key order unless complex types follow stlKeys; keys
	 * with no matching table entry are skipped.
	 */
	private void addNodes(Hashtable table)
	{
		if (table.size() > 0)
		{
			Object[] names = null;
			
			// Complex types go out in stlKeys order when addKeys is false; stlKeys may hold
			// names or the loaded objects, whose names are then used as keys.
			if (this.addKeys || table != this.complexTypes) {
				names = sortPropKey(table, true);
			} else {
				names = this.stlKeys.toArray();
			}
			
			for (int i = 0; i < names.length; i++)
			{
				XSObject obj = (XSObject)table.get(names[i] instanceof XSObject ? ((XSObject)names[i]).getName() : names[i]);

				if (obj != null)
					schemaElement.appendChild(obj.createElement(document));
			}
		}
	}
	
	/**
	 * First registration wins under the upper-cased name; a null type list adds nothing.
	 */
	private boolean addUnionType(String name, String[] typeList){
		if (!isNew)
			throw new IllegalAccessError();
		
		boolean result = false;
		XSUnionType unionCom = getUnionType(name);

		if (unionCom == null && typeList != null)
		{
			unionCom = new XSUnionType(name, typeList);
			
			unionTypes.put(name.toUpperCase(), unionCom);
			result = true;
		}
		
		return result;
	}
	
	private XSSimpleType getSimpleType(String name){
		return (XSSimpleType)simpleTypes.get(name.toUpperCase());
	}
	
	Document getDocument()
	{
		return document ;
	}
	
	public Hashtable getElements(){
		return elements;
	}

	// Returns the keys of the table, sorted case-insensitively when asked; on jdk1.1 StringSorter is used
	public static Object[] sortPropKey(Hashtable table, boolean sort) {
		if (Resource.isJDK11()) {
			String[] keys = new String[table.size()];
			
			int i = 0;
			
			for (Enumeration ele=table.keys(); ele.hasMoreElements();i++)
				keys[i] = (String)ele.nextElement();
				
			if (sort)
				StringSorter.sortString(keys);
			
			return keys;
		} else {
			Object[] keys = table.keySet().toArray();
			
			if (sort)
				Arrays.sort(keys, new Comparator()
				{
					public int compare(Object obj1, Object obj2) 
					{
						return (((String)obj1).toUpperCase().compareTo(((String)obj2).toUpperCase()));						
					}
				}
			);
			
			return keys;
		}
	}
	
	/**
	 * Binds xmlns:<namespace> to the schema namespace URI, makes element and attribute forms
	 * qualified, and writes the version.
	 */
	private Element createSchemaElement(){
		Element result = document.createElement(getXSTag(SchemaSymbols.ELT_SCHEMA));
		StringBuffer xmlns = new StringBuffer(XMLNS);
		xmlns.append(COLON);
		xmlns.append(namespace);
		setAttrIfValid(result, xmlns.toString(), SchemaSymbols.URI_SCHEMAFORSCHEMA);
		setAttrIfValid(result, SchemaSymbols.ATT_ELEMENTFORMDEFAULT, "qualified");
		setAttrIfValid(result, SchemaSymbols.ATT_ATTRIBUTEFORMDEFAULT, "qualified");
		setAttrIfValid(result, SchemaSymbols.ATT_VERSION, (this.schemaVersion!=null?this.schemaVersion:VERSION_1_1));
		return result;
	}
	
	/**
	 * A missing class is turned into NoClassDefFoundError, so a failure surfaces while the class
	 * is initialised.
	 */
	private static Class loadClass(String className)
    {
        try
        {
            // try to load class normal way
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	private void setNamespace(String namespace){
		this.namespace = namespace;
	}
	
	public String getNamespace(){
		return this.namespace;
	}

	boolean isOnlyData(){
		return this.isOnlyData;
	}
	
	/**
	 * Appends the notation, then attributes, simple, union, enum and complex types, then elements.
	 * The root is not cleared first, so each call appends its children again.
	 */
	public void addAllNodes(){
		if (!isNew)
			throw new IllegalAccessError();
		
		if (notation != null){
			Element element = document.createElement(getXSTag(SchemaSymbols.ELT_NOTATION));
			element.setAttribute(SchemaSymbols.ATT_NAME, this.notationName);
			element.setAttribute(SchemaSymbols.ATT_PUBLIC, this.notation);
			schemaElement.appendChild(element);
		}

		addNodes(attributes);
		addNodes(simpleTypes);
		addNodes(unionTypes);
		addNodes(enumTypes);
		addNodes(complexTypes);
		addNodes(elements);
	}
	
	public boolean isNewXS(){
		return this.isNew;
	}
	
	/**
	 * Switches to build mode with a fresh root; the tables and the namespace keep what was loaded,
	 * so addAllNodes writes the loaded declarations into the new document.
	 */
	public Document createNewDoc(){
		this.document = XMLTools.createDocument();
		this.schemaElement = createSchemaElement();
		this.isNew = true;
		this.document.appendChild(schemaElement);
		return this.document;
	}
	
	public String getNotation(){
		return this.notation;
	}
}
