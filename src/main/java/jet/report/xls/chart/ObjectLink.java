/*
 * Holds one chart link record of three 16-bit values (linked object, series and point) and moves
 * it between a RandomAccessStream and these fields. output and input use the same order, linkObj
 * then linkSeries then linkPoint, so a record read by input writes back unchanged. Both
 * constructors fix the body at 6 bytes.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 *
 *  Chart Object links together.
 */
public class ObjectLink extends Biff {
  public final static short ENTIRECHART = 1;
  public final static short YAXIS = 2;
  public final static short XAXIS = 3;
  public final static short DATA = 4;
  public final static short ZAXIS = 7;
  short linkObj;
  short linkSeries;
  short linkPoint;

  /**
   * Writes the three shorts after the inherited part and returns length plus 4, so length must
   * stay 6 to match the bytes written here.
   */
  public int output(RandomAccessStream stream) throws IOException {
    super.output(stream); // write standard data
    writeShort(stream, linkObj);
    writeShort(stream, linkSeries);
    writeShort(stream, linkPoint);
    return length + 4;
  }

  public ObjectLink(){
      length = 6;
  }

  public ObjectLink(short linkObj, short linkSeries, short linkPoint) {
    this.linkObj = linkObj;
    this.linkSeries = linkSeries;
    this.linkPoint = linkPoint;
    length = 6;
  }

  public void setLinkObj(short linkObj) {
    this.linkObj = linkObj;
  }

  public short getLinkObj(){
      return linkObj;
  }

  /**
   * Reads in the same field order that output writes; length is not touched, so it keeps the
   * constructor's 6.
   */
  public void input(RandomAccessStream stream) throws IOException {
    linkObj = readShort(stream);
    linkSeries = readShort(stream);
    linkPoint = readShort(stream);
  }

  public final int opcode() {
    return OBJECTLINK;
  }
}
