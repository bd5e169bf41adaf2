/*
 * Lays out a grid of gauge balls, one cell per series and category, coloured by whether each value
 * falls in a normal, alert or error band. init reads band limits, patterns, null flags and the Y
 * axis range, falls back to thirds of that range when no band is set, sizes the cells inside 80%
 * of the paper, and builds a Graph2DGuageBall per non-null cell, which reads those values back
 * through the getters. In one-group mode data row 0 is shown as three band rows; search and
 * getItemShapes fold them back into one row. paint delegates to the balls, then draws labels.
 */
package chart.chart2d;

import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartText;
import chart.graphics.ChartTextStyle;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * @description 球形图
 */
public class Graph2DGuageBalls extends Chart2DObject {
    //球形图形状
    private Shape[] seriesShapes;
    /**
     * Null where the cell is null or, in one-group mode, where the ball is not highlighted.
     */
    private Shape[][] itemShapes;

    /**
     * Entries for null cells stay null; paint checks isNullValue before touching them.
     */
    private Graph2DGuageBall[][] guageBalls;
    //序列的长度
    private int row;
    //类别的长度
    private int col;
    //小球中心点的坐标X的值
    private float[][] centerXs;
    //小球中心点的坐标Y的值
    private float[][] centerYs;
    //球的半径
    private float radius;
    //半径在单元上占有的范围例如：90%
    private float range;
    //单元宽度
    private float cellWidth;
    //单元高度
    private float cellHeight;
    //小球的实际半径值
    private float cellRadius;
    //数据值
    private float[][] value;
    //正常区域
    private float normalMin, normalMax;
    //警告区域
    private float alertMin, alertMax;
    //报警区域
    private float errorMin, errorMax;
    //正常区域填充样式
    private ChartFillPattern normalPattern;
    //警告区域填充样式
    private ChartFillPattern alertPattern;
    //报警区域填充样式
    private ChartFillPattern errorPattern;
    //Y轴的最小值
    private float minValue;
    //Y轴的最大值
    private float maxValue;
    /**
     * Gates both label-drawing methods.
     */
    private boolean showNames;
    //球形图放在面板上的比例属性
    private float scale = 0.8f;
    //起点X
    private float startX;
    //起点Y
    private float startY;
    //是否由一组数据构成划动条
    protected boolean isOneGroup;
    //空值
    private boolean[][] isNullValue;

    Graph2DGuageBalls(ChartDataSet chartDataSet, Chart2DPaper paper, Chart2DLayer layer) {
        super(chartDataSet, paper, layer);
    }

    /**
     * In one-group mode the three band rows are folded into one row per column; if more than one
     * row has a shape, the last one wins.
     */
    public Shape[][] getItemShapes() {
        if (isOneGroup) {
            Shape[][] itemshapes = new Shape[1][col];
            for (int i = 0; i < row; i++) {
                for (int j = 0; j < col; j++) {
                    if (itemShapes[i][j] != null) {
                        itemshapes[0][j] = itemShapes[i][j];
                    }
                }
            }
            return itemshapes;
        } else {
            return itemShapes;
        }
    }

    /**
     * init resets range to 0.8 and computes the ball radius from it there.
     */
    public void setRange(float range) {
        this.range = range;
    }

    public float getRange() {
        return range;
    }

