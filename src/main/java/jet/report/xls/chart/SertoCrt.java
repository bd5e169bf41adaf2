/*
 * Holds one short, index, that output writes after the inherited data and input reads back. Only
 * the one-argument constructor sets the 2-byte length.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 *
 * SertoCrt xrecord.
 */
public class SertoCrt extends Biff {
  short index; //index to specific chart group

  public SertoCrt() {
  }

  public SertoCrt(short index) {
    this.index = index;
    this.length = 2;
  }

  public int output(RandomAccessStream stream) throws IOException {
    super.output(stream); //write standard data
    writeShort(stream, index);
    return length + 4;
  }

  public void input(RandomAccessStream stream) throws IOException {
    index = readShort(stream);

  }

  /**
   * Package-private, like getIndex.
   */
  void setIndex(short index) {
    this.index = index;
  }

  short getIndex(){
      return index;
  }

  public final int opcode() {
    return SERTOCRT;
  }

}
