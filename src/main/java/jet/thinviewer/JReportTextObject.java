/*
 * Paints a text object's border and shadow under its contents, using settings read in setProperty,
 * which must run before paint. A text object may come in pieces: the top line is read only for the
 * piece starting at y position 0, and the bottom line only for the piece marked finished, so other
 * pieces keep 0 and draw no such edge.
 */
package jet.thinviewer;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;

import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.util.PropertySetable;

public class JReportTextObject extends JReportContainer implements PainterConstants
{
    Color borderColor;
    int borderWidth;
    int leftLine;
    int rightLine;
    int topLine = 0;
    int bottomLine = 0;
    boolean drawShadow;
    Color shadowColor;
    int shadowWidth;

    boolean isStart;
    boolean isFinish;

    public void setProperty(PropertySetable t)
    {
        super.setProperty(t);
        isStart = ((DSTextObj)t).getStartYPos() == 0;
        isFinish = ((DSTextObj)t).isFinish();
        borderColor = (Color)t.getPropertyByName("BorderColor").getObject();
        borderWidth = ((Integer)t.getPropertyByName("BorderWidth").getObject()).intValue();
        // BorderWidth arrives in report units and is converted to pixels at the object's
        // resolution; the shadow width uses the fixed DEFAULT_SHADOW_WIDTH converted the same way.
        borderWidth = Unit.convertUnitToPixel(borderWidth, ((JRObjectResult)t).getResolution());
        if (isStart)
            topLine = ((Integer)t.getPropertyByName("TopLine").getObject()).intValue();
        if (isFinish)
            bottomLine = ((Integer)t.getPropertyByName("BottomLine").getObject()).intValue();
        leftLine = ((Integer)t.getPropertyByName("LeftLine").getObject()).intValue();
        rightLine = ((Integer)t.getPropertyByName("RightLine").getObject()).intValue();
        drawShadow = ((Boolean)t.getPropertyByName("Shadow").getObject()).booleanValue();
        shadowColor = (Color)t.getPropertyByName("ShadowColor").getObject();
        shadowWidth = Unit.convertUnitToPixel(DEFAULT_SHADOW_WIDTH, ((JRObjectResult)t).getResolution());
    }

    public void paint(Graphics g)
    {
        // The background is passed only when the container has an eraser, else null; three of the
        // shadow flags are limited to the finishing piece, and super.paint runs afterwards so
        // contents draw over the border.
        Painter.drawBorder(g, this.getSize(), hasEraser() ? this.getBackground() : null, borderColor, borderWidth,
                topLine, bottomLine, leftLine, rightLine,
                drawShadow && isFinish, drawShadow, drawShadow && isFinish, isStart, shadowColor, shadowWidth);
        super.paint(g);
    }
}
