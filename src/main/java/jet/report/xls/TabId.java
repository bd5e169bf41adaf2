/*
 * Writes a record holding one short per tab index.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class TabId extends Biff
{
  private short[] tabIndexes;

  public int output(RandomAccessStream out)
    throws IOException
  {
    super.output(out);
    if (this.tabIndexes != null) {
      for (int i = 0; i < this.tabIndexes.length; i++) {
        writeShort(out, this.tabIndexes[i]);
      }
    }
    return this.length + 4;
  }

  public void setTabIndex(short[] tabIndex)
  {
    // Keeps the caller's array itself, so later changes to it show in the output.
    this.tabIndexes = tabIndex;
  }

  public final int opcode()
  {
    return TABID;
  }

  public int getLength()
  {
    // Two bytes per index, 0 when none are set; output returns this.length plus 4, so call this
    // after setTabIndex for that count to match.
    this.length = (this.tabIndexes == null ? 0 : this.tabIndexes.length * 2);

    return this.length + 4;
  }
}
