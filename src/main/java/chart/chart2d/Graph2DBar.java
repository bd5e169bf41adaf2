/*
 * Draws a two-dimensional bar chart. init loads one value per series and category (row and
 * column), caps the bar width percentage and allocates four vertices per bar; the subclasses shown
 * then fill those vertices in internal coordinates. locate must run before paint, because it maps
 * vertex into tVertex through the layer and rebuilds one closed path per bar and one combined path
 * per series. paint draws optional shadows, then either flat bars or three offset faces per bar in
 * depth mode, and finally works out each bar's hint anchor and length from tVertex. search and the
 * shape getters expose those same paths for hit testing.
 */
package chart.chart2d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartShading;
import chart.graphics.ChartShadow;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * 
 * 二维柱形图绘制类
 */

public class Graph2DBar extends Chart2DObject {

	protected float startX, startY;// 基点坐标

	protected float barWidth; // 柱宽

	protected float barHeight; // 柱高

	protected float top, bottom; // 数据集合中的最大值和最小值.

	protected float[] absSumOfCol;// 每列绝对值的总和.

	/**
	 * Bar (i, j), for series i and category j, owns the four entries starting at 4 * col * i + 4 *
	 * j. In the subclasses shown, 0 and 1 are the base corners, 2 and 3 are the corners at the
	 * value, and 0 and 3 are on the left.
	 */
	protected float[][] vertex;// 图表的内部坐标.

	/**
	 * Same layout as vertex and refilled by locate. paint, drawDepthBar and drawShadow read it, so
	 * until locate has run they see only the zeros from allocation.
	 */
	protected float[][] tVertex;// 图表的物理坐标.

	/**
	 * One path per series, holding all of that series' bars; appended in locate and returned by
	 * getShapeBySeries.
	 */
	protected Shape[] seriesShapes;

	/**
	 * One closed quadrilateral per bar, indexed [series][category], used for filling, contouring
	 * and hit testing.
	 */
	protected Shape[][] itemShapes;

	protected ChartPenStyle contourPen;// 柱形的边框

	protected boolean isContour;

	protected float unitX, unitY;// 图表的单位长度

	/**
	 * Indexed [series][category]. A null data value is stored as 0, so it still gets a zero-height
	 * shape.
	 */
	protected float value[][];

	/**
	 * col is the category count and row is the series count; both are read in init.
	 */
	protected int col, row;

	protected Number tempValue;

	protected boolean isDepth;

	/**
	 * Pixel offset applied as (-depth, +depth) to the front face in depth mode and to the hint
	 * centres.
	 */
	protected int depth;

	protected boolean isShadow;

	/**
	 * Bar width as a percentage of one category slot, capped at 100 in init.
	 */
	protected int barWidthScale;

	/**
	 * Hint anchor per bar at index col * i + j, filled in paint.
	 */
	private float[][] centers;
	
	/**
	 * Null flags indexed [series][category]; only drawDepthBar reads them, to skip those bars.
	 */
	private boolean[][] isNull;
	
	/**
	 * True when the primary chart type is 1; paint then measures the hint length along x instead
	 * of y.
	 */
	private boolean isBench;
	
	Shape[][] getItemShapes() {

		return itemShapes;

	}

	/**
	 * 查找点所落在的图形
	 */
	public int[] search(int mouseX, int mouseY) {

		// Scans the bars in row-major order and returns {series, category} for the first shape
		// that contains the point, or null if none does. Where bars overlap, the one earliest in
		// that order wins.
		int[] index = new int[2];

		for (int i = 0; i < row; i++) {

			for (int j = 0; j < col; j++) {

				if (itemShapes[i][j].contains(mouseX, mouseY)) {

					index[0] = i;
					index[1] = j;

					return index;

				}

			}

		}

		return null;

	}

	/**
	 * There is no bounds check, so indices outside [0,row) or [0,col) throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public Shape getShapeByItem(int row_, int col_) {

		return itemShapes[row_][col_];

	}

	/**
	 * 构造函数
	 */
	Graph2DBar(ChartDataSet dataSet_, Chart2DPaper drawingPanel_, Chart2DLayer graph2DManager_) {

		super(dataSet_, drawingPanel_, graph2DManager_);

	}

