/*
 * Holds the fields of one chart text record and converts them to and from a fixed 32-byte body:
 * two alignment bytes, bgMode, the int color, the ints x, y, dx and dy, and four shorts. input and
 * output handle the fields in the same order, so fields read by input are written back in the same
 * layout. Most public methods test or toggle single bits of flags using the masks declared below.
 * setRot and getRot instead manage a multi-bit rotation field inside 0x700.
 */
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
  /**
   * Single-bit masks for flags, covering bits 0 to 7; each one is tested and toggled by an is/set
   * pair below.
   */
  public static final short AUTOCOLOR = 1;
  public static final short SHOWKEY = 2;
  public static final short SHOWVALUE = 4;
  public static final short VERT = 8;
  public static final short AUTOTEXT = 16;
  public static final short GENERATED = 32;
  public static final short DELETED = 64;
  public static final short AUTOMODE = 128;
  public static final short DEFAULT = -1793;
  /**
   * Values for setRot; they lie in bits 8 and 9, inside the 0x700 field that setRot clears and
   * getRot returns.
   */
  public static final short NOROTATION = 0;
  public static final short UPRIGHT = 256;
  public static final short ROT90COUNTERCLOCK = 512;
  public static final short ROT90CLOCK = 768;
  /**
   * More single-bit masks for flags, covering bits 11 to 14, each with its own is/set pair.
   */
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
  /**
   * Written as one short; the public setters and setRot change only their own bits and keep the
   * rest.
   */
  short flags;
  /**
   * Either passed in directly or, in the GlobalWorksheet constructor, looked up from color through
   * sheet.getColorIndex.
   */
  short colorIndex;
  short dlp;
  short extra;

  public void setVAType(byte va)
  {
    this.va = va;
  }

  public byte getVAType() {
    return this.va;
  }

    public void setVert(boolean bl) {
        // The compound assignment inside the conditional already updates flags and the outer
        // assignment stores that same value, so true sets VERT, false clears it, and other bits
        // are untouched; the setters below follow the same pattern.
        flags = bl ? (flags |= VERT) : (flags &= ~VERT);
    }

  public void setHAType(byte ha)
  {
    this.ha = ha;
  }

  public void setRot(short s) {
    // Masking with 0xF8FF zeros bits 8 to 10 before the OR, so an earlier rotation cannot mix with
    // the new one; e.g. flags 0x0324 with setRot(UPRIGHT) gives 0x0124. Any bit of s outside 0x700
    // is ORed into flags as well.
    this.flags = (short)(this.flags & 0xF8FF);
    this.flags = (short)(this.flags | s);
  }

  public short getRot() {
    // The field is returned unshifted, so it compares directly with the rotation constants; flags
    // 0x0324 yields 0x300, which is ROT90CLOCK (768).
    return (short)(this.flags & 0x700);
  }

    public void setShLabPct(boolean bl) {
        flags = bl ? (flags |= SHLABPCT) : (flags &= ~SHLABPCT);
    }

    public boolean isShowPct() {
             if ((flags & SHOWPCT) != SHOWPCT)
                    return false;
        return true;
    }

    public void setShowPct(boolean bl) {
        flags = bl ? (flags |= SHOWPCT) : (flags &= ~SHOWPCT);
    }

  /**
   * The body written here is 1 + 1 + 2 bytes, then five 4-byte ints, then four shorts, 32 bytes in
   * all. Every constructor sets length to 32, so the return is 36.
   */
  public int output(RandomAccessStream raf) throws IOException
  {
    super.output(raf);
    raf.writeByte(this.ha);
    raf.writeByte(this.va);
    writeShort(raf, this.bgMode);
    writeInt(raf, this.color);
    writeInt(raf, this.x);
    writeInt(raf, this.y);
    writeInt(raf, this.dx);
    writeInt(raf, this.dy);
    writeShort(raf, this.flags);
    writeShort(raf, this.colorIndex);
    writeShort(raf, this.dlp);
    writeShort(raf, this.extra);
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

    public void setAutoMode(boolean on)
    {
        flags = on ? (flags |= AUTOMODE) : (flags &= ~AUTOMODE);
    }

    public boolean isVert() {
        if ((flags & VERT) != VERT)
            return false;
        return true;
    }

    /**
     * Reads the fields in the same order output writes them. It does not set length, so the count
     * output returns comes from the constructor used.
     */
    public void input(RandomAccessStream raf)
            throws IOException {
        ha = raf.readByte();
        va = raf.readByte();
        bgMode = readShort(raf);
        color = readInt(raf);
        x = readInt(raf);
        y = readInt(raf);
        dx = readInt(raf);
        dy = readInt(raf);
        flags = readShort(raf);
        colorIndex = readShort(raf);
        dlp = readShort(raf);
        extra = readShort(raf);
    }

    public void setShowValue(boolean on) {
        flags = on ? (flags |= SHOWVALUE) : (flags &= ~SHOWVALUE);
    }

    public boolean isShowLabel() {
             if ((flags & SHOWLABEL) != SHOWLABEL)
                   return false;
        return true;
    }

    public void setShowKey(boolean on) {
        flags = on ? (flags |= SHOWKEY) : (flags &= ~SHOWKEY);
    }

  /**
   * Leaves every field zero and sets length to the 32-byte body size, ready for input.
   */
  public Text() {
    this.length = 32;
  }

  public Text(byte ha, byte va, short bgMode, int color, int x, int y, int dx, int dy, short flags, short colorIndex, short dlp, short extra)
  {
    this.ha = ha;
    this.va = va;
    this.bgMode = bgMode;
    this.color = color;
    this.x = x;
    this.y = y;
    this.dx = dx;
    this.dy = dy;
    this.flags = flags;
    this.colorIndex = colorIndex;
    this.dlp = dlp;
    this.extra = extra;
    this.length = 32;
  }

  public Text(byte ha, byte va, short bgMode, int color, int x, int y, int dx, int dy, short flags, short dlp, short extra, GlobalWorksheet sheet)
  {
    this.ha = ha;
    this.va = va;
    this.bgMode = bgMode;
    this.color = color;
    this.x = x;
    this.y = y;
    this.dx = dx;
    this.dy = dy;
    this.flags = flags;
    this.dlp = dlp;
    this.extra = extra;
    // The colour index is derived from the same color value stored above, so the two cannot
    // disagree at construction.
    this.colorIndex = (short)sheet.getColorIndex(color);
    this.length = 32;
  }

    public void setBGMode(short mode) {
        bgMode = mode;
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

    public void setShowBubSize(boolean on) {
        flags = on ? (flags |= SHOWBUBSIZE) : (flags &= ~SHOWBUBSIZE);
    }

    public void setShowLabel(boolean on) {
        flags = on ? (flags |= SHOWLABEL) : (flags &= ~SHOWLABEL);
    }

  public final int opcode()
  {
    return TEXT;
  }

    public void setDlp(short value) {
        dlp = value;
    }

    public short getDlp() {
        return dlp;
    }

    public void setAutoText(boolean on) {
        flags = on ? (flags |= AUTOTEXT) : (flags &= ~AUTOTEXT);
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

    public void setGenerated(boolean on) {
      flags = on ? this.flags |= GENERATED : (this.flags &= ~GENERATED);
    }

    public void setDeleted(boolean on) {
      flags = on ? this.flags |= DELETED : (this.flags &= ~DELETED);
    }

    public void setAutoColor(boolean on)
    {
        flags = on ? (flags |= AUTOCOLOR) : (flags &= ~AUTOCOLOR);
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
