/*
 * Holds an inclusive rectangle of cells by its x and y bounds and reads or writes it as four
 * shorts through a Biff's helpers. The stream order is x1, x2, y1, y2, while the constructor takes
 * x1, y1, x2, y2.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class Region {
  short x1;

  short x2;

  short y1;

  short y2;

  void output(RandomAccessStream out, Biff biff)
      throws IOException {
    biff.writeShort(out, x1);
    biff.writeShort(out, x2);
    biff.writeShort(out, y1);
    biff.writeShort(out, y2);
  }

  public Region() {
  }

  public Region(short x1, short y1, short x2, short y2) {
    this.x1 = x1;
    this.x2 = x2;
    this.y1 = y1;
    this.y2 = y2;
  }

  public boolean contains(short x, short y) {
    return x1 <= x && x2 >= x && y1 <= y && y2 >= y;
  }

  Region input(RandomAccessStream in, Biff biff)
      throws IOException {
    x1 = biff.readShort(in);
    x2 = biff.readShort(in);
    y1 = biff.readShort(in);
    y2 = biff.readShort(in);
    // Fills this object and also returns a separate copy of it.
    return new Region(x1, y1, x2, y2);
  }

  public int getArea() {
    // Bounds are inclusive: x1=0, x2=2, y1=y2=1 gives 3 * 1 = 3 cells.
    return (1 + x2 - x1) * (1 + y2 - y1);
  }

  protected int getLength() {
    return 8;
  }
}
