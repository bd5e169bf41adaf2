/*
 * Draws one line through the per-category mean values of a one-dimensional data set and shows each
 * mean as a hover hint. init() reads the means and builds one point per category in layer units,
 * with x = startX + i * unitX and y = unitY * mean. locate() maps those points to screen
 * coordinates through the layer. paint() uses the screen points to rebuild a small square hit area
 * around each point, draw the line and its nodes, and draw the hint under the position last passed
 * to search(). The calls must run in that order: init, then locate, then paint.
 */
package chart.chart2d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartText;
import chart.graphics.ChartTextStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

/*
 *mean line类
 */
public class Graph2DMeanLine extends Chart2DObject {
	private GeneralPath path = new GeneralPath();

	/**
	 * col is the number of categories and the number of points on the line. gap is half the side,
	 * in pixels, of the square hit area around each point.
	 */
	private int row, col, gap = 5;

	/**
	 * Both arrays are col by 2, holding {x, y}. point is in layer units; locatedPoint holds the
	 * same points after layer.transform.
	 */
	private float[][] point, locatedPoint;

	private float unitX, unitY; // 坐标轴轴上的单位变换

	private int nodeStyle; // 结点样式

	private Graph2DLineNode lineNode; // 绘制结点类

	private Color lineColor; // 线色

	private Graph2DScatterCurve curve = new Graph2DScatterCurve();

	private int lineType; // 线型

	/**
	 * Set only by search(). paint() reads it later to decide which hint to show.
	 */
	private int hintX, hintY; // 显示提示的位置

	private float startX;

	private double[] meanValues;

	private int lineThickness;

	private boolean isBench;

	private boolean isFirstAxis; // 是第1坐标系还是第2坐标系

	/**
	 * Holds one square per category. The squares are rebuilt on every paint and used both for hint
	 * hit-testing and by getShapeByItem.
	 */
	private GeneralPath[] itemPaths; // 存选择的区域

	private ChartText text; // 绘制提示信息

	private ChartTextStyle textStyle; // 文本显示风格

	private ChartPenStyle pen = new ChartPenStyle(); // 笔

	private ChartColorPattern pattern = new ChartColorPattern(); // 画

	Shape[][] getItemShapes() {
		return null;
	}

	/**
	 * Only records the mouse position and returns null. The hint appears on the next paint.
	 */
	public int[] search(int mx, int my) {
		this.hintX = mx;
		this.hintY = my;
		return null;
	}

	/**
	 * Indexes by the series argument and ignores item, so series must be below col.
	 */
	public Shape getShapeByItem(int item, int series) {
		return this.itemPaths[series];
	}

	/*
	 * 静态提示位置，此处不提供，返回null
	 */
	float[][] getStaticHintLocation() {
		return null;
	}

	Graph2DMeanLine(ChartDataSet rds, Chart2DPaper paper, Chart2DLayer layer,
			boolean isBench, boolean isFirstAxis) {
		super(rds, paper, layer);
		this.isBench = isBench;
		this.isFirstAxis = isFirstAxis;
		this.col = rds.getCategorySize();
		this.row = rds.getSeriesSize();
	}

	public void paint(Graphics2D g) {
		for (int i = 0; i < col; i++) {
			// reset keeps repeated paints from appending to old outlines. For example, with gap 5
			// and a point at (100, 50), the square spans x 95 to 105 and y 45 to 55.
			itemPaths[i].reset();
			itemPaths[i].moveTo(locatedPoint[i][0] - gap, locatedPoint[i][1]
					+ gap);
			itemPaths[i].lineTo(locatedPoint[i][0] - gap, locatedPoint[i][1]
					- gap);
			itemPaths[i].lineTo(locatedPoint[i][0] + gap, locatedPoint[i][1]
					- gap);
			itemPaths[i].lineTo(locatedPoint[i][0] + gap, locatedPoint[i][1]
					+ gap);
			itemPaths[i].lineTo(locatedPoint[i][0] - gap, locatedPoint[i][1]
					+ gap);
		}
		// Type 1 draws straight segments. Types 2 and 3 pass the screen points to the scatter
		// curve, and type 2 also passes isBench and col. Any other value draws no line, but the
		// nodes are still drawn.
		switch (lineType) {
		case 1:
			drawPolyline(g);
			break;
		case 2:
			g.setStroke(pen.createStroke());
			g.setColor(lineColor);
			this.curve.isBench = this.isBench;
			this.curve.col = this.col;
			this.curve.tpoint1 = locatedPoint;
			this.curve.paint(g, this.lineType);
			break;
		case 3:
			g.setStroke(pen.createStroke());
			g.setColor(lineColor);
			this.curve.tpoint1 = locatedPoint;
			this.curve.paint(g, this.lineType);
			break;
		}
		drawNode(g, nodeStyle);
		if (paper.getProperties().isInteractive()) {
			text.setTextStyle(paper.getProperties().getHintTextStyle());
			drawHint(g, hintX, hintY);
		}// if(isInteractive)
	}// paint

