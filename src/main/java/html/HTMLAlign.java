/*
 * Stores an alignment as one int, with the horizontal part in the low 16 bits and the vertical
 * part in the high 16 bits. Each constant fills the half it does not set with 0xFFFF, which tells
 * setAlign and isAlign which axis it belongs to. -1 stands for an unknown name.
 */
package html;

public class HTMLAlign
{
	public static final int LEFT = 0xFFFF0000;
	public static final int CENTER = 0xFFFF0001;
	public static final int RIGHT = 0xFFFF0002;
	public static final int JUSTIFY = 0xFFFF0004;
	public static final int TOP = 0x0000FFFF;
	public static final int MIDDLE = 0x0001FFFF;
	public static final int BOTTOM = 0x0002FFFF;
	int align;

	/**
	 * Returns null for a name getAlign does not know.
	 */
	public static HTMLAlign create(String name)
	{
		int align = getAlign(name);
		HTMLAlign ani;
		if (align != -1)
		{
			ani = new HTMLAlign();
			ani.align = align;
		}
		else
			ani = null;
		return ani;
	}

	public HTMLAlign()
	{
	}

	public HTMLAlign(HTMLAlign a)
	{
		align = a.align;
	}

	/**
	 * The match is exact and case-sensitive, so "Left" gives -1.
	 */
	public static int getAlign(String name)
	{
		if (name.equals("left"))
			return LEFT;
		if (name.equals("center"))
			return CENTER;
		if (name.equals("right"))
			return RIGHT;
		if (name.equals("justify"))
			return JUSTIFY;
		if (name.equals("top"))
			return TOP;
		if (name.equals("middle"))
			return MIDDLE;
		if (name.equals("bottom"))
			return BOTTOM;
		return -1;
	}

	public void setAlign(int align)
	{
		if (align != -1)
		{
			// Horizontal constants have all high bits set; for example, CENTER 0xFFFF0001 goes to
			// setHAlign.
			if ((align & 0xFFFF0000) == 0xFFFF0000)
				setHAlign(align);
			if ((align & 0x0000FFFF) == 0x0000FFFF)
				setVAlign(align);
		}
	}

	public int getAlign()
	{
		return align;
	}

	public boolean isAlign(int align)
	{
		boolean ret = false;
		if (align != -1)
		{
			if ((align & 0xFFFF0000) == 0xFFFF0000)
				ret = (this.align & 0xFFFF) == (align & 0xFFFF);
			else if ((align & 0x0000FFFF) == 0x0000FFFF)
				ret = (this.align & 0xFFFF0000) == (align & 0xFFFF0000);
		}
		return ret;
	}

	public void setHAlign(int align)
	{
		if (align != -1)
		{
			// The vertical half is kept and the low half replaced; for example, 0xFFFF0001 with
			// setHAlign(RIGHT) becomes 0xFFFF0002.
			this.align &= 0xFFFF0000;
			this.align |= align & 0xFFFF;
		}
	}

	public void setVAlign(int align)
	{
		if (align != -1)
		{
			this.align &= 0xFFFF;
			this.align |= align & 0xFFFF0000;
		}
	}
}
