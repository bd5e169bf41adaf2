/*
 * Turns a report's pages and result objects into DOM elements for XML export. In full mode it also
 * builds schema complex types and writes pictures to image files. createRootElement writes the
 * report header, and createPageElement sends each page object through addResult. addResult
 * resolves references, picks the element form by result kind, writes properties that differ from
 * the schema defaults, and recurses into containers through addChildren. Pictures go through
 * savePicture, which encodes each distinct image once, keyed by a digest. The state shared across
 * calls is subReportTag, pictureCounter and pictureNames, while isOnlyData decides whether layout
 * properties, pictures, charts and schema output appear at all.
 */
package jet.export.xml;

import com.mirevo.image.encoder.ImageEncoder;

import guitools.toolkit.Unit;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import jet.Env;
import jet.connect.DbBinary;
import jet.controls.JetBytes;
import jet.controls.JetCustomerProperty;
import jet.controls.JetImgProperty;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReferences;
import jet.datastream.Communicator;
import jet.datastream.DSCTField;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.ReportHeaderInfo;
import jet.export.xml.xs.RefElement;
import jet.export.xml.xs.SchemaSymbols;
import jet.export.xml.xs.XSAttribute;
import jet.export.xml.xs.XSComplexType;
import jet.export.xml.xs.XSElement;
import jet.ie.PJFCommunicator;
import jet.log.JRLogger;
import jet.util.BitmapReader;
import jet.util.MessageDigestMaker;
import jet.util.PictureFileFormatDetector;
import jet.util.Propertiable;

import org.w3c.dom.Element;

/**
 * Uses createChild, setAttribute, addElement, getTag and the schema builder xs, which are
 * inherited through XMLTags.
 */
public class OutputReport extends XMLTags {
    private Communicator communicator = null;
    /**
     * When true, picture names are not passed to savePicture, and properties come from
     * checkProperties over the template's own properties instead of from getEditableProperties.
     */
    private boolean isPjfCommunicator = false;
    /**
     * Starts true. When true it drops Background, Locale and TimeZone, static pictures, charts,
     * objects with type bit 0x10, and all property and schema output. The constructor forces it
     * false for a null communicator, and setOnlyData overrides it.
     */
    private boolean isOnlyData = true;
    static String pageTag = "Page";
    static String reportTag = "Report";
    private static String idAttribute = "id";
    /**
     * Suffix for generated picture names; it advances only after a picture is saved.
     */
    private int pictureCounter = 1;
    private OutputControl parent;
    /**
     * Maps an image digest key to its saved file name, so identical images reuse one file; it is
     * created lazily together with digestMaker.
     */
    private Hashtable pictureNames;
    private MessageDigestMaker digestMaker = null;
    /**
     * Created on first use, only as the component a MediaTracker needs.
     */
    private Canvas canvas = null;
    /**
     * Copied from the parent in the constructor; imageFiles is the parent's own stack object, so
     * paths pushed here are visible to the parent.
     */
    String baseName, outputPath;
    Stack imageFiles;
    /**
     * Index 0 joins reference names in getPropertyValue; chooseSeparator tries the entries in this
     * order.
     */
    static final char[] SEPARATORS = {'\'', '|', '/', '\\', ',', ';', ':', '`'};
    /**
     * Holds the subreport element's name while its children are written, so getInstName prefixes
     * their tags; addChildren clears it when the subreport's element is finished.
     */
    private String subReportTag = null;
    public static final boolean bRun = true;

