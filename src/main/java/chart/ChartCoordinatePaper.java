/*
 * Abstract coordinate-area element that adds package-visible references to a platform, a label and
 * data sets. Subclasses must supply item and axis shapes, axis labels, the Y1 numeric axis and X/Z
 * dimension values.
 */
package chart;

import chart.axis.ChartNumericAxis;
import chart.data.ChartDataSet;

import java.awt.Shape;
import java.util.Vector;

public abstract class ChartCoordinatePaper extends ChartComponent{
	ChartPlatform platform;
	ChartLabel label;
	ChartDataSet dataSets[];
	
	public abstract void init();
	public abstract Shape[][] getItemShapes(int series);
	public abstract ChartNumericAxis getAxisY1();
	public abstract String[] getXLabels();
	public abstract String[] getZLabels();
	public abstract Shape[] getAxisXShapes();
	public abstract Shape[] getAxisZShapes();
	public abstract void setXDimValue(Vector xValues);
	public abstract void setZDimValue(Vector zValues);
}
