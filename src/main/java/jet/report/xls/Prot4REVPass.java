package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * This record stores the user-defined password required
 * when sharing revision information of the workbook.
 */
public class Prot4REVPass extends Biff {
  short value;


  public int output(RandomAccessStream out)
      throws IOException {
    super.output(out);
    writeShort(out, value);
    // Size is the two-byte value plus the four-byte BIFF record header.
    return length + 4;
  }

  public Prot4REVPass() {
    length = 2;
  }

  public final int opcode() {
    return PROT4REVPASS;
  }

}
