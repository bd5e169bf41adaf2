/*
 * Models a row record: a row number, the column span, a height and two bit-flag shorts, 16 payload
 * bytes in all. output writes eight shorts, including a fixed zero in sixth place that input reads
 * and discards. Each setter and getter sets, clears or tests one bit, with COLLAPSED, DYZERO,
 * UNSYNCED and GHOSTDIRTY in flags and EXASC and EXDSC in extFlags.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class Row extends Biff {
  public final static int COLLAPSED = 0x10;
  public final static int DYZERO = 0x20;
  public final static int UNSYNCED = 0x40;
  public final static int GHOSTDIRTY = 0x80;
  public final static int EXASC = 0x1000;
  public final static int EXDSC = 0x2000;
  /**
   * OUTLEVEL masks the low three bits of flags, so outline levels run from 0 to 7.
   */
  public final static int OUTLEVEL = 7;
  public final static int DEFAULT = -1;

  int rw;
  short colMin;
  short colMax;
  short height;
  short reserved1;
  short flags;

  short extFlags;

  public int output(RandomAccessStream out)
      throws IOException {
    super.output(out);
    writeShort(out, rw);
    writeShort(out, colMin);
    writeShort(out, colMax);
    writeShort(out, height);
    writeShort(out, reserved1);
    writeShort(out, (short) 0);
    writeShort(out, flags);
    writeShort(out, extFlags);
    return length + 4;
  }

  public Row(int rw, short colMin, short colMax, short height, short reserved1, short flags, short extFlags) {
    // Sixteen bytes matches the eight shorts that output writes.
    length = 16;
    this.rw = rw;
    this.colMin = colMin;
    this.colMax = colMax;
    this.height = height;
    this.reserved1 = reserved1;
    this.flags = flags;
    this.extFlags = extFlags;
  }

  /**
   * Leaves length at 0 and every field zero until input fills them.
   */
  public Row() {
  }

  public void input(RandomAccessStream in)
      throws IOException {
    rw = readShort(in);
    colMin = readShort(in);
    colMax = readShort(in);
    height = readShort(in);
    reserved1 = readShort(in);
    readShort(in);
    flags = readShort(in);
    extFlags = readShort(in);
  }

  public final int opcode() {
    return ROW;
  }

  void setHeight(short height) {
    this.height =height;
  }

  short getHeight() {
    return height;
  }

  public void setCollapsed(boolean value) {
    // Sets or clears only this bit; with flags 0x0003, setCollapsed(true) gives 0x0013 and the
    // outline level stays 3.
    flags = (short) (value ? (flags | COLLAPSED)
                           : (flags & ~COLLAPSED)
                               );
  }

  public boolean getCollapsed() {
    // True only when the COLLAPSED bit is set.
    return (flags & COLLAPSED) != COLLAPSED ? false : true;
  }

  public void setUnsynced(boolean value) {
    flags = (short) (value ? (flags | UNSYNCED)
                           : (flags & ~UNSYNCED)
                               );
  }

  public boolean getUnsynced() {
    return (flags & UNSYNCED) != UNSYNCED ? false : true;
  }

  public int getOutlineLevel() {
    // For example, flags 0x0013 gives 3.
    return flags & OUTLEVEL;
  }

  public void setDyZero(boolean value) {
    flags = (short) (value ? (flags | DYZERO)
                           : (flags & ~DYZERO)
                               );
  }

  public boolean getDyZero() {
    return (flags & DYZERO) != DYZERO ? false : true;
  }

  public void setExAsc(boolean value) {
    // Works on extFlags, not flags; EXASC is 0x1000, which still fits in a short after the cast.
    extFlags = (short) (value ? (extFlags | EXASC)
                              : (extFlags & ~EXASC)
                                  );
  }

  public boolean getExAsc() {
    return (extFlags & EXASC) != EXASC ? false : true;
  }

  public void setGhostDirty(boolean value) {
    flags = (short) (value ? (flags | GHOSTDIRTY)
                           : (flags & ~GHOSTDIRTY)
                               );
  }

  public boolean getGhostDirty() {
    return (flags & GHOSTDIRTY) != GHOSTDIRTY ? false : true;
  }

  public void setExDsc(boolean value) {
    extFlags = (short) (value ? (extFlags | EXDSC)
                              : (extFlags & ~EXDSC)
                                  );
  }

  public boolean getExDsc() {
    return (extFlags & EXDSC) != EXDSC ? false : true;
  }

}
