/*
 * Carries one GIF image block's position, size, palette, delay and pixel indices.
 */
package com.mirevo.image.encoder.gif;

class SubFrame {

  int x;

  int y;
  
  int width;

  int height;

  int colorBits = 2;

  long delay = 0;

  /**
   * Red, green and blue byte arrays, then the transparent index as an Integer, -1 for none.
   */
  Object[] colorInfo;

  byte[] pixels;
}
