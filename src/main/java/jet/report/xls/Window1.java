/*
 * Holds a workbook window record: position, size, display flags and tab settings, written as nine
 * shorts in a fixed order. Each setter and getter pair handles one bit of flags named by the
 * constants, setting it with OR and clearing it with the inverted mask so the other bits stay as
 * they were.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class Window1 extends Biff
{
  public static final int HIDDEN = 1;
  public static final int ICONIC = 2;
  public static final int DSPHSCROLL = 8;
  public static final int DSPVSCROLL = 16;
  public static final int BOTADORNMENT = 32;
  short x;
  short y;
  short width;
  short height;
  short flags;
  short activeTab;
  short firstTab;
  short selectedTabs;
  short tabRatio;

  public int output(RandomAccessStream out)
    throws IOException
  {
    super.output(out);
    writeShort(out, this.x);
    writeShort(out, this.y);
    writeShort(out, this.width);
    writeShort(out, this.height);
    writeShort(out, this.flags);
    writeShort(out, this.activeTab);
    writeShort(out, this.firstTab);
    writeShort(out, this.selectedTabs);
    writeShort(out, this.tabRatio);
    // Returns this.length plus 4, which matches the bytes written when length is the 18 the
    // constructor sets.
    return this.length + 4;
  }

  public Window1(short x, short y, short width, short height, short flags, short activeTab, short firstTab, short selectedTabs, short tabRatio)
  {
    // 18 = nine shorts of 2 bytes each, as output writes after super.output.
    this.length = 18;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.flags = flags;
    this.activeTab = activeTab;
    this.firstTab = firstTab;
    this.selectedTabs = selectedTabs;
    this.tabRatio = tabRatio;
  }

  public void setIcon(boolean x)
  {
    // Example: flags 0x3A with x false gives 0x3A & ~0x2 = 0x38, other bits kept.
    this.flags = (short)(x ? this.flags | 0x2 : this.flags & 0xFFFFFFFD);
  }

  public boolean getIcon()
  {
    if ((this.flags & 0x2) != 2)
      return false;
    return true;
  }

  public boolean getBotAdornment()
  {
    if ((this.flags & 0x20) != 32)
      return false;
    return true;
  }

  public final int opcode()
  {
    return WINDOW1;
  }

  public void setDspHScroll(boolean x)
  {
    this.flags = (short)(x ? this.flags | 0x8 : this.flags & 0xFFFFFFF7);
  }

  public void setDspVScroll(boolean x)
  {
    this.flags = (short)(x ? this.flags | 0x10 : this.flags & 0xFFFFFFEF);
  }

  public boolean getDspHScroll()
  {
    if ((this.flags & 0x8) != 8)
      return false;
    return true;
  }

  public boolean getDspVScroll()
  {
    if ((this.flags & 0x10) != 16)
      return false;
    return true;
  }

  public void setHidden(boolean x)
  {
    this.flags = (short)(x ? this.flags | 0x1 : this.flags & 0xFFFFFFFE);
  }

  /**
   * setBotAdorment and getBotAdornment share bit 0x20.
   */
  public void setBotAdorment(boolean x)
  {
    this.flags = (short)(x ? this.flags | 0x20 : this.flags & 0xFFFFFFDF);
  }

  public boolean getHidden()
  {
    if ((this.flags & 0x1) != 1)
      return false;
    return true;
  }
}
