/*
 * Writes a style record whose form depends on the top bit of flags: when set, two single bytes
 * follow flags; when clear, a length byte and the name bytes follow.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class Style extends Biff
{
  short flags;
  byte value1;
  byte value2;
  byte[] nameBytes;
  byte nameLength;

  public int output(RandomAccessStream out)
    throws IOException
  {
    super.output(out);
    writeShort(out, this.flags);
    if (getType() == 1)
    {
      out.writeByte(this.value1);
      out.writeByte(this.value2);
    }
    if (getType() == 0)
    {
      out.writeByte(this.nameLength);
      out.writeByteArray(this.nameBytes);
    }
    return this.length + 4;
  }

  public Style(short flags, byte value, byte value1)
  {
    this.flags = flags;
    this.value1 = value;
    this.value2 = value1;
  }

  /**
   * Leaves flags at 0, so getType is 0 and the named form is written.
   */
  public Style(String name, String lang)
  {
    this.nameBytes = getBytes(name, lang);
    this.nameLength = (byte)this.nameBytes.length;
  }

  public final int opcode()
  {
    return STYLE;
  }

  protected short getType()
  {
    return (short)((this.flags & 0x8000) >> 15);
  }

  public int getLength()
  {
    // 4 = flags (2) + two bytes; 3 = flags (2) + length byte, so a 5-byte name gives 8.
    this.length = (getType() == 1 ? 4 : this.nameBytes == null ? 3 : 3 + this.nameBytes.length);

    return this.length + 4;
  }
}
