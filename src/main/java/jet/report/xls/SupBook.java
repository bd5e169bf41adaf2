/*
 * Writes a record made of a short count followed by a raw byte block.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class SupBook extends Biff
{
  short count;
  byte[] data;

  public int output(RandomAccessStream out)
    throws IOException
  {
    super.output(out);
    writeShort(out, this.count);
    out.writeByteArray(this.data);
    return this.length + 4;
  }

  public SupBook(short count, byte[] data)
  {
    this.count = count;
    this.data = data;
    // Payload is the 2-byte count plus the data bytes; data must be non-null since its length is
    // read here.
    this.length = (2 + data.length);
  }

  /**
   * Reads nothing, so the fields keep their constructor values.
   */
  public void input(RandomAccessStream in)
    throws IOException
  {
  }

  public final int opcode()
  {
    return SUPBOOK;
  }
}
