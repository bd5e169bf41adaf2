/*
 * Treats its record body as 6 opaque bytes, copied in and out in the same order.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

public class Unknown8 extends Biff
{
  byte[] data = new byte[6];

  public int output(RandomAccessStream raf)
    throws IOException
  {
    super.output(raf);
    for (int i = 0; i < 6; i++) {
      raf.writeByte(this.data[i]);
    }
    return this.length + 4;
  }

  public Unknown8()
  {
  }

  /**
   * Stores the given array rather than a copy; output reads indices 0 to 5, so the array needs at
   * least 6 bytes.
   */
  public Unknown8(byte[] data) {
    this.data = data; this.length = 6;
  }

  public void input(RandomAccessStream raf) throws IOException
  {
    for (int i = 0; i < 6; i++) {
      this.data[i] = raf.readByte();
    }
  }

  public final int opcode()
  {
    return UNKNOWN8;
  }
}
