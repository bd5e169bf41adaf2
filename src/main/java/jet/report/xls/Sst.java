/*
 * Builds a shared-string table record from a vector of BUnicode strings. getLength works out how
 * the strings fall into blocks of at most 8228 bytes, records split points on the strings
 * themselves and sets this.length to the first block's size; output writes the count twice and
 * then each string.
 */
package jet.report.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import util.RandomAccessStream;

public class Sst extends Biff
  implements DataConstants
{
  Vector unicodes = new Vector();
  OutputStream out;

  public int output(RandomAccessStream out)
    throws IOException
  {
    int no = 0;
    BUnicode str = null;
    int size = 0;
    int length = 8;
    super.output(out);
    // Both ints hold the vector's size, which counts null entries that the loop below skips.
    writeInt(out, size = this.unicodes != null ? this.unicodes.size() : 0);
    writeInt(out, size);
    if (this.unicodes != null)
    {
      int i = this.unicodes.size();
      for (no = 0; no < i; no++) {
        if (this.unicodes.elementAt(no) != null)
        {
          str = (BUnicode)this.unicodes.elementAt(no);
          // Each string uses this record's OutputStream only during its own write, and the
          // reference is cleared right after.
          str.out = this.out;
          length += str.output(out, this);
          str.out = null;
        }
      }
    }
    // Bytes still held in out up to its pointer go to this.out, and out is rewound for reuse.
    if (out.getPointer() > 0)
    {
      out.write(out.getPointer(), this.out);
      out.seek(0);
    }
    return length + 4;
  }

  public final int opcode()
  {
    return SST;
  }

  public int getLength()
  {
    BUnicode last = null;

    int length = 8 + 4;

    BUnicode str = null;
    int blockLength = length;

    this.length = -1;
    int len;
    int savedLength;
    if (this.unicodes != null)
    {
      for (int i = 0; i < this.unicodes.size(); i++)
      {
        str = (BUnicode)this.unicodes.elementAt(i);
        len = str.getLength();
        length += len;
        blockLength += len;
        // a string crossing the record size limit is split into a continuation block
        if (blockLength > 8228)
        {
          savedLength = length;
          // Example: with 8200 bytes already in the block and len 50, blockLength is 8250, so
          // split gets offset 8200 and 28 bytes that still fit; length then changes by split's
          // returned size minus the 50 already added.
          length += str.split(last, blockLength - len, len - (blockLength - 8228)) - len;
          // Only the first split sets this.length: the bytes before this string, less 4, plus the
          // string's head when splitFits says part of it fits.
          if (this.length == -1) {
            this.length = (savedLength - len + (str.splitFits ? str.split[0] + 1 + 1 : 0) - 4);
          }
          blockLength = (str.totalSplits == 1 ? str.split[0] + 1 + 1 : str.split[1]) + 4;

          last = str;
        }
        else
        {
          if (last != null)
          {
            // The carry count starts from last's tail in the new block and then grows by every
            // whole string that follows it there.
            if (last.carryLength == 0) {
              last.carryLength = (last.totalSplits == 1 ? last.split[0] + (last.singleByteLength ? 1 : 2) : last.split[1]);
            }

            last.carryLength += len;
          }
          str.split = null;
        }
      }
    }
    if (this.length == -1) {
      this.length = (length - 4);
    }
    return length;
  }
}