	/**
	 * 
	 * 绘图流程
	 */
	public void paint(Graphics2D g2d) {

		// Shadows are painted first so that the bars cover them.
		if (isShadow)
			drawShadow(g2d);
		// 抉择使用俯视还是斜视

		if (!isDepth) {

			for (int i = 0; i < row; i++) {

				for (int j = 0; j < col; j++) {

					// With one group for bars and X/Z not turned, the pattern is chosen per
					// category (j); otherwise it is chosen per series (i).
					if (dataset.getChartDataSetModel().isOneGroupForBar() && !dataset.getChartDataSetModel().isTurnedXZ())

					{
						if (seriesPattern[j] != null) {
							seriesPattern[j].fill(g2d, itemShapes[i][j]);

						}
					}else {

						if (seriesPattern[i] != null) {

							seriesPattern[i].fill(g2d, itemShapes[i][j]);

						}

					}

					// The contour is drawn after the fill so that the outline stays on top.
					if (isContour)

						contourPen.draw(g2d, itemShapes[i][j]);

				}

			}

		} else {

			drawDepthBar(g2d);

		}
		// Per-bar length, passed to the hint together with centers.
		float[][] size = new float[row][col];
		for (int i = 0; i < row; i++) {

			for (int j = 0; j < col; j++) {

				// Bench case: the centre sits on the value edge, halfway between the y of vertices
				// 2 and 3, and the length is x2 - x1.
				if (isBench) {
					centers[col * i + j][0] = tVertex[4 * col * i + 4 * j + 2][0];
					centers[col * i + j][1] = (tVertex[4 * col * i + 4 * j + 2][1] + tVertex[4 * col * i + 4 * j + 3][1]) / 2;
					size[i][j] = tVertex[4 * col * i + 4 * j + 2][0] - tVertex[4 * col * i + 4 * j + 1][0];
				} else {
					// Otherwise the centre is the midpoint of the value edge and the length is y1
					// - y2. For example, vertex 2 at (50,100), vertex 3 at (30,100) and vertex 1
					// at y 180 give centre (40,100) and length 80.
					centers[col * i + j][0] = (tVertex[4 * col * i + 4 * j + 2][0] + tVertex[4 * col * i + 4 * j + 3][0]) / 2;
					centers[col * i + j][1] = tVertex[4 * col * i + 4 * j + 2][1];
					size[i][j] = tVertex[4 * col * i + 4 * j + 1][1] - tVertex[4 * col * i + 4 * j + 2][1];
				}
				// The shift matches the front face drawn by drawDepthBar, so the hints sit on the
				// visible bar.
				if(isDepth){
					centers[col * i + j][0] -= depth;
					centers[col * i + j][1] += depth;
				}


			}

		}
		
		//中心点HINT
		if(paper.properties.isStaticHint())
			new Graph2DStaticHint(g2d, dataset, paper, layer, centers, barWidth, size, 0, row).paint();
	}

	/**
	 * 定位图形
	 */
	void locate() {

		// GeneralPath accumulates segments. Without these resets, a second call would add a second
		// outline to every bar path and series path.
		for (int i = 0; i < row; i++) {

			((GeneralPath) seriesShapes[i]).reset();

			for (int j = 0; j < col; j++) {

				((GeneralPath) itemShapes[i][j]).reset();

			}

		}

		// Maps every internal vertex into physical coordinates in tVertex.
		layer.transform(vertex, tVertex);

		// Each bar becomes the closed loop 0→1→2→3 and is then appended, unconnected, to its
		// series path.
		for (int i = 0; i < row; i++) {

			for (int j = 0; j < col; j++) {

				((GeneralPath) itemShapes[i][j]).moveTo(tVertex[4 * col * i + 4 * j][0], tVertex[4 * col * i + 4 * j][1]);

				((GeneralPath) itemShapes[i][j]).lineTo(tVertex[4 * col * i + 4 * j + 1][0], tVertex[4 * col * i + 4 * j + 1][1]);

				((GeneralPath) itemShapes[i][j]).lineTo(tVertex[4 * col * i + 4 * j + 2][0], tVertex[4 * col * i + 4 * j + 2][1]);

				((GeneralPath) itemShapes[i][j]).lineTo(tVertex[4 * col * i + 4 * j + 3][0], tVertex[4 * col * i + 4 * j + 3][1]);

				((GeneralPath) itemShapes[i][j]).closePath();

				((GeneralPath) seriesShapes[i]).append(itemShapes[i][j], false);

			}

		}

	}

