/*
 * Holds a chart tick record: tickMajor, tickMinor, tlt, bgMode, an int color, flags, colorIndex
 * and rotation, in a 30-byte body. input and output use one field order, except that the four ints
 * between color and flags are discarded on input and written as zeros on output. flags packs
 * auto-colour, auto-background and auto-rotation bits, plus a rotation field in 0x1C that setRot
 * and getRot manage.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;
import jet.report.xls.GlobalWorksheet;

import util.RandomAccessStream;

public class Tick
  extends Biff
{
  public static final byte NONE = 0;
  public static final byte INSIDE = 1;
  public static final byte OUTSIDE = 2;
  public static final byte CROSS = 3;
  public static final byte SHOWNONE = 0;
  public static final byte LOWAREA = 1;
  public static final byte HIGHAREA = 2;
  public static final byte NEXTAXIS = 3;
  public static final byte TRANSPARENT = 1;
  public static final byte OPAQUE = 2;
  public static final short AUTOCOLOR = 1;
  public static final short AUTOBG = 2;
  public static final short DEFAULT = -29;
  /**
   * Values for setRot, occupying bits 2 and 3 of the 0x1C field that getRot returns.
   */
  public static final short NOROTATION = 0;
  public static final short UPRIGHT = 4;
  public static final short ROT90COUNTERCLOCK = 8;
  public static final short ROT90CLOCK = 12;
  public static final short AUTOROT = 32;
  byte tickMajor;
  byte tickMinor;
  byte tlt;
  byte bgMode;
  int color;
  short flags;
  short colorIndex;
  /**
   * A separate short written after colorIndex, independent of the rotation bits held in flags.
   */
  short rotation;

  public byte getTlt()
  {
    return this.tlt;
  }

  public void setAutoRot(boolean on) {
    // The inner compound assignment sets or clears AUTOROT, and the outer assignment stores the
    // same result, so other bits are kept.
    this.flags = on ? this.flags |= AUTOROT : (this.flags &= ~AUTOROT);
  }

  public void setRot(short s) {
    // 0xFFE3 clears bits 2 to 4 before s is ORed in; e.g. flags 0x21 with setRot(ROT90CLOCK)
    // becomes 0x2D, and getRot then returns 12.
    this.flags = (short)(this.flags & 0xFFE3);
    this.flags = (short)(this.flags | s);
  }

  public short getRot() {
    return (short)(this.flags & 0x1C);
  }

  public boolean isAutoRot() {
    if ((this.flags & AUTOROT) != AUTOROT) {
      return false;
    }
    return true;
  }

  /**
   * The body is four bytes, color, 16 zero bytes and three shorts, 30 bytes in all. When a
   * constructor with arguments set length, the return is 34.
   */
  public int output(RandomAccessStream raf)
    throws IOException
  {
    super.output(raf);
    raf.writeByte(this.tickMajor);
    raf.writeByte(this.tickMinor);
    raf.writeByte(this.tlt);
    raf.writeByte(this.bgMode);
    writeInt(raf, this.color);
    writeInt(raf, 0);
    writeInt(raf, 0);
    writeInt(raf, 0);
    writeInt(raf, 0);
    writeShort(raf, this.flags);
    writeShort(raf, this.colorIndex);
    writeShort(raf, this.rotation);
    return this.length + 4;
  }

  /**
   * Sets no length; only the constructors with arguments set it to 30.
   */
  public Tick()
  {
  }

  public Tick(byte tickMajor, byte tickMinor, byte tlt, byte bgMode, int color, short flags, short colorIndex, short rotation)
  {
    this.tickMajor = tickMajor;
    this.tickMinor = tickMinor;
    this.tlt = tlt;
    this.bgMode = bgMode;
    this.color = color;
    this.flags = flags;
    this.colorIndex = colorIndex;
    this.rotation = rotation;
    this.length = 30;
  }

  public Tick(byte tickMajor, byte tickMinor, byte tlt, byte bgMode, int color, short flags, GlobalWorksheet sheet)
  {
    this.tickMajor = tickMajor;
    this.tickMinor = tickMinor;
    this.tlt = tlt;
    this.bgMode = bgMode;
    this.color = color;
    this.flags = flags;
    // colorIndex comes from the sheet's lookup of color, and rotation is left at 0.
    this.colorIndex = (short)sheet.getColorIndex(color);
    this.length = 30;
  }

  public void setTickMinor(byte tickMinor) {
    this.tickMinor = tickMinor;
  }

  public byte getTickMinor() {
    return this.tickMinor;
  }

  public boolean isAutoColor() {
    if ((this.flags & AUTOCOLOR) != AUTOCOLOR) {
      return false;
    }
    return true;
  }

  public void setRotation(short rotation) {
    this.rotation = rotation;
  }

  public short getRotation() {
    return this.rotation;
  }

  public void input(RandomAccessStream raf)
    throws IOException
  {
    this.tickMajor = raf.readByte();
    this.tickMinor = raf.readByte();
    this.tlt = raf.readByte();
    this.bgMode = raf.readByte();
    this.color = readInt(raf);
    // These four ints are discarded, and output writes zeros in their place, so their values are
    // lost on a read and write round trip.
    readInt(raf);
    readInt(raf);
    readInt(raf);
    readInt(raf);
    this.flags = readShort(raf);
    this.colorIndex = readShort(raf);
    this.rotation = readShort(raf);
  }

  public void setAutoBg(boolean on) {
    this.flags = on ? this.flags |= AUTOBG : (this.flags &= ~AUTOBG);
  }

  public final int opcode()
  {
    return TICK;
  }

  public boolean isAutoBg() {
    if ((this.flags & AUTOBG) != AUTOBG) {
      return false;
    }
    return true;
  }

  public void setBgMode(byte bgMode) {
    this.bgMode = bgMode;
  }

  public byte getBgMode() {
    return this.bgMode;
  }

  public void setTickMajor(byte tickMajor) {
    this.tickMajor = tickMajor;
  }

  public byte getTickMajor() {
    return this.tickMajor;
  }

  public void setAutoColor(boolean on) {
    this.flags = on ? this.flags |= AUTOCOLOR : (this.flags &= ~AUTOCOLOR);
  }

  public void setTlt(byte tlt) {
    this.tlt = tlt;
  }
}
