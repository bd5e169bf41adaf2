/*
 * Holds a pie chart format record (angle, gap and a flags short) and copies it to and from a
 * stream in that order. Bit 1 of flags marks a shadow and bit 2 leader lines; the is* methods test
 * one bit, and the set* methods change one bit while leaving the others.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/*
 * Pie format info.
 */
public class Pie
    extends Biff {
  public final static short HASSHADOW = 1;
  public final static short SHOWLDRLINES = 2;
  short angle;
  short gap;
  short flags;

  public boolean isShowLdrLines(){
      if((flags & SHOWLDRLINES) != SHOWLDRLINES)
          return false;
      return true;
  }

  public boolean isHasShadow(){
      if((flags & HASSHADOW) != HASSHADOW)
          return false;
      return true;
  }

  /**
   * Returns length plus 4; length is 6 only when the three-argument constructor was used.
   */
  public int output(RandomAccessStream stream) throws IOException {
    super.output(stream); //write standard data
    writeShort(stream, angle);
    writeShort(stream, gap);
    writeShort(stream, flags);
    return length + 4;
  }

  public Pie(short angle, short gap, short flags) {
    this.angle = angle;
    this.gap = gap;
    this.flags = flags;
    length = 6;
  }

  /**
   * Leaves every field, length included, at zero; input fills the fields but not length.
   */
  public Pie() {
  }

  public void input(RandomAccessStream stream) throws IOException {
    angle = readShort(stream);
    gap = readShort(stream);
    flags = readShort(stream);
  }

  public final int opcode() {
    return PIE;
  }

  public void setHasShadow(boolean hasShadow) {
    // Clears with an AND of the inverse: flags 3 and false give 3 & ~1 = 2. The cast is needed
    // because the bit math yields an int.
    flags = (short)(hasShadow? (flags | HASSHADOW): (flags & ~HASSHADOW));
  }

  public void setShowLdrLines(boolean showLdrLines) {
    flags = (short)(showLdrLines? (flags | SHOWLDRLINES): (flags & ~SHOWLDRLINES));
  }


}
