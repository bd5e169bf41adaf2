package chart.data;

/**
 * Base of the value lists of one series in a chart data set.
 */
public abstract class ChartDataSeries {
}
