package jet.report.xls;

/**
 * Border and fill of a chart area (chart, plot area, legend, label): the frame type, its line and its area format.
 */
public class ChartAreaInfo
{
	short border;
	LineFormatInfo borderFormat;
	AreaFormatInfo areaFormat;

	/**
	 * The frame type starts at 0 until setBorder changes it.
	 */
	public ChartAreaInfo(LineFormatInfo borderFormat, AreaFormatInfo areaFormat)
	{
		this.borderFormat = borderFormat;
		this.areaFormat = areaFormat;
	}

	public short getBorder()
	{
		return border;
	}

	public void setBorder(short border)
	{
		this.border = border;
	}

	/**
	 * This returns the held instance, so changes to it show in this area.
	 */
	public LineFormatInfo getBorderFormat()
	{
		return borderFormat;
	}

	public void setBorderFormat(LineFormatInfo borderFormat)
	{
		this.borderFormat = borderFormat;
	}

	public AreaFormatInfo getAreaFormat()
	{
		return areaFormat;
	}

	public void setAreaFormat(AreaFormatInfo areaFormat)
	{
		this.areaFormat = areaFormat;
	}
}
