/*
 * Writes an AWT Image to a stream as GIF or JPEG and reports the result as a bit set. encode grabs
 * all frames with ImageFrameGrabber. A writeFrames overload then picks the format, either
 * automatically from frame count and pixel depth or from the caller's preference.
 * ENCODE_LOSTFRAMES is ORed in when the grab was incomplete, so callers test bits: 2|4 = 6 means a
 * JPEG from a partial grab.
 */
package jet.report.util;

import com.mirevo.image.encoder.ImageFrame;
import com.mirevo.image.encoder.ImageFrameGrabber;
import com.mirevo.image.encoder.gif.GIFEncoder;

import java.awt.Color;
import java.awt.Image;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import jet.util.ImageTools;

public class JImageEncoder {
   public static final int ENCODE_ERR = -1;
   public static final int ENCODE_GIF = 1;
   public static final int ENCODE_JPEG = 2;
   public static final int ENCODE_LOSTFRAMES = 4;

   public int encode(Image image, DataOutputStream out) {
      Vector frames = new Vector();
      ImageFrameGrabber grabber = new ImageFrameGrabber();
      boolean full = grabber.startGrab(image, frames);
      // The result stays ENCODE_ERR when no frames were grabbed, and ENCODE_LOSTFRAMES is never
      // added to an error.
      int rst = ENCODE_ERR;
      if (frames.size() > 0) {
         rst = this.writeFrames(out, frames, image);
         if (rst != ENCODE_ERR && !full) {
            rst |= ENCODE_LOSTFRAMES;
         }
      }

      return rst;
   }

   private int writeFrames(DataOutputStream out, Vector frames, Image image) {
      int type = 0;

      for(int i = 0; i < frames.size(); ++i) {
         // The deepest pixel size among all frames decides the format.
         type = Math.max(((ImageFrame)frames.elementAt(i)).model.getPixelSize(), type);
      }

      try {
         // An image with alpha is replaced through ImageTools, with white as the color argument.
         // Only the JPEG branch uses this image; the GIF branch writes the grabbed frames.
         if (ImageTools.hasAlpha(image)) {
            image = ImageTools.transparencyImage2BufferedImage(image, Color.WHITE);
         }

         // A single frame deeper than 8 bits goes to JPEG at quality 100, while animations and
         // images of 8 bits or fewer go to GIF. The JPEG branch closes out; the GIF branch leaves
         // it open.
         if (type > 8 && frames.size() == 1) {
            ImageEncoder encode = new ImageEncoder();
            out.write(encode.renderImageToJpeg(image));
            out.close();
            return ENCODE_JPEG;
         } else {
            GIFEncoder.encode(out, frames);
            return ENCODE_GIF;
         }
      } catch (IOException e) {
         return ENCODE_ERR;
      }
   }

   public int encode(Image image, DataOutputStream out, int prefer) {
      Vector frames = new Vector();
      ImageFrameGrabber grabber = new ImageFrameGrabber();
      boolean full = grabber.startGrab(image, frames);
      int rst = ENCODE_ERR;
      if (frames.size() > 0) {
         // Any prefer value other than ENCODE_GIF or ENCODE_JPEG falls back to the automatic
         // choice.
         if (prefer != ENCODE_GIF && prefer != ENCODE_JPEG) {
            rst = this.writeFrames(out, frames, image);
         } else {
            rst = this.writeFrames(out, frames, prefer, image);
         }

         if (rst != ENCODE_ERR && !full) {
            rst |= ENCODE_LOSTFRAMES;
         }
      }

      return rst;
   }

   private int writeFrames(DataOutputStream out, Vector frames, int prefer, Image image) {
      int type = 0;

      for(int i = 0; i < frames.size(); ++i) {
         type = Math.max(((ImageFrame)frames.elementAt(i)).model.getPixelSize(), type);
      }

      try {
         // The preference is followed whatever the pixel depth or frame count. A multi-frame image
         // preferred as JPEG is written from the Image itself.
         if (prefer == ENCODE_JPEG) {
            ImageEncoder encode = new ImageEncoder();
            out.write(encode.renderImageToJpeg(image));
            out.close();
            return ENCODE_JPEG;
         } else if (prefer == ENCODE_GIF) {
            GIFEncoder.encode(out, frames);
            return ENCODE_GIF;
         } else {
            return ENCODE_ERR;
         }
      } catch (IOException e) {
         return ENCODE_ERR;
      }
   }
}
