/*
 * Builds DOM elements and attributes for an XML export, turning internal tag names into XML names
 * through getTag and checking each node against an XSSerializer schema. When the schema is new
 * (isNewXS), elements are created, registered with the schema and appended freely. Otherwise a
 * node is created only if the schema already declares it under the given parent. A resolved name
 * starting with '@' becomes an attribute on the parent rather than a child element. setSchema and
 * setDocument must be called before any element is added, because the creating methods dereference
 * both xs and document.
 */
package jet.export.xml;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import jet.JResource;
import jet.export.xml.xs.CharTools;
import jet.export.xml.xs.XSAttribute;
import jet.log.JRLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public abstract class XMLTags
{
    static final boolean DEBUG = true;

    private static String typeTag = "Type";
    static final char nameSeparator = '_';
    /**
     * Tag names that getTag uses directly, after making them valid XML names, without a resource
     * lookup; addValidTag keeps it free of duplicates.
     */
    Vector validTags = new Vector(6);
    /**
     * Collects tag names that got no non-empty resource mapping and have no "?"-prefixed entry,
     * each recorded once.
     */
    public Vector vTag = new Vector(6);

    static Vector invalidTags = new Vector(1);
    Document document = null;

    private Document ownerDocument = null;

    static final String xsConstant;
    XSSerializer xs = null;

    static String xsiPrefix;

    private static Class xmlTagsClass;

    /**
     * xmlTagsClass is declared above and is still null at this point, so loadClass runs and caches
     * the class before its name is used as the logger name.
     */
    private static JRLogger LOG = (JRLogger) JRLogger.getLogger((xmlTagsClass != null
                                                      ? xmlTagsClass
                                                      : (xmlTagsClass = loadClass(
            "jet.export.xml.XMLTags"))).getName());

    Element addElement(String tag, String value, Element parent) {
        return addElementTo(document, tag, value, true, parent);
    }

    public static String trimHeader(String name) {
        if (name.startsWith("@" + "")) {
            name = name.substring(1);
        }
        return name;
    }

    private Element addElementTo(Document doc, String tag_in, String value,
                                 boolean trim, Element parent) {
        Element child = null;
        String tag = getTag(tag_in, trim);
        if (tag != null) {
            // The resolved tag decides between attribute and element, but createElementIn is given
            // tag_in and resolves it again.
            if (tag.startsWith("@" + "")) {
                String name = trimHeader(tag);
                setAttribute(parent, name, value);
            }
            else {
                Element el = createElementIn(doc, tag_in, value, trim, parent);
                if (el != null) {
                    attachChild(parent, el, false);
                    child = el;
                }
            }
        }
        return child;
    }

    void attachChild(Element parent, Element el, boolean force) {
        if (el != null) {
            // In old-schema mode the child is appended only when the schema declares an element of
            // that name under parent; otherwise it stays detached.
            if (xs.isNewXS() ||
                (!xs.isNewXS() && xs.getElement(parent, el.getNodeName()) != null)) {
                parent.appendChild(el);
            }
            // Reference elements are updated only on forced attaches in new-schema mode, which is
            // how createChild calls this.
            if (force && xs.isNewXS()) {
                xs.updateRefElements(parent, el);
            }
        }
    }

    private void setAttribute(Element el, String name, String value) {
        el.setAttribute(name, value);
    }

    void setAttribute(Element el, String tag_in, String value,
                      String defaultValue) {
        setAttribute(el, tag_in, value, defaultValue, false);
    }

    /**
     * @param conditional a boolean indicating whether the value has to be
     *                    exported even if it is the same with the
     *                    default value in the schema.
     */
    void setAttribute(Element el, String tag_in, String value,
                      String defaultValue, boolean conditional) {
        // Yields null when the tag or the value is null, and then nothing is written.
        String name = getAttributeName(tag_in, value);
        if (name != null) {
            XSAttribute def;
            // When conditional, the attribute is marked required with defaultValue as its default;
            // otherwise value is recorded as the default.
            if (conditional) {
                // set a fixed default so its value is mandatory
                def = new XSAttribute(name, defaultValue);
                def.setRequired(conditional);
            }
            else {
                // fix the value as default
                def = new XSAttribute(name, defaultValue, value);
            }
            if (!xs.isNewXS()) {
                XSAttribute currentAtt = xs.getAttribute(el, name);
                if (currentAtt != null) {
                    // The attribute is written only if it is conditional or differs from the
                    // schema default; e.g. default "0", value "0", not conditional, leaves it out.
                    if (conditional || !sameValue(currentAtt.getDefault(), value)) {
                        setAttribute(el, name, value);
                    }
                }
            }
            else {
                // A false result means the schema did not take the attribute, so it is set
                // directly on the element.
                boolean isSet = xs.setAttribute(el, def);
                if (!isSet) {
                    setAttribute(el, name, value);
                }
            }
        }
    }

    String getValue(String tag_in) {
        return getTag(tag_in, false);
    }

    private String getRequiredTag(String tag_in) {
        return getTag(tag_in, true);
    }

    Element createChildOfType(Element parent, String tag_in, String value,
                              boolean mandatory, int schemaType) {
        return createChild(parent, tag_in, value, mandatory,
                           XSTypes.getType(schemaType));
    }

    Element createChild(Element parent, String tag_in, String value,
                        boolean mandatory, String type) {
        // mandatory is passed on as the trim flag of createElementIn.
        Element el = createChildIn(document, parent, tag_in, value, mandatory);
        if (xs.isNewXS() && el != null) {
            // The element is registered with the schema type before it is attached, so the forced
            // attach below can update references to it.
            xs.createElement(el.getTagName(), type);
        }
        // With a null parent the new element is returned unattached.
        if (el != null && parent != null) {
            attachChild(parent, el, xs.isNewXS());
        }
        return el;
    }

    private Element createChildIn(Document doc, Element parent, String tag_in,
                                  String value, boolean trim) {
        return createElementIn(doc, tag_in, value, trim, parent);

    }

    /**
     * The lookup order is validTags, then the JResource mapping (trimmed), then the tag name
     * itself made into a valid XML name. A mapping to an empty string is returned as "", which
     * createElementIn treats as no element.
     */
    public final String getTag(String tag_name, boolean trim) {
        String tag = null;
        if (validTags.contains(tag_name)) {
            tag = (CharTools.isValidName(tag_name) ? tag_name :
                   CharTools.getValidName(tag_name));
        }
        else {
            tag = JResource.getXMLTag(tag_name);
            if (tag != null) {
                tag = tag.trim();
            }
        }
        if ( (tag == null || tag.length() == 0) &&
            JResource.getXMLTag("?" + tag_name) == null) {
            if (!vTag.contains(tag_name)) {
                vTag.addElement(tag_name);
            }
        }
        if (tag == null) {
            tag = (CharTools.isValidName(tag_name) ? tag_name :
                   CharTools.getValidName(tag_name));
        }
        return tag;
    }

    public boolean isAttStartTag(String tag) {
        return tag.startsWith("@" + "");
    }

    private Element createElementIn(Document doc, String tag_name,
                                    String value, boolean trim,
                                    Element context) {
        Element el = null;
        // After this default the value is never null, so an element whose value is empty gets no
        // text node.
        if (value == null) {
            value = "";
        }
        String name = getTag(tag_name, trim);
        if ( (value != null || !trim) && name != null && name.length() > 0) {
            // An '@' name reaching this point becomes a plain element name without the prefix.
            if (name.startsWith("@" + "")) {
                name = trimHeader(name);
            }
            if (xs.isNewXS() || xs.getElement(context, name) != null) {
                el = doc.createElement(name);
                if (value != null && value.length() > 0) {
                    Text t = doc.createTextNode(value);
                    el.appendChild(t);
                }
            }
            else if (!xs.isNewXS() &&
                     !xs.getNotation().equalsIgnoreCase(OutputControl.DEFAULT_NOTATION)) {
                if (xs.getElement(context, name) == null) {
                }
            }
        }
        return el;
    }


    static String getColor(Color color) {
        if (color != null) {
            // Gives the ARGB value including alpha, without zero padding, so opaque red gives
            // "ffff0000"; a null color gives "".
            return Integer.toHexString(color.getRGB());
        }
        return "";
    }

    static String getDateTime(long time) {
        String xmlTime = null;
        // Times of zero or less give null; otherwise only the date part is kept, formatted in the
        // JVM default time zone.
        if (time > 0) {
            Date date = new Date(time);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            xmlTime = dateFormat.format(date);
        }
        return xmlTime;
    }

    void setDocument(Document doc) {
        this.document = doc;
    }

    /**
     * Treats two nulls as equal and one null as different.
     */
    private static boolean sameValue(String value1, String value2) {
        if (value1 == null && value2 == null) {
            return true;
        }
        else if (value1 == null || value2 == null) {
            return false;
        }
        else {
            return value1.equals(value2);
        }
    }

    void addValidTag(String tag) {
        if (!validTags.contains(tag)) {
            validTags.addElement(tag);
        }
    }

    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            // Turns the checked lookup failure into an error, so class initialization fails if the
            // class cannot be found.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }


    public void setSchema(XSSerializer xs) {
        this.xs = xs;
    }

    private String getAttributeName(String tag_in, String value) {
        String tag = getRequiredTag(tag_in);
        String name;
        if (tag != null && value != null) {
            name = trimHeader(tag);
        }
        else {
            name = null;
        }
        return name;
    }

    static {
        xsConstant = XSSerializer.VERSION_1_1;
        xsiPrefix = "xsi";
        // After interning, xsiPrefix is the same instance as any equal interned string or literal.
        xsiPrefix = xsiPrefix.intern();
    }
}
