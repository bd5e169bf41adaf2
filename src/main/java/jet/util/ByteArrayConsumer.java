/*
 * Copies the pixels of an AWT Image into a flat byte array holding three bytes per pixel (red,
 * green, blue) in row order, with alpha dropped. PixelGrabber does the copying. If the grab ends
 * in an abort, the array is empty.
 */
package jet.util;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

class ByteArrayConsumer
  {
    ColorModel model;
    /**
     * Width and height read from the image when it was built.
     */
    Dimension size;
    /**
     * Packed RGB bytes, width*height*3 long, or zero length after an abort.
     */
    byte[] bits;

    ByteArrayConsumer( Image image )
      {
        int vWidth = image.getWidth( null );
        int vHeight = image.getHeight( null );
        size = new Dimension( vWidth, vHeight );
        int[] vPixels = new int[vWidth * vHeight];
        PixelGrabber vGrabber = new PixelGrabber( image, 0, 0, vWidth, vHeight, vPixels,
                                                  0, vWidth );

        try
          {
            // Blocks until every requested pixel has been delivered or the fetch stops.
            vGrabber.grabPixels();
          }
        catch( InterruptedException e )
          {
            // Interruption is only logged; the status check below still decides the result.
            System.err.println( "interrupted waiting for pixels!" );
          }

        // Only the ABORT bit of the status is tested here.
        if( ( vGrabber.getStatus() & ImageObserver.ABORT ) != 0 )
          {
            System.err.println( "image fetch aborted or errored" );
            bits = new byte[0];
          }
        else
          {
            int vLength = vPixels.length;
            bits = new byte[vLength * 3];
            int vCount = 0;

            // one RGB byte triple per pixel
            for( int vIndex = 0; vIndex < vLength; ++vIndex )
              {
                int vPixel = vPixels[vIndex];
                // Pixel 0xFF336699 gives the bytes 0x33, 0x66 and 0x99; the top alpha byte is
                // discarded.
                bits[vCount++] = (byte)( vPixel >>> 16 & 255 );
                bits[vCount++] = (byte)( vPixel >>> 8 & 255 );
                bits[vCount++] = (byte)( vPixel & 255 );
              }
          }
      }

    public byte[] getPixels()
      {
        return bits;
      }
  }
