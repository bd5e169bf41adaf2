/*
 * Serializes a selection record: the pane, active row and column, the active cell index, a
 * reference count and six raw reference bytes, 15 payload bytes in all.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * This record stores the current selection
 * range(s) (or the cell cursor) in one pane of a sheet view
 */
public class Selection extends Biff {
  public static final byte BOTTOMRIGHT = 0;
  public static final byte TOPRIGHT = 1;
  public static final byte BOTTOMLEFT = 2;
  public static final byte TOPLEFT = 3;
  /**
   * 2 + 1 makes NOSPLITS 3, the same value as TOPLEFT.
   */
  public static final byte NOSPLITS = BOTTOMLEFT + TOPRIGHT;


  byte pane;
  byte[] refs;
  short row;
  short col;

  short activeCell;
  short refCount;



  public int output(RandomAccessStream out)
      throws IOException {
    super.output(out);
    out.writeByte(pane);
    writeShort(out, row);
    writeShort(out, col);
    writeShort(out, activeCell);
    writeShort(out, refCount);
    out.writeByteArray(refs);
    return length + 4;
  }

  public Selection() {
  }

  public Selection(byte pane, short row, short col, short activeCell, short refCount) {
    // 15 bytes: one for pane, eight for the four shorts and six for refs.
    length = 15;
    this.pane = pane;
    this.row = row;
    this.col = col;
    this.activeCell = activeCell;
    this.refCount = refCount;
    // refs starts as six zero bytes.
    refs = new byte[6];
  }

  public void input(RandomAccessStream in)
      throws IOException {
    pane = in.readByte();
    row = readShort(in);
    col = readShort(in);
    activeCell = readShort(in);
    refCount = readShort(in);
    // Always reads exactly six bytes, whatever refCount holds.
    refs = in.readByteArray(6);
  }

  public final int opcode() {
    return SELECTION;
  }

}
