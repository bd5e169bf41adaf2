package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * Fixed 6-byte opaque body, copied byte for byte in both directions.
 */
public class Unknown4 extends Biff
{
  byte[] data = new byte[6];

  public int output(RandomAccessStream paramRandomAccessStream)
    throws IOException
  {
    super.output(paramRandomAccessStream);
    for (int i = 0; i < 6; i++) {
      paramRandomAccessStream.writeByte(this.data[i]);
    }
    return this.length + 4;
  }

  public Unknown4()
  {
  }

  /**
   * Stores the caller's array itself; output reads 6 entries, so it must hold at least 6.
   */
  public Unknown4(byte[] paramArrayOfByte) {
    this.data = paramArrayOfByte; this.length = 6;
  }

  public void input(RandomAccessStream paramRandomAccessStream) throws IOException
  {
    for (int i = 0; i < 6; i++) {
      this.data[i] = paramRandomAccessStream.readByte();
    }
  }

  public final int opcode()
  {
    return UNKNOWN4;
  }
}