	private void drawNode(Graphics2D g, int style) {
		int tmpX, tmpY;
		for (int i = 0; i < col; i++) {
			tmpX = (int) locatedPoint[i][0];
			tmpY = (int) locatedPoint[i][1];
			lineNode.drawNode(g, tmpX, tmpY, style);
		}
	}

	private void drawHint(Graphics2D g, int x, int y) {
		StringBuffer hint = new StringBuffer();
		for (int k = 0; k < col; k++) {
			// The first square containing the position wins and the method returns after drawing
			// it, so where squares overlap only the lowest index shows. The prefix marks the first
			// or second axis.
			if (this.itemPaths[k].contains(x, y)) {
				hint.setLength(0);
				if (this.isFirstAxis)
					hint.append("Y1: ");
				else
					hint.append("Y2: ");

				hint.append(this.dataset.getChartDataSetModel()
						.getFormatedHintValue(this.meanValues[k]));
				text.setText(hint.toString());
				// The text is placed 10 px right of and 10 px above the cursor.
				text.drawText(g, x + 10, y - 10);
				return;
			}
		}
	}

	void locate() {
		// Fills locatedPoint from point. If it has not run, paint reads the zero coordinates that
		// init allocated.
		layer.transform(point, locatedPoint);
	}

	public Shape getShapeBySeries(int item) {
		return null;
	}

	public void init() {
		point = new float[col][2];
		locatedPoint = new float[col][2];
		meanValues = new double[col];
		// The data set must be a Chart1DDataSet, and the returned array needs at least col entries
		// because the loop below reads meanValues[i] for every i below col.
		meanValues = ((Chart1DDataSet)dataset).getMeanValue();
		unitX = layer.getUnitX();
		unitY = layer.getUnitY();
		lineThickness = 1;
		text = new ChartText("");
		lineNode = new Graph2DLineNode();
		nodeStyle = paper.getProperties().getObject().getMeanLineNodeStyle();
		lineColor = paper.getProperties().getObject().getMeanLineColor();
		lineType = paper.getProperties().getObject().getMeanLineType();
		// startX is in layer units. For example, with unitX 20 and a start of 0.5, startX is 10
		// and the points fall at x 10, 30, 50 and so on.
		startX = unitX * paper.getMeanLineStartX();
		lineType = paper.getProperties().getObject().getMeanLineType();
		itemPaths = new GeneralPath[col];
		pattern.setColor(lineColor);
		pen.setPenColor(pattern);
		// The pen carries lineColor at width 1 and is used by drawPolyline.
		pen.setPenWidth(lineThickness);
		for (int i = 0; i < col; i++) {
			itemPaths[i] = new GeneralPath();
			point[i][0] = startX + i * unitX;
			point[i][1] = (float) (unitY * meanValues[i]);
		}
	}

	private void drawPolyline(Graphics2D g) {
		// With zero or one category no segment can be drawn, but paint still draws the nodes.
		if (col <= 1)
			return;
		path.reset();
		path.moveTo(locatedPoint[0][0], locatedPoint[0][1]);
		for (int i = 1; i < col; i++)
			path.lineTo(locatedPoint[i][0], locatedPoint[i][1]);
		pen.draw(g, path);
	}
}
