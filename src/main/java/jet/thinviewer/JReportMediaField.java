/*
 * Loads a picture from a binary column of the current record and draws it inside the box's borders
 * and shadow. setProperty must run before paint. It clears the old image, reads the scaling
 * settings, decodes the cell bytes according to MediaType, and blocks on a MediaTracker until
 * loading ends. paint then shrinks the component rectangle by each border and the shadow, and
 * hands the result to ImageTools.drawPicture.
 */
package jet.thinviewer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import jet.connect.DbBinary;
import jet.connect.Record;
import jet.datastream.JRObjectResult;
import jet.util.BitmapReader;
import jet.util.ImageTools;
import jet.util.PictureFileFormatDetector;
import jet.util.PropertySetable;

public class JReportMediaField extends JReportBox{
    /**
     * Stays null when the cell is null or empty, when the media type builds no image, or when
     * bitmap reading returns null; paint then draws only the box.
     */
    Image picture;
    int scalingMode=0;
    float maxScalingRatio=-1;
    public JReportMediaField() {
    }

    public void setProperty(PropertySetable ps)
    {
        super.setProperty(ps);
        // Cleared first so that a field set up again for another record never keeps the previous
        // record's image.
        picture=null;
        JRObjectResult jro=(JRObjectResult)ps;
        Record rec=jro.getRecord();
        String cname=(String)ps.getPropertyByName("ColumnName").getObject();
        this.scalingMode=((Integer)ps.getPropertyByName("ScalingMode").getObject()).intValue();
        // Parsed through toString so any numeric property object works; a non-numeric value throws
        // NumberFormatException.
        this.maxScalingRatio=Float.parseFloat(ps.getPropertyByName("MaxScalingRatio").getObject().toString());
        DbBinary ce=(DbBinary)rec.getCell(cname);
        if(!ce.isNull())
        {
          byte[] bb=ce.get();
          int mt=((Integer)ps.getPropertyByName("MediaType").getObject()).intValue();
          if(bb!=null&&bb.length>0)
          {
              // 2: detect the format from the data, 0: toolkit image, 1: bitmap
              if(mt==2)
                  mt=PictureFileFormatDetector.getPictureFileType(bb);
              MediaTracker mt2=new MediaTracker(this);
              if(mt==0)
                  picture=Toolkit.getDefaultToolkit().createImage(bb);
              else if(mt==1)
              {
            		// The bytes are wrapped in memory streams, so the whole image must already be
            		// in the cell.
            		BitmapReader br = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(bb)));
                 if(br != null)
                   picture = this.createImage(br.getMemImgSrc());
              }
              if(picture!= null)
              {
                  mt2.addImage(picture,0);
                  try
                    {
                       // Blocks until image id 0 finishes loading so paint gets a complete image;
                       // an interrupt is swallowed and the image may still be partial.
                       mt2.waitForID(0);
                    }
                  catch(InterruptedException e)
                    {
                    }
              }
          }
        }
    }


    public void paint(Graphics g)
    {
        super.paint(g);
        if(picture!=null)
        {
			Dimension  d=getSize();
			// Starting y at -startY shifts the picture up by startY pixels.
			Rectangle rect = new Rectangle(0, -startY, d.width,d.height);

			// style 5 draws a triple-width border
			if (leftLine!=0)
            {
                int width=(leftLine==5?3:1)*borderWidth;
                rect.x+=width;
                rect.width-=width;
            }
			if(topLine!=0)
            {
                int width=(topLine==5?3:1)*borderWidth;
                rect.y+=width;
                rect.height-=width;
            }
			// Right and bottom borders only reduce the size, because the rectangle stays anchored
			// at its top-left.
			if(rightLine!=0)
            {
                int width=(rightLine==5?3:1)*borderWidth;
                rect.width-=width;
            }
			if(bottomLine!=0)
            {
                int width=(bottomLine==5?3:1)*borderWidth;
                rect.height-=width;
            }
            // The shadow takes space on the right and bottom only, so just the width and height
            // shrink. Example: borderWidth 2 with style 5 on the left gives x 6 and width d.width-6.
            rect.width-=(drawShadow?shadowWidth:0);
            rect.height-=(drawShadow?shadowWidth:0);
            ImageTools.drawPicture(g,this.picture, rect,scalingMode, maxScalingRatio, this);
        }
    }

}
