package chart.data;

import java.util.List;

/**
 * The values of one chart type in a chart: the raw value blocks taken from the model (dataList)
 * and the series built from them (dataSeries). Subclasses hold one to four values per point.
 */
public abstract class ChartDataSet {
	protected ChartDataSetModel model;
	protected ChartDataSetInfo info;
	protected ChartDataFilter filter;
	/** blocks of values: each block a list of series, each series a list of category values */
	protected List dataList;
	/** the ChartDataSeries built by initDataSeries */
	protected List dataSeries;

	public ChartDataSet(ChartDataSetModel model, ChartDataSetInfo info) {
		this.model = model;
		this.info = info;
	}

	/**
	 * Must run before calculateMinMax and anything that reads series.
	 */
	public abstract void initDataSeries();

	public abstract void calculateMinMax();

	public abstract double getMin();

	public abstract double getMax();

	public abstract List getLegendSeriesLabels();

	public abstract List getFilterLegendSeriesLabels();

	public ChartDataSetModel getChartDataSetModel() {
		return model;
	}

	public ChartDataSetInfo getChartDataSetInfo() {
		return info;
	}

	public ChartDataFilter getDataFilter() {
		return filter;
	}

	public void setDataFilter(ChartDataFilter filter) {
		this.filter = filter;
	}

	public int getSeriesSize() {
		// 0 until initDataSeries has run.
		return dataSeries == null ? 0 : dataSeries.size();
	}

	public int getCategorySize() {
		// Taken from the model, not from the built series.
		return model.getCategoryCount();
	}

	public ChartDataSeries getSeries(int i) {
		return (ChartDataSeries) dataSeries.get(i);
	}

	/**
	 * The hint text of one point: its values formatted with the model's hint format, separated by
	 * commas.
	 */
	public String getFormatedHintValue(int seriesIndex, int categoryIndex) {
		// The base gives no values, so the hint is empty unless a subclass supplies point values.
		Number[] values = getPointValues(seriesIndex, categoryIndex);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				sb.append(", ");
			String s = model.getFormatedHintValue(values[i]);
			// A null formatted value adds nothing but keeps its separator, as in "1, , 3".
			sb.append(s == null ? "" : s);
		}
		return sb.toString();
	}

	public String getFormatedHintValue(Number value) {
		return model.getFormatedHintValue(value);
	}

	/**
	 * Subclasses return one Number per value of a point, in their own value order.
	 */
	Number[] getPointValues(int seriesIndex, int categoryIndex) {
		return new Number[0];
	}
}
