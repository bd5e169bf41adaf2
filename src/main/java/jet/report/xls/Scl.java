package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Window2 specifies the scale factor of the window in
 * the current view. This record specifies the scale
 * factor of the window in the page break preview and
 * the saved magnification factor that is used for the
 * next page break view.
 */
public class Scl extends Biff {
  /**
   * The zoom is numerator / denominator; 3 and 4 give 75%.
   */
  short numerator;
  short denominator;

  public int output(RandomAccessStream out)
      throws IOException {
    super.output(out);
    writeShort(out, numerator);
    writeShort(out, denominator);
    return length + 4;
  }

  /**
   * Leaves length at 0. input fills the fields but does not set length.
   */
  public Scl() {
  }

  public Scl(short numerator, short denominator) {
    // Two two-byte fields.
    length = 4;
    this.numerator = numerator;
    this.denominator = denominator;
  }

  public void input(RandomAccessStream in)
      throws IOException {
    numerator = readShort(in);
    denominator = readShort(in);
  }

  public final int opcode() {
    return SCL;
  }
}
