/*
 * Holds a series format record of one flags short: bit 1 for a smoothed line, bit 2 for 3D bubbles
 * and bit 4 for a shadow. Both constructors set the 2-byte length, so an empty object can be
 * written once input has filled flags. The setters change single bits and the is* methods read
 * them back.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 *
 * Series name and properties.
 */
public class SerFormat extends Biff {
  public final static short SMOOTHEDLINE = 1;
  public final static short BUBBLES3D = 2;
  public final static short SHADOW = 4;
  short flags;

  public int output(RandomAccessStream stream) throws IOException {
    super.output(stream); //write standard data
    writeShort(stream, flags);
    return length + 4;
  }


    public SerFormat(){
        length = 2;
    }

  public SerFormat(short flags) {
    this.flags = flags;
    this.length = 2;
  }

  public void input(RandomAccessStream stream) throws IOException {
    flags = readShort(stream);

  }

  public void setSmoothedLine(boolean smoothedLine) {
    flags = (short)(smoothedLine? (flags | SMOOTHEDLINE): (flags & ~SMOOTHEDLINE));
  }

  /**
   * Uses the BUBBLES3D bit; isBubble3D reads the same bit.
   */
  public void setBubble3D(boolean hasBubble3D) {
    flags = (short)(hasBubble3D? (flags | BUBBLES3D): (flags & ~BUBBLES3D));
  }

  public final int opcode() {
    return SERFORMAT;
  }


  /**
   * Example: with flags 1, setShadow(true) gives 1 | 4 = 5; isShadow then returns true and
   * isSmoothedLine stays true.
   */
  public void setShadow(boolean shadow) {
    flags = (short)(shadow? (flags | SHADOW): (flags & ~SHADOW));
  }

  public boolean isSmoothedLine(){
      if((flags & SMOOTHEDLINE)!= SMOOTHEDLINE)
          return false;
      return true;
  }

  public boolean isBubble3D(){
      if((flags & BUBBLES3D) != BUBBLES3D)
          return false;
      return true;
  }

  public boolean isShadow(){
      if((flags & SHADOW) != SHADOW)
          return false;
      return true;
  }

}