    /**
     * Returns the saved file name, or null when nothing was saved. A static picture is saved only
     * in full mode, and a media field's bytes are read from the current record's cell named by
     * ColumnName.
     */
    private String getPictureReference(DSPicture picture) {
        String reference = null;
        int objectType = picture.getObjectType();
        String columnName = null;
        if (objectType == DSTemplatible.PICTURE && !isOnlyData) {
            Propertiable pp = picture.getPropertyByName("PictureName");
            // With a PJF communicator the name is null, so savePicture names the file "picture"
            // plus the counter.
            String name = isPjfCommunicator ? null : pp.toString();

            Image image = (Image) pp.getObject();
            reference = savePicture(image, name);
        } else if (objectType == DSTemplatible.MEDIAFIELD) { //binary
            Propertiable colName = picture.getPropertyByName("ColumnName");
            if (colName != null) {
                columnName = (String) colName.getObject();
            }

            DbBinary cell = (DbBinary) picture.getRecord().getCell(columnName);

            if (!cell.isNull()) {
                cell.hashCode();
                byte[] data = cell.get();
                // MediaType 0 is decoded by the AWT toolkit and 1 by BitmapReader; 2 is first
                // resolved from the bytes.
                int mediaType = ((Integer) picture.getPropertyByName("MediaType").getObject()).intValue();

                if (data != null) {
                    Image image = null;

                    // After detection the value falls into the 0 or 1 branch; any other result
                    // leaves image null, so only the error below is logged.
                    if (mediaType == 2) {
                        mediaType = PictureFileFormatDetector.getPictureFileType(data);
                    }
                    ByteArrayInputStream byteInput;

                    if (mediaType == 0) {
                        // Toolkit images load asynchronously; savePicture calls waitImage before
                        // encoding.
                        image = Toolkit.getDefaultToolkit().createImage(data);
                        reference = savePicture(image, columnName);
                    } else if (mediaType == 1) {
                        if (canvas == null) {
                            canvas = new Canvas();
                        }

                        // The tracker blocks until the image built from the bitmap's memory source
                        // is complete. If interrupted, no reference is returned, but image is
                        // already set, so the failure message below is not logged.
                        MediaTracker tracker = new MediaTracker(canvas);
                        DataInputStream ds = new DataInputStream((byteInput = new ByteArrayInputStream(data)));
                        // A null reader means the bytes could not be parsed as a bitmap; image
                        // stays null and the error below is logged.
                        BitmapReader bmp = BitmapReader.loadFromBMP(ds);

                        if (bmp != null) {
                            image = Toolkit.getDefaultToolkit().createImage(bmp.getMemImgSrc());

                            if (image != null) {
                                tracker.addImage(image, 0);

                                try {
                                    tracker.waitForID(0);
                                    reference = savePicture(image, columnName);
                                } catch (InterruptedException e) {
                                    if (logger.isErrorEnabled()) {
                                        logger.error("", e);
                                    }
                                }
                            }
                        }

                        byteInput = null;
                    }

                    // Reached when decoding produced no image or the media type was neither 0 nor
                    // 1.
                    if (image == null) {
                        if (logger.isErrorEnabled()) {
                            logger.error("Export To XML\nFail to output picture!");
                        }
                    }
                }
            }
        }
        return reference;
    }

    /**
     * Needs a non-null communicator and takes the header of report 0. It declares the xsi
     * namespace prefix and points the no-namespace schema location at uri, so for uri "r.xsd" the
     * root carries that location.
     */
    Element createRootElement(String uri) {
        Element root = createChild(null, reportTag, null, false, null);
        root.setAttribute(XSSerializer.XMLNS + XSSerializer.COLON + "xsi",
                SchemaSymbols.URI_XSI);
        root.setAttribute("xsi" + XSSerializer.COLON + SchemaSymbols.XSI_NONAMESPACESCHEMALOCATION,
                uri);

        ReportHeaderInfo info = communicator.getHeaderInfo(0);
        setAttribute(root, "BuildTime", XMLTags.getDateTime(info.timeOfBuilt), "dateTime", true);
        setAttribute(root, "FetchTime", getDateTime(info.timeOfDataFetch), "dateTime", true);
        // The page count is turned into a string by concatenation with an empty string.
        setAttribute(root, "TotalPage", communicator.getPageNum() + "", "unsignedInt", true);
        setAttribute(root, SchemaSymbols.ATT_VERSION, XSSerializer.VERSION_1_1, "decimal", true);

        if (!isOnlyData) {
            setAttribute(root, "Background", getColor(info.background), "hexBinary");
        }

        return root;
    }

    /**
     * Reads each property from the design object itself and gets the enum-lookup type from
     * getObjectType. A key with no property on the object would fail at isChangeByOther.
     */
    void addObjectProperties(Element element, Hashtable properties, JetObject object, XSComplexType type) {
        // Keys are taken from sortPropKey, so elements are written in its order rather than in
        // hashtable order.
        Object[] keys = XSSerializer.sortPropKey(properties, false);

        for (int i = 0; i < keys.length; i++) {
            String key = (String) keys[i];
            Propertiable pp = (Propertiable) object.nameToProperty(key);

            Object[] values = getPropertyValue(key, pp, getObjectType(object));

            addAttribute(element, type, key, values, pp.isChangeByOther());
        }
    }

