/*
 * Stores a position record: type and flags as shorts, then x, y, width and height as ints, for
 * 2+2+4*4 = 20 bytes, the length both constructors set. output and input walk the fields in the
 * same order, so a record read in writes back unchanged.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 *
 *   specifies position of the current View and allows to store specific
 *   coordinates of the View
 */
public class Pos extends Biff {
  short type;
  short flags;
  int x;
  int y;
  int width;
  int height;

  public int output(RandomAccessStream stream) throws IOException {
    super.output(stream); //write standard data
    writeShort(stream, type);
    writeShort(stream, flags);
    writeInt(stream, x);
    writeInt(stream, y);
    writeInt(stream, width);
    writeInt(stream, height);
    // The 20 bytes written above must match length, because the returned size is length plus 4.
    return length + 4;
  }

  public Pos(){
      this.length = 20;
  }

  /**
   * The last parameter is named Height but fills height.
   */
  public Pos(short type, short flags, int x, int y, int width, int Height) {
    this.type = type;
    this.flags = flags;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = Height;
    this.length = 20;
  }

  public void input(RandomAccessStream stream) throws IOException {
    type = readShort(stream);
    flags = readShort(stream);
    x = readInt(stream);
    y = readInt(stream);
    width = readInt(stream);
    height = readInt(stream);
  }

  public final int opcode() {
    return POS;
  }

}
