package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * This record specifies whether the
 * gridlines of the active pane are printed.
 */
public class PrintGridlines extends Biff {
  /**
   * Two-byte flag saying whether gridlines are printed; it is the whole record body.
   */
  short value;

  public int output(RandomAccessStream out)
      throws IOException {
    super.output(out);
    writeShort(out, value);
    // Size is the two-byte value plus the four-byte BIFF record header.
    return length + 4;
  }

  public PrintGridlines() {
    length = 2;
  }
  public void input(RandomAccessStream in)
      throws IOException {
    value = readShort(in);
  }
  public final int opcode() {
    return PRINTGRIDLINES;
  }

}
