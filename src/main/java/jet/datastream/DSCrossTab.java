package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.util.Propertiable;

/**
 * Container that paints cross tab grid cell backgrounds and borders under its children.
 */
public class DSCrossTab extends DSContainer
{
    private Vector gridInfos = null;
    
    /**
     * Reads the properties contained in this object.
     *
     * @param java.io.DataInput  the stream to read from
     * @param DSDataStreamable   the datastreamable object that wraps the stream and provides 
	 *                           access to states when reading
     * @exception java.io.IOException if an error occurs
     */ 		
    protected void readProperties(DataInput in, DSDataStreamable readContext) throws java.io.IOException {
        super.readProperties(in, readContext);        
        // Grid count is an int, unlike the short child count in DSContainer.
        int size = in.readInt();
        
        //read CTGridInfo list
        if(size > 0){
            gridInfos = new Vector(size);
            for(int i=0; i<size; i++){
                CTGridInfo info = new CTGridInfo();
                info.read(in, readContext);
                gridInfos.addElement(info);
            }        
        }else{
            // An empty vector, never null, after reading.
            gridInfos = new Vector();
        }
    }
    
    /**
     * Writes the properties contained in this object.
     *
     * @param java.io.DataOutput  the stream to write to
     * @exception java.io.IOException if an error occurs
     */ 		
    protected void writeProperties(DataOutput out) throws IOException { 
        super.writeProperties(out);
        
        // A null list is written as count 0.
        int size = gridInfos !=null ? gridInfos.size() : 0;
        out.writeInt(size);
        if(size > 0){
            for(int i=0; i<size; i++){
                CTGridInfo gridInfo = (CTGridInfo)gridInfos.elementAt(i);
                gridInfo.write(out);
            }
        }
    }
    
    /**
     * Counts all the properties lengths of this object.
	 * Implementation of the Lengthable interface.
     *
     * @return int   the length of all the properties of this object
     */
    protected int propLength() {
        int propSize = super.propLength();
        
        int size = gridInfos !=null ? gridInfos.size() : 0;
        // Four bytes for the int count; must match writeProperties.
        propSize += 4;
        if(size > 0){
            for(int i=0; i<size; i++){
                CTGridInfo gridInfo = (CTGridInfo)gridInfos.elementAt(i);
                propSize += gridInfo.length();
            }
        }
        
        return propSize;
    }
    
    /**
     * Render the instance of this class
     *
     * @param Graphics the context on which the instance will be rendered
     */ 		
    public void paint(Graphics grap) {
        //paint backgound at first
        paintBackground(grap);
        
        //then paint all staff
        super.paint(grap);
    }
    
    private void paintBackground(Graphics grap){	
        //for background
        Color background = null;
		Propertiable tempProp = getPropertyByName("Background");
		if(tempProp==null)
			;
		else 
			background = (Color) tempProp.getObject();
        //for border
        Color bdrColr = (Color)getPropertyByName("BorderColor").getObject();
        boolean bHasBorder = false;
        if(bdrColr != null)
           bHasBorder =((Boolean)getPropertyByName("Hasborder").getObject()).booleanValue();        
                
        int wd = getBounds().width;      
        int ht  = getBounds().height ;
        
	    if(background!=null){
		    grap.setColor(background);
		    grap.fillRect(0,0,wd-1 ,ht-1);
	    }

        //paint CTGridInfos
        if(gridInfos == null)
            return;
            
        int size = gridInfos.size();
        int resolution = getResolution();
        int sectionStartYPos = getStartYPos();
        int ptStartY = Unit.convertUnitToPixel(sectionStartYPos, resolution);

        Rectangle r = null;
        Rectangle bgRect = null;
        for(int i=0; i<size; i++){
	        CTGridInfo info = (CTGridInfo)gridInfos.elementAt(i);
	        
	        bgRect = info.bgRect;
	        r = new Rectangle();
	        r.x = Unit.convertUnitToPixel(bgRect.x, resolution);
	        r.y = Unit.convertUnitToPixel(bgRect.y, resolution);
	        // Width and height come from converted far edges minus converted near edges so
	        // adjacent cells meet without rounding gaps.
	        r.width = Unit.convertUnitToPixel(bgRect.x + bgRect.width, resolution) - r.x;
	        r.height = Unit.convertUnitToPixel(bgRect.y + bgRect.height, resolution) - r.y;
	        
	        // Cells are in report coordinates; shifting by the section start puts them relative to
	        // this object.
	        r.y -= ptStartY;

            if(info.fillColor != null){
                grap.setColor(info.fillColor);
                grap.fillRect(r.x, r.y, r.width, r.height);
            }
            
            if(bHasBorder){
                grap.setColor(bdrColr);
                // Border size is clipped to stay one pixel inside this object's bounds.
                grap.drawRect(r.x, r.y, 
                              Math.min(r.width, wd - r.x-1), 
                              Math.min(r.height, ht - r.y-1));
            }
        }
    }
    
	public void setGridInfos(Vector gridInfos)
	{
		this.gridInfos = gridInfos;
	}

	public Vector getGridInfos()
	{
		return gridInfos;
	}
	
	public DSCrossTab dup(DSCrossTab ds)
	{
		 super.dup(ds);
        // Shallow copy: shares the CTGridInfo objects.
        ds.gridInfos = gridInfos == null ? null : (Vector)gridInfos.clone();
		return ds;
	}
	public Object clone()
	{
		return dup(new DSCrossTab());
	}
}
