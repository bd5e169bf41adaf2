/*
 * Builds and summarizes a chart data set whose points are x/y pairs. dataList holds value lists,
 * each made of one list per series of per-category values. initDataSeries pads that list by chart
 * type, then reads it two lists at a time to build the series. calculateMinMax must run
 * afterwards, because it scans those series to set the bounds that the min and max getters return.
 * createFakeData returns sample lists in the same nested layout, and the legend methods give one
 * label per built series.
 */
package chart.data;

import java.util.ArrayList;

public class Chart2DDataSet extends ChartDataSet {
	/**
	 * Bounds are reset to 0 before each scan, so they always include zero: x values all within
	 * 3..9 give xMin 0 and xMax 9.
	 */
	double xMin, xMax, yMin, yMax;

	/**
	 * i selects a series in dataSeries, which initDataSeries fills with Chart2DDataSeries objects,
	 * and j selects a category within it.
	 */
	public Number getX(int i, int j) {
		return ((Chart2DDataSeries) dataSeries.get(i)).getX(j);
	}

	public Number getY(int i, int j) {
		return ((Chart2DDataSeries) dataSeries.get(i)).getY(j);
	}

	Number[] getPointValues(int i, int j) {
		return new Number[] { getX(i, j), getY(i, j) };
	}

	public Chart2DDataSet(ChartDataSetModel dataset_model,
			ChartDataSetInfo dataset_info) {
		super(dataset_model, dataset_info);
	}

	public Chart2DDataSet(ChartDataSetModel dataset_model,
			java.util.List valueslist, ChartDataSetInfo dataset_info) {
		super(dataset_model, dataset_info);
		// The caller's list itself is kept, so later padding by fillValues changes that same list.
		this.dataList = valueslist;
	}

	/* Calculate min and max values */
	public void calculateMinMax() {
		xMin = 0.0; xMax = 0.0;  yMin = 0.0;  yMax = 0.0;
		// Only mode 0 scans the series; any other mode leaves all four bounds at 0.
		switch (info.getMinMaxMode()) {
		case 0:
			computeMinMax();
			break;

		default:
			break;
		}
	}

	private void computeMinMax() {
		int seriesSize = getSeriesSize();
		int categorySize = getCategorySize();

		for (int seriesIndex = 0; seriesIndex < seriesSize; seriesIndex++) {
			Chart2DDataSeries series = (Chart2DDataSeries) dataSeries
					.get(seriesIndex);

			for (int categoryIndex = 0; categoryIndex < categorySize; categoryIndex++) {
				Number vx = series.getX(categoryIndex);
				Number vy = series.getY(categoryIndex);

				// Null coordinates are skipped, so a point without an x value still counts toward
				// the y bounds.
				if (vx != null) {
					double dvx = vx.doubleValue();
					xMin = xMin < dvx ? xMin : dvx;
					xMax = xMax > dvx ? xMax : dvx;
				}

				if (vy != null) {
					double dvy = vy.doubleValue();
					yMin = yMin < dvy ? yMin : dvy;
					yMax = yMax > dvy ? yMax : dvy;
				}
			}

		}

	}

	public double getXMin() {
		return xMin;
	}

	public double getYMin() {
		return yMin;
	}

	public double getXMax() {
		return xMax;
	}

	public double getYMax() {
		return yMax;
	}

	/**
	 * Get the minimum value within all current datasets.
	 * 
	 * @return a double, the minimum value
	 */
	public double getMin() {
		// Starting from 0 keeps the result at or below 0: xMin -2 and yMin 5 give -2, while xMin 3
		// and yMin 4 give 0.
		double min = 0;

		min = (min < xMin) ? min : xMin;
		min = (min < yMin) ? min : yMin;

		return min;
	}

	/**
	 * Get the maximum value within all current datasets.
	 * 
	 * @return a double, the maximum value
	 */
	public double getMax() {
		double max = 0;

		max = (max > xMax) ? max : xMax;
		max = (max > yMax) ? max : yMax;

		return max;
	}

