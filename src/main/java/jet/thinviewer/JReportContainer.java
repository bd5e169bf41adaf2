/*
 * Turns a DSContainer's child templates into AWT components and places them inside this container.
 * createChildren clears the current children and calls createComponent for each template; a
 * failure is logged and that child is skipped. createComponent resolves references, widens AutoFit
 * fields to fit their text, applies the template's properties, works out the vertical position
 * relative to startY or to an embedded subreport's header, clips the height to this container, and
 * recurses into nested containers. setProperty should run before createChildren, because it sets
 * startY, which createComponent subtracts.
 */
package jet.thinviewer;

import guitools.Painter;
import guitools.toolkit.PDFUnit;
import guitools.toolkit.TContainer;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Vector;

import jet.connect.Record;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.log.JRLogger;
import jet.udo.JRObjectRender;
import jet.util.FontSets;
import jet.util.Propertiable;
import jet.util.PropertySetable;
import jet.util.TextBreaker;

public class JReportContainer extends TContainer implements JRObjectRender, JReportContainerable {

    /**
     * Pixel offset of this container's first row, subtracted from each child's y so that children
     * sit at container-relative positions.
     */
    int startY = 0;
    /**
     * Static initializers run in textual order, so containerClass is still null here and is loaded
     * now; the later declaration has no initializer and keeps that value.
     */
    private static JRLogger logger = (JRLogger) JRLogger.getLogger((JReportContainer.containerClass != null ? JReportContainer.containerClass : (JReportContainer.containerClass = JReportContainer.loadClass("jet.thinviewer.JReportContainer"))).getName());
    /**
     * The screen resolution is captured once, when the class loads, and used for font sizes in
     * measureFieldWidth.
     */
    private static int resolution = Unit.getResolution();
    private static Class containerClass;

    public JReportContainer() {
        super();
    }

    public void setProperty(PropertySetable obj) {
        Object border = obj.getPropertyByName("Background").getObject();
        if (border != null) {
            setBackground((Color) border);
        } else {
            setBackground(Color.white);
        }
        setEraser(border != null);

        int startY = ((DSContainer) obj).getStartYPos();
        // The start position is converted to pixels with the template's own resolution, not the
        // static screen resolution.
        this.startY = Unit.convertUnitToPixel(startY, ((JRObjectResult) obj).getResolution());
    }

    public void setProperty(PropertySetable obj, Record rec) {
    }

    private boolean getAutoFit(JRObjectResult template) {
        // A template without an AutoFit property is treated as not auto-fitting.
        Propertiable p = template.getPropertyByName("AutoFit");

        if (p != null) {
            return ((Boolean) p.getObject()).booleanValue();
        }

        return false;
    }

    private int convertUnitToPixel(int unit) {
        return PDFUnit.convertUnitToPixel(unit, resolution);
    }

    /**
     * Returns the larger of the field's stored width and the trimmed text's measured width, both
     * in units. The font size is converted to pixels before the text is measured, and the result
     * is converted back to units.
     */
    private int measureFieldWidth(DSDBField field) {
        String face = (String) field.getPropertyByName("FontFace").getObject();
        int bold = ((Boolean) field.getPropertyByName("Bold").getObject()).booleanValue() ? Font.BOLD : Font.PLAIN;
        int italic = ((Boolean) field.getPropertyByName("Italic").getObject()).booleanValue() ? Font.ITALIC : Font.PLAIN;
        int fontSize = ((Integer) field.getPropertyByName("FontSize").getObject()).intValue();
        Font f = FontSets.getFont(face, bold | italic, convertUnitToPixel(fontSize));
        String text = field.toString().trim();
        int w = field.getWidth();
        int n_width_sc = (int) TextBreaker.stringWidth(text, f, f.getSize(), Painter.isPrecise());
        int width = field.getWidth();
        int n_width = Unit.convertPixelToUnit(n_width_sc);

        if (width < n_width) {
            return n_width;
        } else {
            return width;
        }
    }