	/**
	 * Draws each bar as three faces: the value-edge face joining vertices 2 and 3 to their shifted
	 * copies, the shifted front quadrilateral, and the side face between vertices 1 and 2 and
	 * their shifted copies. Here i is the category and j the series, so bars are painted category
	 * by category and later ones overlap earlier ones.
	 */
	public void drawDepthBar(Graphics2D g2d) {

		GeneralPath xzSurface = new GeneralPath();

		for (int i = 0; i < col; i++) {

			for (int j = 0; j < row; j++) {

				// Null values are skipped only here; in flat mode they still produce a zero-height
				// shape.
				if(isNull[j][i]){
					continue;
				}

				xzSurface.reset();
				xzSurface.moveTo(tVertex[4 * col * j + 4 * i + 3][0] - depth, tVertex[4 * col * j + 4 * i + 3][1] + depth);

				xzSurface.lineTo(tVertex[4 * col * j + 4 * i + 2][0] - depth, tVertex[4 * col * j + 4 * i + 2][1] + depth);

				xzSurface.lineTo(tVertex[4 * col * j + 4 * i + 2][0], tVertex[4 * col * j + 4 * i + 2][1]);

				xzSurface.lineTo(tVertex[4 * col * j + 4 * i + 3][0], tVertex[4 * col * j + 4 * i + 3][1]);

				xzSurface.closePath();

				// Same pattern choice as paint, with the index roles swapped. The value-edge face
				// uses HighLightPattern with 20 and the side face uses -20, so the three faces are
				// shaded differently.
				if (dataset.getChartDataSetModel().isOneGroupForBar() && !dataset.getChartDataSetModel().isTurnedXZ()) {
					if (seriesPattern[i] != null) {
						ChartShading.HighLightPattern(seriesPattern[i], 20).fill(g2d, xzSurface);
					}
				}else {
					if (seriesPattern[j] != null) {

						ChartShading.HighLightPattern(seriesPattern[j], 20).fill(g2d, xzSurface);

					}
				}

				if (isContour)

					contourPen.draw(g2d, xzSurface);

				// Front face: the whole bar shifted by (-depth, +depth). It is drawn after the
				// value-edge face, so it covers their overlap.
				xzSurface.reset();

				xzSurface.moveTo(tVertex[4 * col * j + 4 * i][0] - depth, tVertex[4 * col * j + 4 * i][1] + depth);

				xzSurface.lineTo(tVertex[4 * col * j + 4 * i + 1][0] - depth, tVertex[4 * col * j + 4 * i + 1][1] + depth);

				xzSurface.lineTo(tVertex[4 * col * j + 4 * i + 2][0] - depth, tVertex[4 * col * j + 4 * i + 2][1] + depth);

				xzSurface.lineTo(tVertex[4 * col * j + 4 * i + 3][0] - depth, tVertex[4 * col * j + 4 * i + 3][1] + depth);

				xzSurface.closePath();

				if (dataset.getChartDataSetModel().isOneGroupForBar() && !dataset.getChartDataSetModel().isTurnedXZ()) {
					if (seriesPattern[i] != null) {

						seriesPattern[i].fill(g2d, xzSurface);

					}
				}else {

					if (seriesPattern[j] != null) {

						seriesPattern[j].fill(g2d, xzSurface);

					}

				}

				if (isContour)

					contourPen.draw(g2d, xzSurface);

				// Side face linking edge 1–2 to its shifted copy.
				xzSurface.reset();

				xzSurface.moveTo(tVertex[4 * col * j + 4 * i + 1][0] - depth, tVertex[4 * col * j + 4 * i + 1][1] + depth);

				xzSurface.lineTo(tVertex[4 * col * j + 4 * i + 1][0], tVertex[4 * col * j + 4 * i + 1][1]);

				xzSurface.lineTo(tVertex[4 * col * j + 4 * i + 2][0], tVertex[4 * col * j + 4 * i + 2][1]);

				xzSurface.lineTo(tVertex[4 * col * j + 4 * i + 2][0] - depth, tVertex[4 * col * j + 4 * i + 2][1] + depth);

				xzSurface.closePath();

				if (dataset.getChartDataSetModel().isOneGroupForBar() && !dataset.getChartDataSetModel().isTurnedXZ()) {

					if (seriesPattern[i] != null) {

						ChartShading.HighLightPattern(seriesPattern[i], -20).fill(g2d, xzSurface);
					}
				}else {

					if (seriesPattern[j] != null) {

						ChartShading.HighLightPattern(seriesPattern[j], -20).fill(g2d, xzSurface);

					}

				}

				if (isContour)

					contourPen.draw(g2d, xzSurface);

			}

		}

	}

	/**
	 * 根据序列查找图形
	 */

	public Shape getShapeBySeries(int colIndex) {

		return seriesShapes[colIndex];

	}

