package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * Fixed 16-byte opaque body, copied byte for byte in both directions.
 */
public class Unknown9 extends Biff
{
  byte[] data = new byte[16];

  public int output(RandomAccessStream paramRandomAccessStream)
    throws IOException
  {
    super.output(paramRandomAccessStream);
    for (int i = 0; i < 16; i++) {
      paramRandomAccessStream.writeByte(this.data[i]);
    }
    return this.length + 4;
  }

  public Unknown9()
  {
  }

  /**
   * Stores the caller's array itself; output reads 16 entries, so it must hold at least 16.
   */
  public Unknown9(byte[] paramArrayOfByte) {
    this.data = paramArrayOfByte; this.length = 16;
  }

  public void input(RandomAccessStream paramRandomAccessStream) throws IOException
  {
    for (int i = 0; i < 16; i++) {
      this.data[i] = paramRandomAccessStream.readByte();
    }
  }

  public final int opcode()
  {
    return UNKNOWN9;
  }
}
