package jet.report.util.gif;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Writes images as a GIF89a stream: start, one addFrame per image, then finish. Each frame gets
 * its own 256-entry colour table. A frame with at most 256 colours keeps them exactly; otherwise
 * its colours are quantised to a fixed 6x7x6 colour cube. Pixel data is compressed by LZWEncoder.
 */
public class AnimatedGifEncoder {
   private OutputStream out;
   private boolean started;
   private boolean firstFrame;

   /**
    * If the header cannot be written, started stays false and addFrame and finish refuse to work.
    */
   public boolean start(OutputStream os) {
      out = os;
      firstFrame = true;
      started = false;
      try {
         writeString("GIF89a");
         started = true;
      } catch (IOException e) {
      }
      return started;
   }

   public boolean addFrame(BufferedImage image) {
      if (image == null || !started)
         return false;
      try {
         int w = image.getWidth();
         int h = image.getHeight();
         int[] rgb = image.getRGB(0, 0, w, h, null, 0, w);
         byte[] palette = new byte[256 * 3];
         byte[] indexed = new byte[w * h];
         if (!exactPalette(rgb, palette, indexed))
            cubePalette(rgb, palette, indexed);
         // The screen size is taken from the first frame only. Flags 0x70 mean no global table and
         // 8-bit colour resolution. Background index and aspect ratio are 0.
         if (firstFrame) {
            // logical screen descriptor without a global colour table
            writeShort(w);
            writeShort(h);
            out.write(0x70);
            out.write(0);
            out.write(0);
            firstFrame = false;
         }
         // image descriptor with a local colour table of 2^(7+1) entries
         out.write(0x2c);
         // Every frame is placed at the top left. No graphic control extension is written, so
         // frames carry no delay.
         writeShort(0);
         writeShort(0);
         writeShort(w);
         writeShort(h);
         // Matches the 768-byte palette. Entries past the colours used stay 0.
         out.write(0x80 | 7);
         out.write(palette);
         new LZWEncoder(w, h, indexed, 8).encode(out);
         return true;
      } catch (IOException e) {
         return false;
      }
   }

   public boolean finish() {
      if (!started)
         return false;
      // Cleared first, so a second finish returns false. The stream is flushed but not closed.
      started = false;
      try {
         out.write(0x3b);
         out.flush();
         return true;
      } catch (IOException e) {
         return false;
      }
   }

   /**
    * Fills the palette with the image's own colours; false when it has more than 256.
    */
   private static boolean exactPalette(int[] rgb, byte[] palette, byte[] indexed) {
      HashMap colors = new HashMap();
      for (int i = 0; i < rgb.length; i++) {
         Integer c = new Integer(rgb[i] & 0xffffff);
         Integer idx = (Integer) colors.get(c);
         if (idx == null) {
            int n = colors.size();
            // Gives up on the 257th distinct colour. Alpha is ignored.
            if (n == 256)
               return false;
            idx = new Integer(n);
            colors.put(c, idx);
            palette[n * 3] = (byte) (c.intValue() >> 16);
            palette[n * 3 + 1] = (byte) (c.intValue() >> 8);
            palette[n * 3 + 2] = (byte) c.intValue();
         }
         indexed[i] = (byte) idx.intValue();
      }
      return true;
   }

   /**
    * Maps every pixel to the nearest colour of a 6x7x6 cube (252 colours).
    */
   private static void cubePalette(int[] rgb, byte[] palette, byte[] indexed) {
      for (int r = 0; r < 6; r++)
         for (int g = 0; g < 7; g++)
            for (int b = 0; b < 6; b++) {
               int n = (r * 7 + g) * 6 + b;
               // The levels are 0, 51, 102, 153, 204 and 255 for red and blue, and steps of about
               // 42 for green.
               palette[n * 3] = (byte) (r * 255 / 5);
               palette[n * 3 + 1] = (byte) (g * 255 / 6);
               palette[n * 3 + 2] = (byte) (b * 255 / 5);
            }
      for (int i = 0; i < rgb.length; i++) {
         // Rounds each channel to the nearest level. Red 130 gives (650 + 127) / 255 = 3, which is
         // 153. Indices run from 0 to 251.
         int r = ((rgb[i] >> 16) & 0xff) * 5 + 127;
         int g = ((rgb[i] >> 8) & 0xff) * 6 + 127;
         int b = (rgb[i] & 0xff) * 5 + 127;
         indexed[i] = (byte) (((r / 255) * 7 + g / 255) * 6 + b / 255);
      }
   }

   private void writeShort(int v) throws IOException {
      out.write(v & 0xff);
      out.write((v >> 8) & 0xff);
   }

   /**
    * Only the low byte of each char is written, so only ASCII strings come out right.
    */
   private void writeString(String s) throws IOException {
      for (int i = 0; i < s.length(); i++)
         out.write((byte) s.charAt(i));
   }
}
