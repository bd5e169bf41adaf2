/*
 * Builds and summarizes a chart data set whose points are x/y/z triples. dataList holds value
 * lists, each made of one list per series of per-category values. initDataSeries pads that list
 * until its size is a multiple of three for type 9, then reads it three lists at a time to build
 * the series. calculateMinMax must run afterwards, because it scans those series to set the bounds
 * that the min and max getters return. createFakeData returns sample lists in the same layout, and
 * the legend methods give one label per built series.
 */
package chart.data;

import java.util.ArrayList;

public class Chart3DDataSet extends ChartDataSet {
	/**
	 * Bounds are reset to 0 before each scan, so they always include zero: z values all within
	 * -4..-1 give zMin -4 and zMax 0.
	 */
	double xMin, xMax, yMin, yMax, zMin, zMax;

	/**
	 * i selects a series in dataSeries, which initDataSeries fills with Chart3DDataSeries objects,
	 * and j selects a category within it.
	 */
	public Number getX(int i, int j) {
		return ((Chart3DDataSeries) dataSeries.get(i)).getX(j);
	}

	public Number getY(int i, int j) {
		return ((Chart3DDataSeries) dataSeries.get(i)).getY(j);
	}

	public Number getZ(int i, int j) {
		return ((Chart3DDataSeries) dataSeries.get(i)).getZ(j);
	}

	Number[] getPointValues(int i, int j) {
		return new Number[] { getX(i, j), getY(i, j), getZ(i, j) };
	}

	public Chart3DDataSet(ChartDataSetModel dataset_model,
							ChartDataSetInfo dataset_info) 
	{
		super(dataset_model, dataset_info);
	}

	public Chart3DDataSet(ChartDataSetModel dataset_model,
			java.util.List valueslist, ChartDataSetInfo dataset_info) {
		super(dataset_model, dataset_info);
		// The caller's list itself is kept, so later padding by fillValues changes that same list.
		this.dataList = valueslist;
	}

