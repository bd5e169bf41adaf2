/*
 * Treats its record body as 16 opaque bytes, copied in and out in the same order.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

public class Unknown9 extends Biff
{
  byte[] data = new byte[16];

  public int output(RandomAccessStream raf)
    throws IOException
  {
    super.output(raf);
    for (int i = 0; i < 16; i++) {
      raf.writeByte(this.data[i]);
    }
    return this.length + 4;
  }

  public Unknown9()
  {
  }

  /**
   * Stores the given array rather than a copy; output reads indices 0 to 15, so the array needs at
   * least 16 bytes.
   */
  public Unknown9(byte[] data) {
    this.data = data; this.length = 16;
  }

  public void input(RandomAccessStream raf) throws IOException
  {
    for (int i = 0; i < 16; i++) {
      this.data[i] = raf.readByte();
    }
  }

  public final int opcode()
  {
    return UNKNOWN9;
  }
}
