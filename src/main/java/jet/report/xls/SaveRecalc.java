package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * This record decides whether
 * to recalculate the data before saving the file.
 */
public class SaveRecalc extends Biff {
  short value;


  public int output(RandomAccessStream out)
      throws IOException {
    super.output(out);
    writeShort(out, value);
    // Size is the two-byte flag plus the four-byte BIFF record header.
    return length + 4;
  }

  public SaveRecalc() {
    length = 2;
  }
  public void input(RandomAccessStream in)
      throws IOException {
    value = readShort(in);
  }
  public final int opcode() {
    return SAVERECALC;
  }

}
