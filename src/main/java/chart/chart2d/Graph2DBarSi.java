package chart.chart2d;

import chart.data.ChartDataSet;

/**
 * Side-by-side bar graph, the default chart: in each category slot the series stand next to each
 * other, each bar rising from zero to its value.
 */
public class Graph2DBarSi extends Graph2DBar {

	Graph2DBarSi(ChartDataSet dataSet_, Chart2DPaper drawingPanel_, Chart2DLayer graph2DManager_) {
		super(dataSet_, drawingPanel_, graph2DManager_);
	}

	public void init() {
		super.init();

		// The bars of one category share the given fraction of the slot. Example: unitX 40,
		// scale 80 and 2 series give bars 16 wide starting 4 into the slot.
		barWidth = row > 0 ? unitX * barWidthScale / 100 / row : 0;

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				// Four vertices per bar, series-major. The corners go bottom-left, bottom-right,
				// top-right, top-left.
				int k = i * 4 * col + 4 * j;
				vertex[k][0] = unitX * (1 - barWidthScale / 100f) / 2 + j * unitX + i * barWidth;
				vertex[k + 1][0] = vertex[k][0] + barWidth;
				vertex[k + 2][0] = vertex[k + 1][0];
				vertex[k + 3][0] = vertex[k][0];

				// The bottom sits at value 0, so negative values give bars that reach downwards.
				vertex[k][1] = layer.availableValue(0) * unitY;
				vertex[k + 1][1] = vertex[k][1];
				vertex[k + 2][1] = layer.availableValue(value[i][j]) * unitY;
				vertex[k + 3][1] = vertex[k + 2][1];
			}
		}
	}
}
