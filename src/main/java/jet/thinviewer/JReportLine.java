package jet.thinviewer;

import guitools.Painter;
import guitools.toolkit.FigurePeer;
import guitools.toolkit.TComponent;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import jet.connect.Record;
import jet.datastream.JRObjectResult;
import jet.udo.JRObjectRender;
import jet.util.PropertySetable;

public class JReportLine extends TComponent implements JRObjectRender,FigurePeer {
    int x1,y1,x2,y2,lineWidth,lineStyle;

    public void setProperty(PropertySetable obj){
        setForeground((Color)obj.getPropertyByName("LineColor").getObject());
        lineStyle=((Integer)obj.getPropertyByName("LineStyle").getObject()).intValue();
        lineWidth=((Integer)obj.getPropertyByName("LineWidth").getObject()).intValue();
        int reso=((JRObjectResult)obj).getResolution();
        // The width is turned into device pixels for the object's resolution, so updateBounds
        // works in pixels.
        lineWidth=Unit.convertUnitToPixel(lineWidth,reso);
    }

    public void setProperty(PropertySetable object,Record rec){
    }

    public JReportLine(){
        // A line does not erase the background under its bounds.
        setEraser(false);
    }

    /**
     * A line has no interior.
     * @param g the graphics to paint on
     */
    public final void paintInterior(Graphics g){
    }

    /**
     * Sets the bounds to enclose the line, at least as wide as the line width.
     */
    private void updateBounds(){
		// Bounds span both end points inclusive; e.g. from (5,2) to (1,2) gives x 1, width 5,
		// height 1.
		Rectangle r=new Rectangle((x2<x1)?x2:x1,(y2<y1)?y2:y1,(x2>x1)?x2-x1+1:x1-x2+1,(y2>y1)?y2-y1+1:y1-y2+1);
        if(lineWidth>1){
            // A nearly vertical or horizontal line is widened to the line width and centred on the
            // end points so its stroke is not cut off.
            if(Math.abs(x2-x1)<lineWidth){
                r.x=r.x-lineWidth/2;
                r.width=lineWidth;
            }
            if(Math.abs(y2-y1)<lineWidth){
                r.y=r.y-lineWidth/2;
                r.height=lineWidth;
            }
        }
        setBounds(r);
    }

    /**
     * Draws the line.
     * @param g the graphics to paint on
     */
    public final void paintShape(Graphics g){
        Point point=getLocation();
        // The end points are in parent coordinates, so they are shifted by the component's
        // location before drawing.
        Painter.drawLine(g,x1-point.x,y1-point.y,x2-point.x,y2-point.y,getForeground(),lineWidth,lineStyle);
    }
    
    /**
     * Sets the end points of the line.
     * @param xStart start x
     * @param yStart start y
     * @param xEnd end x
     * @param yEnd end y
     */
    public void setCoordinates(int xStart,int yStart,int xEnd,int yEnd){
        x1=xStart;
        y1=yStart;
        x2=xEnd;
        y2=yEnd;
        updateBounds();
    }

}
