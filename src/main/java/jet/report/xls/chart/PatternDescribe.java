/*
 * Builds the extra part of a pattern record on top of GelFrame: two leading ints, a 17-byte id,
 * the fixed header ints, eight color ints and a two-byte-per-char name. writeExtra and readExtra
 * walk that layout in the same order. getLength derives len and length from data, id, colors and
 * name, so it reflects whatever those hold when called.
 */
package jet.report.xls.chart;

import java.io.IOException;

import util.RandomAccessStream;

/**
 *
 * Pattern description info.
 */
public class PatternDescribe extends GelFrame {
  int[] colors = new int[8];
  char[] name;
  byte[] id = new byte[17];

  // fixed header values written after the id
  static int[] header = {
      40, 8, 8, 1 + 65536, 0, 32, 2953, 2953, 2, 2, 16777215, 0};

   /**
    * Name bytes go low byte first, and the array keeps two extra bytes at zero, ending the name
    * with a zero char; the method returns 0 whatever it wrote.
    */
   int writeExtra(RandomAccessStream stream) throws
      IOException {
    int i, j;
    writeInt(stream, -266372480);
    writeInt(stream, 97);

    stream.writeByteArray(id);
    for (i = 0; i < header.length; i++) {
      writeInt(stream, header[i]);
    }
    for (i = 0; i < colors.length; i++) {
      writeInt(stream, colors[i]);
    }
    byte[] b = new byte[name.length * 2 + 2];
    for (j = 0, i = 0; i < name.length; i++) {
      b[j++] = (byte) name[i];
      b[j++] = (byte) (name[i] >> 8);
    }
    stream.writeByteArray(b);
    return 0;

  }

  /**
   * name stays null with this constructor, so getLength and writeExtra need readExtra to fill it
   * first.
   */
  public PatternDescribe(int[] data) {
    this.data = data;
  }

  public PatternDescribe(int[] data, byte[] id, int[] colors, String name) {
    this.data = data;
    this.id = id;
    this.colors = colors;
    this.name = new char[name.length()];
    name.getChars(0, this.name.length, this.name, 0);
  }

  /**
   * The two leading ints and the twelve header ints are read and dropped, leaving the static
   * header unchanged. The name takes len - 287 bytes, paired low byte then high byte; an odd count
   * drops the last byte.
   */
  void readExtra(RandomAccessStream stream) throws
      IOException {
    int j = readInt(stream);
    j = readInt(stream);
    id = stream.readByteArray(17);
    for (int i = 0; i < 12; i++) {
      j = readInt(stream);
    }
    for (int i = 0; i < 8; i++) {
      colors[i] = readInt(stream);
    }
    byte[] b = stream.readByteArray(len - 287);
    int i = 0;
    name = new char[(len - 287) / 2];
    for (j = 0; j < name.length; j++) {
      name[i] = (char) (b[j * 2] & 255);
      name[i++] += ( ( (char) b[j * 2 + 1]) & 255) << 8;
    }
  }

  /**
   * Example: data of 2 entries, the default 17-byte id, 8 colors and name "ab" give 12+6+8+17+80+6
   * = 129 for len, 137 for length and 141 returned.
   */
  public int getLength() {
    len = data.length * 6
        + 6
        + 8
        + id.length
        + (header.length + colors.length) * 4
        + (name.length + 1) * 2;
    length = len + 8;
    return length + 4;
  }

}
