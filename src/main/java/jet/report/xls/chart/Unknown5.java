/*
 * Passes a 10-byte record body through unchanged, reading and writing exactly 10 raw bytes.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

public class Unknown5 extends Biff
{
  byte[] data = new byte[10];

  public int output(RandomAccessStream raf)
    throws IOException
  {
    super.output(raf);
    for (int i = 0; i < 10; i++) {
      raf.writeByte(this.data[i]);
    }
    return this.length + 4;
  }

  public Unknown5()
  {
  }

  /**
   * The array is kept by reference and must hold at least 10 bytes, the count output writes.
   */
  public Unknown5(byte[] data) {
    this.data = data; this.length = 10;
  }

  public void input(RandomAccessStream raf) throws IOException
  {
    for (int i = 0; i < 10; i++) {
      this.data[i] = raf.readByte();
    }
  }

  public final int opcode()
  {
    return UNKNOWN5;
  }
}