	/**
	 * Initialize the dataset series. Create the data series elements.
	 */
	public void initDataSeries() {

		int seriesSize = model.getSeriesCount();
		int categorySize = model.getCategoryCount();

		// The list is replaced on every call, so series from an earlier call are dropped rather
		// than appended to.
		this.dataSeries = new ArrayList();

		ChartValueMap valuemap = model.getValueMap();

		// Padding must come first, because the loop below reads lists in x/y pairs.
		fillValues(dataList, seriesSize, categorySize);

		// Each list at an even index supplies x values and the next list supplies y values, and
		// each pair yields seriesSize series: four lists with three series give six entries.
		for (int dindex2 = 0; dindex2 < dataList.size(); dindex2 += 2) {

			java.util.List datalistx = (java.util.List) dataList.get(dindex2);
			java.util.List datalisty = (java.util.List) dataList
					.get(dindex2 + 1);

			for (int seriesIndex = 0; seriesIndex < seriesSize; seriesIndex++) {

				Chart2DDataSeries series = new Chart2DDataSeries();

				java.util.List vxseries = (java.util.List) datalistx
						.get(seriesIndex);
				java.util.List vyseries = (java.util.List) datalisty
						.get(seriesIndex);

				for (int categoryIndex = 0; categoryIndex < categorySize; categoryIndex++) {

					Object vox = vxseries.get(categoryIndex);
					Object voy = vyseries.get(categoryIndex);

					// Raw entries, category names included, go through the model's value map, and
					// the results are cast to Number, so any other type fails with
					// ClassCastException.
					Object vx = valuemap.getValue(vox);
					Object vy = valuemap.getValue(voy);

					series.addValue((Number) vx, (Number) vy);
				}

				dataSeries.add(series);
			}
		}

	}

	/* Fill missing values. */
	private void fillValues(java.util.List datalist, int seriesSize,
			int categorySize) {
		int primtype = ChartTypeInfo.getPrimType(info.getChartType());
		boolean hascategorynames = model.hasCategoryNames();

		int listsize = datalist.size();

		switch (primtype) {
		// Type 8 pads only an odd number of lists; an even count is taken as complete x/y pairs.
		case 8: {
			if ((listsize % 2) != 0) {

				java.util.List xdata = new java.util.ArrayList();

				// A single list is treated as y values and gets an x list prepended, built from
				// category names or from 1-based positions: three unnamed categories give x = [1,
				// 2, 3] for every series, all sharing one list object.
				if (listsize == 1) {
					java.util.List cntValues = new java.util.ArrayList();
					if (hascategorynames) {
						for (int ci = 0; ci < categorySize; ci++) {
							Object categoryName = model.getCategoryName(ci);
							cntValues.add(categoryName);
						}
					} else {
						for (int ci = 0; ci < categorySize; ci++) {
							Object bi = new Integer((ci + 1));
							cntValues.add(bi);
						}
					}

					for (int si = 0; si < seriesSize; si++) {
						xdata.add(cntValues);
					}
					datalist.add(0, xdata);
				} else {
					// Any other odd count gets an all-zero list appended, which becomes the y half
					// of the last pair: lists a, b, c become pairs (a, b) and (c, zeros).
					java.util.List cntValues = new java.util.ArrayList();
					for (int ci = 0; ci < categorySize; ci++) {
						Object bi = new Integer(0);
						cntValues.add(bi);
					}
					for (int si = 0; si < seriesSize; si++) {
						xdata.add(cntValues);
					}
					datalist.add(xdata);
				}

			}
		}
			break;

		case 10: {
			// Type 10 needs exactly two lists and throws a RuntimeException for any other count;
			// it adds no padding.
			if (listsize != 2) {
				throw new RuntimeException("wrong values size for stock_2v");
			}
		}
		}
	}

