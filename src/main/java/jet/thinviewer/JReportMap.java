/*
 * Shows a picture that is either stored in a record column or given directly as an image property.
 * When the picture comes from the database, setProperty checks the leading bytes for the BMP, GIF
 * or JPEG signature, decodes it and waits on a MediaTracker until loading finishes, so paint never
 * meets a half-loaded image. paint stretches the picture over the whole component and then lets
 * the container paint its children on top.
 */
package jet.thinviewer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import jet.connect.DbBinary;
import jet.datastream.JRObjectResult;
import jet.util.BitmapReader;
import jet.util.PropertySetable;

public class JReportMap extends JReportContainer {
	Image picture=null;
    private int startX=0;
    private int startY=0;
    int resolution;
	
    public void setProperty(PropertySetable object){
        super.setProperty(object);
        resolution=((JRObjectResult)object).getResolution();
		
        boolean isFromDB=((Boolean)object.getPropertyByName("FromDatabase").getObject()).booleanValue();
		if(isFromDB){
			String clmName=(String)object.getPropertyByName("ColumnName").getObject();
			DbBinary obj=(DbBinary)(((JRObjectResult)object).getRecord()).getCell(clmName);

			byte[] buf=null;
			// A null column value returns early and leaves picture unchanged.
			if(obj.isNull())
				return;
			else
				buf=obj.get();
            
			// 1: BMP, 0: image the toolkit decodes (GIF, JPEG)
			int format=-1;
            // Bytes that match none of the signatures leave format at -1, and no image is created.
            if(buf!=null && buf.length>0){
                if(buf[0]=='B' && buf[1]=='M')
                    format=1;
                else if(buf[0]=='G' && buf[1]=='I' && buf[2]=='F')
                    format=0;
                else if(buf[0]==(byte)0xFF && buf[1]==(byte)0xD8 && buf[2]==(byte)0xFF)
                    format=0;
            }  
			
            MediaTracker tracker=new MediaTracker(JReportMap.this);
            if(format==0){
                picture=Toolkit.getDefaultToolkit().createImage(buf);
            }
            else if(format==1){
                DataInputStream bis=new DataInputStream(new ByteArrayInputStream(buf));
                // BMP data goes through BitmapReader because the toolkit image decoder is used
                // only for GIF and JPEG here.
                BitmapReader loader=BitmapReader.loadFromBMP(bis);
                if(loader!=null)
                    picture=createImage(loader.getMemImgSrc());
            }
            if(picture!=null){
                tracker.addImage(picture,0);
                try{
                    // Blocks setProperty until the image is fully loaded; if the wait is
                    // interrupted, loading simply continues in the background.
                    tracker.waitForID(0);
                }
                catch(InterruptedException ie){
				}
			}
        }
        else{
			picture=(Image)object.getPropertyByName("ImageSource").getObject();
        }

    }
    public void paint(Graphics g){
        if(picture!=null){
            Dimension dms=getSize();
                g.drawImage(picture,0,0,dms.width,dms.height,this);
        }
        // The picture is drawn before the container paints, so child components appear over it.
        super.paint(g);
    }

}
