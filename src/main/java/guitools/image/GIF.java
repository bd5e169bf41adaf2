package guitools.image;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Encodes an image as GIF, through the GIF writer of javax.imageio.
 */
public class GIF
{
	private boolean interlaced;
	private int width;
	private int height;

	public GIF(boolean interlaced)
	{
		this.interlaced=interlaced;
	}

	/** Size of the encoded picture; the image is drawn into it from the top left. */
	public void setDimensions(int width,int height)
	{
		this.width=width;
		this.height=height;
	}

	public void encode(Image image,OutputStream out) throws IOException
	{
		// setDimensions must come first, as a zero width or height makes BufferedImage throw. A
		// larger image is cut off, and a smaller one leaves the rest transparent.
		BufferedImage picture=new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
		Graphics2D g=picture.createGraphics();
		// With no observer, an image not yet fully loaded is drawn only as far as it has arrived.
		g.drawImage(image,0,0,null);
		g.dispose();
		ImageWriter writer=ImageIO.getImageWritersByFormatName("gif").next();
		ImageWriteParam param=writer.getDefaultWriteParam();
		// For the GIF writer, progressive MODE_DEFAULT means interlaced.
		param.setProgressiveMode(interlaced?ImageWriteParam.MODE_DEFAULT:ImageWriteParam.MODE_DISABLED);
		ImageOutputStream ios=ImageIO.createImageOutputStream(out);
		writer.setOutput(ios);
		writer.write(null,new IIOImage(picture,null,null),param);
		writer.dispose();
		// Closing the image stream leaves out open; out is only flushed and stays with the caller.
		ios.close();
		out.flush();
	}
}
