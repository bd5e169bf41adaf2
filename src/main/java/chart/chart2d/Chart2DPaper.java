/*
 * Lays out and paints a two-dimensional chart of one or two data sets from the platform's data set
 * model, and turns mouse movement into hints and drill-down indices. init must run first: it reads
 * the data sets, builds axes and up to two Chart2DLayer instances through initAxesAndLayers, then
 * creates one Chart2DObject per data set through createObject and, for most chart types, mean
 * lines. locate then computes graphArea from the axis margins, fits the layers into it and locates
 * mean lines and objects. paint stacks layers, objects, mean lines, axes and the hint in that
 * order. The mouse handlers update the shared pointer position, hint text and drilldownIndex, then
 * request repaints.
 */
package chart.chart2d;

import chart.ChartComponentWrapper;
import chart.ChartCoordinatePaper;
import chart.ChartLabel;
import chart.ChartPlatform;
import chart.axis.ChartAxis;
import chart.axis.ChartCategoryAxis;
import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.Chart2DDataSet;
import chart.data.Chart3DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartText;
import chart.graphics.ChartTextStyle;
import chart.template.Chart2DPaperProperties;
import chart.template.ChartComponentProperties;
import chart.template.ChartLabelProperties;
import chart.template.ChartLabelTemplate;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

public class Chart2DPaper extends ChartCoordinatePaper {	
	ChartPlatform platform;
	ChartDataSetModel model;
	/**
	 * Holds one or two ChartDataSet entries; index 0 drives layer1 and objects[0], index 1 drives
	 * layer2 and objects[1]. init throws when there are more than two, and paint,
	 * calculateGraphArea and updateLayers read index 0 without a size check.
	 */
	List dataSets;
	
	Chart2DPaperProperties properties;

	/**
	 * axisX and axisY1 belong to layer1, axisX2 and axisY2 to layer2; calculateGraphArea maps them
	 * onto the bottom, top, left and right sides depending on the chart types.
	 */
	ChartAxis axisX;
	ChartAxis axisX2;
	ChartAxis axisY1;
	ChartAxis axisY2;

	/**
	 * layer1 exists only when axisY1 was built, so prim type 4 charts (pies) have none; layer2
	 * exists whenever there is a second data set.
	 */
	Chart2DLayer layer1;
	Chart2DLayer layer2;

	/**
	 * One drawing object per data set, in data set order; paint, locate and getHintValue index it
	 * in parallel with dataSets.
	 */
	Chart2DObject[] objects;
	/**
	 * Stays null when init skips mean lines (prim types 4, 5, 6, 8, 9 and 10); otherwise it holds
	 * one mean line per data set.
	 */
	Chart2DObject[] meanLines;

	/**
	 * Plot rectangle inside the paper bounds, rebuilt by calculateGraphArea and passed to the
	 * layers in updateLayers; it is null until locate has run once.
	 */
	private Rectangle graphArea;

	/**
	 * Last pointer position seen by mouseMoved, -1 before any move; paint draws the hint at this
	 * point.
	 */
	private int mouseX = -1, mouseY = -1;
	private ChartText hintText;
	/**
	 * Non-null only while the pointer is over an item that produced a formatted hint; paint draws
	 * hintText only then.
	 */
	private String hintValue = null;
	private float meanLineStartX;
	// series index, category index
	private int[] drilldownIndex;
	/**
	 * Label found by searchAxisX on the last interactive mouse move, or null when no x axis label
	 * was under the pointer.
	 */
	private String xDim = null;
	private boolean isShowRadarColumnName;
	private int radarArrowStyle;
	private int lineLegendIconDescent; // make the line legend icon descent to bar icon

	/**
	 * Leaves properties null, so setProperties must be called before init, paint or any mouse
	 * handler, all of which dereference it.
	 */
	public Chart2DPaper(ChartPlatform platform) {
		this.platform = platform;
	}

	public Chart2DPaper(ChartPlatform platform,
			Chart2DPaperProperties properties) {
		this.platform = platform;
		this.properties = properties;
	}

	public ChartNumericAxis getAxisY1() {
		// Returns null when the primary y axis is absent or not numeric; initAxesAndLayers only
		// ever assigns a ChartNumericAxis or null to it.
		return axisY1 instanceof ChartNumericAxis ? (ChartNumericAxis) axisY1 : null;
	}

	public ChartPlatform getChartPlatform() {
		return platform;
	}

