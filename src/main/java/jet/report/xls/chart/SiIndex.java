/*
 * Holds one shared-axis index short. output writes it after the inherited data, input reads it,
 * and only the one-argument constructor sets the 2-byte length.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 *
 * Shared Axis index.
 */
public class SiIndex extends Biff {
  short index;

  public int output(RandomAccessStream stream) throws IOException {
    super.output(stream); //write standard data
    writeShort(stream, index);
    return length + 4;
  }

    public SiIndex(){}

  public SiIndex(short index) {
    this.index = index;
    this.length = 2;
  }

  public void input(RandomAccessStream stream) throws IOException {
    index = readShort(stream);
  }

  /**
   * Package-private, as is getIndex.
   */
  void setIndex(short index) {
    this.index = index;
  }

  short getIndex(){
      return index;
  }

  public final int opcode() {
    return SIINDEX;
  }

}
