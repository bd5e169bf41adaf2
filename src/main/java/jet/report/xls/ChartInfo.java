/*
 * Holds the settings of one chart in package fields, which the constructor and setters fill and
 * the getters read back; it computes nothing itself. The chart kind and the chart area come only
 * from the constructor, since they have no setters. The z-axis name, the number-format indexes and
 * the scale units are not constructor arguments, so they stay null or -1 until a setter changes
 * them.
 */
package jet.report.xls;

/**
 * One chart of a sheet as Worksheet.addChart writes it: its frame in the chart units, where it is anchored, the chart kind with its series, the plot area, legend, titles and the number formats (-1: none) and scale units of the axes.
 */
public class ChartInfo
{
	/**
	 * Chart frame as passed in. It is kept apart from the cell anchor in chartLocInfo, and nothing
	 * here converts between the two.
	 */
	float x;
	float y;
	float width;
	float height;
	ChartTypeInfo chartTypeInfo;
	ChartLocInfo chartLocInfo;
	ChartPaperInfo paperInfo;
	LegendInfo legendInfo;
	ChartLabelInfo chartTitle;
	ChartLabelInfo xAxisName;
	ChartLabelInfo yAxisName;
	ChartLabelInfo zAxisName;
	ChartAreaInfo chartAreaInfo;
	short formatFlags;
	/**
	 * Workbook globals handed in by the constructor and kept with the chart.
	 */
	GlobalWorksheet globals;
	/**
	 * Each axis format starts at -1, meaning none, until a setter stores a format index in its
	 * place.
	 */
	int xIfmt = -1;
	int yIfmt = -1;
	int y2Ifmt = -1;
	int zIfmt = -1;
	/**
	 * Scale units of the two value axes, -1 while unset.
	 */
	int yScaleUnit = -1;
	int y2ScaleUnit = -1;

	/**
	 * formatFlags goes to the CHARTFORMAT record; 1 varies the colours by point.
	 */
	public ChartInfo(float x, float y, float width, float height, ChartTypeInfo chartTypeInfo, ChartLocInfo chartLocInfo,
			ChartPaperInfo paperInfo, LegendInfo legendInfo, ChartLabelInfo chartTitle, ChartLabelInfo xAxisName,
			ChartLabelInfo yAxisName, ChartAreaInfo chartAreaInfo, short formatFlags, GlobalWorksheet globals)
	{
		// Stores each argument as given, with no copy or check. A null argument stays null, and
		// later changes to the passed objects show in this chart.
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.chartTypeInfo = chartTypeInfo;
		this.chartLocInfo = chartLocInfo;
		this.paperInfo = paperInfo;
		this.legendInfo = legendInfo;
		this.chartTitle = chartTitle;
		this.xAxisName = xAxisName;
		this.yAxisName = yAxisName;
		this.chartAreaInfo = chartAreaInfo;
		this.formatFlags = formatFlags;
		this.globals = globals;
	}

	public ChartTypeInfo getChartTypeInfo()
	{
		return chartTypeInfo;
	}

	public ChartLocInfo getChartLocInfo()
	{
		return chartLocInfo;
	}

	public void setChartLocInfo(ChartLocInfo chartLocInfo)
	{
		this.chartLocInfo = chartLocInfo;
	}

	public ChartPaperInfo getPaperInfo()
	{
		return paperInfo;
	}

	public void setPaperInfo(ChartPaperInfo paperInfo)
	{
		this.paperInfo = paperInfo;
	}

	public LegendInfo getLegendInfo()
	{
		return legendInfo;
	}

	public void setLegendInfo(LegendInfo legendInfo)
	{
		this.legendInfo = legendInfo;
	}

	public ChartLabelInfo getChartTitle()
	{
		return chartTitle;
	}

	public void setChartTitle(ChartLabelInfo chartTitle)
	{
		this.chartTitle = chartTitle;
	}

	public ChartLabelInfo getXAxisName()
	{
		return xAxisName;
	}

	public void setXAxisName(ChartLabelInfo xAxisName)
	{
		this.xAxisName = xAxisName;
	}

	public ChartLabelInfo getYAxisName()
	{
		return yAxisName;
	}

	public void setYAxisName(ChartLabelInfo yAxisName)
	{
		this.yAxisName = yAxisName;
	}

	public ChartLabelInfo getZAxisName()
	{
		return zAxisName;
	}

	/**
	 * This is the only way to set the z-axis name, because the constructor leaves it null.
	 */
	public void setZAxisName(ChartLabelInfo zAxisName)
	{
		this.zAxisName = zAxisName;
	}

	public ChartAreaInfo getChartAreaInfo()
	{
		return chartAreaInfo;
	}

	public int getXIfmt()
	{
		return xIfmt;
	}

	public void setXIfmt(int xIfmt)
	{
		this.xIfmt = xIfmt;
	}

	public int getYIfmt()
	{
		return yIfmt;
	}

	public void setYIfmt(int yIfmt)
	{
		this.yIfmt = yIfmt;
	}

	public int getY2Ifmt()
	{
		return y2Ifmt;
	}

	public void setY2Ifmt(int y2Ifmt)
	{
		this.y2Ifmt = y2Ifmt;
	}

	public int getZIfmt()
	{
		return zIfmt;
	}

	public void setZIfmt(int zIfmt)
	{
		this.zIfmt = zIfmt;
	}

	public int getYScaleUnit()
	{
		return yScaleUnit;
	}

	public void setYScaleUnit(int yScaleUnit)
	{
		this.yScaleUnit = yScaleUnit;
	}

	public int getY2ScaleUnit()
	{
		return y2ScaleUnit;
	}

	public void setY2ScaleUnit(int y2ScaleUnit)
	{
		this.y2ScaleUnit = y2ScaleUnit;
	}
}