    /**
     * Failure is rethrown as NoClassDefFoundError, an Error that the catch (Exception) blocks do
     * not catch.
     */
    private static java.lang.Class loadClass(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public void createChildren(DSContainer container) {
        // The children are rebuilt from scratch, so calling this again does not duplicate them.
        removeAll();

        Vector v = container.getChildren();

        int length_of_list = v.size();

        for (int i = 0; i < length_of_list; i++) {
            JRObjectResult template = (JRObjectResult) v.elementAt(i);
            JRObjectRender render = null;
            try {
                render = createComponent(template);
            } catch (Exception e1) {
                if (logger.isErrorEnabled()) {
                    logger.error("", e1);
                }
            }
            if (render != null) {
                add((Component)render);
            }
        }
    }

    protected JRObjectRender createComponent(JRObjectResult template) {
        JRObjectRender render = null;
        boolean clip = true;
        // A reference is replaced by the object it points to, and that object's height is not
        // clipped to this container.
        if (template instanceof DSReference) {
            clip = false;
            template = ((DSReference) template).getRefData();
        }
        render = JReportViewer.createRender(template);
        if (render != null) {
            if (template instanceof DSDBField) {
                boolean af = getAutoFit(template);
                // The field's width is changed on the template itself before setProperty reads it.
                if (af) {
                    DSDBField field = (DSDBField) template;
                    int width = measureFieldWidth(field);
                    field.setWidth(width);
                }
            }
            render.setProperty(template);

            Rectangle bounds = ((JRVisiableResult) template).getBounds();
            int headerHeight = -1;
            int yVal = 0;
            // Templates with a non-zero start position are placed by yVal instead of by
            // subtracting startY. Only a section inside an embedded subreport (type 33) gets a
            // yVal: the larger of the subreport's header height and its offset from the
            // subreport's start, floored at 0.
            if (((JRVisiableResult) template).getStartYPos() != 0) {
                if (template instanceof DSSection) {
                    DSSection section = (DSSection) template;
                    JRObjectResult par = (JRObjectResult) section.getParent();
                    // parent of type 33 is a subreport
                    if (par.getObjectType() == 33) {
                        if (((Boolean) ((DSSubReport) par).getPropertyByName("Embedded").getObject()).booleanValue()) {
                            headerHeight = ((DSSubReport) par).getPPHeaderH();
                            headerHeight = Math.max(0, headerHeight);
                            yVal = ((DSSection) template).getY() - ((DSSubReport) par).getStartYPos();
                            yVal = Math.max(0, yVal);
                        }
                    }
                }
                // headerHeight starts at -1, so yVal stays 0 when no subreport applies, and the
                // template is placed at the top.
                yVal = Math.max(headerHeight, yVal);
                if (yVal > 0) {
                    int y_pix = Unit.convertUnitToPixel(yVal, template.getResolution());
                    bounds.y = y_pix;
                }else{
                    bounds.y = 0;
                }
            } else {
                // Example: with startY 100 and a child at y 130, the child lands at y 30.
                bounds.y -= startY;
            }
            // With yVal > 0 the height is capped at the container height; otherwise it is capped
            // at the space left below y. Example: container height 200, y 150 and height 80 give a
            // height of 50.
            if (clip && yVal > 0) {
                bounds.height = Math.min(getBounds().height, bounds.height);
            } else if (clip) {
                bounds.height = Math.min((getBounds().height - bounds.y), bounds.height);
            }
            // Plain renders get their bounds before building children, because nested containers
            // read getBounds().height for clipping.
            if (!(render instanceof JReportChartPlatform)) {
                ((Component)render).setBounds(bounds);
            }
            if (template instanceof DSContainer) {
                ((JReportContainerable) render).createChildren((DSContainer) template);
            }
            // A chart's createChildren ends in boundsChanged, which resets its bounds from the
            // engine, so the template bounds are applied after it.
            if (render instanceof JReportChartPlatform) {
                ((Component)render).setBounds(bounds);
            }
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Trace info\nError ds object : " + template);
            }
        }

        return render;
    }
}
