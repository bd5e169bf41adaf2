/*
 * Renders a fixed report picture, taken as an Image from the PictureName property, scaled into the
 * full component bounds. setProperty reads the image and scaling settings. It also converts the
 * stretch height and start position from report units to pixels at the result's resolution. paint
 * uses only the image and the scaling fields, and draws nothing while the image is null.
 */
package jet.thinviewer;

import guitools.toolkit.TComponent;
import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import jet.connect.Record;
import jet.datastream.DSPicture;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.udo.JRObjectRender;
import jet.util.ImageTools;
import jet.util.PropertySetable;

public class JReportPicture extends TComponent implements JRObjectRender{
    protected Image picture=null;
    private int stretchHeight=0;
     private int startY=0;
     int resolution;

    int scalingMode=0;
    float maxScalingRatio=-1;

    public JReportPicture() {

        }

    public void setProperty(PropertySetable ps)
    {
		// ps must be a JRObjectResult, a DSPicture and a JRVisiableResult, or a cast below throws
		// ClassCastException.
		resolution = ((JRObjectResult)ps).getResolution();
        picture=(Image)ps.getPropertyByName("PictureName").getObject();
        this.scalingMode=((Integer)ps.getPropertyByName("ScalingMode").getObject()).intValue();
        this.maxScalingRatio=Float.parseFloat(ps.getPropertyByName("MaxScalingRatio").getObject().toString());
        DSPicture dp=(DSPicture)ps;
        this.stretchHeight=dp.getStretchHeight();

		this.stretchHeight = Unit.convertUnitToPixel(stretchHeight,resolution);
		this.startY = Unit.convertUnitToPixel( ((JRVisiableResult)ps).getStartYPos(), resolution);



    }

    public void setProperty(PropertySetable ps, Record record) {}

    public void paint(Graphics g)
    {
        if(this.picture!=null)
        {
			Dimension  d=this.getSize();
            // Unlike the media field, there are no border or shadow insets: the picture gets the
            // whole component area.
            ImageTools.drawPicture(g,this.picture, new Rectangle(0,0,d.width,d.height),this.scalingMode, this.maxScalingRatio, this);
        }
    }
}
