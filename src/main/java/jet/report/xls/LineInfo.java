/*
 * Describes a line chart: a style code and a marker style on top of the shared chart-type fields.
 * A 3D chart always gets the NORMAL style, whatever type is passed.
 */
package jet.report.xls;

public class LineInfo extends ChartTypeInfo
{
	public static final short NORMAL = 0;
	public static final short STACKED = 1;
	public static final short F100STACKED = 3;
	/**
	 * Marker codes share values with the style codes (NONE and NORMAL are both 0), so which field
	 * holds the value decides its meaning.
	 */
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
	short style;
	short markStyle;

	public boolean hasShadow()
	{
		return false;
	}

	public LineInfo(short dispAttr, boolean is3D, Info3D info3D, short type)
	{
		super(dispAttr, is3D, info3D);
		// In 3D the type argument is ignored.
		if (is3D)
		{
			this.style = NORMAL;
		}
		else
		{
			this.style = type;
		}
		// Every instance starts with diamond markers; setMarkStyle changes this.
		this.markStyle = LineInfo.DIAMOND;
	}

	public short getMarkStyle()
	{
		return markStyle;
	}

	public void setMarkStyle(short markStyle)
	{
		this.markStyle = markStyle;
	}

	public short getStyle()
	{
		return style;
	}

	public void setStyle(short style)
	{
		this.style = style;
	}

	/**
	 * Fixed type code; subclasses override it to tell their kind apart.
	 */
	public int getChartType()
	{
		return 0x04;
	}
}
