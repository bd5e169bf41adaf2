/*
 * Holds a chart legend's position, size, dock type, font and area, plus a short of flag bits. Each
 * boolean setter sets or clears one bit of flags and the matching is method tests it, so the bits
 * change independently. Nothing here checks that a type value is one of the dock constants.
 */
package jet.report.xls;

public class LegendInfo
{
	int x;
	int y;
	int width;
	int height;
	byte type;
	short flags;
	ChartAreaInfo legendArea;
	FontInfo fontInfo;
	/**
	 * Dock codes stored in the type byte.
	 */
	public static final byte BOTTOM = 0x00;
	public static final byte CORNER = 0x01;
	public static final byte TOP = 0x02;
	public static final byte RIGHT = 0x03;
	public static final byte LEFT = 0x04;
	public static final byte NODOCK = 0x07;
	/**
	 * Each flag is a distinct power of two, so several can be held in flags at once.
	 */
	public static final short AUTOPOSITION = 0x0001;
	public static final short AUTOSERIES = 0x0002;
	public static final short AUTOPOSX = 0x0004;
	public static final short AUTOPOSY = 0x0008;
	public static final short VERT = 0x0010;

	public void setAutoPosX(boolean b)
	{
		// The OR and AND-NOT run in int arithmetic and are cast back to short; for example flags
		// 0x0001 with true becomes 0x0005, and false then returns it to 0x0001.
		this.flags = b ? (short) (flags | AUTOPOSX) : (short) (flags & ~AUTOPOSX);
	}

	public void setX(int x_)
	{
		x = x_;
	}

	public int getX()
	{
		return x;
	}

	/**
	 * Leaves every field zero or null: type BOTTOM, no flags set, and no area or font.
	 */
	public LegendInfo()
	{
	}

	/**
	 * The flags are stored as given, so AUTOPOSITION | VERT passes in as 0x0011 and both
	 * isAutoPosition and isVert then return true.
	 */
	public LegendInfo(int x_, int y_, int width_, int height_, byte type_, short flags_)
	{
		this.x = x_;
		this.y = y_;
		this.width = width_;
		this.height = height_;
		this.type = type_;
		this.flags = flags_;
	}

	public boolean isVert()
	{
		if ((this.flags & VERT) != VERT)
		{
			return false;
		}
		return true;
	}

	public boolean isAutoPosX()
	{
		if ((this.flags & AUTOPOSX) != AUTOPOSX)
		{
			return false;
		}
		return true;
	}

	public void setAutoPosition(boolean b)
	{
		this.flags = b ? (short) (flags | AUTOPOSITION) : (short) (flags & ~AUTOPOSITION);
	}

	public void setLegendArea(ChartAreaInfo legendArea)
	{
		this.legendArea = legendArea;
	}

	public ChartAreaInfo getLegendArea()
	{
		return legendArea;
	}

	public void setAutoPosY(boolean b)
	{
		this.flags = b ? (short) (flags | AUTOPOSY) : (short) (flags & ~AUTOPOSY);
	}

	public void setY(int y_)
	{
		y = y_;
	}

	public int getY()
	{
		return y;
	}

	public void setAutoSeries(boolean b)
	{
		this.flags = b ? (short) (flags | AUTOSERIES) : (short) (flags & ~AUTOSERIES);
	}

	public void setType(byte type)
	{
		this.type = type;
	}

	public void setHeight(int height_)
	{
		height = height_;
	}

	public int getHeight()
	{
		return height;
	}

	public byte getType()
	{
		return type;
	}

	public boolean isAutoPosition()
	{
		if ((this.flags & AUTOPOSITION) != AUTOPOSITION)
		{
			return false;
		}
		return true;
	}

	public boolean isAutoSeries()
	{
		if ((this.flags & AUTOSERIES) != AUTOSERIES)
		{
			return false;
		}
		return true;
	}

	public void setWidth(int width_)
	{
		width = width_;
	}

	public int getWidth()
	{
		return width;
	}

	public boolean isAutoPosY()
	{
		if ((this.flags & AUTOPOSY) != AUTOPOSY)
		{
			return false;
		}
		return true;
	}

	public void setFontInfo(FontInfo fontInfo)
	{
		this.fontInfo = fontInfo;
	}

	public void setVert(boolean b)
	{
		this.flags = b ? (short) (flags | VERT) : (short) (flags & ~VERT);
	}

	public FontInfo getFontInfo()
	{
		return fontInfo;
	}

}
