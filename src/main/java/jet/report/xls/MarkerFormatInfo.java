/*
 * Holds a chart marker's fore and back colors, size, shape type and flag bits. The boolean setters
 * set or clear single bits of flags, and the color setters and the full constructor register their
 * colors with a GlobalWorksheet. The no-argument constructor leaves everything zero: type NONE and
 * no flags.
 */
package jet.report.xls;

public class MarkerFormatInfo
{
	int foreColor;
	int backColor;
	int size;
	short type;
	short flags;
	public static final short NONE = 0;
	public static final short SQUARE = 1;
	public static final short DIAMOND = 2;
	public static final short TRIANGLE = 3;
	public static final short X = 4;
	public static final short STAR = 5;
	public static final short DOWJONES = 6;
	public static final short DEVIATION = 7;
	public static final short CIRCLE = 8;
	public static final short PLUSSIGN = 9;
	/**
	 * Flag bits 0x0001, 0x0010 and 0x0020 do not overlap, so auto color, no back and no fore
	 * combine freely.
	 */
	public static final short AUTOCOLOR = 0x0001;
	public static final short NOBACK = 0x0010;
	public static final short NOFORE = 0x0020;

	public MarkerFormatInfo()
	{
	}

	/**
	 * Both colors are passed to addColor as given, so g must be non-null.
	 */
	public MarkerFormatInfo(int fore, int back, short typ, short fl, int size1, GlobalWorksheet g)
	{
		this.foreColor = fore;
		this.backColor = back;
		this.type = typ;
		this.flags = fl;
		g.addColor(fore);
		g.addColor(back);
		this.size = size1;
	}

	/**
	 * Stores the color and registers it with g, which must be non-null.
	 */
	public void setForeColor(int fore, GlobalWorksheet g)
	{
		this.foreColor = fore;
		g.addColor(fore);
		if (foreColor != -1)
		{
			g.addColor(foreColor);
		}
	}

	public int getForeColor()
	{
		return foreColor;
	}

	public boolean isAutoColor()
	{
		if ((this.flags & AUTOCOLOR) != AUTOCOLOR)
		{
			return false;
		}
		return true;
	}

	public void setNofore(boolean b)
	{
		this.flags = b ? (short) (flags | NOFORE) : (short) (flags & ~NOFORE);
	}

	public boolean isNofore()
	{
		if ((this.flags & NOFORE) != NOFORE)
		{
			return false;
		}
		return true;
	}

	/**
	 * Same pattern as setForeColor, for the back color.
	 */
	public void setBackColor(int back, GlobalWorksheet g)
	{
		backColor = back;
		g.addColor(back);
		if (backColor != -1)
		{
			g.addColor(backColor);
		}
	}

	public int getBackColor()
	{
		return this.backColor;
	}

	/**
	 * The byte is widened to short, so a negative byte keeps its sign.
	 */
	public void setType(byte i)
	{
		type = (short) i;
	}

	public short getType()
	{
		return type;
	}

	public void setNoback(boolean b)
	{
		this.flags = b ? (short) (flags | NOBACK) : (short) (flags & ~NOBACK);
	}

	public int getSize()
	{
		return size;
	}

	public void setSize(int size_)
	{
		size = size_;
	}

	public boolean isNoback()
	{
		if ((this.flags & NOBACK) != NOBACK)
		{
			return false;
		}
		return true;
	}

	public void setAutoColor(boolean b)
	{
		this.flags = b ? (short) (flags | AUTOCOLOR) : (short) (flags & ~AUTOCOLOR);
	}

}
