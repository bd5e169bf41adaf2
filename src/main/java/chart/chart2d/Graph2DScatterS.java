package chart.chart2d;

import chart.data.ChartDataSet;

/**
 * Scatter graph: points joined by a smooth curve.
 */
public class Graph2DScatterS extends Graph2DScatter {

	Graph2DScatterS(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
		super(dataset, paper, layer);
		scatterType = 2;
		// Type 2 draws a smooth curve, so it needs its own Graph2DScatterCurve.
		curve = new Graph2DScatterCurve();
	}
}
