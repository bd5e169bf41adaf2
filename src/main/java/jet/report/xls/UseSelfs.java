/*
 * Record carrying one short value, written after super.output.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class UseSelfs extends Biff
{
  short value;

  public int output(RandomAccessStream out)
    throws IOException
  {
    super.output(out);
    writeShort(out, this.value);
    return this.length + 4;
  }

  public UseSelfs()
  {
    // Two bytes: the single short output writes.
    this.length = 2;
  }

  public final int opcode()
  {
    return USESELFS;
  }
}
