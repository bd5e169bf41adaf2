package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;
import jet.report.xls.GlobalWorksheet;

import util.RandomAccessStream;

public class Text
  extends Biff
{
  public static final byte LEFT = 1;
  public static final byte CENTER = 2;
  public static final byte RIGHT = 3;
  public static final byte JUSTIFY = 4;
  public static final byte TOP = 1;
  public static final byte BOTTOM = 3;
  public static final short TRANSPARENT = 1;
  public static final short OPAQUE = 2;
  public static final short HORIZONTAL = 0;
  public static final short UP90 = 90;
  public static final short DOWN180 = 180;
  public static final short DOWN = 90;
  public static final short AUTOCOLOR = 1;
  public static final short SHOWKEY = 2;
  public static final short SHOWVALUE = 4;
  public static final short VERT = 8;
  public static final short AUTOTEXT = 16;
  public static final short GENERATED = 32;
  public static final short DELETED = 64;
  public static final short AUTOMODE = 128;
  public static final short DEFAULT = -1793;
  public static final short NOROTATION = 0;
  public static final short UPRIGHT = 256;
  public static final short ROT90COUNTERCLOCK = 512;
  public static final short ROT90CLOCK = 768;
  public static final short SHLABPCT = 2048;
  public static final short SHOWPCT = 4096;
  public static final short SHOWBUBSIZE = 8192;
  public static final short SHOWLABEL = 16384;
  public static final short OUTSIDE = 1;
  public static final short INSIDE = 2;
  public static final short CENTER1 = 3;
  public static final short AXIS = 4;
  public static final short ABOVE = 5;
  public static final short BELOW = 6;
  public static final short LEFT1 = 7;
  public static final short RIGHT1 = 8;
  public static final short AUTO = 9;
  public static final short MOVED = 10;
  byte ha;
  byte va;
  int color;
  int x;
  int y;
  int dx;
  int dy;
  short bgMode;
  short flags;
  short colorIndex;
  short dlp;
  short extra;

  public void setVAType(byte paramByte)
  {
    this.va = paramByte;
  }

  public byte getVAType() {
    return this.va;
  }

    public void setVert(boolean bl) {
        // Returns false whenever the VERT bit is clear, whatever other flag bits hold; the setters
        // below follow the same pattern for their own bits.
        flags = (short) (bl ? (flags |= VERT) : (flags &= ~VERT));
    }

  public void setHAType(byte paramByte)
  {
    this.ha = paramByte;
  }

  public void setRot(short s) {
    // Rotation is the three-bit field 0x700 (bits 8-10); clearing it first keeps the old rotation
    // from merging with the new one, so s should be one of the ROT constants such as ROT90CLOCK
    // (768).
    this.flags = (short)(this.flags & 0xF8FF);
    this.flags = (short)(this.flags | s);
  }

  public short getRot() {
    return (short)(this.flags & 0x700);
  }

    public void setShLabPct(boolean bl) {
        flags = (short) (bl ? (flags |= SHLABPCT) : (flags &= ~SHLABPCT));
    }

    public boolean isShowPct() {
             if ((flags & SHOWPCT) != SHOWPCT)
                    return false;
        return true;
    }

    public void setShowPct(boolean bl) {
        flags = (short) (bl ? (flags |= SHOWPCT) : (flags &= ~SHOWPCT));
    }

  /**
   * Writes the fields in the same order input reads them: two bytes, a short, five ints and four
   * shorts, 32 bytes in all, which matches length.
   */
  public int output(RandomAccessStream paramRandomAccessStream) throws IOException
  {
    // The superclass header comes first; the returned size adds 4 bytes for it to the 32-byte
    // body.
    super.output(paramRandomAccessStream);
    paramRandomAccessStream.writeByte(this.ha);
    paramRandomAccessStream.writeByte(this.va);
    writeShort(paramRandomAccessStream, this.bgMode);
    writeInt(paramRandomAccessStream, this.color);
    writeInt(paramRandomAccessStream, this.x);
    writeInt(paramRandomAccessStream, this.y);
    writeInt(paramRandomAccessStream, this.dx);
    writeInt(paramRandomAccessStream, this.dy);
    writeShort(paramRandomAccessStream, this.flags);
    writeShort(paramRandomAccessStream, this.colorIndex);
    writeShort(paramRandomAccessStream, this.dlp);
    writeShort(paramRandomAccessStream, this.extra);
    return this.length + 4;
  }

    public boolean isGenerated() {
                      if ((flags & GENERATED) != GENERATED)
                         return false;
        return true;
    }

    public boolean isDeleted() {
                  if ((flags & DELETED) != DELETED)
                      return false;
        return true;
    }

    public void setAutoMode(boolean paramBoolean)
    {
        flags = (short) (paramBoolean ? (flags |= AUTOMODE) : (flags &= ~AUTOMODE));
    }

    public boolean isVert() {
        if ((flags & VERT) != VERT)
            return false;
        return true;
    }

    /**
     * Reads the body only; the caller has already consumed the header, and the field order must
     * stay in step with output.
     */
    public void input(RandomAccessStream paramRandomAccessStream)
            throws IOException {
        ha = paramRandomAccessStream.readByte();
        va = paramRandomAccessStream.readByte();
        bgMode = readShort(paramRandomAccessStream);
        color = readInt(paramRandomAccessStream);
        x = readInt(paramRandomAccessStream);
        y = readInt(paramRandomAccessStream);
        dx = readInt(paramRandomAccessStream);
        dy = readInt(paramRandomAccessStream);
        flags = readShort(paramRandomAccessStream);
        colorIndex = readShort(paramRandomAccessStream);
        dlp = readShort(paramRandomAccessStream);
        extra = readShort(paramRandomAccessStream);
    }

    public void setShowValue(boolean paramBoolean) {
        flags = (short) (paramBoolean ? (flags |= SHOWVALUE) : (flags &= ~SHOWVALUE));
    }

    public boolean isShowLabel() {
             if ((flags & SHOWLABEL) != SHOWLABEL)
                   return false;
        return true;
    }

    public void setShowKey(boolean paramBoolean) {
        flags = (short) (paramBoolean ? (flags |= SHOWKEY) : (flags &= ~SHOWKEY));
    }

  /**
   * length is fixed at 32 because the body layout never varies.
   */
  public Text() {
    this.length = 32;
  }

  public Text(byte paramByte1, byte paramByte2, short paramShort1, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, short paramShort2, short paramShort3, short paramShort4, short paramShort5)
  {
    this.ha = paramByte1;
    this.va = paramByte2;
    this.bgMode = paramShort1;
    this.color = paramInt1;
    this.x = paramInt2;
    this.y = paramInt3;
    this.dx = paramInt4;
    this.dy = paramInt5;
    this.flags = paramShort2;
    this.colorIndex = paramShort3;
    this.dlp = paramShort4;
    this.extra = paramShort5;
    this.length = 32;
  }

  /**
   * Derives colorIndex from the color value through the worksheet palette instead of taking it as
   * an argument; note dlp and extra shift one argument earlier than in the other constructor.
   */
  public Text(byte paramByte1, byte paramByte2, short paramShort1, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, short paramShort2, short paramShort3, short paramShort4, GlobalWorksheet paramGlobalWorksheet)
  {
    this.ha = paramByte1;
    this.va = paramByte2;
    this.bgMode = paramShort1;
    this.color = paramInt1;
    this.x = paramInt2;
    this.y = paramInt3;
    this.dx = paramInt4;
    this.dy = paramInt5;
    this.flags = paramShort2;
    this.dlp = paramShort3;
    this.extra = paramShort4;
    this.colorIndex = (short)paramGlobalWorksheet.getColorIndex(paramInt1);
    this.length = 32;
  }

    public void setBGMode(short paramShort) {
        bgMode = paramShort;
    }

    public short getBGMode() {
        return bgMode;
    }

    public boolean isAutoColor() {
       if ((flags & AUTOCOLOR) != AUTOCOLOR)
            return false;
        return true;
    }

    public boolean isAutoMode() {
        if ((flags & AUTOMODE) != AUTOMODE)
             return false;
        return true;
    }

    public boolean isShLabPct() {
        if ((flags & SHLABPCT) != SHLABPCT)
            return false;
        return true;
    }

    public boolean isShowKey() {
        if ((flags & SHOWKEY) != SHOWKEY)
            return false;
        return true;
    }

    public void setShowBubSize(boolean paramBoolean) {
        flags = (short) (paramBoolean ? (flags |= SHOWBUBSIZE) : (flags &= ~SHOWBUBSIZE));
    }

    public void setShowLabel(boolean paramBoolean) {
        flags = (short) (paramBoolean ? (flags |= SHOWLABEL) : (flags &= ~SHOWLABEL));
    }

  public final int opcode()
  {
    return TEXT;
  }

    public void setDlp(short paramShort) {
        dlp = paramShort;
    }

    public short getDlp() {
        return dlp;
    }

    public void setAutoText(boolean paramBoolean) {
        flags = (short) (paramBoolean ? (flags |= AUTOTEXT) : (flags &= ~AUTOTEXT));
    }

    public boolean isShowBubSize() {
        if ((flags & SHOWBUBSIZE) != SHOWBUBSIZE)
            return false;
        return true;
    }

    public boolean isShowValue() {
        if ((flags & SHOWVALUE) != SHOWVALUE)
             return false;
        return true;
    }

    public void setGenerated(boolean paramBoolean) {
      // -33 is ~32, so this clears only the GENERATED bit; -65 below clears only DELETED.
      flags = (short)(paramBoolean ? this.flags |= 32 : (this.flags &= -33));
    }

    public void setDeleted(boolean paramBoolean) {
      flags = (short)(paramBoolean ? this.flags |= 64 : (this.flags &= -65));
    }

    public void setAutoColor(boolean paramBoolean)
    {
        flags = (short) (paramBoolean ? (flags |= AUTOCOLOR) : (flags &= ~AUTOCOLOR));
    }

    public boolean isAutoText() {
       if ((flags & AUTOTEXT) != AUTOTEXT)
                      return false;
        return true;
    }

    public byte getHAType() {
             return ha;
    }
}
