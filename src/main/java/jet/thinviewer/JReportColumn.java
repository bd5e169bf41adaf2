/*
 * Draws a report column: it fills its background when one is set, paints its children, and, when
 * ShowBorder is true, draws a one-pixel black line on the right edge.
 */
package jet.thinviewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import jet.util.PropertySetable;

public class JReportColumn extends JReportContainer {

    boolean border;

    public JReportColumn() {
        super();
    }

    public void setProperty(PropertySetable obj) {
        // A null Background falls back to white but turns off the eraser, so paint does not fill
        // the area.
        Object border = obj.getPropertyByName("Background").getObject();
        if (border != null) {
            setBackground((Color) border);
        } else {
            setBackground(Color.white);
        }
        setEraser(border != null);
        this.border = ((Boolean) obj.getPropertyByName("ShowBorder").getObject()).booleanValue();
    }

    public void paint(Graphics g) {
        Dimension d = getSize();

        if (hasEraser()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, d.width, d.height);
        }

        super.paint(g);

        if (this.border) {
            //right border
            d.width--;
            g.setColor(Color.black);
            g.drawLine(d.width, 0, d.width, d.height - 1);
        }
    }
}
