/*
 * Arranges one round or half-round gauge dial per category of a one-dimensional data set in a grid
 * that fills the paper. init copies the values, the null flags, the range limits, the patterns,
 * the pens, the angles and the axis settings, and it creates one Graph2DGuageDial per category.
 * locate picks a grid size, computes each dial's bounding square and only then calls each dial's
 * init. paint draws every dial and then gathers per-series shapes into a [series][category] grid
 * for search, so the required order is init, locate, paint.
 */
package chart.chart2d;

import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;
import chart.template.ChartNumericAxisProperties;

import java.awt.Graphics2D;
import java.awt.Shape;

public class Graph2DGuageDials extends Chart2DObject {
    /**
     * Indexed [series][category]. paint fills it, and it holds only nulls before that.
     */
    private Shape[][] itemShapes;
    private ChartNumericAxisProperties axisProperties;
    private ChartPenStyle tickPen;
    private ChartPenStyle curvePen;
    private ChartPenStyle linePen;
    private boolean isContour;
    private float maxValue;
    private float minValue;
    /**
     * The lower bounds of the normal, alert and error bands, copied from the object properties.
     */
    private float normalValueMin, alertValueMin, errorValueMin; //各个范围的最小值
    /**
     * The upper bounds of the same three bands, paired with the minimums above.
     */
    private float normalValueMax, alertValueMax, errorValueMax; //各个范围的最大值
    /**
     * Indexed [series][category]. A null data set entry keeps the default 0, and isNullValue marks
     * it.
     */
    private float value[][];
    private ChartFillPattern normalPattern, alertPattern, errorPattern;
    private ChartTextStyle valueTextStyle, colNameTextStyle;
    private int numOfTicks;
    private float axisIncrement;
    private int labelValue; //坐标刻度的起始值
    private int labelScale; //轴标签的格式
    private int labelPrecision; //轴标签的精确度
    private int labelAxisGap; //轴标签与轴之间的间距
    private int labelWidth, labelHeight; //轴标签的宽度和高度
    private int row, col;
    /**
     * Per category, the x and y of the top-left corner of the dial's bounding square, meaning its
     * center minus outerRadius.
     */
    private float outerLocations[][];
    private int outerRadius;
    /**
     * Sized in locate as the half-width of each grid cell. Its initial value from the properties
     * is overwritten there.
     */
    private float range;
    private Graph2DGuageDial guageDials[];
    private int lineStyle, curveStyle;
    private int tickMarkStyle;
    private int arrowStyle;
    private int startAngle, stopAngle;
    private String[] colName; //类别名称
    private boolean fillGuageCurve;
    private int outerInnerGap;
    private ChartDataSetModel model;

    private boolean isShowLabel;
    private boolean isShadow;
    /**
     * Null flags taken from the data set, which tell a missing value apart from the 0 stored in
     * value.
     */
    private boolean[][] isNullValue;
    private double tickPace;

    float[][] getStaticHintLocation() {
        return null;
    }

    public ChartFillPattern[] getSeriesPattern() {
        return this.seriesPattern;
    }

    public ChartTextStyle getColNameTextStyle() {
        return colNameTextStyle;
    }

    public Shape[][] getItemShapes() {
        return itemShapes;
    }

    public float getRange() {
        return range;
    }

    public float getOuterY(int i) {
        return outerLocations[i][1];
    }

    public int getArrowStyle() {
        return arrowStyle;
    }

    public int getTickMarkLength() {
        // Read from the axis properties on each call, so init must have run first.
        return axisProperties.getMajorTickLength();
    }

    public ChartFillPattern getAlertPattern() {
        return alertPattern;
    }

