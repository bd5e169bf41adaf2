/*
 * Record carrying one short value, written after super.output and read back by input.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class Unknown extends Biff
{
  short value;

  public int output(RandomAccessStream out)
    throws IOException
  {
    super.output(out);
    writeShort(out, this.value);
    return this.length + 4;
  }

  public Unknown()
  {
  }

  public Unknown(short value)
  {
    // Two bytes: the single short output writes.
    this.length = 2;
    this.value = value;
  }

  public void input(RandomAccessStream in)
    throws IOException
  {
    this.value = readShort(in);
  }

  public final int opcode()
  {
    return UNKNOWN;
  }
}