	@Override
	public void paint(Graphics2D g) {
		// Stacking order matters: wall and grids go first so the data covers them, axes and
		// threshold line follow the objects so they stay visible over the data, and the hint comes
		// last before the border.
		super.paint(g);

		int ct = ((ChartDataSet) dataSets.get(0)).getChartDataSetInfo()
				.getChartType();

		if (layer1 != null) {
			// Radar charts (prim type 5, built as Graph2DRadar) get a grid but no wall.
			if (ChartTypeInfo.getPrimType(ct) != 5) {
				layer1.paintWall(g);
			}
			layer1.paintGrid(g);
		}
		if (layer2 != null) {
			layer2.paintGrid(g);
		}
		// Reverse order paints objects[1] before objects[0], leaving the first data set on top;
		// getHintValue mirrors this so hit testing matches what is visible. lineLegendIconDescent
		// is computed only while objects[1] paints and reset to 0 for every other object.
		if(properties.isReversePaintingOrder()) {
			for (int k = objects.length - 1; k >= 0; k--) {
				if (k == 1) {
					computeLegendDescent();
				} else {
					lineLegendIconDescent = 0;
				}
				objects[k].paint(g);
			}
		} else {
			for (int k = 0; k < objects.length; k++) {
				if (k == 1) {
					computeLegendDescent();
				} else {
					lineLegendIconDescent = 0;
				}
				objects[k].paint(g);
			}
		}
		// Mean lines are drawn over the data and only when the object properties enable them,
		// although mouseMoved hit tests them regardless of that flag.
		if (meanLines != null && properties.getObject().isShowMeanLine()) {
			for (int k = 0; k < meanLines.length; k++) {
				meanLines[k].paint(g);
			}
		}
		if (layer1 != null) {
			layer1.paintAxis(g);
			layer1.paintThresholdLine(g);
		}
		if (layer2 != null) {
			layer2.paintAxis(g);
		}

		// With static hints enabled the floating hint is not drawn here, even though getHintValue
		// still ran on the last move.
		if (hintValue != null && !properties.isStaticHint()) {
			hintText.setText(hintValue);
			hintText.drawText(g, mouseX, mouseY);
		}

		super.paintBorder(g);
	}

