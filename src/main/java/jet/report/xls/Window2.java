/*
 * Holds a worksheet window record: view flags, top row and left column shown, a header colour and
 * two zoom values. output writes three shorts, the int colour, two shorts and a zero int, and
 * input reads back the same order, discarding the trailing int. Each set/get pair handles one bit
 * of flags named by the constants: setting ORs the mask in, clearing ANDs its inverse, so other
 * bits are untouched.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class Window2 extends Biff
{
  public static final int DSPFMLA = 1;
  public static final int DSPGRID = 2;
  public static final int DSPRWCOL = 4;
  public static final int FROZEN = 8;
  public static final int DSPZEROS = 16;
  public static final int DEFAULTHDR = 32;
  public static final int ARABIC = 64;
  public static final int DSPGUTS = 128;
  public static final int FROZENNOSPLIT = 256;
  public static final int SELECTED = 512;
  public static final int PAGED = 1024;
  public static final int SLV = 2048;
  /**
   * No accessor here touches bits above 0x800; they pass through unchanged from the constructor or
   * input.
   */
  short flags;
  short rowTop;
  short colLeft;
  short scaleSlv;
  short scaleNormal;
  /**
   * Written and read as a full 4-byte int, unlike the short fields around it.
   */
  int headerColor;

  public int output(RandomAccessStream out)
    throws IOException
  {
    super.output(out);
    writeShort(out, this.flags);
    writeShort(out, this.rowTop);
    writeShort(out, this.colLeft);
    writeInt(out, this.headerColor);
    writeShort(out, this.scaleSlv);
    writeShort(out, this.scaleNormal);
    // A zero int ends the record at 18 bytes; input reads the same 4 bytes and drops them.
    writeInt(out, 0);
    return this.length + 4;
  }

  public void setSelected(boolean x)
  {
    // 0xFFFFFDFF is ~0x200, so flags 0x206 with x false becomes 0x006.
    this.flags = (short)(x ? this.flags | 0x200 : this.flags & 0xFFFFFDFF);
  }

  public void setPaged(boolean x)
  {
    this.flags = (short)(x ? this.flags | 0x400 : this.flags & 0xFFFFFBFF);
  }

  public boolean getSelected()
  {
    if ((this.flags & 0x200) != 512)
      return false;
    return true;
  }

  public boolean getPaged()
  {
    if ((this.flags & 0x400) != 1024)
      return false;
    return true;
  }

  /**
   * Leaves every field at 0; input can fill them from a stream.
   */
  public Window2()
  {
  }

  public Window2(short flags, short rowTop, short colLeft, int headerColor, short scaleSlv, short scaleNormal)
  {
    // 18 = three shorts (6) + headerColor (4) + two shorts (4) + trailing int (4).
    this.length = 18;
    this.flags = flags;
    this.rowTop = rowTop;
    this.colLeft = colLeft;
    this.headerColor = headerColor;
    this.scaleSlv = scaleSlv;
    this.scaleNormal = scaleNormal;
  }

  public void setDspFmla(boolean x)
  {
    this.flags = (short)(x ? this.flags | 0x1 : this.flags & 0xFFFFFFFE);
  }

  public void setDspGrid(boolean x)
  {
    this.flags = (short)(x ? this.flags | 0x2 : this.flags & 0xFFFFFFFD);
  }

  public void setFrozenNoSplit(boolean x)
  {
    this.flags = (short)(x ? this.flags | 0x100 : this.flags & 0xFFFFFEFF);
  }

  public void setSLV(boolean x)
  {
    this.flags = (short)(x ? this.flags | 0x800 : this.flags & 0xFFFFF7FF);
  }

  public boolean getDspFmla()
  {
    if ((this.flags & 0x1) != 1)
      return false;
    return true;
  }

  public boolean getDspGrid()
  {
    if ((this.flags & 0x2) != 2)
      return false;
    return true;
  }

  public boolean getFrozenNoSplit()
  {
    if ((this.flags & 0x100) != 256)
      return false;
    return true;
  }

  public boolean getSLV()
  {
    if ((this.flags & 0x800) != 2048)
      return false;
    return true;
  }

  public void setDspRwCol(boolean x)
  {
    this.flags = (short)(x ? this.flags | 0x4 : this.flags & 0xFFFFFFFB);
  }

  public void setArabic(boolean x)
  {
    this.flags = (short)(x ? this.flags | 0x40 : this.flags & 0xFFFFFFBF);
  }

  public boolean getArabic()
  {
    if ((this.flags & 0x40) != 64)
      return false;
    return true;
  }

  public void input(RandomAccessStream in)
    throws IOException
  {
    this.flags = readShort(in);
    this.rowTop = readShort(in);
    this.colLeft = readShort(in);
    this.headerColor = readInt(in);
    this.scaleSlv = readShort(in);
    this.scaleNormal = readShort(in);
    // Read only to move past it; the value is not kept.
    readInt(in);
  }

  public void setDspZeros(boolean x)
  {
    this.flags = (short)(x ? this.flags | 0x10 : this.flags & 0xFFFFFFEF);
  }

  public final int opcode()
  {
    return WINDOW2;
  }

  public boolean getDspZeros()
  {
    if ((this.flags & 0x10) != 16)
      return false;
    return true;
  }

  /**
   * Tests the DSPRWCOL bit, the one setDspRwCol sets.
   */
  public boolean getDspRwColw()
  {
    if ((this.flags & 0x4) != 4)
      return false;
    return true;
  }

  public void setDspGuts(boolean x)
  {
    this.flags = (short)(x ? this.flags | 0x80 : this.flags & 0xFFFFFF7F);
  }

  public boolean getDspGuts()
  {
    if ((this.flags & 0x80) != 128)
      return false;
    return true;
  }

  public void setDefaultHdr(boolean x)
  {
    this.flags = (short)(x ? this.flags | 0x20 : this.flags & 0xFFFFFFDF);
  }

  public boolean getDefaultHdr()
  {
    if ((this.flags & 0x20) != 32)
      return false;
    return true;
  }

  /**
   * FROZEN (0x8) and FROZENNOSPLIT (0x100) are separate bits, each with its own setter.
   */
  public void setFrozen(boolean x)
  {
    this.flags = (short)(x ? this.flags | 0x8 : this.flags & 0xFFFFFFF7);
  }

  public boolean getFrozen()
  {
    if ((this.flags & 0x8) != 8)
      return false;
    return true;
  }
}
