/*
 * Holds one flags short for a radar-area chart, of which only bit 1 (axis labels) has a setter and
 * a getter. output writes the short after the inherited data and input reads it back; only the
 * one-argument constructor sets the 2-byte length.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 *
 * RadarArea subrecord properties.
 */
public class RadarArea extends Biff {
  public final static short AXISLABEL = 1;
  short flags;

  public int output(RandomAccessStream stream) throws IOException {
    super.output(stream); //write standard data
    writeShort(stream, flags);
    return length + 4;
  }

  /**
   * Other bits pass through: flags 5 and false give 5 & ~1 = 4.
   */
  public void setAxisLabel(boolean axisLabel) {
    flags = (short)(axisLabel? (flags | AXISLABEL): (flags & ~AXISLABEL));
  }

  public RadarArea(){}
  public RadarArea(short flags) {
    this.flags = flags;
    this.length = 2;
  }

  public void input(RandomAccessStream stream) throws IOException {
    flags = readShort(stream);
  }

  public boolean isAxisLabel(){
      if((flags & AXISLABEL) != AXISLABEL)
          return false;
      return true;
  }

  public final int opcode() {
    return RADARAREA;
  }

}
