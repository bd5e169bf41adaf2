/*
 * Holds a surface chart record of one flags short, bit 1 for fill and bit 2 for shadow; output and
 * input move that short only. Only the shadow bit has a getter and setter here, so the fill bit
 * keeps whatever the constructor or input set.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 *
 * Surface subrecord properties.
 */
public class Surface extends Biff {
  public final static short FILLSURFACE = 1;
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

    public Surface(){}

  public Surface(short flags) {
    this.flags = flags;
    this.length = 2;
  }

  public void input(RandomAccessStream stream) throws IOException {
    flags = readShort(stream);
  }

  public final int opcode() {
    return SURFACE;
  }


  /**
   * flags 3 and false give 3 & ~2 = 1, keeping the fill bit.
   */
  public void setHasShadow(boolean hasShadow) {
    flags = (short)(hasShadow? (flags | HASSHADOW): (flags & ~HASSHADOW));
  }

}
