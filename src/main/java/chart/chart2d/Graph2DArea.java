/*
 * Shared base for the area chart variants. init reads a one-dimensional dataset into a
 * series-by-category grid of values and point coordinates, and allocates the paths and scratch
 * arrays that subclasses fill. locate clears the paths and maps the raw points through the layer
 * transform; subclasses then append each series outline and replace the hit boxes. paint fills and
 * outlines the series shapes, and search and the getters expose them for hit testing. init must
 * run before locate and paint, because it sets row, col and every array they use.
 */
package chart.chart2d;

import chart.axis.ChartCategoryAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartPenStyle;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class Graph2DArea extends Chart2DObject {

    /**
     * One closed outline per series, which paint fills and strokes.
     */
    protected Shape[] seriesShapes;
    /**
     * Hit shapes per series and category, indexed as [series][category] by search and
     * getShapeByItem.
     */
    protected Shape[][] itemShapes;
    protected ChartPenStyle contourPen;
    protected boolean isContour;
    /**
     * x offset of the first category point: 0 in line-unit mode, otherwise half a category width.
     */
    protected float startX;
    protected float unitX;
    protected float unitY;
    protected int row;
    protected int col;
    /**
     * value holds each series' number per category, with nulls stored as 0; rawPoints and
     * transformedPoints hold one row per cell at index series*col + category.
     */
    protected float[][] value;
    private float[][] rawPoints;
    private float[][] transformedPoints;
    protected Number tempValue;
    protected float[] absSumOfCols;
    /**
     * Scratch buffers with one point per category, reused by each setPath call; tlastpoint holds
     * the transformed lower edge for the series being drawn.
     */
    protected float[][] point;
    protected float[][] tpoint;
    protected float[][] lastpoint;
    protected float[][] tlastpoint;
    protected float[][] tlastpoint2;
    /**
     * Half the side of the square hit box placed around each data point.
     */
    protected static final float gap = 5;
    protected boolean isLineUnit;

    public Shape[][] getItemShapes() {
        return itemShapes;
    }

    /**
     * Scans series first, then categories, and returns {series, category} for the first shape
     * containing the point, or null if none does, so overlapping shapes resolve to the lowest
     * indices.
     */
    public int[] search(int searchx, int searchy) {
        int[] searchresult = new int[2];
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                if (itemShapes[i][j].contains(searchx, searchy)) {
                    searchresult[0] = i;
                    searchresult[1] = j;
                    return searchresult;
                }
            }
        }
        return null;
    }

    public Shape getShapeByItem(int series, int item) {
        return itemShapes[series][item];
    }

    Graph2DArea(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
        super(dataset, paper, layer);

    }

    public void paint(Graphics2D g2d) {

        // Paints from the last series to the first, so a lower-index series lands on top wherever
        // shapes overlap.
        for (int i = row - 1; i >= 0; i--) {
            if (seriesPattern[i] != null) {
                seriesPattern[i].fill(g2d, seriesShapes[i]);
            }
            if (isContour == true) {
                contourPen.draw(g2d, seriesShapes[i]);
            }
            // Each static hint receives transformedPoints and the series range i to i + 1.
            if (paper.properties.isStaticHint()) {
                Graph2DStaticHint gsH = new Graph2DStaticHint(g2d, dataset, paper, layer, transformedPoints, i, i + 1);
                gsH.paint();
            }
        }
    }

    public void setContourpen(ChartPenStyle contourPen) {
        this.contourPen = contourPen;
    }

    /**
     * Resets every path before the subclass appends to it again, so repeated calls do not pile up
     * segments.
     */
    void locate() {
        for (int i = 0; i < row; i++) {
            ((GeneralPath) seriesShapes[i]).reset();
            for (int j = 0; j < col; j++) {
                ((GeneralPath) itemShapes[i][j]).reset();
            }
        }
        layer.transform(rawPoints, transformedPoints);
    }

    public Shape getShapeBySeries(int series) {
        return (seriesShapes[series]);
    }

    public void init() {
        isContour = objectProperties.isContour();
        contourPen = objectProperties.getContourPen();
        col = dataset.getCategorySize();
        row = dataset.getSeriesSize();
        value = new float[row][col];
        rawPoints = new float[row * col][2];
        transformedPoints = new float[row * col][2];
        unitX = layer.getUnitX();
        unitY = layer.getUnitY();
        int subType = ChartTypeInfo.getSubType(dataset.getChartDataSetInfo().getChartType());
        // When the chart subtype equals 256, raw heights become shares of each category's absolute
        // sum.
        boolean percentstack = (subType == 256) ? true : false;

        float minValue = 0;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                tempValue = ((Chart1DDataSet) dataset).getValue(i, j);
                // rawPoints x starts at 0 and does not include startX, unlike the points that
                // subclasses build.
                rawPoints[i * col + j][0] = unitX * j;
                // Null values count as 0 and leave their rawPoints entry at 0 height.
                if (tempValue == null) {
                    value[i][j] = 0;
                } else {
                    value[i][j] = tempValue.floatValue();
                    if (percentstack) {
                        // A zero sum is replaced by 1 so the division cannot fail. For example,
                        // value 2 with sum 5 gives a height of 0.4 * unitY.
                        float asv = (float) ((Chart1DDataSet) dataset).getAbsoluteValueSumOfCategory(j) == 0f ? 1f : (float) ((Chart1DDataSet) dataset).getAbsoluteValueSumOfCategory(j);
                        rawPoints[i * col + j][1] = unitY * value[i][j] / asv;
                    } else {
                        rawPoints[i * col + j][1] = unitY * value[i][j];
                    }
                }
            }
        }

        seriesShapes = new Shape[row];
        itemShapes = new Shape[row][col];
        for (int i = 0; i < row; i++) {
            seriesShapes[i] = new GeneralPath();
            for (int j = 0; j < col; j++) {
                itemShapes[i][j] = new GeneralPath();
            }
        }

        point = new float[col][2];
        tpoint = new float[col][2];
        lastpoint = new float[col][2];
        tlastpoint = new float[col][2];
        tlastpoint2 = new float[col][2];
        // This cast requires the layer's x axis to be a ChartCategoryAxis.
        isLineUnit = ((ChartCategoryAxis) layer.getAxisX()).isLineUnit();

        // Example: with unitX 40 and no line unit, startX is 20, so category j sits at 20 + 40j,
        // the middle of its slot.
        if (isLineUnit) {
            startX = 0;
        } else {
            startX = (unitX) / 2;
        }

    }

    /**
     * Returns null here.
     */
    float[][] getStaticHintLocation() {
        return null;
    }
}
