/*
 * Draws an oval that fills the component in two passes. paintInterior fills it with fillColor
 * using zero border width, and skips the fill when fillColor is null. paintShape draws only the
 * outline, using the 2D painter with the float border width when the Graphics supports it, else
 * the integer painter with the width truncated.
 */
package jet.thinviewer;

import guitools.Painter;
import guitools.Painter2D;

import java.awt.Dimension;
import java.awt.Graphics;

import jet.util.JavaEnv;

public class JReportOvalShape extends JReportGTBox{
    public void paintInterior(Graphics g)
    {
        if(this.fillColor!=null)
        {
			Dimension  d=this.getSize();
			Painter.drawOval(g,0,0,d.width,d.height,fillColor,borderColor,0,0);

        }
    }

    public void paintShape(Graphics g)
    {
      Dimension  d=this.getSize();
      if(JavaEnv.is2D(g))
        Painter2D.drawOval(g,0.0F,0.0F,d.width,d.height,null,borderColor,borderWidth,borderStyle);
      else     Painter.drawOval(g,0,0,d.width,d.height,null,borderColor,(int)borderWidth,borderStyle);
    }

}
