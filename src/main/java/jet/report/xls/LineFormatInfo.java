/*
 * Holds a chart line's color, dash pattern, weight and flag bits. The constructor with a worksheet
 * and setLineColor both pass the color to GlobalWorksheet.addColor, so the workbook learns of
 * every color set through them, while the no-argument constructor registers nothing.
 */
package jet.report.xls;

public class LineFormatInfo
{
	int color;
	short pattern;
	short weight;
	short flags;
	public static final short AUTOFORMAT = 0x0001;
	public static final short DRAWTICK = 0x0004;
	public static final short PATTERN_SOLID = 0;
	public static final short PATTERN_DASH = 1;
	public static final short PATTERN_DOT = 2;
	public static final short PATTERN_DASH_DOT = 3;
	public static final short PATTERN_DASHDOT_DOT = 4;
	public static final short PATTERN_NONE = 5;
	public static final short PATTERN_DARKGRAYPATTERN = 6;
	public static final short PATTERN_MEDIUMGRAYPATTERN = 7;
	public static final short PATTERN_LIGHTGRAYPATTERN = 8;
	/**
	 * Hairline is -1, one step below narrow at 0.
	 */
	public static final short WEIGHT_HAIRLINE = -1;
	public static final short WEIGHT_NARROW = 0x0000;
	public static final short WEIGHT_MEDIUM = 0x0001;
	public static final short WEIGHT_WIDE = 0x0002;

	public boolean isDrawTick()
	{
		if ((this.flags & DRAWTICK) != DRAWTICK)
		{
			return false;
		}
		return true;
	}

	/**
	 * Only the pattern is set, to none; color, weight and flags stay zero, so the weight is narrow
	 * and no flags are set.
	 */
	public LineFormatInfo()
	{
		this.pattern = PATTERN_NONE;
	}

	/**
	 * g must be non-null, since the color is registered with it straight after the fields are
	 * stored.
	 */
	public LineFormatInfo(int lineColor, short pat, short wt, short flag, GlobalWorksheet g)
	{
		this.color = lineColor;
		this.pattern = pat;
		this.weight = wt;
		this.flags = flag;
		g.addColor(lineColor);
	}

	public boolean isAutoFormat()
	{
		if ((this.flags & AUTOFORMAT) != AUTOFORMAT)
		{
			return false;
		}
		return true;
	}

	/**
	 * Stores the color and registers it with g, which must be non-null.
	 */
	public void setLineColor(int lineColor, GlobalWorksheet g)
	{
		this.color = lineColor;
		g.addColor(lineColor);
	}

	public int getLineColor()
	{
		return this.color;
	}

	/**
	 * No range check: any short is kept, not only the pattern constants.
	 */
	public void setPattern(short pat)
	{
		pattern = pat;
	}

	public short getPattern()
	{
		return pattern;
	}

	public void setWeight(short wt)
	{
		weight = wt;
	}

	public short getWeight()
	{
		return weight;
	}
}
