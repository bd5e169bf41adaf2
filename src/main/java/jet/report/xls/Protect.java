package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * This record stores a flag
 * that denotes whether the worksheet
 * is protected.
 */
public class Protect extends Biff {
  short value;

  public int output(RandomAccessStream out)
      throws IOException {
    super.output(out);
    writeShort(out, value);
    // Size is the two-byte flag plus the four-byte BIFF record header.
    return length + 4;
  }

  public Protect() {
    length = 2;
  }

  public final int opcode() {
    return PROTECT;
  }

}
