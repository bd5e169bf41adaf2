package jet.report.xls.chart;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Writes a fixed header, a table of numbered properties taken from data, a fixed trailer, then a
 * tail holding the payload and a zero-terminated UTF-16LE name.
 */
public class TextureDescribe extends GelFrame
{
  byte[] id = { 8, 108, 98, 115, -33, 112, -80, -59, -110, -3, -79, -84, -5, 91, 102, -19, -1 };
  int dataLength;
  byte[] payload;
  char[] name;

  public int output(RandomAccessStream paramRandomAccessStream) throws IOException
  {
    // Recomputes len, dataLength and length from the current payload and name before anything is
    // written, so the header length always matches the bytes that follow.
    getLength();
    writeShort(paramRandomAccessStream, (short)opcode());
    writeShort(paramRandomAccessStream, (short)8224);
    writeShort(paramRandomAccessStream, (short)483);
    writeShort(paramRandomAccessStream, (short)-4085);
    writeInt(paramRandomAccessStream, this.len);
    for (int i = 0; i < this.data.length; i++) {
      // Entries 6, 7 and 23 use a different tag base from the rest; each entry takes 6 bytes: a
      // 2-byte tag and a 4-byte value.
      if ((i != 6) && (i != 7) && (i != 23))
        writeShort(paramRandomAccessStream, (short)(384 + i));
      else {
        writeShort(paramRandomAccessStream, (short)(49536 + i));
      }
      writeInt(paramRandomAccessStream, this.data[i]);
    }
    writeShort(paramRandomAccessStream, (short)447);
    writeShort(paramRandomAccessStream, (short)28);
    writeShort(paramRandomAccessStream, (short)31);
    return this.length + writeExtra(paramRandomAccessStream) + 4;
  }

  int writeExtra(RandomAccessStream paramRandomAccessStream) {
    try {
      writeInt(paramRandomAccessStream, -266516832);
      writeInt(paramRandomAccessStream, this.dataLength);
      paramRandomAccessStream.writeByteArray(this.id);
      paramRandomAccessStream.writeByteArray(this.payload);
      // name as little-endian 16-bit chars followed by a zero terminator
      byte[] arrayOfByte = new byte[2 * this.name.length + 2];
      int i = 0;
      for (int j = 0; j < this.name.length; j++) {
        arrayOfByte[(i++)] = (byte)this.name[j];
        // The high byte comes second, giving little-endian order; the two array slots left at the
        // end stay zero and form the terminator.
        arrayOfByte[(i++)] = (byte)(this.name[j] >> '\b');
      }
      paramRandomAccessStream.writeByteArray(arrayOfByte);
    } catch (Throwable localThrowable) {
      throw rethrow(localThrowable);
    }
    return 0;
  }

  public TextureDescribe(int[] paramArrayOfInt)
  {
    this.data = paramArrayOfInt;
  }

  public TextureDescribe(int[] paramArrayOfInt, byte[] paramArrayOfByte, String paramString)
  {
    this.data = paramArrayOfInt;
    this.payload = paramArrayOfByte;
    this.name = new char[paramString.length()];
    paramString.getChars(0, this.name.length, this.name, 0);
  }

  void readExtra(RandomAccessStream paramRandomAccessStream) {
    try {
      readInt(paramRandomAccessStream);
      this.dataLength = readInt(paramRandomAccessStream);
      // dataLength must cover at least the 17-byte id, and the record must leave a non-negative
      // remainder for the name; the long arithmetic keeps a huge dataLength from wrapping around
      // and passing the check.
      if (this.dataLength < 17 || (long)this.len - this.dataLength - 188 < 0) {
        throw new IOException("Invalid texture data length: " + this.dataLength);
      }
      paramRandomAccessStream.readByteArray(17);
      this.payload = paramRandomAccessStream.readByteArray(this.dataLength - 17);

      // Whatever is left after the fixed 188 bytes and the data block is the name and its zero
      // terminator; an odd byte is read but dropped by j / 2.
      int j = this.len - this.dataLength - 188;
      byte[] arrayOfByte = paramRandomAccessStream.readByteArray(j);

      int n = j / 2;
      if (n > 0 && arrayOfByte[(n * 2 - 2)] == 0 && arrayOfByte[(n * 2 - 1)] == 0) {
        n--;
      }
      int k = 0; this.name = new char[n];
      for (int l = 0; l < n; l++) {
        this.name[k] = (char)(arrayOfByte[(l * 2)] & 0xFF);
        this.name[k++] += ((char)arrayOfByte[(l * 2 + 1)] & 0xFF) << 8;
      }
    } catch (Throwable localThrowable) {
      throw rethrow(localThrowable);
    }
  }

  public int getLength() {
    this.dataLength = (this.payload.length + this.id.length);
    // For example, 3 properties, a 10-byte payload and a 4-char name give dataLength 27 and len 18
    // + 14 + 27 + 10 = 69.
    this.len = ('\006' * this.data.length + 6 + 8 + this.dataLength + 2 * (this.name.length + 1));
    this.length = (this.len + 8);
    return this.length + 4;
  }

  // rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
