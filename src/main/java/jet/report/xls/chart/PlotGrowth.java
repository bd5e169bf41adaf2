/*
 * Carries two ints, horizontal then vertical, written by output and read by input in that order.
 * The two-int constructor sets the 8-byte length; the empty one leaves length and both values at
 * zero, and input only fills the values.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 *
 * PlotGrowth subrecord.
 */
public class PlotGrowth extends Biff {
  int horizontal;
  int vertical;

  public int output(RandomAccessStream stream) throws IOException {
    super.output(stream); //write standard data
    writeInt(stream, horizontal);
    writeInt(stream, vertical);
    return length + 4;
  }

  public PlotGrowth() {
  }

  public PlotGrowth(int horizontal, int vertical) {
    this.horizontal = horizontal;
    this.vertical = vertical;
    this.length = 8;
  }

  public void input(RandomAccessStream stream) throws IOException {
    horizontal = readInt(stream);
    vertical = readInt(stream);
  }

  public final int opcode() {
    return PLOTGROWTH;
  }

}