    /**
     * Returns null for a null page, or when every object on it was filtered out, so callers can
     * skip empty pages.
     */
    Element createPageElement(DSPage page) {
        if (page == null) {
            return null;
        }

        Vector shapes = new Vector(6);

        Element rtn = createChild(null, pageTag, null, false, null);
        setAttribute(rtn, idAttribute, page.getPageNum() + "", "unsignedInt", true);

        if (!isOnlyData) {
            if (page.getLocale() != null) {
                setAttribute(rtn, "Locale", page.getLocale().getDisplayName(), "string");
            }

            // TimeZone is written only when PropertyValue.isJava11() is false.
            if (page.getTimeZone() != null && !PropertyValue.isJava11()) {
                setAttribute(rtn, "TimeZone", page.getTimeZone().getDisplayName(page.getLocale()), "string", false);
            }
        }

        // addResult may add nothing for an object: invisible ones, empty sections, and objects
        // filtered by data-only mode.
        for (int i = 0; i < page.size(); i++) {
            JRObjectResult result = page.getObject(i);
            result.getObjectType();
            addResult(result, rtn);
        }

        if (shapes.size() > 0) {
            addShapes(shapes, rtn);
        }

        // A page whose objects produced no child elements yields null, the same as a missing page.
        if (rtn.getChildNodes().getLength() == 0) {
            rtn = null;
        }

        return rtn;
    }

    /**
     * Same as the JetObject overload, but values and object type come from the runtime result, so
     * they reflect what was actually rendered.
     */
    void addObjectProperties(Element element, Hashtable properties, JRObjectResult object, XSComplexType type) {
        Object[] keys = XSSerializer.sortPropKey(properties, false);

        for (int i = 0; i < keys.length; i++) {
            String key = (String) keys[i];

            Propertiable pp = object.getPropertyByName(key);
            Object[] values = getPropertyValue(key, pp, object.getObjectType());
            addAttribute(element, type, key, values, pp.isChangeByOther());
        }
    }

