/*
 * Holds a scatter chart record of type, bubbleSize and flags shorts, written and read in that
 * order. In flags, bit 1 marks bubbles, bit 2 negative bubbles and bit 4 a shadow. AREA and WIDTH
 * take the same values as BUBBLES and SHOWNEGBUBBLE, but no method here tests them against flags.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 *
 * Scatter subrecord properties.
 */
public class Scatter extends Biff {
  public final static short AREA = 1;
  public final static short WIDTH = 2;

  public final static short BUBBLES = 1;
  public final static short SHOWNEGBUBBLE = 2;
  public final static short HASSHADOW = 4;
  short type;
  short bubbleSize;
  short flags;

  public boolean isHasShadow(){
      if((flags & HASSHADOW) != HASSHADOW)
          return false;
      return true;
  }

  /**
   * Returns length plus 4, where length is 6 only after the three-argument constructor.
   */
  public int output(RandomAccessStream stream) throws IOException {
    super.output(stream); //write standard data
    writeShort(stream, type);
    writeShort(stream, bubbleSize);
    writeShort(stream, flags);
    return length + 4;
  }

    /**
     * Fields and length stay zero; input fills the fields but not length.
     */
    public Scatter(){}

  public Scatter(short type, short bubbleSize, short flags) {
    this.type = type;
    this.bubbleSize = bubbleSize;
    this.flags = flags;
    this.length = 6;
  }

  public void setBubbles(boolean bubbles){
      flags = (short)(bubbles? (flags | BUBBLES): (flags & ~BUBBLES));
  }

  public void input(RandomAccessStream stream) throws IOException {
    type = readShort(stream);
    bubbleSize = readShort(stream);
    flags = readShort(stream);
  }

  public final int opcode() {
    return SCATTER;
  }

  public boolean isBubbles(){
      if((flags & BUBBLES) != BUBBLES)
          return false;
      return true;
  }

  /**
   * Changes only bubbleSize. type has no setter, so it comes from the constructor or input.
   */
  public void setBubbleSize(short bubbleSize) {
    this.bubbleSize = bubbleSize;
  }

  public void setHasShadow(boolean hasShadow) {
    flags = (short)(hasShadow? (flags | HASSHADOW): (flags & ~HASSHADOW));
  }

  public void setShowNegBubble(boolean showNegBubble) {
    // Example: flags 5 and true give 5 | 2 = 7; false on 7 gives 7 & ~2 = 5.
    flags = (short)(showNegBubble? (flags | SHOWNEGBUBBLE): (flags & ~SHOWNEGBUBBLE));
  }

  public boolean isShowNegBubble(){
      if((flags & SHOWNEGBUBBLE) != SHOWNEGBUBBLE)
          return false;
      return true;
  }

}
