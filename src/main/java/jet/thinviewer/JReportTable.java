/*
 * Table container that takes its background from the Background property, using white with the
 * eraser off when none is given. When ShowBorder is true, it draws a one-pixel black rectangle
 * around its bounds after its children are painted.
 */
package jet.thinviewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import jet.util.PropertySetable;

public class JReportTable extends JReportContainer {
    boolean border;

    public JReportTable() {
        }

    public void setProperty(PropertySetable ps)
    {

        Object o=ps.getPropertyByName("Background").getObject();
        if(o!=null)
           setBackground((Color)o);
            else setBackground(Color.white);
        setEraser(o!=null);
        border=((Boolean)ps.getPropertyByName("ShowBorder").getObject()).booleanValue();
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        if(border)
			  {
				  Dimension  d=this.getSize();
				 g.setColor(Color.black);
				 // drawRect covers width+1 by height+1 pixels, so subtracting 1 keeps the border
				 // inside the component.
				 g.drawRect(0,0,d.width-1,d.height-1);
			  }
    }

}
