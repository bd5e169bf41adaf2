/*
 * Draws a bordered box for a report object. setProperty reads the background, border color and
 * width, the four side-line settings, and the shadow flag and color. It converts the border width,
 * start Y position and default shadow width from report units to pixels at the record's
 * resolution. The background is applied, and the eraser turned on, only when a background color is
 * present. paint passes that background to the border painter only while the eraser is on. The
 * two-argument setProperty does nothing.
 */
package jet.thinviewer;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.TComponent;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;

import jet.connect.Record;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.udo.JRObjectRender;
import jet.util.Propertiable;
import jet.util.PropertySetable;

/**
 * This class is used to draw box on the report.
 */

public class JReportBox extends TComponent implements JRObjectRender,
        PainterConstants
{
    int startY = 0;

    Color borderColor;

    int borderWidth;

    int topLine, bottomLine, leftLine, rightLine;

    boolean drawShadow;

    Color shadowColor;

    int shadowWidth;

    public void setProperty(PropertySetable r)
    {
        Propertiable tmp = r.getPropertyByName("Background");
        Color bg = (tmp == null) ? null : (Color) tmp.getObject();
        int res = ((JRObjectResult) r).getResolution();
        if (bg != null)
        {
            setBackground(bg);
        }
        // With a null background the component keeps whatever background it had, but with the
        // eraser off paint draws none.
        setEraser(bg != null);

        borderColor = (Color) (r.getPropertyByName("BorderColor").getObject());
        borderWidth = ((Integer) (r.getPropertyByName("BorderWidth").getObject())).intValue();
        borderWidth = Unit.convertUnitToPixel(borderWidth, res);
        topLine = ((Integer) (r.getPropertyByName("TopLine").getObject())).intValue();
        bottomLine = (Integer) (r.getPropertyByName("BottomLine").getObject());
        leftLine = (Integer) (r.getPropertyByName("LeftLine").getObject());
        rightLine = (Integer) (r.getPropertyByName("RightLine").getObject());

        drawShadow = (Boolean) (r.getPropertyByName("Shadow").getObject());
        shadowColor = (Color) (r.getPropertyByName("ShadowColor").getObject());

        startY = Unit.convertUnitToPixel(((JRVisiableResult) r).getStartYPos(),
                res);
        // The shadow width is the fixed default converted at the record's resolution, not read
        // from a property.
        shadowWidth = Unit.convertUnitToPixel(DEFAULT_SHADOW_WIDTH, res);
    }

    public void setProperty(PropertySetable pc, Record dataSource)
    {

    }

    public void paint(Graphics g)
    {
        Painter.drawBorder(g, getSize(),
        // setEraser(true) = background, otherwise =null
                hasEraser() ? getBackground() : null, borderColor, borderWidth,
                topLine, bottomLine, leftLine, rightLine, drawShadow,
                shadowColor, shadowWidth);
    }
}
