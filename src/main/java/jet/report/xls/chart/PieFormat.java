/*
 * Wraps a record holding a single short, percent, written after the inherited data and read back
 * by input. Only the one-argument constructor sets the 2-byte length.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 *
 * Pie format info.
 */
public class PieFormat extends Biff {
  short percent;

  public int output(RandomAccessStream stream) throws IOException {
    super.output(stream); //write standard data
    writeShort(stream, percent);
    return length + 4;
  }

    /**
     * length stays zero here, and input does not set it.
     */
    public PieFormat(){}
  public PieFormat(short percent) {
    this.percent = percent;
    this.length = 2;
  }

  public void input(RandomAccessStream stream) throws IOException {
    percent = readShort(stream);
  }

  /**
   * Package-private, as is getPercent, so only this package can change or read percent.
   */
  void setPercent(short percent) {
    this.percent = percent;
  }

  short getPercent(){
      return percent;
  }

  public final int opcode() {
    return PIEFORMAT;
  }

}