	/**
	 * Create fake data.
	 * 
	 * @param model
	 *            dataset model
	 * @param vmax
	 *            dataset max value
	 * @param vmin
	 *            dataset low value
	 * @return java.util.List containing a series of lists of lists (values,
	 *         series, categories)
	 */
	static java.util.List createFakeData(ChartDataSetModel model, float vmax,
			float vmin, float vmax2, float vmin2) {
		java.util.List datalist = new java.util.ArrayList();

		boolean oneGroup = model.isOneGroup();
		int ycnt = model.getYcnt();

		// An empty or reversed range falls back to 0..100 for the primary range and to 0..20 for
		// the secondary one.
		if (vmin >= vmax) {
			vmin = 0;
			vmax = 100;
		}

		if (vmin2 >= vmax2) {
			vmin2 = 0;
			vmax2 = 20;
		}

		int vmcnt = model.getYcnt();
		java.util.List vm[] = new java.util.List[vmcnt];

		int seriesCount = model.getSeriesCount();
		int categoryCount = model.getCategoryCount();

		int primtype = ChartTypeInfo.getPrimType(ycnt);

		switch (primtype) {
		case 10: {
			// Each template row holds 20 values, so categoryCount is expected to be at most 20.
			float sval[][] = {

					{ 12.42f, 10.50f, 26.30f, 37.9f, 45.5f, 50.99f, 55.23f,
							48.32f, 63.87f, 50.56f, 42.42f, 45.5f, 36.3f,
							55.7f, 85.5f, 73.99f, 65.23f, 68.32f, 83.87f,
							92.56f },

					{ 14.60f, 16.90f, 29.90f, 45.7f, 46.0f, 60.65f, 56.78f,
							52.65f, 68.99f, 55.68f, 44.60f, 46.9f, 39.9f,
							55.7f, 86.0f, 75.65f, 66.78f, 69.65f, 88.99f,
							95.68f } };

			for (int i = 0; i < categoryCount; i++) {
				// One random factor per category scales both rows alike, which keeps their order
				// within a category: 50 with range 0..100 and factor 0.5 becomes 50/100 × 100 ×
				// 0.5 + 0 = 25.
				float rf = (float) Math.random();

				for (int j = 0; j < 2; j++) {

					sval[j][i] = (sval[j][i] / 100.0f) * (vmax - vmin) * rf
							+ vmin;
				}
			}

			java.util.List sv1data = new java.util.ArrayList();
			java.util.List sv2data = new java.util.ArrayList();

			for (int ci = 0; ci < categoryCount; ci++) {
				sv1data.add(new Double(sval[0][ci]));
				sv2data.add(new Double(sval[1][ci]));
			}

			for (int ti = 0; ti < vmcnt; ti++) {
				// Outside one-group mode the template rows go unused, and each list gets
				// seriesCount series of random values in [vmin, vmax).
				if (!oneGroup) {
					vm[ti] = new java.util.ArrayList();
					for (int i = 0; i < seriesCount; i++) {
						java.util.List vseries = new java.util.ArrayList();
						for (int j = 0; j < categoryCount; j++) {
							Double vval = new Double(vmin
									+ (Math.random() * (vmax - vmin)));
							vseries.add(vval);
						}
						vm[ti].add(vseries);
					}
				} else {
					// In one-group mode the first two lists each get one series from the scaled
					// rows, so vmcnt must be at least 2 here.
					vm[0] = new java.util.ArrayList();
					vm[1] = new java.util.ArrayList();
					vm[0].add(sv1data);
					vm[1].add(sv2data);
				}
			}
		}
			break;

		default: {
			if (oneGroup) {
				for (int ti = 0; ti < vmcnt; ti++) {
					vm[ti] = new java.util.ArrayList();
					java.util.List vseries = new java.util.ArrayList();
					for (int j = 0; j < categoryCount; j++) {
						double v;
						// Even-indexed lists draw from the secondary range and odd ones from the
						// primary range: with four lists, lists 0 and 2 use vmin2..vmax2.
						if (ti % 2 == 0) {
							v = vmin2 + (Math.random() * (vmax2 - vmin2));
						} else {
							v = vmin + (Math.random() * (vmax - vmin));
						}
						Double vval = new Double(v);
						vseries.add(vval);
					}
					vm[ti].add(vseries);
				}
			} else {
				for (int ti = 0; ti < vmcnt; ti++) {
					vm[ti] = new java.util.ArrayList();
					for (int i = 0; i < seriesCount; i++) {
						java.util.List vseries = new java.util.ArrayList();
						for (int j = 0; j < categoryCount; j++) {
							double v;
							if (ti % 2 == 0) {
								v = vmin2 + (Math.random() * (vmax2 - vmin2));
							} else {
								v = vmin + (Math.random() * (vmax - vmin));
							}
							Double vval = new Double(v);
							vseries.add(vval);
						}
						vm[ti].add(vseries);
					}
				}
			}
		}
		}

		for (int i = 0; i < vm.length; i++) {
			datalist.add(vm[i]);
		}

		return datalist;
	}

	public java.util.List getLegendSeriesLabels() {
		java.util.List seriesValues = new java.util.ArrayList();

		// Only type 8 produces labels; any other type returns an empty list.
		int primtype = ChartTypeInfo.getPrimType(info.getChartType());
		boolean oneGroup = model.isOneGroup();

		switch (primtype) {
		case 8: {
			if (oneGroup) {
				for (int i = 0; i < dataSeries.size(); i++) {
					seriesValues.add("Series" + (i + 1));
				}
			} else {
				for (int i = 0; i < dataSeries.size(); i++) {
					// The modulo repeats the model's names for each x/y pair: with three series,
					// entry 4 takes name 1.
					Object objx = model.getSeriesName(i % model.getSeriesCount());
					seriesValues.add(objx);
				}
			}
		}
			break;
		}

		return seriesValues;
	}

	public java.util.List getFilterLegendSeriesLabels() {
		java.util.List seriesValues = new java.util.ArrayList();

		int primtype = ChartTypeInfo.getPrimType(info.getChartType());
		boolean oneGroup = model.isOneGroup();

		switch (primtype) {
		case 8: {
			if (oneGroup) {
				for (int i = 0; i < dataSeries.size(); i++) {
					seriesValues.add("Series" + (i + 1));
				}
			} else {
				for (int i = 0; i < dataSeries.size(); i++) {
					Object objx = model
							.getFilteredSeriesName(i % model.getSeriesCount());
					seriesValues.add(objx);
				}
			}
		}
			break;
		}

		return seriesValues;
	}

}