	/* Calculate min and max values */
	public void calculateMinMax() {
		xMin = 0.0;
		yMin = 0.0;
		zMin = 0.0;

		xMax = 0.0;
		yMax = 0.0;
		zMax = 0.0;
		// Only mode 0 scans the series; any other mode leaves all six bounds at 0.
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
			Chart3DDataSeries series = (Chart3DDataSeries) dataSeries
					.get(seriesIndex);

			for (int categoryIndex = 0; categoryIndex < categorySize; categoryIndex++) {
				Number vx = series.getX(categoryIndex);
				Number vy = series.getY(categoryIndex);
				Number vz = series.getZ(categoryIndex);

				// Null coordinates are skipped on their own axis, so the other axes of the same
				// point still count.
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

				if (vz != null) {
					double dvz = vz.doubleValue();
					zMin = zMin < dvz ? zMin : dvz;
					zMax = zMax > dvz ? zMax : dvz;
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

	public double getZMin() {
		return zMin;
	}

	public double getXMax() {
		return xMax;
	}

	public double getYMax() {
		return yMax;
	}

	public double getZMax() {
		return zMax;
	}

	/**
	 * Get the minimum value within all current datasets.
	 * 
	 * @return a double, the minimum value
	 */
	public double getMin() {
		// Starting from 0 keeps the result at or below 0: bounds -2, 5 and -7 give -7, while 3, 4
		// and 1 give 0.
		double min = 0;

		min = (min < xMin) ? min : xMin;
		min = (min < yMin) ? min : yMin;
		min = (min < zMin) ? min : zMin;

		return min;
	}

	/**
	 * Get the maximum value within all current datasets.
	 * 
	 * @return a double, the maximum value
	 */
	public double getMax() {
		// Starting from 0 likewise keeps the result at or above 0.
		double max = 0;

		max = (max > xMax) ? max : xMax;
		max = (max > yMax) ? max : yMax;
		max = (max > zMax) ? max : zMax;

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

		// Padding must come first, because the loop below reads lists in x/y/z triples.
		fillValues(dataList, seriesSize, categorySize);

		// Each triple yields seriesSize series, taking x, y and z from consecutive lists: six
		// lists with two series give four entries.
		for (int dindex2 = 0; dindex2 < dataList.size(); dindex2 += 3) {

			java.util.List datalistx = (java.util.List) dataList.get(dindex2);
			java.util.List datalisty = (java.util.List) dataList
					.get(dindex2 + 1);
			java.util.List datalistz = (java.util.List) dataList
			.get(dindex2 + 2);

			for (int seriesIndex = 0; seriesIndex < seriesSize; seriesIndex++) {

				Chart3DDataSeries series = new Chart3DDataSeries();

				java.util.List vxseries = (java.util.List) datalistx
						.get(seriesIndex);
				java.util.List vyseries = (java.util.List) datalisty
						.get(seriesIndex);
				java.util.List vzseries = (java.util.List) datalistz
				.get(seriesIndex);

				for (int categoryIndex = 0; categoryIndex < categorySize; categoryIndex++) {

					Object vox = vxseries.get(categoryIndex);
					Object voy = vyseries.get(categoryIndex);
					Object voz = vzseries.get(categoryIndex);

					// Raw entries, category names included, go through the model's value map, and
					// the results are cast to Number, so any other type fails with
					// ClassCastException.
					Object vx = valuemap.getValue(vox);
					Object vy = valuemap.getValue(voy);
					Object vz = valuemap.getValue(voz);

					series.addValue((Number) vx, (Number) vy, (Number) vz);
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
		// Type 9 pads only when the list count is not a multiple of three.
		case 9: {
			if ((listsize % 3) != 0) {

				java.util.List xdata = new java.util.ArrayList();

				// Two lists are treated as y and z values and get an x list prepended, built from
				// category names or from 1-based positions: three unnamed categories give x = [1,
				// 2, 3] for every series.
				if (listsize == 2) {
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

					// Every series shares the same cntValues list object.
					for (int si = 0; si < seriesSize; si++) {
						xdata.add(cntValues);
					}
					datalist.add(0, xdata);
				} else {
					// Other counts get all-zero lists appended at the end instead, so they fill
					// the trailing slots of the last triple.
					java.util.List cntValues = new java.util.ArrayList();
					for (int ci = 0; ci < categorySize; ci++) {
						Object bi = new Integer(0);
						cntValues.add(bi);
					}
					for (int si = 0; si < seriesSize; si++) {
						xdata.add(cntValues);
					}
					// A remainder of 2 needs one more list and a remainder of 1 needs two, both
					// the same object: 1 list grows to 3, 4 to 6 and 5 to 6.
					if ((listsize % 3) == 2) {
						datalist.add(xdata);
					} else {
						datalist.add(xdata);
						datalist.add(xdata);
					}
				}
			}
		}
			break;

		case 10: {
			// Type 10 needs exactly three lists and throws a RuntimeException for any other count;
			// it adds no padding.
			if (listsize != 3) {
				throw new RuntimeException("wrong values size for stock_3v");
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
		// The branch is chosen from the chart type of the model's first data set info.
		int ycnt = model.getDatasetInfos()[0].getChartType();

		// An empty or reversed range falls back to 0..100, for both the primary and the secondary
		// range.
		if (vmin >= vmax) {
			vmin = 0;
			vmax = 100;
		}

		if (vmin2 >= vmax2) {
			vmin2 = 0;
			vmax2 = 100;
		}

		final int seriesCount = model.getSeriesCount();
		final int categoryCount = model.getCategoryCount();
		final int vmcnt = model.getYcnt();
		java.util.List vm[] = new java.util.List[vmcnt];

		int primtype = ChartTypeInfo.getPrimType(ycnt);

		switch (primtype) {
		case 10: {
			// Each template row holds 20 values, so categoryCount is expected to be at most 20.
			float sval[][] = {

					{ 14.60f, 16.90f, 29.90f, 45.7f, 46.0f, 60.65f, 56.78f,
							52.65f, 68.99f, 55.68f, 44.60f, 46.9f, 39.9f,
							55.7f, 86.0f, 75.65f, 66.78f, 69.65f, 88.99f,
							95.68f },

					{ 11.55f, 7.99f, 24.32f, 35.7f, 42.88f, 45.22f, 54.32f,
							39.88f, 59.66f, 48.32f, 41.55f, 42.99f, 34.32f,
							45.7f, 82.88f, 71.22f, 64.32f, 59.88f, 82.66f,
							88.32f },

					{ 13.56f, 9.87f, 25.66f, 39.1f, 44.6f, 53.54f, 55.0f,
							40.55f, 65.33f, 50.56f, 43.56f, 43.87f, 34.32f,
							49.1f, 84.6f, 72.54f, 65.0f, 65.55f, 85.33f, 93.56f } };

			for (int i = 0; i < categoryCount; i++) {
				// One random factor per category scales all three rows alike, which keeps their
				// order within a category: 40 with range 10..60 and factor 0.5 becomes 40/100 × 50
				// × 0.5 + 10 = 20.
				float rf = (float) Math.random();

				for (int j = 0; j < 3; j++) {
					sval[j][i] = (sval[j][i] / 100.0f) * (vmax - vmin) * rf
							+ vmin;
				}
			}

			java.util.List sv1data = new java.util.ArrayList();
			java.util.List sv2data = new java.util.ArrayList();
			java.util.List sv3data = new java.util.ArrayList();

			for (int ci = 0; ci < categoryCount; ci++) {
				sv1data.add(new Double(sval[0][ci]));
				sv2data.add(new Double(sval[1][ci]));
				sv3data.add(new Double(sval[2][ci]));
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
					// In one-group mode the first three lists each get one series from the scaled
					// rows, so vmcnt must be at least 3 here.
					vm[0] = new java.util.ArrayList();
					vm[1] = new java.util.ArrayList();
					vm[2] = new java.util.ArrayList();
					vm[0].add(sv1data);
					vm[1].add(sv2data);
					vm[2].add(sv3data);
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
						// Lists whose index is a multiple of three draw from the secondary range:
						// with six lists, lists 0 and 3 use vmin2..vmax2 and the rest use
						// vmin..vmax.
						if (ti % 3 == 0) {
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
							if (ti % 3 == 0) {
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

		// Lists keep their index order in the result.
		for (int i = 0; i < vm.length; i++) {
			datalist.add(vm[i]);
		}

		return datalist;
	}

	public java.util.List getLegendSeriesLabels() {
		java.util.List seriesValues = new java.util.ArrayList();

		// Only type 9 produces labels; any other type returns an empty list.
		int primtype = ChartTypeInfo.getPrimType(info.getChartType());
		final int seriesCount = model.getSeriesCount();
		final boolean oneGroup = model.isOneGroup();

		switch (primtype) {
		case 9: {
			if (oneGroup) {
				for (int i = 0; i < dataSeries.size(); i++) {
					// Labels are numbered from 1: Series1, Series2 and so on.
					seriesValues.add("Series" + (i + 1));
				}
			} else {
				for (int i = 0; i < dataSeries.size(); i++) {
					// The modulo repeats the model's names for each triple: with two series, entry
					// 3 takes name 1.
					Object objx = model.getSeriesName(i % seriesCount);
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

		// Works like getLegendSeriesLabels, except that names come from getFilteredSeriesName.
		int primtype = ChartTypeInfo.getPrimType(info.getChartType());
		final int seriesCount = model.getSeriesCount();
		final boolean oneGroup = model.isOneGroup();

		switch (primtype) {
		case 9: {
			if (oneGroup) {
				for (int i = 0; i < dataSeries.size(); i++) {
					seriesValues.add("Series" + (i + 1));
				}
			} else {
				for (int i = 0; i < dataSeries.size(); i++) {
					Object objx = model.getFilteredSeriesName(i
							% seriesCount);
					seriesValues.add(objx);
				}
			}
		}
			break;
		}

		return seriesValues;
	}

}
