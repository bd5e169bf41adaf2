/*
 * Models one attribute declaration of an XML Schema, built directly or from a DOM attribute node
 * by createAttrByNode and written back as an attribute element by createElement. A default value
 * and use="required" exclude each other. setRequired refuses, logging an error, when a default
 * exists; setDefault refuses once the attribute is required; createElement writes the default only
 * for optional attributes.
 */
package jet.export.xml.xs;

import jet.log.JRLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XSAttribute extends XSObject {

	protected String type, defValue;
	protected boolean bRequired=false;
	boolean prohibit=false, listType=false;

	/**
	 * The class object is resolved by name through loadClass and kept in loggerClass; because
	 * loggerClass has no initializer of its own, the value stored here during static
	 * initialization is not reset afterwards.
	 */
	private static JRLogger logger = (JRLogger) JRLogger.getLogger((XSAttribute.loggerClass != null ? XSAttribute.loggerClass : (XSAttribute.loggerClass = loadClass("jet.export.xml.xs.XSAttribute"))).getName());	
	private static Class loggerClass;
	

	public void setProhibit(boolean prohibit) {
		this.prohibit = prohibit;
	}
	
	public String toString() {
		return
			super.toString()
				+ " Type="
				+ type
				+ " Value="
				+ defValue
				+ " Use="
				+ (bRequired ? "required" : "optional");
	}
	
	public XSAttribute(String name, String type, String value, String namespace) {
		this(name, type, value);
		setNamespace(namespace);
	}
	
	public XSAttribute(String name, String type,String value) {
		setName(name);
		this.type = type;
		this.defValue = this.defValue==null ? value : this.defValue;
	}
	
	public XSAttribute(String name, String type) {
		setName(name);
		this.type = type;
	}

	/**
	 * Only a change from optional to required takes effect, so once required the attribute stays
	 * required. With a default present the call changes nothing and logs only when required is
	 * true.
	 */
	public void setRequired(boolean required) {
		if (defValue != null) {
			if (required && logger.isErrorEnabled()) {
				logger.error(new StringBuffer().append(name).append(" cann not set required when have default Value!").toString());
			}
		} else {
			if (!this.bRequired)
				this.bRequired = required;
		}		
	}

	public boolean isProhibit() {
		return prohibit;
	}
	
	/**
	 * The type is written through getXSTag so it carries the schema prefix; use="required" and
	 * default are written on separate branches, so at most one of them appears.
	 */
	public Element createElement(Document doc) {
		Element element = doc.createElement(getXSTag(SchemaSymbols.ELT_ATTRIBUTE));
		element.setAttribute(SchemaSymbols.ATT_NAME, name);
		if (type != null)
			element.setAttribute(SchemaSymbols.ATT_TYPE, getXSTag(type));
		if(bRequired)
			element.setAttribute(SchemaSymbols.ATT_USE,"required");

		if (!bRequired) {
			if (defValue != null)
				element.setAttribute(SchemaSymbols.ATT_DEFAULT, defValue);
		}
		return element;
	}

	/**
	 * Returns true when the value is stored or equals the stored one; for example "5", then "5"
	 * again, both give true, but a later "6" gives false and keeps "5".
	 */
	public boolean setDefault(String defValue){
		if (bRequired)
			return false;
		if (this.defValue == null) {
			this.defValue = defValue;
			return true;			
		}
		if (this.defValue.equals(defValue)) {
			return true;
		}
		return false;		
	}
	public String getDefault(){
		return defValue;
	}
	
	/**
	 * A missing class becomes NoClassDefFoundError, an Error, so a failure here stops the static
	 * initialization of the class.
	 */
	private static Class loadClass(String s) {
	   try {
	      return Class.forName(s);
	   } catch (ClassNotFoundException exception) {
	      throw new NoClassDefFoundError(exception.getMessage());
	   }
	}
	
	public void setListType(boolean isL) {
		listType = isL;
	}
	public String getType(){
		return type;
	}
	
	public void clearMem() {
		defValue = null;
		type = null;
		super.clearMem();
	}
	
	public static XSAttribute createAttrByNode(Node attrNode) {
		return createAttrByNode(attrNode, DEFAULT_NAMESPACE);
	}
	
	/**
	 * Returns null when the node has no name or an empty one. A named node is built with an empty
	 * type and the node's default, then the type is resolved and use is applied.
	 */
	public static XSAttribute createAttrByNode(Node attrNode, String namespace) {
		XSAttribute newAttr = null;
		String name,type=null,value,use;
		XSSimpleElement listType = null;
		XSSimpleElement enumType = null;
		if ((name=XSObject.getAttValue(attrNode, SchemaSymbols.ATT_NAME))!=null && name.length() > 0) {
			type = XSObject.getAttValue(attrNode, SchemaSymbols.ATT_TYPE);
			value = XSObject.getAttValue(attrNode, SchemaSymbols.ATT_DEFAULT);
			use = XSObject.getAttValue(attrNode, SchemaSymbols.ATT_USE);
			newAttr = new XSAttribute(name, "", value, namespace);
			if (type != null) {
				// A prefixed built-in type loses its leading namespace and COLON characters,
				// keeping only the local type name.
				if (newAttr.isXSTag(type)) {
					type = type.substring(namespace.length() + COLON.length());
				}
			} else {
				// Without a type attribute, an inline simpleType child is tried first as a list
				// and then as an enumeration; if neither matches, type ends up null.
				Node nodeType = XSObject.findNode(attrNode.getChildNodes(), newAttr.getXSTag(SchemaSymbols.ELT_SIMPLETYPE));
				if (nodeType != null
					&& (listType = XSListSimpleType.createListByNode(nodeType, namespace)) != null) {
					type = listType.getType();	
				}else if (nodeType != null
					&& ((enumType = XSEnumSimpleType.createEnumByNode(nodeType, namespace)) != null)) {
					type = enumType.getType();
				}
			}
			newAttr.type = type;
			newAttr.setListType(listType != null);
			// A use of "required" is ignored, with an error logged, when the node also gave a
			// default, because setRequired checks defValue first.
			newAttr.setRequired(use != null && "required".equals(use));
			newAttr.setProhibit("prohibited".equals(use));
		}		
		return newAttr;
	}
	public boolean isListType() {
		return listType;
	}
}
