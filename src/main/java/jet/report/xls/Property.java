/*
 * Builds the fixed 128-byte directory entry for one named node of a tree, and writes that entry
 * followed by its children's entries. The constructor zero-fills the buffer, marks the previous,
 * next and child links as NOINDEX and stores the name, after which subclasses overwrite more
 * fields with putValue. output and count both recurse over the children held by the inherited
 * Node, so a tree's entries come out depth first and count gives how many entries that walk
 * writes.
 */
package jet.report.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import util.Node;

/**
 * This class is used by RootProperty and DirectoryProperty.
 */
public class Property extends Node implements DataConstants {
  public final static byte DEFAULTFILL = 0;

  public final static int NAMESIZEOFFSET = 0x40;

  public final static int MAXNAMELENGTH = 0x1F;

  public final static int NOINDEX = 0xFFFFFFFF;

  public final static int NODECOLOROFFSET = 0x43;

  public final static int PREVIOUSPROPERTYOFFSET = 0x44;

  public final static int NEXTPROPERTYOFFSET = 0x48;

  public final static int CHILDPROPERTYOFFSET = 0x4c;

  public final static int SECONDS1OFFSET = 0x64;

  public final static int DAYS1OFFSET = 0x68;

  public final static int SECONDS2OFFSET = 0x6c;

  public final static int DAYS2OFFSET = 0x70;

  public final static int STARTBLOCKOFFSET = 0x74;

  public final static int SIZEOFFSET = 0x78;
  public final static byte NODE_BLACK = 1;
  public final static byte NODE_RED = 0;
  String name;

  byte[] bytes = new byte[128];

  /**
   * Writes value little-endian into length bytes starting at index and returns length so callers
   * can advance a cursor; the int is widened to long with its sign, so NOINDEX with length 4 gives
   * four 0xFF bytes, and putValue(NAMESIZEOFFSET, 2, 2) stores 0x02 then 0x00.
   */
  int putValue(int index, int value, int length) {
    int finger = index + length;
    long lval = value;
    for (int i = index; i < finger; i++) {
      bytes[i] = (byte) (lval & 0xFF);
      lval >>= 8;
    }
    return length;
  }

  void output(OutputStream stream)
      throws IOException {
    stream.write(bytes);
    if (length > 0) {
      // Children go out in the order half-1 down to 0, then half up to length-1; with four
      // children half is 3, giving 2, 1, 0, 3, and each child is written exactly once.
      int half = (length / 2) + 1;
      int i = half;
      while (--i >= 0) {
        ( (Property) getNode(i)).output(stream);
      }
      for (i = half; i < length; i++) {
        ( (Property) getNode(i)).output(stream);
      }
    }
  }

  public Property() {
    this("");
  }

  public Property(String name) {
    // NODE_RED is 0, so this clears the whole entry before any field is set.
    Arrays.fill(bytes, NODE_RED);
    putValue(NAMESIZEOFFSET, 2, 2);
    putValue(PREVIOUSPROPERTYOFFSET, NOINDEX, 4);
    putValue(NEXTPROPERTYOFFSET, NOINDEX, 4);
    putValue(CHILDPROPERTYOFFSET, NOINDEX, 4);
    setName(name);
  }

  public final void setName(String name) {
    char[] chars = name.toCharArray();
    // Names longer than MAXNAMELENGTH (31) characters are cut, which leaves room in the 64-byte
    // name area for a terminating zero code unit.
    int length = Math.min(chars.length, MAXNAMELENGTH);
    this.name = new String(chars, 0, length);
    int index = 0;
    for (int i = 0; i < length; i++) {
      index += putValue(index, (short) chars[i], 2);
    }
    // Pads the remaining of the 32 two-byte slots with zeros, so a shorter name never leaves bytes
    // from an earlier one.
    for (int i = length; i < (MAXNAMELENGTH + 1); i++) {
      index += putValue(index, 0, 2);
    }
    // The size counts the terminator: "Root Entry" has 10 characters and stores 22.
    putValue(NAMESIZEOFFSET, (length + 1) * 2, 2);
  }

  public String getName() {
    return name;
  }

  /**
   * Returns 1 for this entry plus the counts of all descendants, so a root with two leaf children
   * returns 3.
   */
  int count() {
    int count = 1;
    int i = length;
    while (--i >= 0) {
      count += ( (Property) nodes[i]).count();
    }
    return count;
  }
}
