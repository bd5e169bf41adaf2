package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;
import jet.report.xls.GlobalWorksheet;

import util.RandomAccessStream;

/**
 * The fixed 30-byte body holds tick styles, label position, background mode, color, 16 zero bytes,
 * then flags, colorIndex and rotation.
 */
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
  short rotation;

  public byte getTlt()
  {
    return this.tlt;
  }

  public void setAutoRot(boolean paramBoolean) {
    this.flags = (short)(paramBoolean ? this.flags |= 32 : (this.flags &= -33));
  }

  public void setRot(short s) {
    // Rotation occupies bits 2-4 (0x1C); those bits are cleared before OR-ing s in, so s should be
    // one of the ROT constants such as ROT90CLOCK (12).
    this.flags = (short)(this.flags & 0xFFE3);
    this.flags = (short)(this.flags | s);
  }

  public short getRot() {
    return (short)(this.flags & 0x1C);
  }

  public boolean isAutoRot() {
    if ((this.flags & 0x20) != 32) {
      return false;
    }
    return true;
  }

  public int output(RandomAccessStream paramRandomAccessStream)
    throws IOException
  {
    super.output(paramRandomAccessStream);
    paramRandomAccessStream.writeByte(this.tickMajor);
    paramRandomAccessStream.writeByte(this.tickMinor);
    paramRandomAccessStream.writeByte(this.tlt);
    paramRandomAccessStream.writeByte(this.bgMode);
    writeInt(paramRandomAccessStream, this.color);
    // Four ints written as zero; input reads and discards the same 16 bytes to stay aligned.
    writeInt(paramRandomAccessStream, 0);
    writeInt(paramRandomAccessStream, 0);
    writeInt(paramRandomAccessStream, 0);
    writeInt(paramRandomAccessStream, 0);
    writeShort(paramRandomAccessStream, this.flags);
    writeShort(paramRandomAccessStream, this.colorIndex);
    writeShort(paramRandomAccessStream, this.rotation);
    return this.length + 4;
  }

  /**
   * Leaves length at its default, so a Tick meant for output should use one of the other
   * constructors.
   */
  public Tick()
  {
  }

  public Tick(byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, int paramInt, short paramShort1, short paramShort2, short paramShort3)
  {
    this.tickMajor = paramByte1;
    this.tickMinor = paramByte2;
    this.tlt = paramByte3;
    this.bgMode = paramByte4;
    this.color = paramInt;
    this.flags = paramShort1;
    this.colorIndex = paramShort2;
    this.rotation = paramShort3;
    this.length = 30;
  }

  public Tick(byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, int paramInt, short paramShort, GlobalWorksheet paramGlobalWorksheet)
  {
    this.tickMajor = paramByte1;
    this.tickMinor = paramByte2;
    this.tlt = paramByte3;
    this.bgMode = paramByte4;
    this.color = paramInt;
    this.flags = paramShort;
    // colorIndex is looked up from the color through the worksheet palette rather than passed in;
    // rotation is left at 0.
    this.colorIndex = (short)paramGlobalWorksheet.getColorIndex(paramInt);
    this.length = 30;
  }

  public void setTickMinor(byte paramByte) {
    this.tickMinor = paramByte;
  }

  public byte getTickMinor() {
    return this.tickMinor;
  }

  public boolean isAutoColor() {
    if ((this.flags & 0x1) != 1) {
      return false;
    }
    return true;
  }

  public void setRotation(short paramShort) {
    this.rotation = paramShort;
  }

  public short getRotation() {
    return this.rotation;
  }

  public void input(RandomAccessStream paramRandomAccessStream)
    throws IOException
  {
    this.tickMajor = paramRandomAccessStream.readByte();
    this.tickMinor = paramRandomAccessStream.readByte();
    this.tlt = paramRandomAccessStream.readByte();
    this.bgMode = paramRandomAccessStream.readByte();
    this.color = readInt(paramRandomAccessStream);
    readInt(paramRandomAccessStream);
    readInt(paramRandomAccessStream);
    readInt(paramRandomAccessStream);
    readInt(paramRandomAccessStream);
    this.flags = readShort(paramRandomAccessStream);
    this.colorIndex = readShort(paramRandomAccessStream);
    this.rotation = readShort(paramRandomAccessStream);
  }

  public void setAutoBg(boolean paramBoolean) {
    this.flags = (short)(paramBoolean ? this.flags |= 2 : (this.flags &= -3));
  }

  public final int opcode()
  {
    return TICK;
  }

  public boolean isAutoBg() {
    if ((this.flags & 0x2) != 2) {
      return false;
    }
    return true;
  }

  public void setBgMode(byte paramByte) {
    this.bgMode = paramByte;
  }

  public byte getBgMode() {
    return this.bgMode;
  }

  public void setTickMajor(byte paramByte) {
    this.tickMajor = paramByte;
  }

  public byte getTickMajor() {
    return this.tickMajor;
  }

  public void setAutoColor(boolean paramBoolean) {
    this.flags = (short)(paramBoolean ? this.flags |= 1 : (this.flags &= -2));
  }

  public void setTlt(byte paramByte) {
    this.tlt = paramByte;
  }
}
