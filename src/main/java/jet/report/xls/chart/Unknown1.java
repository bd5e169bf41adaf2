/*
 * Carries one short as a 2-byte record body, which input reads and output writes back unchanged.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

public class Unknown1 extends Biff
{
  short value;

  public int output(RandomAccessStream raf)
    throws IOException
  {
    super.output(raf);
    writeShort(raf, this.value);
    return this.length + 4;
  }

  /**
   * Sets no length; only the short constructor sets it to 2, giving output a return of 6.
   */
  public Unknown1()
  {
  }

  public Unknown1(short value) {
    this.length = 2; this.value = value;
  }

  public void input(RandomAccessStream raf) throws IOException
  {
    this.value = readShort(raf);
  }

  public final int opcode()
  {
    return UNKNOWN1;
  }
}
