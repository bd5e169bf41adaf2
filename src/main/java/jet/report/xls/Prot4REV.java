package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * This record stores whether the user has protected the sharing
 * of revision information of a workbook.
 */
public class Prot4REV extends Biff {
  short value;


  public int output(RandomAccessStream out)
      throws IOException {
    super.output(out);
    writeShort(out, value);
    // Size is the two-byte flag plus the four-byte BIFF record header.
    return length + 4;
  }

  public Prot4REV() {
    length = 2;
  }

  public final int opcode() {
    return PROT4REV;
  }

}
