package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * Fixed 12-byte opaque body, copied byte for byte in both directions.
 */
public class Unknown3 extends Biff
{
  byte[] data = new byte[12];

  public int output(RandomAccessStream paramRandomAccessStream)
    throws IOException
  {
    super.output(paramRandomAccessStream);
    for (int i = 0; i < 12; i++) {
      paramRandomAccessStream.writeByte(this.data[i]);
    }
    return this.length + 4;
  }

  public Unknown3()
  {
  }

  /**
   * Stores the caller's array itself; output reads 12 entries, so it must hold at least 12.
   */
  public Unknown3(byte[] paramArrayOfByte) {
    this.data = paramArrayOfByte; this.length = 12;
  }

  public void input(RandomAccessStream paramRandomAccessStream) throws IOException
  {
    for (int i = 0; i < 12; i++) {
      this.data[i] = paramRandomAccessStream.readByte();
    }
  }

  public final int opcode()
  {
    return UNKNOWN3;
  }
}