	/**
	 * Called only while painting objects[1], so index 1 exists. When the second data set is a line
	 * chart (prim type 2, built as a Graph2DLine object), the descent becomes the first data set's
	 * legend series label count, e.g. three labels give 3; otherwise it stays at the 0 left by the
	 * previous object.
	 */
	private void computeLegendDescent() {
		ChartDataSet cds = (ChartDataSet) this.dataSets.get(0);
		int ct = ((ChartDataSet) this.dataSets.get(1))
				.getChartDataSetInfo().getChartType();

		if (ChartTypeInfo.getPrimType(ct) == 2) {
			this.lineLegendIconDescent = cds.getLegendSeriesLabels().size();
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		mouseX = e.getX();
		mouseY = e.getY();

		// mean line
		if (meanLines != null) {
			for (int i = 0; i < meanLines.length; i++) {
				if (meanLines[i] != null) {
					meanLines[i].search(mouseX, mouseY);
				}
			}
		}

		// Axis lookup and hints run only for interactive charts at run time; runtime comes from
		// the superclass. getHintValue also refreshes drilldownIndex, so getDrilldown and
		// getDrilldownGroup reflect this pointer position.
		if (properties.isInteractive() && runtime) {
			e.getComponent().setCursor(Cursor.getDefaultCursor());

			if (axisX != null) {
				xDim = searchAxisX(mouseX, mouseY);
			}

			hintValue = getHintValue(mouseX, mouseY);
		}
		
		super.mouseMoved(e);
		// Repainting on each move lets the hint follow the pointer.
		e.getComponent().repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// modifiers 4 is the right mouse button
		if (e.getModifiers() != 4) {
			((ChartComponentWrapper) e.getComponent()).updateProperties(3, e.getComponent());
		}
		e.getComponent().repaint();
		super.mouseReleased(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		super.mouseDragged(e);

		// After the superclass handles the drag, locate recomputes the graph area and layers for
		// the new bounds; the parent is repainted rather than only this component so the area the
		// paper covered before is redrawn too.
		locate();

		((ChartComponentWrapper) e.getComponent()).boundsChanged();
		e.getComponent().getParent().repaint();
	}

	public boolean isShowRadarColumnName() {
		return isShowRadarColumnName;
	}

	public ChartDataSetInfo[] getDataSetInfos() {
		return model.getDatasetInfos();
	}

	public float getMeanLineStartX() {
		return meanLineStartX;
	}

	public String getXDim() {
		return xDim;
	}

	/**
	 * The cast holds only when axisX is a ChartCategoryAxis, which initAxesAndLayers builds for
	 * every prim type except 4, 6, 8 and 9.
	 */
	public String[] getXLabels() {
		return ((ChartCategoryAxis) axisX).getLabelsForHtml();
	}

	/**
	 * A two-dimensional paper has no z dimension, so z labels, z shapes and setZDimValue do
	 * nothing.
	 */
	public String[] getZLabels() {
		return null;
	}

	public void setXDimValue(Vector dim) {
		((ChartCategoryAxis) axisX).setDimValue(dim);
	}

	public void setZDimValue(Vector dim) {
	}

	public int getRadarArrowStyle() {
		return radarArrowStyle;
	}

	public Chart2DPaperProperties getProperties() {
		return properties;
	}

	public void setProperties(Chart2DPaperProperties properties) {
		this.properties = properties;
	}

	/**
	 * Starts from the gaps between the paper bounds and the core area, assigns each axis to a
	 * side, grows that side's margin by the axis size and stores what remains in graphArea. Each
	 * axis also receives its position code here, so this must run before updateLayers.
	 */
	public void calculateGraphArea() {
		ChartAxis xAxis1 = null; // bottom
		ChartAxis xAxis2 = null; // top
		ChartAxis yAxis1 = null; // left
		ChartAxis yAxis2 = null; // right

		Rectangle painter = super.getBounds();
		Rectangle core = super.getCoreArea();

		int up = core.y, left = core.x;
		// right and down are the gaps after the core area, e.g. bounds width 400 with core x 20
		// and width 350 give right 30.
		int right = painter.width - core.x - core.width, down = painter.height
				- core.y - core.height;

		ChartDataSet dataSet1 = (ChartDataSet) dataSets.get(0);
		int ct1 = dataSet1.getChartDataSetInfo().getChartType();

		if (layer2 == null) {
			// Prim type 1 swaps the axes: the numeric axis goes along the bottom and the category
			// axis up the left side.
			if (ChartTypeInfo.getPrimType(ct1) == 1) {
				xAxis1 = axisY1;
				yAxis1 = axisX;
			} else if (ChartTypeInfo.getPrimType(ct1) == 5) {
				if (dataSet1.getCategorySize() == 0) {
					yAxis2 = null;
				} else {
					yAxis2 = axisY1;
				}

			} else {
				yAxis1 = axisY1;
				xAxis1 = axisX;
			}
		} else {
			ChartDataSet dataSet2 = (ChartDataSet) dataSets.get(1);
			int ct2 = dataSet2.getChartDataSetInfo().getChartType();

			// With two layers, a prim type 1 data set puts its numeric axis on the top or bottom
			// edge, while other types keep numeric axes on the left or right.
			if (ChartTypeInfo.getPrimType(ct1) == 1) {
				if (ChartTypeInfo.getPrimType(ct2) == 1) {
					xAxis2 = axisY1;
					yAxis1 = axisX;
					xAxis1 = axisY2;
				} else {
					xAxis2 = axisY1;
					yAxis1 = axisX;
					xAxis1 = axisX2;
					yAxis2 = axisY2;
				}
			} else {
				if (ChartTypeInfo.getPrimType(ct2) == 1) {
					xAxis2 = axisY2;
					yAxis1 = axisY1;
					xAxis1 = axisX;
					yAxis2 = axisX2;
				} else {
					yAxis1 = axisY1;
					xAxis1 = axisX;
					yAxis2 = axisY2;
				}
			}
		}

		// Old layout grows each side by axis with tick length, major tick length, label size and 3
		// pixels, then sets both opposite margins to the larger one, e.g. left 50 and right 10
		// both become 50, which centers the plot.
		if (properties.isKeepOldLayout()) {
			if (xAxis2 != null) {
				xAxis2.setAxisPosition(1);
				up = up + xAxis2.getAxisWithTickLength()
						+ xAxis2.getProperties().getMajorTickLength()
						+ xAxis2.getMaxDimensionOfLabels().height + 3;
			}
			if (xAxis1 != null) {
				xAxis1.setAxisPosition(3);
				down = down + xAxis1.getAxisWithTickLength()
						+ xAxis1.getProperties().getMajorTickLength()
						+ xAxis1.getMaxDimensionOfLabels().height + 3;
			}
			if (yAxis1 != null) {
				yAxis1.setAxisPosition(2);
				left = left + yAxis1.getAxisWithTickLength()
						+ yAxis1.getProperties().getMajorTickLength()
						+ yAxis1.getMaxDimensionOfLabels().width + 3;
			}
			if (yAxis2 != null) {
				yAxis2.setAxisPosition(4);
				right = right + yAxis2.getAxisWithTickLength()
						+ yAxis2.getProperties().getMajorTickLength()
						+ yAxis2.getMaxDimensionOfLabels().width + 3;
			}

			if (up > down) {
				down = up;
			} else {
				up = down;
			}

			if (left > right) {
				right = left;
			} else {
				left = right;
			}
		} else {
			// A hidden axis still records its side but reserves no space, and labels count only
			// when shown.
			if (xAxis2 != null) {
				xAxis2.setAxisPosition(1);
				if (xAxis2.getProperties().isShowAxis()) {
					up = up + xAxis2.getAxisWithTickLength();
					if (xAxis2.getProperties().isShowLabels()) {
						up = up + xAxis2.getMaxDimensionOfLabels().height;
					}
				}
			}

			if (yAxis1 != null) {
				yAxis1.setAxisPosition(2);
				if (yAxis1.getProperties().isShowAxis()) {
					left = left + yAxis1.getAxisWithTickLength();
					if (yAxis1.getProperties().isShowLabels()) {
						left = left + yAxis1.getMaxDimensionOfLabels().width;
					}
				}
				//When depth > 0, we must avoid the label to hide by 3D graph.
				if (properties.getObject().getDepth() > 0 && dataSets.size() == 1 && (ChartTypeInfo.getPrimType(ct1) == 1 || ChartTypeInfo.getPrimType(ct1) == 0)) {
					left += properties.getObject().getDepth();
				}
			}

			if (xAxis1 != null) {
				xAxis1.setAxisPosition(3);
				if (xAxis1.getProperties().isShowAxis()) {
					down = down + xAxis1.getAxisWithTickLength();
					if (xAxis1.getProperties().isShowLabels()) {
						down = down + xAxis1.getMaxDimensionOfLabels().height;
					}
				}
				// Same depth allowance as on the left side, applied at the bottom.
				if (properties.getObject().getDepth() > 0 && dataSets.size() == 1 && (ChartTypeInfo.getPrimType(ct1) == 1 || ChartTypeInfo.getPrimType(ct1) == 0)) {
					down += properties.getObject().getDepth();
				}
			}

			if (yAxis2 != null) {
				yAxis2.setAxisPosition(4);
				// For radar the right axis records its side but reserves no margin.
				if (ChartTypeInfo.getPrimType(ct1) != 5
						&& yAxis2.getProperties().isShowAxis()) {
					right = right + yAxis2.getAxisWithTickLength();
					if (yAxis2.getProperties().isShowLabels()) {
						right = right + yAxis2.getMaxDimensionOfLabels().width;
					}
				}
			}

			// Every side gets 15 pixels of padding in the new layout.
			up = up + 15;
			left = left + 15;
			down = down + 15;
			right = right + 15;
		}

		int pl = left;
		int pu = up;

		// Example: width 400 with left 75 and right 45 leaves 280. A paper too small for its axes
		// would give negative sizes; these and negative origins are clamped to 0 below.
		int graphAreaWidth = painter.width - left - right;
		int graphAreaHeight = painter.height - up - down;

		// Ensure the graphArea always be in right position
		pl = pl > 0 ? pl : 0;
		pu = pu > 0 ? pu : 0;
		graphAreaWidth = graphAreaWidth > 0 ? graphAreaWidth : 0;
		graphAreaHeight = graphAreaHeight > 0 ? graphAreaHeight : 0;

		graphArea = new Rectangle(pl, pu, graphAreaWidth, graphAreaHeight);
	}

	/**
	 * Generic properties add nothing; only the Chart2DPaperProperties overload creates children,
	 * and Java picks between the overloads by the argument's static type.
	 */
	public void createChildren(ChartComponentProperties props) {
	}

	/**
	 * create all child object in it
	 * 
	 */
	public void createChildren(Chart2DPaperProperties props) {
		// Only label templates become children; other entries are ignored, and a null or empty
		// list adds nothing.
		List children = props.getChildren();

		if (children != null && children.size() > 0) {
		    int m = children.size();
		    
		    for (int i = 0; i < m; i++) {
		    	Object st = children.get(i);

				if (st instanceof ChartLabelTemplate) {
				    add(new ChartLabel(this, (ChartLabelProperties) st));
				}
		    } 
		}
	}

	/**
	 * Must run after properties are set and before locate and paint; it reads the data sets afresh
	 * from the platform's model and rebuilds the axes, layers and objects.
	 */
	public void init() {
		setBackground(properties.getBackground());

		// init the data set
		this.model = this.platform.getDataSetModel();
		this.dataSets = this.model.getChartDataSets();
		ChartDataSet dataSet1;

		// Two is the limit because objects, layers and mean lines are set up for at most two data
		// sets.
		if (dataSets.size() > 2)
			throw new RuntimeException("datasets.size() > 2");
				
		// wall border uses the Y1 grid color
		properties.getWall().getBorder().setPenColor(properties.getGridY1().getPenColor());

		// hint text
		hintText = new ChartText("", new ChartTextStyle()); //$NON-NLS-1$
		hintText.setTextStyle(properties.getHintTextStyle());

		// create axes and layers
		initAxesAndLayers();

		// create objects
		objects = new Chart2DObject[dataSets.size()];
		// Axes and layers exist at this point because each object is bound to its layer; radar
		// column name and arrow style are read from the first object only, and fill patterns are
		// picked by data set index.
		dataSet1 = (ChartDataSet) dataSets.get(0);
		objects[0] = createObject(dataSet1, layer1);
		this.isShowRadarColumnName = objects[0].objectProperties.isShowRadarColumnName();
		this.radarArrowStyle = objects[0].objectProperties.getRadarArrowStyle();
		objects[0].setChartFillPatters(this.platform.getFillPatternByArarry(0));

		if (dataSets.size() == 2) {
			objects[1] = createObject((ChartDataSet) dataSets.get(1), layer2);
			objects[1].setChartFillPatters(this.platform.getFillPatternByArarry(1));
		}

		dataSet1 = (ChartDataSet) dataSets.get(0);
		int ct = ChartTypeInfo.getPrimType(dataSet1.getChartDataSetInfo()
				.getChartType());
		// Radar axes are flagged here, after the layers were built from them.
		if (ct == 5) {
			if (layer1.getAxisX() != null) {
				layer1.getAxisX().setIsRadar(true);
				layer1.getAxisX().setShowRadarLabel(true);
			}
			if (layer1.getAxisY() != null) {
				layer1.getAxisY().setIsRadar(true);
			}
		}

		// For these prim types meanLines keeps whatever it held before.
		if (ct == 9 || ct == 6 || ct == 4 || ct == 5 || ct == 8 || ct == 10) {
			// no mean lines for these types
		} else {
			// Start offset is 0.5 with two data sets or for prim types 0 and 1, else 0; e.g. a
			// single prim type 2 data set starts at 0.
			if (dataSets.size() == 2 || ct == 0 || ct == 1) {
				meanLineStartX = .5f;
			} else {
				meanLineStartX = 0f;
			}
			boolean isVertical = true;
			// Prim type 1 lays its numeric axis horizontally in calculateGraphArea, so its mean
			// line is not vertical.
			if (ct == 1) {
				isVertical = false;
			}
			// The second mean line sets isVertical again from the second set's type.
			meanLines = new Chart2DObject[dataSets.size()];
			meanLines[0] = new Graph2DMeanLine(dataSet1, this, layer1, isVertical, true);
			if (dataSets.size() == 2) {
				dataSet1 = (ChartDataSet) dataSets.get(1);

				isVertical = true;
				if (ChartTypeInfo.getPrimType(dataSet1.getChartDataSetInfo().getChartType()) == 1) {
					isVertical = false;
				}
				meanLines[1] = new Graph2DMeanLine(dataSet1, this, layer2,
						isVertical, false);
			}
		}
	}

	/**
	 * Searches the x axes of both layers at the given point.
	 */
	private String searchAxisX(int x, int y) {
		// layer1 takes precedence when both layers report a label at the point.
		if (layer1 != null) {
			String str = layer1.searchAxisX(x, y);
			if (str != null)
				return str;
		}
		if (layer2 != null) {
			String str = layer2.searchAxisX(x, y);
			if (str != null)
				return str;
		}
		return null;
	}

	/**
	 * Hit tests the objects in the reverse of their painting order, so the one drawn on top
	 * answers first. A hit on a Chart1DDataSet stores series and category indices in
	 * drilldownIndex even when its formatted hint is null, then the search moves on to the other
	 * object; a miss there clears drilldownIndex again. Returns null when no hint was found.
	 */
	private String getHintValue(int x, int y) {
		int[] xyStatus = null;
		// Cleared up front so a move over empty space leaves no stale drill-down.
		drilldownIndex = null;
		if (properties.isReversePaintingOrder()) {
			if (objects != null && objects[0] != null) {
				xyStatus = objects[0].search(x, y);
				if (xyStatus != null
						&& dataSets.get(0) instanceof Chart1DDataSet) {
					String hintValue = ((Chart1DDataSet) dataSets.get(0))
							.getFormatedHintValue(xyStatus[0], xyStatus[1]);
					drilldownIndex = new int[2];
					drilldownIndex[0] = xyStatus[0];
					drilldownIndex[1] = xyStatus[1];
					if (hintValue != null)
						return hintValue;
				} else if (xyStatus == null) {
					drilldownIndex = null;
				}
			}
			// objects[1] exists whenever layer2 does, since both come from a second data set.
			if (layer2 != null && objects[1] != null) {
				xyStatus = objects[1].search(x, y);
				if (xyStatus != null
						&& dataSets.get(1) instanceof Chart1DDataSet) {
					String hintValue = ((Chart1DDataSet) dataSets.get(1))
							.getFormatedHintValue(xyStatus[0], xyStatus[1]);
					drilldownIndex = new int[2];
					drilldownIndex[0] = xyStatus[0];
					drilldownIndex[1] = xyStatus[1];
					if (hintValue != null)
						return hintValue;
				} else if (xyStatus == null) {
					drilldownIndex = null;
				}
			}
		} else {
			if (layer2 != null && objects[1] != null) {
				xyStatus = objects[1].search(x, y);
				if (xyStatus != null
						&& dataSets.get(1) instanceof Chart1DDataSet) {
					String hintValue = ((Chart1DDataSet) dataSets.get(1))
							.getFormatedHintValue(xyStatus[0], xyStatus[1]);
					drilldownIndex = new int[2];
					drilldownIndex[0] = xyStatus[0];
					drilldownIndex[1] = xyStatus[1];
					if (hintValue != null)
						return hintValue;
				} else if (xyStatus == null) {
					drilldownIndex = null;
				}
			}
			if (objects != null && objects[0] != null) {
				xyStatus = objects[0].search(x, y);
				if (xyStatus != null
						&& dataSets.get(0) instanceof Chart1DDataSet) {
					String hintValue = ((Chart1DDataSet) dataSets.get(0))
							.getFormatedHintValue(xyStatus[0], xyStatus[1]);
					drilldownIndex = new int[2];
					drilldownIndex[0] = xyStatus[0];
					drilldownIndex[1] = xyStatus[1];
					if (hintValue != null)
						return hintValue;
				} else if (xyStatus == null) {
					drilldownIndex = null;
				}
			}
		}
		
		return null;
	}

	public Shape[] getAxisXShapes() {
		return axisX.getAxisShapes();
	}

	public Shape[] getAxisZShapes() {
		return null;
	}

	/**
	 * index must be below objects.length, so only 0, or 1 with two data sets.
	 */
	public Shape[][] getItemShapes(int index) {
		return objects[index].getItemShapes();
	}

	public int getLineLegendIconDescent() {
		return lineLegendIconDescent;
	}

	/**
	 * Always returns two entries, both null when nothing was hit. The series index is reduced
	 * modulo the series count before its name is resolved and mapped, e.g. index 5 with 3 series
	 * gives series 2; a null name stays null.
	 */
	public String[] getDrilldownGroup() {
		String[] drilldownString = new String[2];
		if (this.drilldownIndex != null) {
			if (this.model.isTurnedXZ()) {
				// x,z turned means x1 only has one category. drillDownIndex[0]
				// present the series index.
				drilldownString[0] = null;
				drilldownString[1] = this.model.getSeriesName(drilldownIndex[0]
						% this.model.getSeriesCount()) == null ? null : this.model.mapRowName(this.model.getSeriesName(
						drilldownIndex[0] % this.model.getSeriesCount()).toString());
			} else {
				// Normal case: the first entry is the mapped series name, the second the category
				// name at drilldownIndex[1].
				drilldownString[0] = this.model.getSeriesName(
						drilldownIndex[0] % this.model.getSeriesCount()) == null ? 
								null : this.model.mapRowName(this.model.getSeriesName(drilldownIndex[0] % this.model.getSeriesCount()).toString());
				drilldownString[1] = this.model.getCategoryName(drilldownIndex[1]) == null ? null : 
					this.model.getCategoryName(drilldownIndex[1]).toString();
			}
		}
		
		return drilldownString;
	}

	public int[] getDrilldown() {
		return drilldownIndex;
	}

	/**
	 * Returns the x index when the node index is 0, otherwise the node index.
	 */
	public int formatLineNode(int xIndex, int iosIndex) {
		int prevIOSIndex = 9;
		if (iosIndex == 0) {
			return xIndex;
		}
		return iosIndex;
	}

	/**
	 * Picks the drawing class by prim type and then subtype; a prim type or subtype not listed
	 * returns null. Prim types 0 and 1 build the same bar classes, and differ only in how
	 * calculateGraphArea and updateLayers orient their axes.
	 */
	private Chart2DObject createObject(ChartDataSet dataSet, Chart2DLayer l) {
		int type = dataSet.getChartDataSetInfo().getChartType();
		int mainType = ChartTypeInfo.getPrimType(type);
		int subType = ChartTypeInfo.getSubType(type);
		Chart2DObject obj = null;

		switch (mainType) {
		case 0:

			switch (subType) {
			case 0:
				obj = new Graph2DBarSt(dataSet, this, l);
				break;
			case 256:
				obj = new Graph2DBarP(dataSet, this, l);
				break;
			case 512:
				obj = new Graph2DBarSi(dataSet, this, l);
				break;
			}
			break;
		case 1:

			switch (subType) {
			case 0:
				obj = new Graph2DBarSt(dataSet, this, l);
				break;
			case 256:
				obj = new Graph2DBarP(dataSet, this, l);
				break;
			case 512:
				obj = new Graph2DBarSi(dataSet, this, l);
				break;
			}
			break;
		case 2:

			switch (subType) {
			case 0:
				obj = new Graph2DLineSt(dataSet, this, l);
				break;
			case 256:
				obj = new Graph2DLineP(dataSet, this, l);
				break;
			case 768:
				obj = new Graph2DLineA(dataSet, this, l);
				break;
			}
			break;
		case 3:

			switch (subType) {
			case 0:
				obj = new Graph2DAreaSt(dataSet, this, l);
				break;
			case 256:
				obj = new Graph2DAreaP(dataSet, this, l);
				break;
			case 768:
				obj = new Graph2DAreaA(dataSet, this, l);
				break;
			}
			break;
		case 4:
			obj = new Graph2DPies(dataSet, this, l);
			break;
		case 5:
			obj = new Graph2DRadar(dataSet, this, l);
			break;
		case 8:

			switch (subType) {
			case 0:
				obj = new Graph2DScatterN(dataSet, this, l);
				break;
			case 256:
				obj = new Graph2DScatterL(dataSet, this, l);
				break;
			case 512:
				obj = new Graph2DScatterS(dataSet, this, l);
				break;
			}
			break;
		case 6:

			switch (subType) {
            case 0:
                obj = new Graph2DGuageDials(dataSet, this, l);
                break;
			case 256:
                obj = new Graph2DGuageBars(dataSet, this, l);
                break;
            case 512:
                obj = new Graph2DGuageBalls(dataSet, this, l);
                break;
			}
			break;
		case 10:

			switch (subType) {
			case 0:
				obj = new Graph2DStockOHLC(dataSet, this, l);
				break;
			case 256:
				obj = new Graph2DStockHLC(dataSet, this, l);
				break;
			case 512:
				obj = new Graph2DStockOC(dataSet, this, l);
				break;
			}
			break;
		case 9:
			obj = new Graph2DBubble(dataSet, this, l);
			break;
		}

		return obj;
	}

	/**
	 * Builds the primary axes from the first data set's prim type: none for 4, category plus
	 * numeric for 5 and the default case, only a numeric y for 6, and two numeric axes from
	 * Chart2DDataSet ranges for 8 or Chart3DDataSet ranges for 9. Each axis receives its filter
	 * and init before the layer holding it is built.
	 */
	private void initAxesAndLayers() {
		ChartDataSet dataSet1;
		layer1 = null;
		layer2 = null;

		dataSet1 = (ChartDataSet) dataSets.get(0);
		int ct1 = dataSet1.getChartDataSetInfo().getChartType();

		switch (ChartTypeInfo.getPrimType(ct1)) {
		case 4:
			axisX = null;
			axisY1 = null;

			break;
		case 5:
			axisX = new ChartCategoryAxis(properties.getAxisX(), model.getCategoryNames());
			axisY1 = new ChartNumericAxis(properties.getAxisY1(),
					dataSet1.getMin(), dataSet1.getMax());
			break;
		case 6:
            axisX = null;
            axisY1 = new ChartNumericAxis(properties.getAxisY1(),
                    dataSet1.getMin(), dataSet1.getMax());
			break;
		case 8:
			axisX = new ChartNumericAxis(properties.getAxisX(),
					((Chart2DDataSet) dataSet1).getXMin(),
					((Chart2DDataSet) dataSet1).getXMax());
			axisY1 = new ChartNumericAxis(properties.getAxisY1(),
					((Chart2DDataSet) dataSet1).getYMin(),
					((Chart2DDataSet) dataSet1).getYMax());
			break;
		case 9:
			axisX = new ChartNumericAxis(properties.getAxisX(),
					((Chart3DDataSet) dataSet1).getXMin(),
					((Chart3DDataSet) dataSet1).getXMax());
			axisY1 = new ChartNumericAxis(properties.getAxisY1(),
					((Chart3DDataSet) dataSet1).getYMin(),
					((Chart3DDataSet) dataSet1).getYMax());
			((ChartNumericAxis) axisX).setAutoExpand(true);
			((ChartNumericAxis) axisY1).setAutoExpand(true);
			((ChartNumericAxis) axisX).setIsBubble(true);
			((ChartNumericAxis) axisY1).setIsBubble(true);
			break;
		default:
			axisX = new ChartCategoryAxis(properties.getAxisX(), model.getCategoryNames());
			axisY1 = new ChartNumericAxis(properties.getAxisY1(),
					dataSet1.getMin(), dataSet1.getMax());
			// percent charts keep their fixed range
			if (ChartTypeInfo.getSubType(ct1) != 256)
				((ChartNumericAxis) axisY1).setAutoExpand(true);

			break;
		}
		
		if(axisX != null) {
			axisX.setFilter(model.getCategoryFilter());
			axisX.init();
			axisX.setIs2d(true);
		}
		
		if(axisY1 != null) {
			axisY1.setFilter(dataSet1.getDataFilter());
			axisY1.init();
			axisY1.setIs2d(true);
		}
		
		// Without a primary y axis no layer is made, so paint and locate skip all layer work.
		if(axisY1 != null) {
			layer1 = new Chart2DLayer(this);
			layer1.setColAndRow(dataSet1.getCategorySize(), dataSet1.getSeriesSize());
			layer1.setAxisX(axisX);
			layer1.setAxisY(axisY1);
			layer1.setAxisXPosition(properties.getAxisXPlace());
			layer1.setAxisYPosition(properties.getAxisY1Place());
			layer1.setShowWall(properties.isShowWalls());
			layer1.setWallPattern(properties.getWall().getPattern1());
			layer1.setShowGridX(properties.isShowGridX());
			layer1.setShowGridY(properties.isShowGridY1());
			layer1.setGridPenX(properties.getGridX());
			layer1.setGridPenY(properties.getGridY1());
			layer1.setThresholdLineStyle(properties.getObject().getThresholdLineStyle());
			layer1.setThresholdValue1(properties.getObject().getThresholdValue());
			layer1.setThresholdValue2(properties.getObject().getThresholdValue2());
			// Threshold lines are switched off for prim types 8, 9 and 10 whatever the properties
			// say.
			if (ChartTypeInfo.getPrimType(ct1) == 9
					|| ChartTypeInfo.getPrimType(ct1) == 10
					|| ChartTypeInfo.getPrimType(ct1) == 8) {
				layer1.setShowThreshold(false);
				layer1.setShowThreshold2(false);
			} else {
				layer1.setShowThreshold(properties.getObject().isShowThresholdLine());
				layer1.setShowThreshold2(properties.getObject().isShowThresholeLine2());
				
			}
			layer1.setThresholdLineColor(properties.getObject().getThresholdLineColor());
			layer1.setThresholdLineColor2(properties.getObject().getThresholdLineColor2());
			layer1.setFillThreshold(properties.getObject().isFillThreshold());
			layer1.setFillThreshold2(properties.getObject().isFillThreshold2());
			layer1.init();
		}

		// For second data sets of prim types 4, 5, 6, 8 or 9 no new axes are made, so layer2 takes
		// whatever axisX2 and axisY2 already hold. The second x axis reuses the first x axis
		// properties and categories, while its y axis uses its own properties and the second set's
		// range.
		layer2 = null;
		if (dataSets.size() > 1) {
			ChartDataSet dataSet2 = (ChartDataSet) dataSets.get(1);

			switch (ChartTypeInfo.getPrimType(dataSet2.getChartDataSetInfo()
					.getChartType())) {
				case 4:
				case 5:
				case 6:
				case 8:
				case 9:
					break;
				default:
					axisX2 = new ChartCategoryAxis(properties.getAxisX(), model.getCategoryNames());
					axisY2 = new ChartNumericAxis(properties.getAxisY2(),
							dataSet2.getMin(), dataSet2.getMax());
					break;
			}
			
			if(axisY2 != null) {
				axisY2.setFilter(dataSet2.getDataFilter());
				axisY2.init();
				axisY2.setIs2d(true);
			}
			
			if(axisX2 != null) {
				axisX2.setFilter(model.getCategoryFilter());
				axisX2.init();
				axisX2.setIs2d(true);
			}
			
			layer2 = new Chart2DLayer(this);
			layer2.setAxisX(axisX2);
			layer2.setAxisY(axisY2);
			layer2.setAxisXPosition(properties.getAxisXPlace());
			layer2.setAxisYPosition(properties.getAxisY2Place());
			layer2.setShowGridX(properties.isShowGridX());
			layer2.setShowGridY(properties.isShowGridY2());
			layer2.setGridPenX(properties.getGridX());
			layer2.setGridPenY(properties.getGridY2());
			layer2.init();
		}
	}

	/**
	 * Needs graphArea from calculateGraphArea; it sets each layer's bounds, picks a transform from
	 * the combination of prim types, then locates the layers.
	 */
	private void updateLayers() {
		int ct1 = ((ChartDataSet) dataSets.get(0)).getChartDataSetInfo()
				.getChartType();

		layer1.setBounds(super.getBounds(), graphArea, properties.getScaleX(),
				properties.getScaleY());
		if (layer2 == null) {
			if (ChartTypeInfo.getPrimType(ct1) == 1) {
				// The y position is 2 while transformBench0 runs and 1 afterwards, so later calls
				// such as locate see position 1.
				layer1.setAxisYPosition(2);
				layer1.transformBench0();
				layer1.setAxisYPosition(1);
			} else {
				layer1.transformNormal();
			}

			// This cast relies on the default branch of initAxesAndLayers, which builds a
			// ChartCategoryAxis for line and area charts (prim types 2 and 3).
			if (ChartTypeInfo.getPrimType(ct1) == 2
					|| ChartTypeInfo.getPrimType(ct1) == 3) {
				// set the is lineUint
				((ChartCategoryAxis) axisX).setIsLineUnit(true);
			}
			// Bar charts pass depth to the layer, matching the depth allowance added to the
			// margins in calculateGraphArea.
			if (ChartTypeInfo.getPrimType(ct1) == 1
					|| ChartTypeInfo.getPrimType(ct1) == 0) {
				// Modify the back wall
				layer1.setDepth(properties.getObject().getDepth());
			}
			layer1.locate();
		} else {
			int ct2 = ((ChartDataSet) dataSets.get(1)).getChartDataSetInfo()
					.getChartType();

			layer2.setBounds(super.getBounds(), graphArea, properties.getScaleX(),
					properties.getScaleY());
			if (ChartTypeInfo.getPrimType(ct1) == 1) {
				layer1.transformBench1();
				if (ChartTypeInfo.getPrimType(ct2) == 1) {
					layer2.setAxisYPosition(2);
					layer2.transformBench1();
				} else {
					layer2.setAxisYPosition(2);
					layer2.transformNormal();
				}
			} else {
				layer1.transformNormal();
				if (ChartTypeInfo.getPrimType(ct2) == 1) {
					layer2.setAxisYPosition(2);
					layer2.transformBench2();
				} else {
					layer2.setAxisYPosition(2);
					layer2.transformNormal();
				}
			}
			layer1.locate();
			layer2.locate();
		}
	}

	/**
	 * Order matters: the graph area first, then the layers placed into it, then mean lines and
	 * objects drawn inside the layers. With word wrap on the first x axis, the area and layers are
	 * computed a second time from the axes the first pass has just laid out.
	 */
	public void locate() {
		calculateGraphArea();

		if (layer1 != null) {
			updateLayers();
			if (layer1.getAxisX() != null
					&& layer1.getAxisX().getProperties().getWordWrap()) {
				calculateGraphArea();
				updateLayers();
			}
		}

		if (meanLines != null) {
			for (int i = 0; i < meanLines.length; i++) {
				meanLines[i].init();
				meanLines[i].locate();
			}
		}

		for (int i = 0; i < objects.length; i++) {
			// When both objects are bars, the second gets 80 percent of the configured bar width,
			// e.g. 20 becomes 16.
			if (i > 0 && objects[0] instanceof Graph2DBar
					&& objects[1] instanceof Graph2DBar) {
				float width = properties.getObject().getBarWidth();
				width = width * 0.8f;
				((Graph2DBar) objects[i]).objectProperties.setBarWidth(width);
			}
			objects[i].init();
			objects[i].locate();
		}
	}
	
	/**
	 * Without layer1, as for pies, there is never a wall.
	 */
	public boolean hasWall() {
		if(layer1 == null)
			return false;
		else
			return layer1.isShowWall();
	}
}
