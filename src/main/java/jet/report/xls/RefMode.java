/*
 * Serializes a two-byte record choosing how formulas show cell addresses, USE_A1_MODE (1) or
 * USE_R1C1_MODE (0), kept in value.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * This record controls the method used
 * to describe cell address in formulas.
 */
public class RefMode extends Biff {
  public static final short USE_A1_MODE = 1;
  public static final short USE_R1C1_MODE = 0;

  short value;

  public int output(RandomAccessStream out)
      throws IOException {
    super.output(out);
    writeShort(out, value);
    // Returns the payload length plus 4, which is 6 for this record.
    return length + 4;
  }

  public RefMode() {
    length = 2;
  }

  public void input(RandomAccessStream in)
      throws IOException {
    value = readShort(in);
  }

  public final int opcode() {
    return REFMODE;
  }

}
