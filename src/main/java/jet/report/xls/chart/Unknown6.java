/*
 * Wraps one other record. output writes this record's header, the int wrapperOpcode, and then the
 * inner record in full. input rebuilds the inner record by choosing its class from an opcode short
 * that follows that int.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

public class Unknown6 extends Biff
{
  int wrapperOpcode = 2129;
  Biff inner;

  public int output(RandomAccessStream raf)
    throws IOException
  {
    super.output(raf);

    writeInt(raf, this.wrapperOpcode);
    this.inner.output(raf);
    // Equals this.length + 4 as long as inner.getLength() has not changed since construction,
    // because length was set to 4 + inner.getLength().
    return this.inner.getLength() + 8;
  }

  public Unknown6()
  {
  }

  public Unknown6(Biff inner) {
    this.inner = inner; this.length = (4 + inner.getLength());
  }

  public void input(RandomAccessStream raf) throws IOException
  {
    // Consumes the four bytes that output writes from wrapperOpcode.
    readInt(raf);

    // Only TEXT, OBJECTLINK, BEGIN, END, POS and AI are handled. Any other value leaves inner as
    // it was, which is null on a fresh instance.
    switch (readShort(raf))
    {
    case TEXT:
      this.inner = new jet.report.xls.chart.Text();
      break;
    case OBJECTLINK:
      this.inner = new ObjectLink();
      break;
    case BEGIN:
      this.inner = new jet.report.xls.chart.Begin();
      break;
    case END:
      this.inner = new jet.report.xls.chart.End();
      break;
    case POS:
      this.inner = new jet.report.xls.chart.Pos();
      break;
    case AI:
      this.inner = new jet.report.xls.chart.Ai();
    }

    // Skips the short that follows the opcode, so inner reads its own fields from the right
    // position.
    readShort(raf);
    this.inner.input(raf);
  }

  public final int opcode()
  {
    return UNKNOWN6;
  }
}
