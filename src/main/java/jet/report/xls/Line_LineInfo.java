/*
 * A line-on-line chart variant, always built as 2D with no 3D settings, so the inherited style is
 * the passed type. It adds two axis labels and a second marker and line style.
 */
package jet.report.xls;

public class Line_LineInfo extends LineInfo
{
	ChartLabelInfo x1AxisName;
	ChartLabelInfo y1AxisName;
	/**
	 * Kept apart from the inherited markStyle; both start as DIAMOND.
	 */
	short markStyle2 = LineInfo.DIAMOND;
	short lineStyle = LineInfo.NORMAL;

	public void setX1AxisName(ChartLabelInfo x1AxisName)
	{
		this.x1AxisName = x1AxisName;
	}

	public short getMarkStyle2()
	{
		return markStyle2;
	}

	public void setMarkStyle2(short markStyle2)
	{
		this.markStyle2 = markStyle2;
	}

	public Line_LineInfo(short dispAttr, short type)
	{
		super(dispAttr, false, null, type);
	}

	public ChartLabelInfo getY1AxisName()
	{
		return y1AxisName;
	}

	public void setY1AxisName(ChartLabelInfo y1AxisName)
	{
		this.y1AxisName = y1AxisName;
	}

	public short getLineStyle()
	{
		return lineStyle;
	}

	public void setLineStyle(short lineStyle)
	{
		this.lineStyle = lineStyle;
	}

	/**
	 * Returns 0x10 in place of the inherited 0x04.
	 */
	public int getChartType()
	{
		return 0x10;
	}

	public ChartLabelInfo getX1AxisName()
	{
		return x1AxisName;
	}
}
