package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * Body is a single short, so length is 2 and output returns 6.
 */
public class Unknown1 extends Biff
{
  short value;

  public int output(RandomAccessStream paramRandomAccessStream)
    throws IOException
  {
    super.output(paramRandomAccessStream);
    writeShort(paramRandomAccessStream, this.value);
    return this.length + 4;
  }

  /**
   * For input only; length is not set here.
   */
  public Unknown1()
  {
  }

  public Unknown1(short paramShort) {
    this.length = 2; this.value = paramShort;
  }

  public void input(RandomAccessStream paramRandomAccessStream) throws IOException
  {
    this.value = readShort(paramRandomAccessStream);
  }

  public final int opcode()
  {
    return UNKNOWN1;
  }
}
