package chart.chart2d;

import chart.data.Chart2DDataSet;
import chart.data.ChartDataSet;

import java.awt.geom.GeneralPath;

/**
 * Scatter graph: points joined by straight lines in category order; a point missing X or Y is
 * left out and the line goes on to the next point.
 */
public class Graph2DScatterL extends Graph2DScatter {

	Graph2DScatterL(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
		super(dataset, paper, layer);
		scatterType = 0;
	}

	public void locate() {
		super.locate();
		for (int i = 0; i < row; i++) {
			GeneralPath path = (GeneralPath) seriesShapes[i];
			// Each series starts a new subpath with moveTo. A series whose points are all missing
			// leaves its path empty.
			boolean first = true;
			for (int j = 0; j < col; j++) {
				// Skipping a point joins its neighbours directly.
				if (((Chart2DDataSet) dataset).getX(i, j) == null || ((Chart2DDataSet) dataset).getY(i, j) == null)
					continue;
				// tScatters is indexed series-major, at i * col + j.
				if (first)
					path.moveTo(tScatters[i * col + j][0], tScatters[i * col + j][1]);
				else
					path.lineTo(tScatters[i * col + j][0], tScatters[i * col + j][1]);
				first = false;
			}
		}
	}
}
