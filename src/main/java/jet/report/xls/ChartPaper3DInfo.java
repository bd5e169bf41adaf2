package jet.report.xls;

/**
 * Plot area of a 3-D chart, with the series (z) axis and the floor.
 */
public class ChartPaper3DInfo extends ChartPaperInfo
{
	/**
	 * The series axis is a plain AxisInfo, not a YAxisInfo like the value axis.
	 */
	AxisInfo zAxis;
	LineFormatInfo gridZ;
	/**
	 * The floor has a fill only, with no frame like paperArea.
	 */
	AreaFormatInfo floor;

	public AxisInfo getZAxis()
	{
		return zAxis;
	}

	public void setZAxis(AxisInfo zAxis)
	{
		this.zAxis = zAxis;
	}

	public LineFormatInfo getGridZ()
	{
		return gridZ;
	}

	public void setGridZ(LineFormatInfo gridZ)
	{
		this.gridZ = gridZ;
	}

	public AreaFormatInfo getFloor()
	{
		return floor;
	}

	public void setFloor(AreaFormatInfo floor)
	{
		this.floor = floor;
	}
}
