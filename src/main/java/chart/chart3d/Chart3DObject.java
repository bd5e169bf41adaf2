package chart.chart3d;

import chart.data.ChartDataSet;
import chart.template.Chart3DObjectProperties;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Base of the graphs drawn in a 3D paper: one data set built into blocks in model space with the
 * paper's graph settings. init reads the data, locate builds the blocks, transform projects them
 * with the paper's matrix, paint draws them.
 */
public abstract class Chart3DObject {
	protected ChartDataSet dataset;
	protected Chart3DPaper paper;
	protected Chart3DObjectProperties properties;

	/**
	 * The graph properties are read once here, at construction.
	 */
	Chart3DObject(ChartDataSet dataset, Chart3DPaper paper) {
		this.dataset = dataset;
		this.paper = paper;
		this.properties = paper.getProperties().getObject();
	}

	public abstract void init();

	abstract void locate();

	/**
	 * Runs after locate and before paint, filling the screen points that paint and search use.
	 */
	abstract void transform(ChartMatrix matrix);

	public abstract void paint(Graphics2D g);

	/**
	 * {series, category} of the item at the point, or null when there is none.
	 */
	public abstract int[] search(int x, int y);

	abstract Shape[][] getItemShapes(int index);
}
