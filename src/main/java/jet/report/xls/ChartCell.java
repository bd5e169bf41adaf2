package jet.report.xls;

import jet.datastream.DSChartPlatform;
import jet.datastream.JRObjectResult;

/**
 * A chart waiting to be written: the index of its result file on the communicator stack, its
 * number on the page and the chart object.
 */
class ChartCell
{
	int commuIndex;
	int chartIndex;
	JRObjectResult result;

	/**
	 * The chart is kept as a JRObjectResult, though only a DSChartPlatform is accepted.
	 */
	ChartCell(int commuIndex, int chartIndex, DSChartPlatform result)
	{
		this.commuIndex = commuIndex;
		this.chartIndex = chartIndex;
		this.result = result;
	}
}
