/*
 * Draws an arc field whose start and sweep angles are read from the StartAngle and ArcAngle
 * properties after the base box properties are applied. paintInterior fills the arc only when a
 * fill color is set, drawing no border. paintShape strokes the outline with the border color,
 * width and style. It uses the 2D painter with float coordinates when the graphics supports it,
 * and otherwise the plain painter with the border width truncated to an int.
 */
package jet.thinviewer;

import guitools.Painter;
import guitools.Painter2D;

import java.awt.Dimension;
import java.awt.Graphics;

import jet.util.JavaEnv;
import jet.util.PropertySetable;

/**
 * the arc shape.
 */
public class JReportArcShape extends JReportGTBox
{
    int startAngle;

    int arcAngle;

    public void setProperty(PropertySetable r)
    {
        super.setProperty(r);
        startAngle = ((Number) (r.getPropertyByName("StartAngle").getObject()))
                .intValue();
        arcAngle = ((Number) (r.getPropertyByName("ArcAngle").getObject()))
                .intValue();
    }

    public void paintInterior(Graphics g)
    {
        if (fillColor != null)
        {
            Dimension size = getSize();
            Painter.drawArc(g, 0, 0, size.width, size.height, fillColor,
                    borderColor, 0, 0, startAngle, arcAngle);
        }
    }

    public void paintShape(Graphics g)
    {
        Dimension size = getSize();
        if (JavaEnv.is2D(g))
        {
            Painter2D.drawArc(g, 0.0F, 0.0F, size.width, size.height, null, // background
                    borderColor, borderWidth, borderStyle, startAngle, arcAngle);
        }
        else
        {
            Painter.drawArc(g, 0, 0, size.width, size.height, null,// background
                    borderColor, (int) borderWidth, borderStyle, startAngle,
                    arcAngle);
        }
    }
}