    public ChartFillPattern getErrorPattern() {
        return errorPattern;
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public int getCurveStyle() {
        return curveStyle;
    }

    public int getLabelHeight() {
        return labelHeight;
    }

    public int getLabelPrecision() {
        return labelPrecision;
    }

    public double getTickPace() {
        return tickPace;
    }

    public float getMaxValue() {
        return maxValue;
    }

    /**
     * The local row and col describe the dial grid and shadow the series and category count
     * fields. this.col is the number of dials.
     */
    void locate() {
        float width = paper.getBounds().width;
        float height = paper.getBounds().height;
        float minDim, maxDim;
        minDim = Math.min(width, height);
        maxDim = Math.max(width, height);
        int rawRow = 1;
        int rawCol = 1;
        int row, col;
        int equal = 0;
        // Finds the smallest number of rows along the short side that, with no more columns than
        // fit by aspect ratio, holds every dial. For example, with 800x400 and 5 dials: i=1 allows
        // j up to 2 and never reaches 5, while i=2 allows j up to 4 and stops at j=3 because 2*3=6
        // is at least 5, giving 2 by 3.
        for (int i = 1; i <= this.col; i++) //col个量规最多有几行几列要使面板面积最大
        {
            rawRow = i;
            for (int j = 1; j <= (int) (maxDim / (minDim / rawRow)); j++) {
                if (rawRow * j >= this.col) {
                    rawCol = j;
                    equal = 1;
                    break;
                }
            }
            if (equal != 0) {
                break;
            }
        }
        // Puts the longer grid dimension along the longer side of the panel.
        if (width >= height) {
            row = rawRow;
            col = rawCol;
        } else {
            row = rawCol;
            col = rawRow;
        }

        //角度在0-180之间时只绘制上半部分量规
        if (startAngle >= 0 && startAngle <= 180 && stopAngle >= 0 && stopAngle <= 180) {
            // In the 800x400, 2 by 3 example: range = min(140, 93.33) = 93.33, outerRadius = 84,
            // hGap = (800-560)/3/2 = 40 and vGap = (400-186.67)/3 = 71.11.
            range = Math.min( (height * 0.7f / row),
                        (width * 0.7f / col) / 2.0f);
            outerRadius = (int) (range * 0.9);
            //image与image左右和上下之间的预留距离
            double hGap = ((double) (width - range * col * 2.0f)) / col / 2;
            double vGap = ((double) (height - range * row)) / (row + 1);
            //image的左边x坐标，上边y坐标
            int[][] coord = new int[this.col][2];
            for (int i = 0; i < this.col; i++) {
                // p is the 1-based grid row, and i-(p-1)*col is the 0-based grid column, so dials
                // fill left to right, then top to bottom.
                int p = i / col + 1; //量规按照行的顺序,i为次序
                // Horizontal center of the cell: each cell spans 2*(range+hGap), so column c sits
                // at (2c+1)*(range+hGap). For dial 4 that is 3*133.33 = 400.
                coord[i][0] = (int) ( (2 * (i - (p - 1) * col + 1) - 1) *
                                     (range +
                                      hGap));
                // For a half dial this y is the flat bottom edge, stacked one range plus one gap
                // per row. Dial 4 gets 2*(93.33+71.11), which truncates to 328.
                coord[i][1] = (int) (p * range + (p * vGap));
                outerLocations[i][0] = (float) (coord[i][0] - outerRadius);
                outerLocations[i][1] = (float) (coord[i][1] - outerRadius);
                // The dial is initialized only after its position is stored.
                guageDials[i].init();
            }
        } else {
            // For full dials each cell holds a complete circle, and the radius leaves a 20%
            // margin. In the same example: range = min(100, 133.33) = 100, outerRadius = 80, hGap
            // = 33.33 and vGap = 0.
            range = Math.min( (height / row) / 2.0f,
                            (width / col) / 2.0f);
            outerRadius = (int) (range * 0.8);
            double hGap = ((double) (width - range * 2.0f * col)) / col / 2;
            double vGap = ((double) (height - range * 2.0f * row)) / row / 2;
            int[][] coord = new int[this.col][2];
            for (int i = 0; i < this.col; i++) {
                int p = i / col + 1; //量规按照行的顺序,i为次序
                coord[i][0] = (int) ( (2 * (i - (p - 1) * col + 1) - 1) *
                                     (range +
                                      hGap));
                // Vertical center of the cell, mirroring the horizontal formula. Dial 4 lands at
                // (400, 300).
                coord[i][1] = (int) ( (2 * p - 1) *
                                     (range +
                                      vGap));
                outerLocations[i][0] = (float) (coord[i][0] - outerRadius);
                outerLocations[i][1] = (float) (coord[i][1] - outerRadius);
                guageDials[i].init();
            }
        }
    }

    public float getOuterX(int i) {
        return outerLocations[i][0];
    }

    public int getLabelValue() {
        return labelValue;
    }

    public boolean isNullValue(int row, int col) {
        return isNullValue[row][col];
    }

    public ChartFillPattern getNormalPattern() {
        return normalPattern;
    }

    public Shape getShapeBySeries(int series) {
        return null;
    }

    public ChartPenStyle getTickPen() {
        return tickPen;
    }

    public boolean isShowLabel() {
        return isShowLabel;
    }

    public int getLabelScale() {
        return labelScale;
    }

    public int getStartAngle() {
        return startAngle;
    }

    public int getStopAngle() {
        return stopAngle;
    }

    /**
     * Scans in [series][category] order and returns the first containing shape, or null if none is
     * found or paint has not run yet.
     */
    public int[] search(int x, int y)
    {
        int ij[] = new int[2];
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                if (itemShapes[i][j] != null) {
                    if (itemShapes[i][j].contains(x, y)) {
                        ij[0] = i;
                        ij[1] = j;
                        return ij;
                    }
                }
            }
        }
        return null;
    }

    public int getOuterInnerGap() {
        return outerInnerGap;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getNormalValueMin() {
        return normalValueMin;
    }

    public float getValue(int row, int col) {
        return this.value[row][col];
    }

    public Shape getShapeByItem(int row, int col) {
        return this.itemShapes[row][col];
    }

    public boolean isShadow() {
        return isShadow;
    }

    Graph2DGuageDials(ChartDataSet dataset, Chart2DPaper paper,
                      Chart2DLayer layer) {
        super(dataset, paper, layer);
    }

    /**
     * Every dial is drawn before any shapes are collected, and the grid is rebuilt on each paint.
     */
    public void paint(Graphics2D g) {
        for (int i = 0; i < col; i++) {
            guageDials[i].paint(g); //全部绘制完再计算出图形形状
        }
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                itemShapes[i][j] = guageDials[j].getItemShape(i); //逐个计算图形
            }
        }
    }

    public int getNumOfTicks() {
        return numOfTicks;
    }

    public float getOuterRadius() {
        return outerRadius;
    }

    public float getAlertValueMin() {
        return alertValueMin;
    }

    public ChartPenStyle getCurvePen() {
        return curvePen;
    }

    public float getErrorValueMin() {
        return errorValueMin;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public ChartPenStyle getLinePen() {
        return linePen;
    }

    public int getLabelXWidth() {
        return paper.getProperties().getAxisX().getLabelWidth();
    }

    public float getNormalValueMax() {
        return normalValueMax;
    }

    public ChartTextStyle getValueTextStyle() {
        return valueTextStyle;
    }

    public int getTickMarkStyle() {
        return tickMarkStyle;
    }

    public boolean isContour() {
        return isContour;
    }

    public int getRow() {
        return this.row;
    }

    public int getLabelAxisGap() {
        return labelAxisGap;
    }

    /**
     * Reads the counts and allocates every per-item array. The dials created here are not ready to
     * draw until locate has called their init.
     */
    public void init() {
        isShadow = objectProperties.isShadow();
        col = dataset.getCategorySize();
        row = dataset.getSeriesSize();
        value = new float[row][col];
        outerLocations = new float[col][2];
        guageDials = new Graph2DGuageDial[col];
        axisProperties = paper.getProperties().getAxisY1();
        tickPen = axisProperties.getTickPen();
        curvePen = objectProperties.getGuageCurvePen();
        linePen = objectProperties.getLinePen();
        isContour = objectProperties.isContour();
        isShowLabel = axisProperties.isShowLabels();
        maxValue = (float) ( (ChartNumericAxis) layer.getAxisY()).getMax(); //量程最大值
        minValue = (float) ( (ChartNumericAxis) layer.getAxisY()).getMin(); //量程最小值
        isNullValue = ( (Chart1DDataSet) dataset).isNullValue();
        normalValueMin = objectProperties.getNormalValueMin(); //良品范围最小值
        normalValueMax = objectProperties.getNormalValueMax(); //良品范围最大值
        alertValueMin = objectProperties.getAlertValueMin(); //警告范围最小值
        alertValueMax = objectProperties.getAlertValueMax(); //警告范围最大值
        errorValueMin = objectProperties.getErrorValueMin(); //错误范围最小值
        errorValueMax = objectProperties.getErrorValueMax(); //错误范围最大值
        normalPattern = objectProperties.getNormalPattern();
        alertPattern = objectProperties.getAlertPattern();
        errorPattern = objectProperties.getErrorPattern();
        valueTextStyle = axisProperties.getLabelStyle();
        colNameTextStyle = paper.getProperties().getAxisX().getLabelStyle();
        numOfTicks = ( (ChartNumericAxis) layer.getAxisY()).getNumOfTick();
        axisIncrement = axisProperties.getAxisIncrement();
        tickPace = ( (ChartNumericAxis) layer.getAxisY()).getTickPace();
        // The label start value comes from the object properties, not from the axis properties.
        labelValue = objectProperties.getLabelValue();
        labelScale = axisProperties.getLabelScale();
        labelPrecision = axisProperties.getLabelPrecision();
        labelAxisGap = axisProperties.getLabelAxisGap();
        labelWidth = axisProperties.getLabelWidth();
        range = objectProperties.getRange();
        startAngle = objectProperties.getStartAngle();
        stopAngle = objectProperties.getStopAngle();
        lineStyle = objectProperties.getLineStyle();
        tickMarkStyle = paper.getProperties().getAxisY1().getMajorTickMarkType();
        arrowStyle = objectProperties.getGuageArrowStyle();
        fillGuageCurve = objectProperties.isFillGuageCurve();
        outerInnerGap = objectProperties.getOuterInnerGap();
        curveStyle = objectProperties.getCurveStyle();
        model = dataset.getChartDataSetModel();
        // Names of the filtered categories, captured once, so getColName reflects the filter as it
        // was at init time.
        colName = model.getFilteredCategoryNames();

        itemShapes = new Shape[row][col];
        for (int i = 0; i < col; i++) {
            guageDials[i] = new Graph2DGuageDial(this, i);
        }
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                // Cells whose data set value is null keep 0, and callers should check isNullValue
                // before trusting that 0.
                if ( ( (Chart1DDataSet) dataset).getValue(i, j) != null)
                {
                    value[i][j] = ( (Chart1DDataSet) dataset).getValue(i, j).
                        floatValue();
                }
            }
        }

    }

    public float getAxisIncrement() {
        return axisIncrement;
    }

    public float getAlertValueMax() {
        return alertValueMax;
    }

    public float getErrorValueMax() {
        return errorValueMax;
    }

    public boolean isFillGuageCurve() {
        return fillGuageCurve;
    }

    /**
     * The index counts only the filtered categories captured by init.
     */
    public String getColName(int i) {
        return colName[i];
    }

}