    /**
     * Blocks until the image has fully loaded, so the encoder sees complete pixels. An
     * interruption only prints the stack trace, and encoding goes ahead. A null image returns at
     * once after the canvas is created.
     */
    void waitImage(Image image) {
        if (canvas == null) {
            canvas = new Canvas();
        }

        MediaTracker tracker = new MediaTracker(canvas);

        if (image != null) {
            tracker.addImage(image, 0);

            try {
                tracker.waitForID(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first separator found in none of the values; the inner loop stops at the first
     * value that contains the candidate. Example: ["it's", "x|y"] rejects the apostrophe and '|',
     * then returns '/'. If every candidate occurs somewhere, it returns '|' anyway.
     */
    private static char chooseSeparator(Vector values) {
        for (int i = 0; i < SEPARATORS.length; i++) {
            char separator = SEPARATORS[i];
            int pos = -1;

            for (int j = 0; j < values.size() && pos == -1; j++) {
                pos = ((String) values.elementAt(j)).indexOf(separator);
            }

            if (pos == -1) {
                return separator;
            }
        }

        return SEPARATORS[1]; //|
    }

    /**
     * Returns {value, propType}: addAttribute uses only the string, and addXSComplextTypeProp also
     * uses the type code. The value defaults to "" when the property yields nothing, and may be
     * null, which tells addAttribute to write nothing.
     */
    public Object[] getPropertyValue(String key, Propertiable pp, int objectType) {
        String value = "";
        Object vv = pp.getObject();
        int propType = pp.getPropType();

        // propType is the property type code of the Propertiable
        switch (propType) {
            // Code 0: a non-empty JetBytes text becomes null, so it is never written. A
            // JetReferences is joined by instance names with an apostrophe, so three objects A, B
            // and C give "A'B'C". Only the first getLength() entries of the array are used.
            case 0:

                if (!((JetProperty) pp).isNull()) {
                    value = pp instanceof JetBytes ? pp.toString() : pp.toString();

                    if ((value != null) && (value.length() > 0) && pp instanceof JetBytes) {
                        value = null;
                    } else if (pp instanceof JetReferences && value != null) {
                        int len = ((JetReferences) pp).getLength();
                        JetObject[] objects = (JetObject[]) vv;

                        if (len > 0) {
                            value = objects[0].getInstName() + "";

                            for (int i = 1; i < len; i++) {
                                value += SEPARATORS[0];
                                value += objects[i].getInstName() + "";
                            }
                        }
                    }
                }

                break;

            // Code 1: a null value stays "" instead of becoming the text "null".
            case 1:
                if (vv != null) {
                    value = vv + "";
                }

                break;

            // Code 2: a Color becomes getColor's hex text and null becomes "Transparent"; anything
            // else uses its toString.
            case 2:

                if (vv instanceof Color) {
                    value = getColor((Color) vv);
                } else if (vv == null) {
                    value = "Transparent";
                } else {
                    value = vv + "";
                }

                break;

            // Code 3 is an enumeration; the text is looked up by object type and key, matching the
            // enumeration branch in addXSComplextTypeProp.
            case 3:
                value = PropertyValue.getEnumValue(objectType, key, vv);
                break;

            // Code 4: an Integer length in internal units is converted to inches with five
            // decimals through toInchString.
            case 4:

                if (vv instanceof Integer) {
                    value = toInchString(((Integer) vv).intValue());
                } else {
                    value = vv + "";
                }

                break;

            // Code 5: string concatenation turns a null value into the text "null".
            case 5:
                value = vv + "";
                break;

            // Code 6: a null value stays null, so addAttribute skips it.
            case 6:
                value = (String) vv;
                break;

            // Code 7: an image, bare or inside a JetImgProperty, is saved as a file and the value
            // becomes its file name, or null if saving fails. The property's text serves as the
            // name hint.
            case 7:

                if (vv instanceof JetImgProperty) {
                    Object oo = ((JetImgProperty) vv).getObject();

                    if (oo instanceof Image) {
                        value = savePicture((Image) oo, pp.toString());
                    } else {
                        value = vv + "";
                    }
                } else if (vv instanceof Image) {
                    value = savePicture((Image) vv, pp.toString());
                } else if (vv != null) {
                    value = vv + "";
                }

                break;

            // Code 8: new String(byte[]) decodes the bytes with the platform default charset.
            case 8:
                value = new String((((JetCustomerProperty) pp).toByteArray())) ;
                break;

            // Code 9: one element is written as is. Several are written as separator, count, then
            // each element after a separator, so ["a","b"] gives "'2'a'b". Each element must be a
            // String for the cast and for chooseSeparator.
            case 9:
                if (vv != null){
                    Vector vls = (Vector) pp.getObject();
                    int vlen = vls.size();

                    if (vlen > 0) {
                        if (vlen == 1) {
                            value = vls.elementAt(0) + "";
                        } else {
                            char separator = chooseSeparator(vls);

                            value = separator + "" + vlen;

                            for (int i = 0; i < vlen; i++) {
                                value += separator + (String) vls.elementAt(i);
                            }
                        }
                    }
                }

                break;

            // Code 10 uses the property's own text instead of its stored object's text.
            case 10:
                if (vv != null) {
                    value = pp + "";
                }

                break;

            default:
                if (vv != null) {
                    value = vv + "";
                }
        }

        return new Object[]{value, new Integer(propType)};
    }

    /**
     * Writes the property only when its value differs from the schema default.
     */
    private void addAttribute(Element element, XSComplexType type, String name, Object[] values, boolean config) {
        String value = (String) values[0];
        String tag = getTag(name, true);
        if (tag == null) {
            return;
        }

        String dvalue;
        if (isAttStartTag(tag)) {
            dvalue = type.getAttDefault(trimHeader(tag));
        } else {
            dvalue = type.getValue(tag);
        }

        // A null value is never written. An empty one is written only for non-config properties
        // whose default is non-empty, so value "" with default "1" writes an empty element, while
        // "5" against default "5" writes nothing.
        if (value != null) {
            if ((value.length() > 0 && !value.equals(dvalue)) ||
                    (value.length() == 0 && !config && dvalue != null && dvalue.length() > 0)) {
                if (config) {
                    // Config values are wrapped in xs.attrPrefix on both sides before being written.
                    value = xs.attrPrefix + value + xs.attrPrefix ;
                }
                addElement(name, value, element);
            }
        }
    }

    /**
     * Copies the communicator, file name, output directory and output-file stack from the parent.
     * A null communicator switches data-only mode off, so full layout is exported.
     */
    public OutputReport(OutputControl parent) {
        this.parent = parent;
        this.communicator = parent.communicator;

        if (communicator != null) {
            isPjfCommunicator = communicator instanceof PJFCommunicator;
        } else {
            isPjfCommunicator = false;
            isOnlyData = false;
        }
        this.baseName = parent.fileName;
        this.outputPath = parent.outputDir;
        this.imageFiles = parent.outFiles;
    }

    /**
     * A result without an Invisible property counts as visible; if the property exists, its object
     * must be a Boolean.
     */
    private boolean isInvisible(JRObjectResult target) {
        int k = 0;

        Propertiable pp = target.getPropertyByName("Invisible");

        if (pp == null) {
            return false;
        } else {
            return ((Boolean) pp.getObject()).booleanValue();
        }
    }

    /**
     * Returns 64 for a DSTemplatible whose type has bit 0x40, -1 for any other DSTemplatible, and
     * 0 for everything else; the result is the object type used for enum lookups.
     */
    public int getObjectType(JetObject object) {
        if (isTemplatibleWithFlag(object)) {
            return 64;
        } else if (object instanceof DSTemplatible) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Declares one property in a schema complex type and uses the current value as its default. An
     * enumeration with no known type name is skipped entirely; otherwise the enumeration type is
     * registered and referenced. All other property codes map to XSTypes' fallback type.
     */
    public void addXSComplextTypeProp(XSComplexType type, Object[] values, int objectType, String key, String tag, boolean isAttribute, boolean config) {
        String value = (String) values[0];

        int theType = ((Integer) values[1]).intValue();
        String typeName = null;

        boolean isReference = false;

        if (theType == 3) { // enumeration
            typeName = PropertyValue.getEnumerationType(objectType, key);
            if (typeName == null) {
                return;
            }

            xs.addEnumType(typeName);

            isReference = true;
        } else {
            typeName = XSTypes.getFallbackType(theType);
        }

        if (isAttribute) {
            type.setAttribute(new XSAttribute(tag, typeName, value));
        } else {
            xs.addSimpleElement(type, tag, typeName, isReference, value, config);
        }
    }

    /**
     * @param children
     * @param parent
     */
    private Element addChildren(Vector children, Element parent) {
        if (parent == null) {
            return parent;
        }

        for (int i = 0; i < children.size(); i++) {
            JRObjectResult child = (JRObjectResult) children.elementAt(i);
            addResult(child, parent);
        }

        // Once the subreport's own element has received its children, the prefix scope ends, so
        // later siblings are not prefixed.
        if (subReportTag != null && parent.getNodeName().equals(subReportTag)) { //leave the sub report area
            subReportTag = null;
        }

        return parent;
    }

    /**
     * Besides returning the name, getInstName registers it as a valid tag and applies the
     * subreport prefix.
     */
    String getElementName(JRObjectResult result) {
        return getInstName(result);
    }

    protected void setOnlyData(boolean onlyData) {
        isOnlyData = onlyData;
    }

    /**
     * Five decimals are kept, and EPSILON is half a unit in the fifth decimal.
     */
    private static int PRECISION = 5;
    private static double EPSILON = 0.000005;

    /**
     * Adding EPSILON and then truncating after five decimals rounds half up. For example, 1.234567
     * inches becomes 1.234572, which is cut to "1.23457". Magnitudes under EPSILON give "0".
     */
    private static String toInchString(int value) {
        double ii = Unit.convertUnitToInch(value);
        if (Math.abs(ii) < EPSILON) {
            return "0" ;
        }

        ii += EPSILON;

        String rrrrr = ii + "";
        int pos = rrrrr.indexOf('.');
        if (pos > -1) {
            if (rrrrr.length() > pos + PRECISION) {
                rrrrr = rrrrr.substring(0, pos + PRECISION + 1);
            }
        }

        return rrrrr;
    }

    /**
     * Writes one result and its subtree under parent. Filtering comes first, then reference
     * resolution, then the element form chosen by the result's class, then the properties, and
     * finally the children.
     */
    private void addResult(JRObjectResult result, Element parent) {
        if (isInvisible(result)) {
            return;
        }

        // A section with no children produces no element at all.
        if (result instanceof DSSection && ((DSSection) result).getChildren().size() == 0) {
            return;
        }

        int objectType = result.getObjectType();

        // In data-only mode any type with bit 0x10 set is dropped, so a type of 0x12 is skipped.
        if (isOnlyData && (objectType & 0x10) == 16) {
            return;
        }

        boolean isReference = false;

        // Follows chained references until a non-reference result is reached; isReference later
        // adds an isReference child in full mode.
        if (result instanceof DSReference) {
            while (objectType == DSTemplatible.REFERENCE) {
                result = ((DSReference) result).getRefData();
                objectType = result.getObjectType();
            }

            isReference = true;
        }

        String catalog = PropertyValue.getTypeName(result.getObjectType());

        if (catalog.equals("CHART") && isOnlyData) {
            return;
        }

        String eleName = getElementName(result);

        Element element = null;

        // The picture's file name is both the element text and its href, and it can be null when
        // saving failed.
        if (result instanceof DSPicture) {
            String picFile = getPictureReference((DSPicture) result);
            element = createChild(parent, eleName, picFile, false, "string");
            setAttribute(element, "href", picFile, "string", false);
        } else if (result instanceof DSCTField) {
            DSCTField ctField = (DSCTField) result;
            element = createChild(parent, eleName,
                    ((DSField) result).getText(), false, "anySimpleType");
            setAttribute(element, "DBField", ctField.isDBField() + "", "boolean");
        } else if (result instanceof DSDBField) {
            if (((DSDBField) result).getStartLine() == 0) {
                if (((DSDBField) result).getEndLine() >= 0) {
                    DSDBField ctField = (DSDBField) result;
                    ctField.getValue();

                    String fieldValue = ctField.getText();
                    int fieldType = ctField.getValue().getSqlType();
                    String format = ctField.getFormat();

                    if (format != null) {
                        element = createChild(parent, eleName, fieldValue, false, "string");

                        if (element != null) {
                            setAttribute(element, "Type",
                                    XSTypes.getType(fieldType), "string");
                            setAttribute(element, "format", format, "string");
                        }
                    } else {
                        element = createChildOfType(parent, eleName, fieldValue, false, ctField.getValue().getSqlType());
                    }
                }
            }
        } else if (result instanceof DSField) {
            // A plain field follows the same line rule and is written as its string form.
            if (((DSField) result).getStartLine() == 0) {
                if (((DSField) result).getEndLine() >= 0) {
                    element = createChild(parent, eleName,
                            result.toString(), false, "string");
                }
            }
        } else if (result instanceof DSSubReport) {
            // The subreport becomes an empty element named after it. Its element name becomes
            // subReportTag, so its children's tags are prefixed, and in new schema mode its schema
            // element gets occurrence 0.
            String subRptName = (String) result.getTemplate().getPropertyByName("Report").getObject();

            element = createChild(parent, eleName, "", false, "string");

            if (result instanceof DSSubReport) {
                subReportTag = element.getNodeName();

                setAttribute(element, "Name", subRptName, "string");
            }

            if (xs.isNewXS() && !isOnlyData) {
                RefElement xse = xs.getElement(eleName);

                if (xse != null) {

                    xse.setOccur(0);
                }
            }
        } else if (result instanceof DSSection
                || result instanceof DSShape
                || catalog.equals("CHART")) {
            // Sections, shapes, charts and any other results become empty elements that only hold
            // properties and children.
            element = createChild(parent, eleName, "", false, null);
        } else {
            element = createChild(parent, eleName, "", false, null);
        }

        // When createChild returns null, neither properties nor children are written for this
        // result.
        if (element == null) {
            return;
        }

        // The Catalog attribute is written only for field and section types.
        if (element != null && PropertyValue.isFieldOrSection(result.getObjectType())) {
            setAttribute(element, "Catalog", catalog, "Name", false);
        }

        if (!isOnlyData) {
            if (isReference) {
                addElement("isReference", isReference + "", element);
            }

            DSTemplatible template = result.getTemplate();
            // Complex types are keyed by element name, so each distinct name gets one type, built
            // from the first instance seen.
            String catlog = element.getNodeName();
            if (xs.isNewXS()) {
                xs.setElementType(element.getNodeName(), catlog);
            }
            
            XSComplexType type = xs.getComplexType(catlog);

            // A new type takes its defaults from the template's property values. Later instances
            // then write only values that differ from the template.
            if (type == null) {
                if (xs.isNewXS()) {
                    type = xs.createComplexType(catlog);

                    Hashtable properties;
                    if (!isPjfCommunicator) {
                        properties = PropertyValue.getEditableProperties((JetObject) template);
                    } else {
                        properties = PropertyValue.checkProperties(template.getProperties());
                    }

                    Object[] keys = XSSerializer.sortPropKey(properties, false);

                    int objectType2 = template.getObjectType();

                    for (int i = 0; i < keys.length; i++) {
                        String key = (String) keys[i];
                        String tag = getTag(key, true);

                        if (tag == null) {
                            continue;
                        }

                        boolean isAttribute = false;

                        // Attribute-marked tags lose their header and become schema attributes;
                        // other tags become simple elements.
                        if (isAttStartTag(tag)) {
                            tag = XMLTags.trimHeader(tag);

                            isAttribute = true;
                        }

                        Propertiable pp = (Propertiable) properties.get(key);
                        Object[] values = getPropertyValue(key, pp, objectType2);

                        addXSComplextTypeProp(type, values, objectType2, key, tag, isAttribute, pp.isChangeByOther());
                    }
                }
            }

            // Runs for new and already-known types alike, comparing the result's runtime values
            // with the type's defaults.
            if (type != null) {
                Hashtable properties;
                if (!isPjfCommunicator) {
                    properties = PropertyValue.getEditableProperties((JetObject) template);
                } else {
                    properties = PropertyValue.checkProperties(template.getProperties());
                }
                addObjectProperties(element, properties, result, type);
            }
        }

        // Containers recurse through addChildren, which also ends the subreport prefix scope.
        if (result instanceof DSContainer) {
            Vector children = ((DSContainer) result).getChildren();
            // A subreport goes through addChildren even without children, so its tag is cleared.
            if (children.size() > 0 || result instanceof DSSubReport)
                addChildren(children, element);
        }

        // In new schema mode, when the parent's schema element refers to just one element, that
        // parent schema element is given occurrence 0.
        if (catalog.equals("CHART")) {
            if (xs.isNewXS() && !isOnlyData) { //minOccur 0
                XSElement xse = xs.getElement(parent.getNodeName());
                if (xse.getRefElements().size() == 1) {
                    xse.setOccur(0);
                }
            }
        }
    }

    private static Class loggerClass;
    /**
     * The logger is named after this class, which is resolved once through loadClass during static
     * initialisation.
     */
    private static JRLogger logger = (JRLogger) JRLogger.getLogger(((loggerClass != null) ?
            loggerClass : (loggerClass = loadClass("jet.export.xml.OutputReport"))).getName());

    /**
     * A missing class is rethrown as NoClassDefFoundError, an Error, so static initialisation
     * fails.
     */
    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * The name is chosen in this order: the template's Name_ property (normalised), then the
     * JetObject instance name, then the type name plus "_" plus the template index, which is
     * logged. Inside a subreport the tag gets the subreport's tag as prefix, so "Field3" under
     * "Sub1" becomes "Sub1_Field3".
     */
    private String getInstName(JRObjectResult result) {
        String instName = null;
        Propertiable pp = result.getTemplate().getPropertyByName("Name_");

        if (pp != null) {
            instName = getInstName((String) pp.getObject());
        }

        if (instName == null) {
            if (result.getTemplate() instanceof JetObject) {
                instName = ((JetObject) result.getTemplate()).getInstName();
            }

            if (instName == null) {
                instName = PropertyValue.getParticularType(result.getObjectType()) + "_"
                        + result.getTemplateIndex();

                if (logger.isErrorEnabled()) {
                    logger.error(new StringBuffer("ExportToXML\n").append(result.getParent().getClass().getName()).append("'s child:")
                            .append(result.getClass().getName()).append(" fail to find it's name , use ").append(instName).append(" as tag. ").toString());
                }
            }
        }

        if (instName != null) {
            if (subReportTag != null) {
                instName = subReportTag + "_" + instName;
            }
            
            addValidTag(instName);
        }

        return instName;
    }

    /**
     * Returns the saved file name, or null for a null image or a failed encode. An image whose
     * digest was seen before gets its earlier name back without writing anything. A name hint is
     * reduced to its base name without extension, so "C:/img/logo.png" becomes "logo".
     */
    private String savePicture(Image image, String pictureName) {
        waitImage(image);

        if (digestMaker == null) {
            digestMaker = new MessageDigestMaker();
            pictureNames = new Hashtable();
        }

        String fName = null;
        Integer aKey = new Integer(0);
        if (image != null) {
            aKey = digestMaker.generate(image);

            fName = (String) pictureNames.get(aKey);
        }

        if ((fName == null) && image != null) {
            // An empty hint counts as missing, so the counter-based name is used.
            if (pictureName != null && pictureName.length() == 0) {
                pictureName = null;
            } else if (pictureName != null) {
                pictureName = new File(pictureName).getName();
                int pos = pictureName.lastIndexOf('.');
                if (pos > -1) {
                    pictureName = pictureName.substring(0, pos);
                }
            }

            int encodeType = -1;
            boolean isExportToMultiFile = parent instanceof ExportToXML;
            File f = null;
            DataOutputStream ds = null;

            // Without a usable name the file is called "picture" plus the counter, which advances
            // only after a successful save, so numbered names stay consecutive. A name that an
            // earlier, different image took (a binary column gives every record's image the column
            // name) gets the counter too, so the earlier file is kept.
            String tmpName = pictureName == null ? "picture" + pictureCounter : pictureName;
            // Hashtable.contains tests values, meaning names already handed out. For example,
            // "logo" taken by a different image, with the counter at 3, becomes "logo3".
            if (pictureNames.contains(tmpName + ".gif") || pictureNames.contains(tmpName + ".jpg")) {
                tmpName += pictureCounter;
            }
            // Files go to the output directory when the parent is an ExportToXML, and otherwise to
            // the temporary path.
            String path = isExportToMultiFile ? outputPath : Env.temporaryPath;
            f = new File(path, tmpName);

            // Any stale file of the same name is removed before encoding writes it.
            if (f.exists()) {
                f.delete();
            }

            try {
                ds = new DataOutputStream(new FileOutputStream(f));
                encodeType = new ImageEncoder().encode(image, ds);
                ds.close();
            } catch (IOException e) {
                if (logger.isErrorEnabled()) {
                    logger.error("", e);
                }
            }

            // bit 1: GIF, bit 2: JPEG
            if (((encodeType & 1) == 1)
                    || ((encodeType & 2) == 2)) {
                // The encoder's result bits pick the extension, and the extensionless file is
                // renamed to it.
                fName = tmpName + (((encodeType & 1) == 1) ? ".gif" : ".jpg");
                File nf = new File(path, fName);

                if (nf.exists()) {
                    nf.delete();
                }

                f.renameTo(nf);

                // Success is judged by the renamed file existing, not by renameTo's return value.
                if (nf.exists()) {
                    if (isExportToMultiFile) {
                        imageFiles.push(nf.getPath());
                    } else {
                        // Outside ExportToXML the encoded file is deleted, but its name is still
                        // recorded and returned.
                        nf.delete();
                    }

                    pictureCounter++;
                    pictureNames.put(aKey, fName);
                } else {
                    fName = null;
                }
            } else {
                fName = null;
            }
        }

        return fName;
    }

    /**
     * A blank name becomes null and dots become underscores, so "a.b" gives "a_b". A non-blank
     * name keeps any surrounding whitespace, because trim is used only for the test.
     */
    String getInstName(String name) {
        if (name != null && name.trim().length() == 0) {
            name = null;
        } else if (name != null) {
            name = name.replace('.', '_');
        }

        return name;
    }

    /**
     * Wraps the shapes in a "Shapes" element and writes each one through addChildren.
     */
    private Element addShapes(Vector shapes, Element parent) {
        Element element = createChild(parent, "Shapes", "", true, null);
        return addChildren(shapes, element);
    }

    /**
     * True only for a DSTemplatible whose object type has bit 0x40 set.
     */
    private static boolean isTemplatibleWithFlag(JetObject object) {
        return (object instanceof DSTemplatible) && (((DSTemplatible) object).getObjectType() & 0x40) != 0 ? true : false;
    }
}
