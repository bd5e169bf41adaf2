/*
 * Holds a series record of six shorts (category and value data types, format, count, bSize and
 * extra), written and read in that order. The six-argument constructor sets the 12-byte body that
 * output relies on.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 *
 * Series info.
 */
public class Series extends Biff {
  public final static short DATEINFO = 0;
  public final static short NUMINFO = 1;
  public final static short SEQUINFO = 2;
  public final static short TEXTINFO = 3;
  short catDataType;
  short valDataType;
  short format;
  short count;
  short bSize;
  short extra;

  /**
   * The return is length plus 4, so length must be 12 to match the six shorts written.
   */
  public int output(RandomAccessStream stream) throws IOException {
    super.output(stream); //write standard data

    writeShort(stream, catDataType);
    writeShort(stream, valDataType);
    writeShort(stream, format);
    writeShort(stream, count);
    writeShort(stream, bSize);
    writeShort(stream, extra);
    return length + 4;
  }

  /**
   * Leaves all six shorts and length at zero; input fills the shorts but not length.
   */
  public Series() {
  }

  public Series(short catDataType, short valDataType, short format, short count,
                short bSize, short extra) {
    this.catDataType = catDataType;
    this.valDataType = valDataType;
    this.format = format;
    this.count = count;
    this.bSize = bSize;
    this.extra = extra;
    this.length = 12;
  }

  public void setValDataType(short valDataType) {
    this.valDataType = valDataType;
  }

  public short getValDataType(){
      return valDataType;
  }

  public void setCatDataType(short catDataType) {
    this.catDataType = catDataType;
  }

  public short getCatDataType(){
      return catDataType;
  }

  /**
   * Order matches output exactly; reading out of order would shift every later field.
   */
  public void input(RandomAccessStream stream) throws IOException {
    catDataType = readShort(stream);
    valDataType = readShort(stream);
    format = readShort(stream);
    count = readShort(stream);
    bSize = readShort(stream);
    extra = readShort(stream);

  }


  /**
   * Only bSize, valDataType and catDataType have setters; format, count and extra change only
   * through the constructor or input.
   */
  public void setBSize(short bSize) {
    this.bSize = bSize;
  }

  public short getBSize(){
      return bSize;
  }

  public final int opcode() {
    return SERIES;
  }
}
