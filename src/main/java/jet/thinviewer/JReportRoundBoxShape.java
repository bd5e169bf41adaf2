/*
 * Draws a rounded rectangle. setProperty reads CornerFactor and converts it to pixels.
 * paintInterior fills the shape only when fillColor is set. paintShape strokes the outline with
 * Painter2D when the Graphics supports 2D, else with Painter and a truncated integer width.
 */
package jet.thinviewer;

import guitools.Painter;
import guitools.Painter2D;
import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.awt.Graphics;

import jet.util.JavaEnv;
import jet.util.PropertySetable;

public class JReportRoundBoxShape extends JReportGTBox{
    int cornerSize ;
    public void setProperty(PropertySetable ps)
    {
        super.setProperty(ps );
        this.cornerSize=((Integer)ps.getPropertyByName("CornerFactor").getObject()).intValue();
		// Converted in place, so after this line the field holds pixels; it uses the
		// single-argument conversion, with no result resolution.
		this.cornerSize = Unit.convertUnitToPixel(cornerSize);
    }
    public void paintInterior(Graphics g)
    {
        if(this.fillColor!=null)
        {
			Dimension  d=this.getSize();
			Painter.drawRoundBox(g,0,0,d.width,d.height,fillColor,borderColor,0,0,this.cornerSize);
        }
    }


    public void paintShape(Graphics g)
    {
    	Dimension  d=this.getSize();
        if(JavaEnv.is2D(g))
          Painter2D.drawRoundBox(g,0.0F,0.0F,d.width,d.height,null,borderColor,borderWidth,borderStyle,this.cornerSize);
        else Painter.drawRoundBox(g,0,0,d.width,d.height,null,borderColor,(int)borderWidth,borderStyle,this.cornerSize);
    }
}
