/*
 * Renders a report area as a polygon, an ellipse or a rectangle, chosen by its shape type, and
 * then paints its child components on top. setProperty reads the fill and boundary colors, where
 * -1 means none, and converts polygon points to pixels. It also derives a scale from the area's
 * bounds width against the shape's own width. When that scale differs from 1 by more than 3
 * percent, polygon points and the boundary width are rescaled.
 */
package jet.thinviewer;

import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.StringTokenizer;

import jet.datastream.DSArea;
import jet.log.JRLogger;
import jet.util.PropertySetable;

import util.RenderToolkit;

/**
 * The draw area on report.
 */

public class JReportArea extends JReportContainer implements PainterConstants
{
    /**
     * Null means the shape is not filled.
     */
    Color fillColor = null;

    Color boundaryColor = null;

    /**
     * 3 selects a polygon, 2 an ellipse, and any other value a rectangle, both here and in paint.
     */
    int type;

    int boundaryWidth;

    int boundaryStyle;

    // polygon type
    int xPoints[];

    int yPoints[];

    int pointCount;

    private static JRLogger logger = (JRLogger) JRLogger
            .getLogger(JReportArea.class.getName());

    public void setProperty(PropertySetable r)
    {
        super.setProperty(r);
        DSArea area = (DSArea) r;
        Rectangle bds = area.getBounds();
        type = area.getShapeType(); // for shaped area

        boundaryStyle = area.getBoundaryStyle();
        int[][] points = ((DSArea) r).getPolygon();
        int iValue = area.getFillColor();

        fillColor = (iValue != -1 ? new Color(iValue) : null);
        iValue = area.getBoundaryColor();
        boundaryColor = (iValue != -1) ? new Color(iValue) : null;
        boundaryWidth = area.getBoundaryWidth();

        double scale = 1.0;
        if (type == 3)
        {
            pointCount = points.length;
            xPoints = new int[pointCount];
            yPoints = new int[pointCount];

            for (int i = 0; i < pointCount; i++)
            {
                xPoints[i] = Unit.convertUnitToPixel(points[i][0]);
                yPoints[i] = Unit.convertUnitToPixel(points[i][1]);
            }

            // Ratio of the layout width to the converted polygon's own width. For example, bounds
            // of 210 px over a polygon 200 px wide give 1.05, which is past the 3 percent
            // tolerance, so each point is multiplied by 1.05 and rounded.
            scale = (double) bds.width
                    / ((new Polygon(xPoints, yPoints, pointCount)).getBounds().width);
            if (Math.abs(scale - 1.0) > 0.03)
            {
                for (int i = 0; i < pointCount; i++)
                {
                    xPoints[i] = (int) Math.round(xPoints[i] * scale);
                    yPoints[i] = (int) Math.round(yPoints[i] * scale);
                }
            }
        }
        else
        {
            // Non-polygon shapes take their size from a comma-separated Coordinates string, whose
            // third value is compared with the bounds width.
            String coordinates = (String) (area.getPropertyByName("Coordinates")
                    .getObject());
            int[] pts = parseCoordinates(coordinates);
            if (type == 2)
            {
                scale = (double) bds.width / (pts[2] * 2); // ellipse's r is half
                                                           // of ellipse's width
            }
            else
            {
                scale = (double) bds.width / pts[2];
            }
        }
        // Rectangles and ellipses are drawn from the component size, so only the boundary width is
        // adjusted for them; for example, width 4 at scale 1.5 becomes 6.
        if (Math.abs(scale - 1.0) > 0.03)
        {
            boundaryWidth = (int) Math.round(boundaryWidth * scale);
        }
    }

    public void paint(Graphics g)
    {
        Dimension dim = getSize();
        if (fillColor != null)
        {
            g.setColor(fillColor);
            if (type == 3)
            {
                g.fillPolygon(xPoints, yPoints, pointCount);
            }
            else if (type == 2)
            {
                g.fillOval(0, 0, dim.width, dim.height);
            }
            else
            {
                // The fill stops one pixel short of the right and bottom edges, the same extent as
                // the rectangle outline drawn below.
                g.fillRect(0, 0, dim.width - 1, dim.height - 1);
            }
        }

        // An outline is drawn only with a positive width, a non-null color and a nonzero style.
        if (boundaryWidth > 0 && boundaryColor != null && boundaryStyle != 0)
        {
            if (type == 3)
            {
                // Draws each edge between consecutive points; the closing edge from the last point
                // back to the first is drawn after the loop.
                for (int i = 0; i < pointCount - 1; i++)
                {
                    RenderToolkit.drawLine(g, xPoints[i], yPoints[i],
                            xPoints[i + 1], yPoints[i + 1], boundaryColor,
                            boundaryWidth, boundaryStyle);
                }
                RenderToolkit.drawLine(g, xPoints[0], yPoints[0],
                        xPoints[pointCount - 1], yPoints[pointCount - 1],
                        boundaryColor, boundaryWidth, boundaryStyle);
            }
            else if (type == 2)
            {
                RenderToolkit.drawOval(g, 0f, 0f, dim.width, dim.height, null,
                        boundaryColor, boundaryWidth, boundaryStyle);
            }
            else // rect
            {
                RenderToolkit.drawBox(g, 0f, 0f, dim.width - 1, dim.height - 1,
                        null, // background
                        boundaryColor, boundaryWidth, boundaryStyle);
            }
        }
        // Children are painted last so they appear above the fill and outline.
        super.paint(g);
    }

    /**
     * Splits on commas and converts each trimmed integer from report units to pixels. On a
     * non-numeric token the error is logged and the remaining entries stay 0; for example,
     * "10,abc,30" keeps only the first converted value.
     */
    int[] parseCoordinates(String pos)
    {
        StringTokenizer st = new StringTokenizer(pos, new String(","));
        int tokenCount = st.countTokens();
        int[] result = new int[tokenCount];
        try
        {
            for (int i = 0; i < tokenCount; i++)
            {
                String p = st.nextToken();
                result[i] = Unit.convertUnitToPixel(new Integer(p.trim())
                        .intValue());
            }
        }
        catch (NumberFormatException e)
        {
            if (logger.isErrorEnabled()) logger.error("",e);
        }

        return result;
    }
}
