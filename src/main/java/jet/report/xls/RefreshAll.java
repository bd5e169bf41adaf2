package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * This record decides whether to recalculate the data
 * on all linked sheets before recalculation.
 */
public class RefreshAll extends Biff {
  short value;

  public int output(RandomAccessStream out)
      throws IOException {
    super.output(out);
    writeShort(out, value);
    // Size is the two-byte flag plus the four-byte BIFF record header.
    return length + 4;
  }

  public RefreshAll() {
    length = 2;
  }

  public final int opcode() {
    return REFRESHALL;
  }

}
