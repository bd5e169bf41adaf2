/*
 * Holds chart sheet properties as a flags short and a border short, 4 bytes in all, written and
 * read in that order. The is* methods test flags bits 1, 2, 4, 8 and 16. NOTPLOTTED, ZERO and
 * INERPOLATED take values 0 to 2, but no method here tests them against flags. Only the
 * two-argument constructor sets length.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 *
 * Chart Sheet properties.
 */
public class ShtProps extends Biff {
  public final static short NOTPLOTTED = 0;
  public final static short ZERO = 1;
  public final static short INERPOLATED = 2;
  public final static short MANSERALLOC = 1;
  public final static short PLOTVISONLY = 2;
  public final static short NOTSIZEWITH = 4;
  public final static short MANPLOTAREA = 8;
  public final static short ALWAYSAUTOPLOTAREA = 16;

  short flags;
  short border;

  /**
   * True only if bit 8 is set: flags 24 gives true here and in isAlwaysAuto.
   */
  public boolean isManPlotArea(){
      if((flags & MANPLOTAREA) != MANPLOTAREA)
          return false;
      return true;
  }

  public int output(RandomAccessStream stream) throws IOException {
    super.output(stream); //write standard data
    writeShort(stream, flags);
    writeShort(stream, border);
    return length + 4;
  }

  public boolean isAlwaysAuto(){
      if((flags & ALWAYSAUTOPLOTAREA) != ALWAYSAUTOPLOTAREA)
          return false;
      return true;
  }
  public ShtProps() {
  }

  public ShtProps(short flags, short border) {
    this.flags = flags;
    this.border = border;
    this.length = 4;
  }

  /**
   * border has a package-private setter; flags changes only through the constructor or input.
   */
  void setBorder(short border) {
    this.border = border;
  }

  public boolean isManSerAlloc(){
      if((flags & MANSERALLOC) != MANSERALLOC)
          return false;
      return true;
  }

  public void input(RandomAccessStream stream) throws IOException {
    flags = readShort(stream);
    border = readShort(stream);
  }

  public final int opcode() {
    return SHTPROPS;
  }

  public boolean isNotSizeWith(){
      if((flags & NOTSIZEWITH) != NOTSIZEWITH)
          return false;
      return true;
  }

  public boolean isPlotVisOnly(){
      if((flags & PLOTVISONLY) != PLOTVISONLY)
          return false;
      return true;
  }

}
