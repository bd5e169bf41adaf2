/*
 * Keeps a 12-byte record body as raw bytes and moves exactly 12 of them on each read and write.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

public class Unknown3 extends Biff
{
  byte[] data = new byte[12];

  public int output(RandomAccessStream raf)
    throws IOException
  {
    super.output(raf);
    for (int i = 0; i < 12; i++) {
      raf.writeByte(this.data[i]);
    }
    return this.length + 4;
  }

  public Unknown3()
  {
  }

  /**
   * Stores the caller's array by reference; it must hold 12 or more bytes, or output fails partway
   * through.
   */
  public Unknown3(byte[] data) {
    this.data = data; this.length = 12;
  }

  public void input(RandomAccessStream raf) throws IOException
  {
    for (int i = 0; i < 12; i++) {
      this.data[i] = raf.readByte();
    }
  }

  public final int opcode()
  {
    return UNKNOWN3;
  }
}
