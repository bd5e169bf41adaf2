/*
 * Serializes a texture entry: a list of int values from data, a 17-byte id block, a
 * caller-supplied payload and a UTF-16LE name with a zero terminator. getLength derives
 * dataLength, len and length from those arrays, and output calls it before writing the header that
 * carries len. readExtra reverses writeExtra and relies on len being set before it runs, because
 * it uses len to work out how many bytes belong to the name.
 */
package jet.report.xls.chart;

import java.io.IOException;

import util.RandomAccessStream;

public class TextureDescribe extends GelFrame
{
  /**
   * Written unchanged after dataLength; its 17 bytes count toward dataLength, and readExtra skips
   * them without comparing.
   */
  byte[] id = { 8, 108, 98, 115, -33, 112, -80, -59, -110, -3, -79, -84, -5, 91, 102, -19, -1 };
  int dataLength;
  byte[] payload;
  char[] name;

  public int output(RandomAccessStream raf) throws IOException
  {
    // Refreshes the size fields from the current arrays. payload and name must be non-null, so an
    // instance from the one-argument constructor needs them filled first.
    getLength();
    writeShort(raf, (short)opcode());
    writeShort(raf, (short)8224);
    writeShort(raf, (short)483);
    writeShort(raf, (short)-4085);
    writeInt(raf, this.len);
    // Each entry takes 6 bytes, a short tag followed by the int, matching the 6 * data.length term
    // in getLength. The tag is 384 + i, or 49536 + i for indices 6, 7 and 23, and the cast keeps
    // its low 16 bits.
    for (int i = 0; i < this.data.length; i++) {
      if ((i != 6) && (i != 7) && (i != 23))
        writeShort(raf, (short)(384 + i));
      else {
        writeShort(raf, (short)(49536 + i));
      }
      writeInt(raf, this.data[i]);
    }
    writeShort(raf, (short)447);
    writeShort(raf, (short)28);
    writeShort(raf, (short)31);
    // writeExtra always returns 0, so the result is length + 4.
    return this.length + writeExtra(raf) + 4;
  }

  int writeExtra(RandomAccessStream raf) {
    try {
      writeInt(raf, -266516832);
      writeInt(raf, this.dataLength);
      raf.writeByteArray(this.id);
      raf.writeByteArray(this.payload);
      // name as little-endian 16-bit chars followed by a zero terminator
      byte[] nameBytes = new byte[2 * this.name.length + 2];
      int i = 0;
      // Shifting by '\b', which is 8, yields the high byte. For example, "Ab" becomes 41 00 62 00
      // 00 00: six bytes, matching 2 * (name.length + 1) in getLength. The last two bytes stay
      // zero from allocation.
      for (int j = 0; j < this.name.length; j++) {
        nameBytes[(i++)] = (byte)this.name[j];
        nameBytes[(i++)] = (byte)(this.name[j] >> '\b');
      }
      raf.writeByteArray(nameBytes);
    } catch (Throwable thrown) {
      // An IOException from the stream passes through rethrow unchecked, since this method
      // declares none.
      throw rethrow(thrown);
    }
    return 0;
  }

  public TextureDescribe(int[] data)
  {
    this.data = data;
  }

  public TextureDescribe(int[] data, byte[] payload, String name)
  {
    this.data = data;
    this.payload = payload;
    this.name = new char[name.length()];
    name.getChars(0, this.name.length, this.name, 0);
  }

  void readExtra(RandomAccessStream raf) {
    try {
      readInt(raf);
      this.dataLength = readInt(raf);
      // dataLength includes the 17 id bytes, so it cannot be below 17. The number 188 equals
      // getLength's 6 * data.length + 14 when there are 29 entries, and this check keeps the name
      // byte count j from going negative.
      if (this.dataLength < 17 || (long)this.len - this.dataLength - 188 < 0) {
        throw new IOException("Invalid texture data length: " + this.dataLength);
      }
      // The id bytes are consumed and discarded; the id field keeps its initial value.
      raf.readByteArray(17);
      this.payload = raf.readByteArray(this.dataLength - 17);

      // Whatever is left after the fixed 188 bytes and the data block is the name and its zero
      // terminator; an odd byte is read but dropped by j / 2.
      int j = this.len - this.dataLength - 188;
      byte[] nameBytes = raf.readByteArray(j);

      int n = j / 2;
      // Removes one trailing zero char. With bytes 41 00 62 00 00 00, j is 6 and n is 3; n drops
      // to 2, and name becomes "Ab". A name without a terminator keeps every char.
      if (n > 0 && nameBytes[(n * 2 - 2)] == 0 && nameBytes[(n * 2 - 1)] == 0) {
        n--;
      }
      int k = 0; this.name = new char[n];
      for (int l = 0; l < n; l++) {
        this.name[k] = (char)(nameBytes[(l * 2)] & 0xFF);
        // Adds the high byte shifted by 8 onto the low byte, reversing the byte order used in
        // writeExtra.
        this.name[k++] += ((char)nameBytes[(l * 2 + 1)] & 0xFF) << 8;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public int getLength() {
    this.dataLength = (this.payload.length + this.id.length);
    // Example: 29 data entries, a 100-byte payload and the name "Ab" give dataLength 117 and len
    // 174 + 14 + 117 + 6 = 311. length is then 319, and the method returns 323.
    this.len = ('\006' * this.data.length + 6 + 8 + this.dataLength + 2 * (this.name.length + 1));
    this.length = (this.len + 8);
    return this.length + 4;
  }

  // rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