	/**
	 * 绘制阴影
	 */
	public void drawShadow(Graphics2D g) {
		// The chart type is split into a primary type and a subtype; primary type 1 selects bench
		// shadows.
		int type = dataset.getChartDataSetInfo().getChartType();
		int primType = ChartTypeInfo.getPrimType(type);
		int subType = ChartTypeInfo.getSubType(type);

		float[][] shadowPoint = new float[4][2];
		// Subtype 512 gets one shadow per bar, built from that bar's four physical vertices.
		if(subType == 512){
			for (int i = 0; i < row; i++) {

				for (int j = 0; j < col; j++) {

					for (int k = 0; k < 4; k++) {
						for (int l = 0; l < 2; l++) {
							shadowPoint[k][l] = tVertex[i * 4 * col + 4 * j + k][l];
						}
					}
					
					if(primType == 1){
						
						ChartShadow.drawBenchShadow(g, shadowPoint);
						
					}else {
					
						ChartShadow.drawShadow(g, shadowPoint);
						
					}
				}
			}
			return;
		}
		
		// Other subtypes get one shadow per category spanning all of its series, and the row-0 bar
		// supplies the coordinates that are not spanned.
		for (int i = 0; i < col; i++) {
			if (primType == 1) {
				// Bench: x runs from the smallest vertex-0 x to the largest vertex-2 x across the
				// series, and y comes from the row-0 bar's vertices 0 and 1.
				shadowPoint[0][0] = tVertex[4 * i][0];
				shadowPoint[2][0] = tVertex[4 * i + 2][0];
				for (int j = 0; j < row; j++) {
					if (tVertex[4 * col * j + 4 * i][0] < shadowPoint[0][0])
						shadowPoint[0][0] = tVertex[4 * col * j + 4 * i][0];
					if (tVertex[4 * col * j + 4 * i + 2][0] > shadowPoint[2][0])
						shadowPoint[2][0] = tVertex[4 * col * j + 4 * i + 2][0];
				}
				shadowPoint[0][1] = tVertex[4 * i][1];
				shadowPoint[1][0] = shadowPoint[0][0];
				shadowPoint[1][1] = tVertex[4 * i + 1][1];
				shadowPoint[2][1] = shadowPoint[1][1];
				shadowPoint[3][0] = shadowPoint[2][0];
				shadowPoint[3][1] = shadowPoint[0][1];
				ChartShadow.drawBenchShadow(g, shadowPoint);
			} else {
				// y runs from the smallest vertex-2 y to the largest vertex-0 y. For example,
				// value-edge y values of 120 and 80 with a base of 200 give a shadow from 80 to
				// 200.
				shadowPoint[2][1] = tVertex[4 * i + 2][1];
				shadowPoint[0][1] = tVertex[4 * i][1];
				for (int j = 0; j < row; j++) {
					
					if (tVertex[4 * col * j + 4 * i + 2][1] < shadowPoint[2][1])
						shadowPoint[2][1] = tVertex[4 * col * j + 4 * i + 2][1];
					if (tVertex[4 * col * j + 4 * i ][1] > shadowPoint[0][1])
						shadowPoint[0][1] = tVertex[4 * col * j + 4 * i][1];
				}
				shadowPoint[0][0] = tVertex[4 * i ][0];
				shadowPoint[1][0] = tVertex[4 * i + 1][0];
				shadowPoint[2][0] = shadowPoint[1][0];
				shadowPoint[3][0] = shadowPoint[0][0];
				shadowPoint[1][1] = shadowPoint[0][1];
				shadowPoint[3][1] = shadowPoint[2][1];

				ChartShadow.drawShadow(g, shadowPoint);
			}
		}		
	}

	/**
	 * 
	 * 初始化图形
	 */
	public void init() {
		// 设定私有数据

		isContour = objectProperties.isContour();

		contourPen = objectProperties.getContourPen();

		isDepth = layer.isDepth();

		depth = objectProperties.getDepth();

		isShadow = objectProperties.isShadow();

		// Values above 100 are capped, so 150 becomes 100.
		barWidthScale = objectProperties.getBarWidth() > 100 ? 100 : (int) objectProperties.getBarWidth();

		col = dataset.getCategorySize();

		row = dataset.getSeriesSize();

		value = new float[row][col];
		isBench = ChartTypeInfo.getPrimType(dataset.getChartDataSetInfo().getChartType()) == 1;
		for (int i = 0; i < row; i++) {

			for (int j = 0; j < col; j++) {

				// The dataset must be a Chart1DDataSet, or this cast throws ClassCastException.
				tempValue = ((Chart1DDataSet) dataset).getValue(i, j);

				if(tempValue==null){
					
					value[i][j]=0;
					
				}else{
					
					value[i][j] = tempValue.floatValue();
					
				}

			}

		}

		// 生成容器

		seriesShapes = new Shape[row];
		itemShapes = new Shape[row][col];

		for (int i = 0; i < row; i++) {

			seriesShapes[i] = new GeneralPath();

		}

		for (int i = 0; i < row; i++) {

			for (int j = 0; j < col; j++) {

				itemShapes[i][j] = new GeneralPath();

			}

		}

		// Four vertices per bar, left at zero here; the subclass init methods shown fill them
		// after calling super.init().
		vertex = new float[row * col * 4][2];

		tVertex = new float[row * col * 4][2];

		centers = new float[col * row][2];
		// 单位长度

		unitX = layer.getUnitX();

		unitY = layer.getUnitY();
		
		// Null flags taken from the dataset for drawDepthBar.
		isNull = ((Chart1DDataSet)dataset).isNullValue();

	}
	
	
	float[][] getStaticHintLocation() {
		
		return null;
		
	}

}
