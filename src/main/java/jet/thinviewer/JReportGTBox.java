/*
 * Draws a rectangular graphic box from report properties. setProperty reads the fill and border
 * colours and style, and converts the border width to pixels for the result's resolution. The
 * component erases its background only when a fill colour exists. paintInterior fills the box, and
 * paintShape draws the border with the 2D painter when the graphics supports it, or with an
 * integer width otherwise.
 */
package jet.thinviewer;

import guitools.Painter;
import guitools.Painter2D;
import guitools.toolkit.FigurePeer;
import guitools.toolkit.TComponent;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import jet.connect.Record;
import jet.datastream.JRObjectResult;
import jet.udo.JRObjectRender;
import jet.util.JavaEnv;
import jet.util.PropertySetable;

/**
 * Figure component for graphic object.
 */
public class JReportGTBox extends TComponent implements JRObjectRender, FigurePeer {
    Color borderColor;
    Color fillColor;
    float borderWidth;
    int borderStyle;

    public void setProperty(PropertySetable obj){
        fillColor=(Color)obj.getPropertyByName("Background").getObject();
        borderColor=(Color)obj.getPropertyByName("BorderColor").getObject();
        borderWidth=((Integer)obj.getPropertyByName("BorderWidth").getObject()).intValue();
        int reso=((JRObjectResult)obj).getResolution();
        borderWidth=Unit.convertUnitToPixel(borderWidth,reso);
        borderStyle=((Integer)obj.getPropertyByName("BorderStyle").getObject()).intValue();
        setEraser(fillColor!=null);
    }

    /**
     * Record-based properties are ignored, so a box looks the same for every record.
     */
    public void setProperty(PropertySetable object,Record rec)
	{
    }

    /**
     * Fills the box interior.
     * @param g the graphics to paint on
     */
    public void paintInterior(Graphics g){
        if (fillColor == null)
            return;
        Dimension dms = getSize();
		Painter.drawBox(g,0,0,dms.width,dms.height,fillColor,borderColor,0,0);
	}

    /**
     * Draws the box border.
     * @param g the graphics to paint on
     */
    public void paintShape(Graphics g){
        
	    Dimension dms=getSize();
        if(JavaEnv.is2D(g)){
			Painter2D.drawBox(g,0.0F,0.0F,dms.width,dms.height,null,borderColor,borderWidth,borderStyle);
        }
		else{
			// The non-2D path truncates the pixel width, so a fractional width such as 1.6 is
			// drawn as 1.
			Painter.drawBox(g,0,0,dms.width,dms.height,null,borderColor,(int)borderWidth,borderStyle);
        }
	
    }
}
