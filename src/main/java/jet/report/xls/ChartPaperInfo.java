package jet.report.xls;

/**
 * The plot area of a chart: its fill, the walls, the category (x) and value (y) axes and their grid lines.
 */
public abstract class ChartPaperInfo
{
	/**
	 * paperArea carries a frame and a fill, while wall is a fill only.
	 */
	ChartAreaInfo paperArea;
	AreaFormatInfo wall;
	AxisInfo xAxis;
	/**
	 * Only the value axis is a YAxisInfo; the category axis is a plain AxisInfo.
	 */
	YAxisInfo yAxis;
	/**
	 * The grid line formats, like every field here, stay null until set.
	 */
	LineFormatInfo gridX;
	LineFormatInfo gridY;

	public ChartAreaInfo getPaperArea()
	{
		return paperArea;
	}

	public void setPaperArea(ChartAreaInfo paperArea)
	{
		this.paperArea = paperArea;
	}

	public AreaFormatInfo getWall()
	{
		return wall;
	}

	public void setWall(AreaFormatInfo wall)
	{
		this.wall = wall;
	}

	public AxisInfo getXAxis()
	{
		return xAxis;
	}

	public void setXAxis(AxisInfo xAxis)
	{
		this.xAxis = xAxis;
	}

	public YAxisInfo getYAxis()
	{
		return yAxis;
	}

	public void setYAxis(YAxisInfo yAxis)
	{
		this.yAxis = yAxis;
	}

	public LineFormatInfo getGridX()
	{
		return gridX;
	}

	public void setGridX(LineFormatInfo gridX)
	{
		this.gridX = gridX;
	}

	public LineFormatInfo getGridY()
	{
		return gridY;
	}

	public void setGridY(LineFormatInfo gridY)
	{
		this.gridY = gridY;
	}
}
