/*
 * Turns an AWT Image into JPEG or PNG bytes held in memory. JPEG goes through JpegEncoder with an
 * integer quality from 0 to 100. PNG needs a BufferedImage first, which image2BufferedImage builds
 * by drawing the image onto a new buffer. hasAlpha decides whether that buffer supports
 * transparency.
 */
package jet.report.util;

import com.sun.image.codec.jpeg.ImageFormatException;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import jet.util.JpegEncoder;

public class ImageEncoder {
   public static final float DEFAULTQUALITY = 0.75F;

   public byte[] renderImageToJpeg(Image img) throws ImageFormatException, IOException {
      // Passes -1, which is outside 0 to 1, so the JPEG is written at quality 100.
      return this.renderImageToJpeg(img, -1.0F);
   }

   public byte[] renderImageToJpeg(Image img, float quality) throws ImageFormatException, IOException {
      // A quality from 0 to 1 scales to an integer percent, e.g. 0.75 gives 75; any other value
      // leaves the default of 100.
      int qq = 100;
      if (quality >= 0.0F && quality <= 1.0F) {
         qq = (int)(quality * 100.0F);
      }

      ByteArrayOutputStream outB = new ByteArrayOutputStream();
      JpegEncoder encoder = new JpegEncoder(img, qq, outB);
      encoder.Compress();
      byte[] bytes = outB.toByteArray();
      outB.close();
      return bytes;
   }

   private BufferedImage image2BufferedImage(Image image) {
      if (image instanceof BufferedImage) {
         return (BufferedImage)image;
      } else {
         // Wrapping the image in ImageIcon makes sure its data is loaded, so getWidth and
         // getHeight below return real sizes rather than -1.
         Image newImage = (new ImageIcon(image)).getImage();
         boolean hasAlpha = this.hasAlpha(newImage);
         BufferedImage bufferedImg = null;
         GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

         try {
            // The values 1 and 2 are Transparency.OPAQUE and Transparency.BITMASK, so an image
            // with alpha gets a bitmask buffer.
            int transparency = 1;
            if (hasAlpha) {
               transparency = 2;
            }

            GraphicsDevice gs = ge.getDefaultScreenDevice();
            GraphicsConfiguration gc = gs.getDefaultConfiguration();
            bufferedImg = gc.createCompatibleImage(newImage.getWidth((ImageObserver)null), newImage.getHeight((ImageObserver)null), transparency);
         } catch (HeadlessException e) {
         }

         // In a headless environment the screen lookup throws and leaves bufferedImg null, so a
         // plain TYPE_INT_RGB or TYPE_INT_ARGB buffer is made instead.
         if (bufferedImg == null) {
            int type = 1;
            if (hasAlpha) {
               type = 2;
            }

            bufferedImg = new BufferedImage(newImage.getWidth((ImageObserver)null), newImage.getHeight((ImageObserver)null), type);
         }

         Graphics g = bufferedImg.createGraphics();
         g.drawImage(newImage, 0, 0, (ImageObserver)null);
         g.dispose();
         // Releases the intermediate image's resources once it has been copied into the buffer.
         newImage.flush();
         return bufferedImg;
      }
   }

   public byte[] renderImageToPNG(Image img) throws IOException {
      ByteArrayOutputStream outB = new ByteArrayOutputStream();
      BufferedImage bimg;
      if (img instanceof BufferedImage) {
         bimg = (BufferedImage)img;
      } else {
         bimg = this.image2BufferedImage(img);
      }

      ImageIO.write(bimg, "PNG", outB);
      byte[] bytes = outB.toByteArray();
      outB.close();
      return bytes;
   }

   private boolean hasAlpha(Image image) {
      if (image instanceof BufferedImage) {
         BufferedImage bimage = (BufferedImage)image;
         return bimage.getColorModel().hasAlpha();
      } else {
         // Grabs a single pixel without forcing RGB, so getColorModel reports the image's own
         // color model, whose hasAlpha gives the answer.
         PixelGrabber pg = new PixelGrabber(image, 0, 0, 1, 1, false);

         try {
            pg.grabPixels();
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         ColorModel cm = pg.getColorModel();
         return cm.hasAlpha();
      }
   }
}
