/*
 * Builds stock series from four-value points. initDataSeries reads dataList in groups of four
 * blocks and turns each model series of each group into one Chart4DDataSeries through the model's
 * value map. calculateMinMax then scans every non-null value of those series. createFakeData makes
 * sample blocks in the same layout.
 */
package chart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Data set of four values per point (open, high, low and close of a stock chart). dataList holds
 * the value blocks in groups of four.
 */
public class Chart4DDataSet extends ChartDataSet {
	double min, max;

	public Chart4DDataSet(ChartDataSetModel model, List valueslist, ChartDataSetInfo info) {
		super(model, info);
		this.dataList = valueslist;
	}

	public Number getV1(int i, int j) {
		return ((Chart4DDataSeries) dataSeries.get(i)).getV1(j);
	}

	public Number getV2(int i, int j) {
		return ((Chart4DDataSeries) dataSeries.get(i)).getV2(j);
	}

	public Number getV3(int i, int j) {
		return ((Chart4DDataSeries) dataSeries.get(i)).getV3(j);
	}

	public Number getV4(int i, int j) {
		return ((Chart4DDataSeries) dataSeries.get(i)).getV4(j);
	}

	Number[] getPointValues(int i, int j) {
		return new Number[] { getV1(i, j), getV2(i, j), getV3(i, j), getV4(i, j) };
	}

	public void initDataSeries() {
		int seriesSize = model.getSeriesCount();
		int categorySize = model.getCategoryCount();
		ChartValueMap valuemap = model.getValueMap();
		dataSeries = new ArrayList();
		// A block count that is not a multiple of 4 throws. For example, 8 blocks with 3 model
		// series give two groups and 6 series, added group by group.
		if (dataList.size() % 4 != 0)
			throw new RuntimeException("wrong values size for stock_4v");
		for (int d = 0; d < dataList.size(); d += 4) {
			for (int s = 0; s < seriesSize; s++) {
				Chart4DDataSeries series = new Chart4DDataSeries();
				List[] v = new List[4];
				for (int k = 0; k < 4; k++)
					v[k] = (List) ((List) dataList.get(d + k)).get(s);
				for (int c = 0; c < categorySize; c++) {
					series.addValue(valuemap.getValue(v[0].get(c)), valuemap.getValue(v[1].get(c)),
							valuemap.getValue(v[2].get(c)), valuemap.getValue(v[3].get(c)));
				}
				dataSeries.add(series);
			}
		}
	}

	/* The range covers every value and zero, as in the other data sets. */
	public void calculateMinMax() {
		min = 0;
		max = 0;
		// Any mode other than 0 leaves the range at 0 to 0. Starting both ends at 0 keeps zero
		// inside the range: values 5 to 20 give 0 to 20, and values -3 to 8 give -3 to 8.
		if (info.getMinMaxMode() != 0)
			return;
		for (int s = 0; s < getSeriesSize(); s++) {
			for (int c = 0; c < getCategorySize(); c++) {
				Number[] vs = getPointValues(s, c);
				for (int k = 0; k < vs.length; k++) {
					// Null values take no part in the range.
					if (vs[k] == null)
						continue;
					double d = vs[k].doubleValue();
					min = min < d ? min : d;
					max = max > d ? max : d;
				}
			}
		}
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	public List getLegendSeriesLabels() {
		return new ArrayList();
	}

	public List getFilterLegendSeriesLabels() {
		return new ArrayList();
	}

	/**
	 * Four blocks of sample prices, each category's open and close between its high and low.
	 */
	static List createFakeData(ChartDataSetModel model, float vmax, float vmin) {
		// An empty or inverted range falls back to 0 to 100.
		if (vmin >= vmax) {
			vmin = 0;
			vmax = 100;
		}
		int seriesCount = model.getSeriesCount();
		int categoryCount = model.getCategoryCount();
		List[] blocks = new List[4];
		for (int k = 0; k < 4; k++)
			blocks[k] = new ArrayList();
		for (int s = 0; s < seriesCount; s++) {
			List[] series = new List[4];
			for (int k = 0; k < 4; k++)
				series[k] = new ArrayList();
			for (int c = 0; c < categoryCount; c++) {
				// Of two random draws, the larger becomes the high and the smaller the low. The
				// first and fourth values are drawn between them, so they never fall outside.
				double a = vmin + Math.random() * (vmax - vmin);
				double b = vmin + Math.random() * (vmax - vmin);
				double high = Math.max(a, b);
				double low = Math.min(a, b);
				series[0].add(new Double(low + Math.random() * (high - low)));
				series[1].add(new Double(high));
				series[2].add(new Double(low));
				series[3].add(new Double(low + Math.random() * (high - low)));
			}
			for (int k = 0; k < 4; k++)
				blocks[k].add(series[k]);
		}
		List data = new ArrayList();
		for (int k = 0; k < 4; k++)
			data.add(blocks[k]);
		return data;
	}
}
