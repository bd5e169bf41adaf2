/*
 * Draws a two-dimensional line chart in which each data series becomes a polyline and each data
 * point gets a marker node and a square hit area for point lookup. init copies the dataset into
 * value (a null entry becomes zero), allocates the paths and the flat point arrays, and reads the
 * pen, node style, thickness and shadow settings. The subclass init methods then fill lines with
 * chart coordinates, and their locate methods map those into tLines and build the paths. paint
 * reads tLines and seriesShapes, so it draws the intended chart only after init and locate have
 * run.
 */
package chart.chart2d;

import chart.axis.ChartCategoryAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartShadow;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class Graph2DLine extends Chart2DObject {
  /**
   * One path per series holding its connecting segments; locate resets it and drawLine strokes it.
   */
  protected Shape[] seriesShapes;

  /**
   * Per-point hit areas indexed [series][category], tested in that order by search.
   */
  protected Shape[][] itemShapes;

  /**
   * Scratch path that the subclass locate methods reuse for one segment at a time before appending
   * it to a series path.
   */
  protected GeneralPath temPath;

  protected ChartPenStyle linePen;

  protected Graph2DLineNode lineNode;

  protected float startX; // starting margin of x axis

  protected float unitX; // x distance between two points

  protected float unitY; // y distance per unit

  protected int row;

  protected int col;

  /**
   * Dataset values as floats indexed [series][category], with a null entry stored as 0.
   */
  protected float value[][];

  protected Number tempValue;

  protected float[] absSumOfCols;

  protected float[] len;

  /**
   * Untransformed point coordinates in a flat layout where series n, category i sits at index col
   * * n + i; layer.transform maps them into tLines, which keeps the same layout and holds the
   * drawing positions.
   */
  protected float[][] lines;

  protected float[][] tLines;

  /**
   * Half-width of each square hit area around a point.
   */
  static protected final float gap = 5;

  protected int[] nodeStyleList;

  protected int style;

  protected boolean isLineUnit;

  protected boolean isShadow;

  protected int lineThickness;

  private int[] iconStyleList;

  // The offset is added to the series index in order to get the style
  // used for a legend icon.
  private int legendOffset;

  public Shape[][] getItemShapes() {
    return itemShapes;
  }

  /**
   * Returns {series, category} for the first item shape that contains the point, scanning each
   * series in turn across its categories, or null if none matches; an item whose path was left
   * empty never matches.
   */
  public int[] search(int x, int y) {
    int[] result = new int[2];
    for (int i = 0; i < row; ++i) {
      for (int j = 0; j < col; ++j) {
        if (itemShapes[i][j].contains(x, y)) {
          result[0] = i;
          result[1] = j;
          return result;
        }
      }
    }
    return null;
  }

  /**
   * Draws series n only when its pattern is a ChartColorPattern: the polyline comes first, then a
   * node at each non-null point, so the markers sit on top of the line.
   */
  public void drawLine(Graphics2D g, int n) {
    if (seriesPattern[n] instanceof ChartColorPattern) {
      linePen.setPenColor((ChartColorPattern) seriesPattern[n]);
      linePen.draw(g, seriesShapes[n]);
      for (int i = 0; i < col; i++) {
        if (((Chart1DDataSet) this.dataset).getValue(n, i) != null) {
          int style = this.style;
          // Example: with four icon styles, series 5 and a legend offset of 2, the index is (5 +
          // 2) % 4 = 3.
          if (this.iconStyleList != null) {
            // Get the style for an iconStyle that gives wrap around
            // for the array that is smaller than the number of
            // curves.
            style = paper.formatLineNode(this.style,
              this.iconStyleList[(n + legendOffset)
                  % this.iconStyleList.length]);
          }
          // Point coordinates are truncated to int for the node drawer.
          lineNode.drawNode(g, (int) tLines[col * n + i][0],
            (int) tLines[col * n + i][1], style);
        }
      }
    }
  }

  public Shape getShapeByItem(int s, int c) {
    return itemShapes[s][c];
  }

  Graph2DLine(ChartDataSet d, Chart2DPaper cp, Chart2DLayer cl) {
    super(d, cp, cl);
  }

  /**
   * legendOffset is refreshed on every paint before any series is drawn, because drawLine uses it
   * to pick node styles; shadows are drawn after all lines, and static hints come last.
   */
  public void paint(Graphics2D g) {

    //seek for correct line legend icon orientation
    legendOffset = paper.getLineLegendIconDescent();

    for (int i = 0; i < row; i++) {
      drawLine(g, i);
    }
    if (isShadow) {
      drawLineShadow(g);
    }

    // Add hints if requested to do so
    if (paper.properties.isStaticHint()) {
      new Graph2DStaticHint(g, dataset, paper, layer, tLines, 0, row).paint();
    }
  }

  /**
   * Empties every series and item path so that a rebuild does not append to shapes from an earlier
   * layout; the subclasses call this before adding new geometry, and the casts rely on the
   * GeneralPath objects created in init.
   */
  void locate() {
    for (int i = 0; i < row; i++) {
      ((GeneralPath) seriesShapes[i]).reset();
      for (int j = 0; j < col; j++) {
        ((GeneralPath) itemShapes[i][j]).reset();
      }
    }
  }

  /**
   * Draws one shadow per segment between neighbouring categories, which gives col - 1 shadows per
   * series, and only for color-patterned series when the line thickness exceeds 2. Example: col =
   * 4 gives segments 0-1, 1-2 and 2-3.
   */
  public void drawLineShadow(Graphics2D g) {
    float[][] p = new float[2][2];
    for (int j = 0; j < row; j++) {
      if (seriesPattern[j] instanceof ChartColorPattern) {
        if (lineThickness > 2) {
          for (int i = 0; i < col - 1; i++) {
            p[0][0] = tLines[col * j + i][0];
            p[0][1] = tLines[col * j + i][1];
            p[1][0] = tLines[col * j + i + 1][0];
            p[1][1] = tLines[col * j + i + 1][1];
            ChartShadow.drawLineShadow(g, p, lineThickness);
          }
        }
      }
    }
  }

  public Shape getShapeBySeries(int s) {
    return seriesShapes[s];
  }

  /**
   * Must run before locate and paint because it sizes every array they use; reading values
   * requires the dataset to be a Chart1DDataSet, or the cast throws ClassCastException.
   */
  public void init() {
    col = dataset.getCategorySize();
    row = dataset.getSeriesSize();
    value = new float[row][col];
    for (int j = 0; j < row; j++) {
      for (int i = 0; i < col; i++) {
        tempValue = ((Chart1DDataSet) dataset).getValue(j, i);
        if (tempValue == null) {
          this.value[j][i] = 0;
        } else {
          this.value[j][i] = tempValue.floatValue();
        }
      }
    }
    seriesShapes = new Shape[row];
    itemShapes = new Shape[row][col];
    temPath = new GeneralPath();
    for (int i = 0; i < row; i++) {
      seriesShapes[i] = new GeneralPath();
      for (int j = 0; j < col; j++) {
        itemShapes[i][j] = new GeneralPath();
      }
    }
    isShadow = objectProperties.isShadow();
    linePen = objectProperties.getLinePen();
    lineNode = new Graph2DLineNode();
    style = objectProperties.getLineNodeStyle();
    lineThickness = objectProperties.getLineThickness();
    // The icon style list stays null when the platform has no legend, and drawLine then uses the
    // single node style for every series.
    if (paper.platform.getChartLegend() != null) {
      this.iconStyleList = paper.platform.getChartLegend()
          .getIconStyleList();
    }

    lines = new float[col * row][2];
    tLines = new float[col * row][2];

    unitX = layer.getUnitX();
    unitY = layer.getUnitY();

    linePen.setPenWidth(lineThickness);
    isLineUnit = ((ChartCategoryAxis) layer.getAxisX()).isLineUnit();

    // On a line-unit category axis, points start at the axis origin; otherwise each point is
    // centred in its category slot, half a unit in. Example: unitX = 40 gives x = 20, 60, 100 and
    // so on.
    if (isLineUnit)
      startX = 0;
    else
      startX = unitX / 2;
  }

  float[][] getStaticHintLocation() {
    return null;
  }

}
