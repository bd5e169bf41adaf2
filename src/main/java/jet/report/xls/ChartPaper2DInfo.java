package jet.report.xls;

/**
 * Plot area of a 2-D chart, which may have a second value axis.
 */
public class ChartPaper2DInfo extends ChartPaperInfo
{
	/**
	 * This stays null until setY2Axis, and gridY2 formats that axis's grid lines.
	 */
	YAxisInfo y2Axis;
	LineFormatInfo gridY2;

	public YAxisInfo getY2Axis()
	{
		return y2Axis;
	}

	public void setY2Axis(YAxisInfo y2Axis)
	{
		this.y2Axis = y2Axis;
	}

	public LineFormatInfo getGridY2()
	{
		return gridY2;
	}

	public void setGridY2(LineFormatInfo gridY2)
	{
		this.gridY2 = gridY2;
	}
}
