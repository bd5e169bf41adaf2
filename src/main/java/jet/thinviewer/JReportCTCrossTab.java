/*
 * Paints a crosstab region. setProperty keeps the record, reads the border color and the Hasborder
 * flag, and takes the list of grid cell infos. paint first fills the whole area when the eraser is
 * on, which is off after construction unless changed. It then draws each cell's fill and border,
 * and finally paints child components over them. Cell rectangles are converted from report units
 * to pixels at the record's resolution and shifted up by startY.
 */
package jet.thinviewer;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import jet.datastream.CTGridInfo;
import jet.datastream.DSCrossTab;
import jet.datastream.JRObjectResult;
import jet.util.PropertySetable;

/**
 * This class is used to draw the crosstab field on the report.
 */

public class JReportCTCrossTab extends JReportContainer
{
    Color borderColor = null;

    boolean hasBorder;

    Vector gridInfos = null;

    PropertySetable propertySource;

    public JReportCTCrossTab()
    {
        setLayout(null);
        setEraser(false);
    }

    public void setProperty(PropertySetable r)
    {
        super.setProperty(r);
        propertySource = r;

        borderColor = (Color) (r.getPropertyByName("BorderColor").getObject());
        Object v = r.getPropertyByName("Hasborder").getObject();
        hasBorder = ((borderColor != null) && (Boolean) v);

        gridInfos = ((DSCrossTab) r).getGridInfos();
    }

    private void paintBackground(Graphics g)
    {
        CTGridInfo ctInfo;
        Dimension size = getSize();
        if (hasEraser())
        {
            g.setColor(getBackground());
            g.fillRect(0, 0, size.width - 1, size.height - 1);
        }
        if (gridInfos == null)
        {
            return;
        }

        int count = gridInfos.size();
        Rectangle bg;
        int res = ((JRObjectResult) propertySource).getResolution();

        for (int i = 0; i < count; i++)
        {
            ctInfo = (CTGridInfo) gridInfos.elementAt(i);

            bg = new Rectangle();
            bg.x = Unit.convertUnitToPixel(ctInfo.bgRect.x, res);
            bg.y = Unit.convertUnitToPixel(ctInfo.bgRect.y, res);
            // Width is found by converting the right edge and subtracting the converted left edge,
            // so adjacent cells share the same pixel edge despite rounding; for example, x 10 and
            // width 20 become pixels(30) minus pixels(10).
            bg.width = Unit.convertUnitToPixel(ctInfo.bgRect.x
                    + ctInfo.bgRect.width, res)
                    - bg.x;
            bg.height = Unit.convertUnitToPixel(ctInfo.bgRect.y
                    + ctInfo.bgRect.height, res)
                    - bg.y;
            bg.y -= startY;

            if (ctInfo.fillColor != null)
            {
                g.setColor(ctInfo.fillColor);
                g.fillRect(bg.x, bg.y, bg.width, bg.height);
            }
            if (hasBorder)
            {
                g.setColor(borderColor);
                // The outline is clipped to one pixel inside the component's right and bottom
                // edges, so the border of the last row and column stays visible.
                g.drawRect(bg.x, bg.y, Math.min(bg.width, size.width - bg.x
                        - 1), Math
                        .min(bg.height, size.height - bg.y - 1));
            }
        }
    }

    public void paint(Graphics g)
    {
        paintBackground(g);
        super.paint(g);
    }
}
