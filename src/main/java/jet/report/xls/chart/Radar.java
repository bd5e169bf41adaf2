/*
 * Holds a radar chart record made of one flags short: bit 1 for axis labels, bit 2 for a shadow.
 * Each set* method changes only its own bit and each is* method tests one, so they combine freely.
 * output and input move just this short.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 *
 * Radar subrecord properties.
 */
public class Radar extends Biff {
  public final static short AXISLABEL = 1;
  public final static short HASSHADOW = 2;
  short flags;

  public boolean isHasShadow(){
      if((flags & HASSHADOW) != HASSHADOW)
          return false;
      return true;
  }

  public int output(RandomAccessStream stream) throws IOException {
    super.output(stream); //write standard data
    writeShort(stream, flags);
    return length + 4;
  }

  /**
   * With flags 2 and true, 2 | 1 = 3, keeping the shadow bit.
   */
  public void setAxisLabel(boolean axisLabel) {
    flags = (short)(axisLabel? (flags | AXISLABEL): (flags & ~AXISLABEL));
  }

  /**
   * length stays zero with this constructor; input does not set it.
   */
  public Radar(){}

  public Radar(short flags) {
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
    return RADAR;
  }


  public void setHasShadow(boolean hasShadow) {
    flags = (short)(hasShadow? (flags | HASSHADOW): (flags & ~HASSHADOW));
  }

}