    public int[] search(int px, int py) {
        int[] rowAndCols = new int[2];
        // In one-group mode a hit is reported as row 0 to match the single data row; scanning
        // stops at the first containing shape in series-then-category order, and null comes back
        // when nothing contains the point.
        if (isOneGroup) {
            for (int i = 0; i < row; i++) {
                for (int j = 0; j < col; j++) {
                    if (itemShapes[i][j] != null) {
                        if (itemShapes[i][j].contains(px, py)) {
                            rowAndCols[0] = 0;
                            rowAndCols[1] = j;
                            return rowAndCols;
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < row; i++) {
                for (int j = 0; j < col; j++) {
                    if (itemShapes[i][j] != null) {
                        if (itemShapes[i][j].contains(px, py)) {
                            rowAndCols[0] = i;
                            rowAndCols[1] = j;
                            return rowAndCols;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * In one-group mode value has only one row, so only row 0 is valid here; Graph2DGuageBall
     * reads it that way.
     */
    public float getValue(int row, int col) {
        return value[row][col];
    }

    public float getNormalValueMin() {
        return normalMin;
    }

    public float getMinValue() {
        return minValue;
    }

    public Shape getShapeByItem(int series, int category) {
        return itemShapes[series][category];
    }

    //绘图
    public void paint(Graphics2D g2) {
        //画
        if (isOneGroup) {
            for (int i = 0; i < row; i++) {
                for (int j = 0; j < col; j++) {
                    // The null flag of data row 0 decides all three band balls of a column, since
                    // they show the same value.
                    if (!isNullValue[0][j]) {
                        guageBalls[i][j].paint(g2);
                    }
                }
            }
            // One-group mode draws no series names; its rows are band balls built from one data
            // row.
            drawCategoryNames(g2);
        } else {
            for (int i = 0; i < row; i++) {
                for (int j = 0; j < col; j++) {
                    if (!isNullValue[i][j]) {
                        guageBalls[i][j].paint(g2);
                    }
                }
            }
            drawCategoryNames(g2);
            drawSeriesNames(g2);
        }
    }

    public ChartFillPattern getAlertPattern() {
        return alertPattern;
    }

    public ChartFillPattern getErrorPattern() {
        return errorPattern;
    }

    //类别名
    public void drawCategoryNames(Graphics2D g2) {
        if (showNames) {
            ChartTextStyle textStyle = paper.getProperties().getAxisX().getLabelStyle();
            //类别名字
            String[] categoryNames = dataset.getChartDataSetModel().getFilteredCategoryNames();

            for (int i = 0; i < col; i++) {
                if (categoryNames[i] == null || categoryNames[i].equals("")) {
                    continue;
                }
                ChartText text = new ChartText(categoryNames[i]);
                text.setTextStyle(textStyle);
                // Each category name is centred horizontally over its cell column at y = 8; null
                // or empty names leave the slot blank.
                text.drawText(g2, (float) (startX + i * cellWidth + cellWidth / 2.0f - text.getBounds().getWidth() / 2), 8);
            }
        }
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getCenterY(int row, int col) {
        return centerYs[row][col];
    }

    /**
     * The whole layout is computed in init, so there is nothing to reposition here.
     */
    public void locate() {
    }

    public float getAlertValueMin() {
        return alertMin;
    }

    public float getErrorValueMin() {
        return errorMin;
    }

    public float getNormalValueMax() {
        return normalMax;
    }

    public ChartFillPattern getNormalPattern() {
        return normalPattern;
    }

    public float getRadius() {
        return radius;
    }

    public Chart2DPaper getChart2DPaper() {
        return paper;
    }

    //序列名
    public void drawSeriesNames(Graphics2D g2) {
        if (showNames) {
            ChartTextStyle textStyle = paper.getProperties().getAxisX().getLabelStyle();
            //序列名
            String[] seriesNames = dataset.getChartDataSetModel().getFilteredSeriesNames();

            for (int i = 0; i < row; i++) {
                if (seriesNames[i] == null || seriesNames[i].equals("")) {
                    continue;
                }
                ChartText text = new ChartText(seriesNames[i]);
                text.setTextStyle(textStyle);
                // Series names start at x = 8, at the vertical middle of each row of cells.
                text.drawText(g2, 8, startY + i * cellHeight + cellHeight / 2.0f);
            }
        }
    }

    //序号
    public Shape getShapeBySeries(int series) {
        return seriesShapes[series];
    }

    //初始化
    public void init() {
        // init must run before paint, search or getItemShapes; every grid array it allocates is
        // sized from row and col.
        isOneGroup = dataset.getChartDataSetModel().isOneGroup();
        //序列长度
        row = dataset.getSeriesSize();
        //类别长度
        col = dataset.getCategorySize();

        // With no series or no categories the method returns before anything is allocated, so the
        // grid arrays stay null.
        if (col == 0 || row == 0) {
            return;
        }

        //如果滑动条由一组数据构成的话,那么row=3,不然row=dataset.getSeriesSize()
        row = isOneGroup ? 3 : dataset.getSeriesSize();
        //是否显示类别名
        showNames = paper.getProperties().getAxisX().isShowAxis();
        showNames = false;
        //绘图属性
        //最小值
        normalMin = objectProperties.getNormalValueMin();
        //最大值
        normalMax = objectProperties.getNormalValueMax();
        //警告最小值
        alertMin = objectProperties.getAlertValueMin();
        //警告最大值
        alertMax = objectProperties.getAlertValueMax();
        //报警最小值
        errorMin = objectProperties.getErrorValueMin();
        //报警最大值
        errorMax = objectProperties.getErrorValueMax();

        //空值
        isNullValue = ((Chart1DDataSet) dataset).isNullValue();
        //Y轴的最大值
        maxValue = (float) ((ChartNumericAxis) layer.getAxisY()).getMax();
        //Y轴的最小值
        minValue = (float) ((ChartNumericAxis) layer.getAxisY()).getMin();

        //正常区域画刷
        normalPattern = objectProperties.getNormalPattern();
        //警告区域画刷
        alertPattern = objectProperties.getAlertPattern();
        //报警区域画刷
        errorPattern = objectProperties.getErrorPattern();

        // A band whose minimum exceeds its maximum is cleared to 0..0; if all three end up
        // cleared, the fallback below applies.
        if (normalMin > normalMax) {
            normalMin = 0;
            normalMax = 0;
        }
        if (alertMin > alertMax) {
            alertMin = 0;
            alertMax = 0;
        }
        if (errorMin > errorMax) {
            errorMin = 0;
            errorMax = 0;
        }

        // With no usable bands the Y axis range is split into thirds: min 0 and max 90 give normal
        // 0-30, alert 30-60 and error 60-90.
        if (normalMin == 0 && normalMax == 0 && errorMin == 0 && errorMax == 0 && alertMin == 0 && alertMax == 0) {
            normalMin = minValue;
            normalMax = minValue + (maxValue - minValue)/3;

            alertMin = minValue + (maxValue - minValue)/3;
            alertMax = minValue + 2*(maxValue - minValue)/3;

            errorMin = minValue + 2*(maxValue - minValue)/3;
            errorMax = maxValue;
        }

        //球形图的半径在单元格上所占的百分比默认是80%
        range = 0.8f;
        //球形图
        guageBalls = new Graph2DGuageBall[row][col];
        //球形图形状
        itemShapes = new Shape[row][col];
        seriesShapes = new Shape[row];
        //小球中心的坐标X值
        centerXs = new float[row][col];
        //小球中心的坐标Y值
        centerYs = new float[row][col];
        //单元格的宽度
        cellWidth = paper.getBounds().width * scale / col;
        //单元格的高度
        cellHeight = paper.getBounds().height * scale / row;
        //情况分析,得到球形图在单元格内的真实半径的大小
        cellRadius = Math.min(cellWidth / 2f, cellHeight / 2f);
        //由上面得到的小球在单元个中的真实半径及球形图在单元格中占有的范围得到小球的半径
        radius = cellRadius * range;

        //单元起点
        startX = paper.getBounds().width * (1 - scale) / 2f;
        // The grid fills scale (80%) of the paper and is centred: for a 500 x 300 paper with 5
        // categories and 3 rows the cells are 80 x 80, the radius is min(40, 40) * 0.8 = 32, and
        // the grid starts at (50, 30).
        startY = paper.getBounds().height * (1 - scale) / 2f;

        //数据属性的初始化
        //如果滑动条由一组数据构成的话
        if (isOneGroup) {
            // One-group mode keeps only data row 0 even though row is 3; null entries stay 0.
            value = new float[1][col];
            for (int i = 0; i < col; i++) {
                if (!isNullValue[0][i]) {
                    value[0][i] = ((Chart1DDataSet) dataset).getValue(0, i).floatValue();
                }
            }
        } else {
            //一般情况
            value = new float[row][col];
            for (int i = 0; i < row; i++) {
                for (int j = 0; j < col; j++) {
                    if (!isNullValue[i][j]) {
                        value[i][j] = ((Chart1DDataSet) dataset).getValue(i, j).floatValue();
                    }
                }
            }
        }


        // Centres are stored before each ball is built because its constructor reads them through
        // getCenterX/getCenterY, together with the values, bands and patterns set above; in the
        // example grid cell (1, 2) gets centre (250, 150).
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                //由一组数据构成滑动条
                if (isOneGroup) {
                    if (!isNullValue[0][j]) {
                        //小球中心的X轴坐标
                        centerXs[i][j] = startX + j * cellWidth + cellWidth / 2f;
                        //小球中心Y轴坐标
                        centerYs[i][j] = startY + i * cellHeight + cellHeight / 2f;
                        guageBalls[i][j] = new Graph2DGuageBall(this, i, j);
                        // getItemShape is null for an unhighlighted one-group ball, so such cells
                        // stay out of hit testing.
                        itemShapes[i][j] = guageBalls[i][j].getItemShape();
                    }
                } else {
                    //一般情况
                    if (!isNullValue[i][j]) {
                        //小球中心的X轴坐标
                        centerXs[i][j] = startX + j * cellWidth + cellWidth / 2f;
                        //小球中心Y轴坐标
                        centerYs[i][j] = startY + i * cellHeight + cellHeight / 2f;
                        guageBalls[i][j] = new Graph2DGuageBall(this, i, j);
                        itemShapes[i][j] = guageBalls[i][j].getItemShape();
                    }
                }
            }
        }
    }

    public float getCenterX(int row, int col) {
        return centerXs[row][col];
    }

    public float getAlertValueMax() {
        return alertMax;
    }

    public float getErrorValueMax() {
        return errorMax;
    }

    /**
     * No fixed hint anchor is provided for this chart.
     */
    float[][] getStaticHintLocation() {
        return null;
    }
}
