package chart.chart2d;

import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.template.Chart2DObjectProperties;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Base of the graphs drawn on a 2D paper: one data set laid out on one layer (its axes), with the
 * paper's graph settings and one fill pattern per series. init reads the data, locate works out
 * the screen shapes, paint draws them.
 */
public abstract class Chart2DObject {
	protected ChartDataSet dataset;
	protected Chart2DPaper paper;
	protected Chart2DLayer layer;
	protected Chart2DObjectProperties objectProperties;
	protected ChartFillPattern[] seriesPattern;

	Chart2DObject(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
		this.dataset = dataset;
		this.paper = paper;
		this.layer = layer;
		// Read once here, at construction.
		this.objectProperties = paper.getProperties().getObject();
	}

	public abstract void init();

	/**
	 * Works from what init read, and must run before paint.
	 */
	abstract void locate();

	public abstract void paint(Graphics2D g);

	/**
	 * {series, category} of the item at the point, or null when there is none.
	 */
	public int[] search(int x, int y) {
		// The base has no items to hit, so it always gives null. Graphs with items override it.
		return null;
	}

	/**
	 * The shapes of the items, [series][category], for hints and image maps; null when the graph
	 * has no items.
	 */
	Shape[][] getItemShapes() {
		// Always null here; graphs with items override it.
		return null;
	}

	/**
	 * One pattern per series, indexed by series.
	 */
	public void setChartFillPatters(ChartFillPattern[] patterns) {
		this.seriesPattern = patterns;
	}
}
