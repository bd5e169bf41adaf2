/*
 * Turns a one-dimensional chart data set into a stack of horizontal gauge bars, one per category,
 * that span the paper's width. init reads the values, the range limits, the fill patterns and the
 * Y1 axis settings, and it creates one Graph2DGuageBar per column. locate splits the panel into
 * equal horizontal strips and has each bar lay itself out. paint draws the bars and then copies
 * their shapes into a [series][category] grid that search uses for hit testing. The calls must run
 * in the order init, locate, paint, because each step uses arrays or bars built by the one before
 * it.
 */
package chart.chart2d;

import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;
import chart.template.ChartNumericAxisProperties;

import java.awt.Graphics2D;
import java.awt.Shape;

public class Graph2DGuageBars
    extends Chart2DObject {

    /**
     * Settings of the paper's Y1 axis. init copies the tick pen, the label style and the label
     * layout values from it, and isShowAxis reads it on every call.
     */
    private ChartNumericAxisProperties axisProperties;
    /**
     * Indexed [series][category]. Only paint fills it, using each bar's shapes, so every entry is
     * null until the first paint.
     */
    private Shape[][] itemShapes; //矩形的形状
    private ChartPenStyle tickPen; //分隔刻度
    private ChartPenStyle contourPen; //轮廓线
    private boolean isContour; //是否有轮廓线
    private float maxValue; //量程最大值
    private float minValue; //量程最小值
    /**
     * Step between ticks, taken from the layer's numeric Y axis.
     */
    private double tickPace;
    private float normalValueMin; //良品范围最小值
    private float alertValueMin; //警告范围最小值
    private float errorValueMin; //错误范围最小值
    /**
     * Indexed [series][category]. init stores null data set entries here as 0, so a missing value
     * and a real zero look the same.
     */
    private float[][] value; //对应某行某列的值
    /**
     * Largest value in each category across all series, computed once in init.
     */
    private float[] categoryMaxValue; //每一列的最大值
    private ChartFillPattern normalPattern; //良品范围的柱形图填充
    private ChartFillPattern alertPattern; //警告范围的柱形图填充
    private ChartFillPattern errorPattern; //不良范围的柱形图填充
    private ChartTextStyle valueTextStyle; //数字文字的风格
    private int numOfTicks;
    private float axisIncrement;
    private float tickMarkStyle; //刻度标签类型
    private int labelValue; //坐标刻度的起始值
    private int labelScale; //坐标的格式
    private int labelPrecision; //坐标标签的精确度
    private int labelAxisGap; //坐标标签与坐标之间的间距
    private int labelWidth; //坐标标签的长度
    private int tickMarkLength; //刻度长度
    private int row; //行的数目
    private int col; //列的数目
    private float width; //矩形的宽度
    private float height; //矩形的高度
    /**
     * init sizes both arrays by the number of categories. Each index is a category, and y[i] is
     * the top edge of the i-th gauge.
     */
    private float[] x;
    private float[] y;
    private float guageWidth; //量规的宽度
    private float guageHeight; //量规的高度
    /**
     * Fraction of the panel that the gauges use. locate overwrites it with 0.9 on every call, so a
     * value set from the properties or through setRange only lasts until the next layout.
     */
    private float range;
    private int guageBarStyle; //量规的风格
    private float offsetX;
    private float offsetY;
    /**
     * Created in init with one entry per category and reused by locate and paint.
     */
    private Graph2DGuageBar[] guageBars; //每一列一个量规

    //获得相应列的名称
    public String getColName(int index) {
        // The index counts only the categories that pass the model's filter.
        return dataset.getChartDataSetModel().getFilteredCategoryName(index);
    }

    public float getRange() {
        return range;
    }

    public void setRange(float range) {
        this.range = range;
    }

    //获得警告范围的填充图案
    public ChartFillPattern getAlertPattern() {
        return alertPattern;
    }

    //设置警告范围的填充图案
    public void setAlertPattern(ChartFillPattern alertPattern) {
        this.alertPattern = alertPattern;
    }

    //获得不良范围的填充图案
    public ChartFillPattern getErrorPattern() {
        return errorPattern;
    }

    public void setErrorPattern(ChartFillPattern errorPattern) {
        this.errorPattern = errorPattern;
    }

    public void setContour(boolean contour) {
        isContour = contour;
    }

    //设置坐标标签的精确度
    public void setLabelPrecision(int x) {
        this.labelPrecision = x;
    }

    public int getLabelPrecision() {
        return this.labelPrecision;
    }

    public float getGuageHeight() {
        return guageHeight;
    }

    public void setGuageHeight(float guageHeight) {
        this.guageHeight = guageHeight;
    }

    public boolean isShowAxis() {
        return axisProperties.isShowAxis();
    }

    public boolean isShowLabel() {
        // Reads the X axis setting, while isShowAxis reads the Y1 axis.
        return paper.getProperties().getAxisX().isShowLabels();
    }

    public float getMinValue() {
        return minValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    //获得相应的值
    public float getValue(int row, int col) {
        return this.value[row][col];
    }

    //获得相应点的形状
    public Shape getShapeByItem(int row, int col) {
        return this.itemShapes[row][col];
    }

    public float getCategoryMaxValue(int index) {
        return categoryMaxValue[index];
    }

    public int getNumOfTicks() {
        return numOfTicks;
    }

    public void setNumOfTicks(int numOfTicks) {
        this.numOfTicks = numOfTicks;
    }

    public float getAlertValueMin() {
        return alertValueMin;
    }

    public void setAlertValueMin(float alertValueMin) {
        this.alertValueMin = alertValueMin;
    }

    public float getErrorValueMin() {
        return errorValueMin;
    }

    public void setErrorValueMin(float errorValueMin) {
        this.errorValueMin = errorValueMin;
    }

    public float getGuageWidth() {
        return guageWidth;
    }

    public void setGuageWidth(float guageWidth) {
        this.guageWidth = guageWidth;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    //单独设置条形图的坐标标签长度
    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public int getLabelXWidth() {
        return paper.getProperties().getAxisX().getLabelWidth();
    }

    //获得数字文字的风格
    public ChartTextStyle getValueTextStyle() {
        return valueTextStyle;
    }

    //设置数字文字的风格
    public void setValueTextStyle(ChartTextStyle valueTextStyle) {
        this.valueTextStyle = valueTextStyle;
    }

    //是否要绘制轮廓
    public boolean isContour() {
        return isContour;
    }

    public void setTickMarkStyle(float tickMarkStyle) {
        this.tickMarkStyle = tickMarkStyle;
    }

    public float getTickMarkStyle() {
        return this.tickMarkStyle;
    }

    /**
     * Despite the parameter name, the index is a category index, because the array has one entry
     * per column.
     */
    public float getY(int row) {
        return this.y[row];
    }

    /**
     * A replacement array needs at least col entries, because locate writes indexes 0 to col-1
     * into it.
     */
    public void setY(float[] y) {
        this.y = y;
    }

    //获得量规的风格
    public int getGuageBarStyle() {
        return guageBarStyle;
    }

    public int getLabelAxisGap() {
        return labelAxisGap;
    }

    //单独设置条形图的标签-坐标间距
    public void setLabelAxisGap(int labelAxisGap) {
        this.labelAxisGap = labelAxisGap;
    }

    /**
     * Reads row and column counts and allocates every per-item array, so any later change to the
     * data set's size needs another call here before locate or paint.
     */
    public void init() {
        axisProperties = paper.getProperties().getAxisY1();
        isContour = objectProperties.isContour();
        tickPen = axisProperties.getTickPen();
        maxValue = (float) ( (ChartNumericAxis) layer.getAxisY()).getMax(); //量程最大值
        minValue = (float) ( (ChartNumericAxis) layer.getAxisY()).getMin(); //量程最小值
        numOfTicks = ( (ChartNumericAxis) layer.getAxisY()).getNumOfTick();
        tickPace = ( (ChartNumericAxis) layer.getAxisY()).getTickPace();
        valueTextStyle = axisProperties.getLabelStyle();
        axisIncrement = axisProperties.getAxisIncrement(); //坐标间距
        tickMarkStyle = axisProperties.getMajorTickMarkType(); //刻度标签类型
        tickMarkLength = axisProperties.getMajorTickLength(); //刻度长度
        labelValue = (int) axisProperties.getLabelStartValue(); //坐标刻度的起始值
        labelScale = axisProperties.getLabelScale(); //坐标的格式
        labelAxisGap = axisProperties.getLabelAxisGap(); //坐标标签与坐标的间距
        labelPrecision = axisProperties.getLabelPrecision(); //坐标标签的精确度
        labelWidth = axisProperties.getLabelWidth(); //坐标标签的长度
        normalValueMin = objectProperties.getNormalValueMin(); //良品范围最小值
        alertValueMin = objectProperties.getAlertValueMin(); //警告范围最小值
        errorValueMin = objectProperties.getErrorValueMin(); //错误范围最小值
        normalPattern = objectProperties.getNormalPattern(); //良品范围的图案填充
        alertPattern = objectProperties.getAlertPattern(); //警告范围的图案填充
        errorPattern = objectProperties.getErrorPattern(); //不良范围的图案填充
        contourPen = objectProperties.getContourPen(); //轮廓线
        guageBarStyle = objectProperties.getGuageBarStyle(); //量规的风格
        // Categories become columns (one gauge each) and series become rows (items inside a
        // gauge).
        col = dataset.getCategorySize(); //列数
        row = dataset.getSeriesSize(); //行数
        guageBars = new Graph2DGuageBar[col]; //每一列一个量规
        value = new float[row][col]; //存储行,列对应的值
        categoryMaxValue = new float[col];
        range = objectProperties.getRange();
        itemShapes = new Shape[row][col];
        x = new float[col];
        y = new float[col];
        //dataset转入value,null值记为0
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                // getValue is called twice per cell: once for the null check and once for the
                // number.
                value[i][j] = ( (Chart1DDataSet) dataset).getValue(i, j) == null ? 0f :
                    ( (Chart1DDataSet) dataset).getValue(i, j).
                    floatValue();
            }
        }

        for (int j = 0; j < col; j++) {
            // Seeding with the first series instead of 0 keeps an all-negative column from
            // reporting 0 as its maximum. For values -5 and -2 the result is -2.
            categoryMaxValue[j] = value[0][j];
            for (int i = 0; i < row; i++) {
                if (value[i][j] > categoryMaxValue[j]) {
                    categoryMaxValue[j] = value[i][j];
                }
            }
        }
        //创建guageBars数组
        for (int i = 0; i < col; i++) {
            // Each bar gets this container and its column index, and it reads its data through the
            // getters here.
            guageBars[i] = new Graph2DGuageBar(this, i);
        }
    }

    //设置坐标间距
    public void setAxisIncrement(float axisIncrement) {
        this.axisIncrement = axisIncrement;
    }

    //获得坐标间距
    public float getAxisIncrement() {
        return axisIncrement;
    }

    public int getRow() {
        return this.row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    float[][] getStaticHintLocation() {
        return null;
    }

    //二维数组,存放形状
    public Shape[][] getItemShapes() {
        return itemShapes;
    }

    public float getX(int col) {
        return x[col];
    }

    public void setX(float[] xa) {
        this.x = xa;
    }

    //获得刻度长度
    public int getTickMarkLength() {
        return tickMarkLength;
    }

    //设置刻度长度
    public void setTickMarkLength(int tickMarkLength) {
        this.tickMarkLength = tickMarkLength;
    }

    //获得刻度间距
    public double getTickPace() {
        return tickPace;
    }

    //获得最大值
    public float getMaxValue() {
        return maxValue;
    }

    /**
     * Lays out equal strips inside a 5% margin. For example, with a 400x300 panel and 3 columns:
     * offsetX = 400*0.1/2 = 20, offsetY = 15, guageWidth = 360, guageHeight = (300-30)/3 = 90, and
     * the tops land at y = 15, 105 and 195.
     */
    void locate() {
        range = 0.9f;
        width = paper.getBounds().width; //面板的宽度
        height = paper.getBounds().height; //面板的高度
        offsetX = width * (1 - range) / 2;
        offsetY = height * (1 - range) / 2;
        // The offsets are already updated at this point. On this early return, the gauge size and
        // the positions keep their previous values and the bars are not relaid out.
        if ( (width == 0f) || (height == 0f) || (col == 0)) {
            return;
        }
        guageWidth = width - 2 * offsetX; //量规的宽度
        guageHeight = (height - 2 * offsetY) / col; //量规的高度
        x[0] = offsetX;
        y[0] = offsetY;
        for (int i = 0; i < col; i++) {
            // All gauges share one left edge and are stacked top to bottom without gaps.
            x[i] = x[0];
            y[i] = y[0] + i * guageHeight;
        }
        for (int i = 0; i < col; i++) {
            // Runs after every x and y entry is set, so each bar sees its final origin.
            guageBars[i].locate();
        }
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    //设置坐标的起始值
    public void setLabelValue(int labelValue) {
        this.labelValue = labelValue;
    }

    public int getLabelValue() {
        return this.labelValue;
    }

    //获得良品范围的填充图案
    public ChartFillPattern getNormalPattern() {
        return normalPattern;
    }

    //设置良品范围的填充图案
    public void setNormalPattern(ChartFillPattern normalPattern) {
        this.normalPattern = normalPattern;
    }

    /**
     * Returns no shape for a whole series. Only per-item shapes are tracked.
     */
    public Shape getShapeBySeries(int series) {
        return null;
    }

    //获得轮廓线的画笔
    public ChartPenStyle getContourPen() {
        return contourPen;
    }

    //设置轮廓线的画笔
    public void setContourPen(ChartPenStyle contourPen) {
        this.contourPen = contourPen;
    }

    //获得刻度线的画笔
    public ChartPenStyle getTickPen() {
        return tickPen;
    }

    //设置刻度线的画笔
    public void setTickPen(ChartPenStyle tickPen) {
        this.tickPen = tickPen;
    }

    //设置坐标标签的格式
    public void setLabelScale(int x) {
        this.labelScale = x;
    }

    //获得坐标的格式
    public int getLabelScale() {
        return this.labelScale;
    }

    //搜索指定位置的形状
    public int[] search(int x, int y)
    {
        // Scans in [series][category] order and returns the first shape that contains the point,
        // or null if none does, which is always the case before the first paint.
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

    //获得良品范围最小值
    public float getNormalValueMin() {
        return normalValueMin;
    }

    //设置良品范围最小值
    public void setNormalValueMin(float normalValueMin) {
        this.normalValueMin = normalValueMin;
    }

    Graph2DGuageBars(ChartDataSet dataset, Chart2DPaper paper,
                     Chart2DLayer layer) {
        super(dataset, paper, layer);
    }

    /**
     * Draws every bar first and then collects the shapes. This refreshes the hit-test grid on each
     * paint.
     */
    public void paint(Graphics2D g) {
        for (int i = 0; i < col; i++) {
            guageBars[i].paint(g);
        }
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                // Each bar supplies the shape for series i within its own column.
                itemShapes[i][j] = guageBars[j].getItemShapes(i);
            }
        }
    }

    public void setSeriesPattern(ChartFillPattern[] seriesPattern) {
        this.seriesPattern = seriesPattern;
    }

    public ChartFillPattern[] getSeriesPattern() {
        return seriesPattern;
    }
}
