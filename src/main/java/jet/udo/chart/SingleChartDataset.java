package jet.udo.chart;

/**
 * The data of one chart of a result: category, value and series values read from the records of
 * the chart's section (DSChartDataset).
 */
public interface SingleChartDataset
{
}
