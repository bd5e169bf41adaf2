/*
 * Holds a page-setup record's fields and moves them to and from a RandomAccessStream in one fixed
 * order: eight shorts, two doubles as raw 64-bit patterns, then copies. input reads exactly the
 * order output writes, so a field added to one must be added to the other at the same position.
 * The flags short packs the print options, and each setX/getX pair sets, clears or tests the one
 * bit named by a constant above.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class Setup extends Biff
{
  public static final int LEFTTORIGHT = 1;
  public static final int LANDSCAPE = 2;
  public static final int NOPLS = 4;
  public static final int NOCOLOR = 8;
  public static final int DRAFT = 16;
  public static final int NOTES = 32;
  public static final int NOORIENT = 64;
  public static final int USEPAGE = 128;
  short paperSize;
  short scale;
  short pageStart;
  short fitWidth;
  short fitHeight;
  /**
   * Bit set of print options; setters change one mask only, OR-ing it in or AND-ing it out, and
   * the cast back to short keeps the low 16 bits.
   */
  short flags;
  short horizRes;
  short vertRes;
  short copies;
  double headerMargin;
  double footerMargin;

  /**
   * Returns true only when bit 0x10 is set, whatever the other bits hold.
   */
  public boolean getDraft()
  {
    if ((flags & 0x10) != 16)
      return false;
    return true;
  }

  /**
   * Writes the fields in the same order input reads them and returns this.length plus 4, which
   * matches the bytes written only when length is the 34 the full constructor sets.
   */
  public int output(RandomAccessStream out)
    throws IOException
  {
    super.output(out);
    writeShort(out, this.paperSize);
    writeShort(out, this.scale);
    writeShort(out, this.pageStart);
    writeShort(out, this.fitWidth);
    writeShort(out, this.fitHeight);
    writeShort(out, this.flags);
    writeShort(out, this.horizRes);
    writeShort(out, this.vertRes);
    // Each double goes out as its 64-bit pattern via doubleToLongBits, so input's longBitsToDouble
    // restores the same value bit for bit.
    writeLong(out, Double.doubleToLongBits(this.headerMargin));
    writeLong(out, Double.doubleToLongBits(this.footerMargin));
    writeShort(out, this.copies);
    return this.length + 4;
  }

  public Setup()
  {
  }

  public Setup(short paperSize, short scale, short pageStart, short fitWidth, short fitHeight, short flags, short horizRes, short vertRes, double headerMargin, double footerMargin, short copies)
  {
    // 34 = eight shorts (16 bytes) + two doubles (16) + copies (2), the bytes output writes after
    // super.output.
    this.length = 34;
    this.paperSize = paperSize;
    this.scale = scale;
    this.pageStart = pageStart;
    this.fitWidth = fitWidth;
    this.fitHeight = fitHeight;
    this.flags = flags;
    this.horizRes = horizRes;
    this.vertRes = vertRes;
    this.headerMargin = headerMargin;
    this.footerMargin = footerMargin;
    this.copies = copies;
  }

  public void setNotes(boolean value)
  {
    // Clearing uses the inverted mask: 0xFFFFFFDF is ~0x20, so flags 0x21 with value false becomes
    // 0x01.
    this.flags = (short)(value ? this.flags | 0x20 : this.flags & 0xFFFFFFDF);
  }

  public void setLeftToRight(boolean value)
  {
    this.flags = (short)(value ? this.flags | 0x1 : this.flags & 0xFFFFFFFE);
  }

  public boolean getLeftToRight()
  {
    if ((this.flags & 0x1) != 1)
      return false;
    return true;
  }

  public boolean getNotes()
  {
    if ((this.flags & 0x20) != 32)
      return false;
    return true;
  }

  public void setUsePage(boolean usePage)
  {
    this.flags = (short)(usePage ? this.flags | 0x80 : this.flags & 0xFFFFFF7F);
  }

  /**
   * Starts reading at paperSize at once, so the stream must already be past anything that precedes
   * it.
   */
  public void input(RandomAccessStream in)
    throws IOException
  {
    this.paperSize = readShort(in);
    this.scale = readShort(in);
    this.pageStart = readShort(in);
    this.fitWidth = readShort(in);
    this.fitHeight = readShort(in);
    this.flags = readShort(in);
    this.horizRes = readShort(in);
    this.vertRes = readShort(in);
    this.headerMargin = Double.longBitsToDouble(readLong(in));
    this.footerMargin = Double.longBitsToDouble(readLong(in));
    this.copies = readShort(in);
  }

  public boolean getUsePage()
  {
    if ((this.flags & 0x80) != 128)
      return false;
    return true;
  }

  public void setNoPls(boolean value)
  {
    this.flags = (short)(value ? this.flags | 0x4 : this.flags & 0xFFFFFFFB);
  }

  public boolean getNoPls()
  {
    if ((this.flags & 0x4) != 4)
      return false;
    return true;
  }

  public final int opcode()
  {
    return SETUP;
  }

  public void setNoColor(boolean value)
  {
    this.flags = (short)(value ? this.flags | 0x8 : this.flags & 0xFFFFFFF7);
  }

  public boolean getNoColor()
  {
    if ((this.flags & 0x8) != 8)
      return false;
    return true;
  }

  public void setLandscape(boolean value)
  {
    this.flags = (short)(value ? this.flags | 0x2 : this.flags & 0xFFFFFFFD);
  }

  public boolean getLandscape()
  {
    return (this.flags & 0x2) != 2;
  }

  public void setNoOrient(boolean value)
  {
    this.flags = (short)(value ? this.flags | 0x40 : this.flags & 0xFFFFFFBF);
  }

  public boolean getNoOrient()
  {
    if ((this.flags & 0x40) != 64)
      return false;
    return true;
  }

  public void setDraft(boolean value)
  {
    this.flags = (short)(value ? this.flags | 0x10 : this.flags & 0xFFFFFFEF);
  }
}
