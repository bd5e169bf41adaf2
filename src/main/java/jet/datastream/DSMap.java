package jet.datastream;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

import jet.connect.DbBinary;
import jet.util.BitmapReader;

/**
 * An image area that draws either an image stored in the database or an image source, then draws
 * its children on top.
 */
public class DSMap extends DSContainer
{    
  String name = "";
  String value = "";
  /**
   * w/h scaling factor
   */
  float wZoom = 1.0f, hZoom = 1.0f;

/********************************************************************
 * protected void readProperties(DataInput dataInput, DSDataStreamable dataStream)
 *                                       throws IOException
 * read image properties, such as name, value and call super
 * @param dataInput data input
 * @param dataStream data stream
 * @throws IOException
 *****************************************************************/    
  protected void readProperties(DataInput dataInput, DSDataStreamable dataStream)
  throws IOException
  {
    super.readProperties(dataInput, dataStream);
    name = dataInput.readUTF();
    // Must be read in the same order it is written: the inherited properties, then name, then
    // value.
    value = dataInput.readUTF();
  }
/********************************************************************
 * protected void writeProperties(DataOutput dataOutput)
 *                                        throws IOException
 * write image properties and call super
 * @param dataOutput data output
 * @throws IOException
 *****************************************************************/    
  protected void writeProperties(DataOutput dataOutput)
  throws IOException
  {
    super.writeProperties(dataOutput);
    dataOutput.writeUTF(name);
    dataOutput.writeUTF(value);
  }

  public float getWZoom()
  {return wZoom;}
  public void setWZoom(float aWZoom)
  {wZoom=aWZoom;}

  public String getValue()
  {return value;}
  public void setValue(String aValue)
  {value=aValue;}
  
  protected int propLength()
  {return super.propLength()+(JRObjectResult.UTFLength(name) + 2
                            + (JRObjectResult.UTFLength(value) + 2));
  }

  
  /********************************************************************
   * public void paint(Graphics g) 
   * Paint image
   * @param g graphics stream to paint
   ********************************************************************/    
  public void paint(Graphics g)
  {
    Image image = null;
    getResolution();
    
    // Assumes the FromDatabase, ColumnName and ImageSource properties exist; a missing one throws
    // NullPointerException.
    boolean fromDB = ((Boolean)this.
        getPropertyByName("FromDatabase").getObject()).
        booleanValue();
    if (fromDB)
    {
      String columnName = (String)this.
            getPropertyByName("ColumnName").getObject();
      DbBinary qbc = (DbBinary)this.getRecord().getCell(columnName);
      if (!qbc.isNull()) 
      {
        byte [] b = qbc.get();
        // 0: GIF or JPEG, decoded by the toolkit; 1: BMP
        int type = -1;
        if (b != null && b.length > 0)
        {
          // The file type is detected from its leading bytes: "BM" means BMP, "GIF" means GIF, and
          // FF D8 FF means JPEG. Any other value leaves type at -1, and nothing is drawn from
          // the data.
          if(b[0] == 'B' && b[1] == 'M')
            type = 1;
          else
            if(b[0] == 'G' && b[1] == 'I'&& b[2] == 'F')
              type = 0;
            else
              if(b[0] == (byte)0xff && b[1] == (byte)0xd8
                 && b[2] == (byte)0xff )
                type = 0;
        }
        Container c = new Container();
        // The tracker makes the method wait until the toolkit image has fully loaded, so drawImage
        // does not paint a partial image.
        MediaTracker mt = new MediaTracker(c);
        if (type == 0)
          image = Toolkit.getDefaultToolkit().createImage(b);
        else
          if (type == 1)
          {
            BitmapReader bmp = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(b)));
            if (bmp != null)
              image = Toolkit.getDefaultToolkit().createImage(bmp.getMemImgSrc());
          }
        if (image != null)
        {
          mt.addImage(image,0);
          try
          {
            mt.waitForID(0);
          } 
          catch (InterruptedException ie)
          {
          }
        }
      }
    }
    else
    {
      image = (Image) getPropertyByName("ImageSource").getObject();
    }
    
    if (image != null)
    {
      Rectangle rect = this.getBounds();        
      // The image is stretched to the component bounds. The zoom fields are not used here.
      g.drawImage(image, 0, 0, rect.width, rect.height, null);
    }
    
    //Super class paints own stuff and childs if any
    super.paint(g);
  }

  public float getHZoom()
  {return hZoom;}
  public void setHZoom(float aHZoom)
  {hZoom=aHZoom;}

  public String getName()
  {return name;}
  public void setName(String aName)
  {name=aName;}
  
  
  
  /************************************************************
   * public DSMap dup(DSMap map)
   * Set fields of this object to map.
   * @param map map to set
   * @return map
   ************************************************************/  
  public DSMap dup(DSMap map)
  {
    super.dup(map);
    map.name = name;
    map.wZoom = wZoom;
    map.hZoom = hZoom;
    map.value = value;
    return map;
  }
  
  
  /************************************************************
   * public Object clone()
   * clone this object
   * @return
   ************************************************************/    
  public Object clone()
  {
    return dup(new DSMap());
  }
}
