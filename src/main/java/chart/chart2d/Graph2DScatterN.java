package chart.chart2d;

import chart.data.ChartDataSet;

/**
 * Scatter graph: points only, each point marked with its node style (style 9, none, becomes 2).
 */
public class Graph2DScatterN extends Graph2DScatter {

	Graph2DScatterN(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
		super(dataset, paper, layer);
		// Type 1 draws points only, with no line.
		scatterType = 1;
	}
}
