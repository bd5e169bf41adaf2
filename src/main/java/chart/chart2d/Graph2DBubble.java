/*
 * Draws a bubble chart in which every series/category item that has X, Y and Z values becomes a
 * circle placed by X and Y and sized by Z, and shows a three-line value hint under the mouse. init
 * must run first: it reads the values, the X axis range and the layer's unit sizes, and computes
 * value-space positions and diameters in flat arrays indexed series*col+category. locate then
 * converts those positions to screen space and rebuilds the item circles and per-series outline
 * paths, which paint fills and strokes. search only records the pointer that drawHint later tests
 * against the item shapes.
 */
package chart.chart2d;

import chart.axis.ChartNumericAxis;
import chart.data.Chart3DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartText;
import chart.graphics.ChartTextStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

public class Graph2DBubble extends Chart2DObject{

    //图形形状
    private Shape[] seriesShapes;
    /**
     * Per-item circles indexed [series][category]; an item skipped by locate keeps its reset,
     * empty path, so filling it draws nothing and drawHint never matches it.
     */
    private Shape[][] itemShapes;

    public Shape[][] getItemShapes() {
        return itemShapes;
    }

    //标注线性状
    private ChartPenStyle pen;
    //是否描边
    private boolean isContour;
    //X的最大值
    private float maxX;
    //X的最小值
    private float minX;
    //序列的长度
    private int row;
    //类别的长度
    private int col;
    //鼠标滑动时点的位置
    private int hintX;
    /**
     * Last pointer position handed to search and tested by drawHint; both stay 0 until search is
     * called.
     */
    private int hintY;
    //单元的宽度
    private float unitX;
    //单元的高度
    private float unitY;
    //X轴的长度
    private float xLength;
    //位置值
    private float[][] valuePositions;
    //相对的屏幕坐标
    private float[][] screenPositions;
    //气泡的尺寸
    private float[] sizes;
    //气泡的直径
    private float[] itemRadii;
    //气泡图的X,Y值
    private float[][] rawValues;
    //最大尺寸
    private float maxSize;
    //提示文字
    private ChartText hintText;
    //间隔
    private double tickPace;

    /**
     * Only stores the pointer for the next drawHint and returns null, so callers get no
     * series/category indices from this chart.
     */
    public int[] search(int px, int py) {
        hintX=px;
        hintY=py;
        return null;
    }

    public Shape getShapeByItem(int series, int category) {
        return itemShapes[series][category];
    }
    
    Graph2DBubble(ChartDataSet dataSet,Chart2DPaper paper,Chart2DLayer layer) {
        super(dataSet,paper,layer);
    }
    
    //绘图
    public void paint(Graphics2D g2){
        //画气泡
        for(int i=0;i<row;i++){
            // Series are drawn in index order, so a later series paints over an earlier one where
            // bubbles overlap.
            drawBubble(g2,i);
        }
        //画提示
        if (paper.getProperties().isInteractive()){
            drawHint(g2);
        }
    }

    /**
     * Needs the arrays allocated by init; every path is reset first so shapes from an earlier
     * layout do not linger in the series outlines.
     */
    void locate(){
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                //复位
                ((GeneralPath)itemShapes[i][j]).reset();
            }
            ((GeneralPath)seriesShapes[i]).reset();
        }

        // The layer fills screenPositions from valuePositions; both use the same flat index
        // i*col+j.
        layer.transform(valuePositions, screenPositions);

        //气泡定位
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                // Items missing X, Y or Z, or whose diameter is negative because Z was negative,
                // stay empty paths and add nothing to the series outline.
                if(((Chart3DDataSet)dataset).getX(i,j) == null || ((Chart3DDataSet)dataset).getY(i,j) == null || ((Chart3DDataSet)dataset).getZ(i,j) == null || itemRadii[i*col+j] < 0){
                    continue;
                }
                //圆形形状
                itemShapes[i][j]=new GeneralPath(new Arc2D.Double(screenPositions[i*col+j][0]-(int)(itemRadii[i*col+j])/2f,screenPositions[i*col+j][1]-itemRadii[i*col+j]/2,itemRadii[i*col+j],itemRadii[i*col+j],0,360,Arc2D.OPEN));
                //生成序列图形形状
                ((GeneralPath)seriesShapes[i]).append(itemShapes[i][j],false);
            }
        }
    }


    //画气泡函数
    public void  drawBubble(Graphics2D g2,int series){
        //填充
        if(seriesPattern[series] != null){
            // seriesPattern is inherited; a null pattern for this series leaves its bubbles
            // unfilled while the outline below can still be drawn.
            for(int j=0;j<col;j++){
                seriesPattern[series].fill(g2,itemShapes[series][j]);
            }
        }

        //描边
        if(isContour) {
            // Strokes the combined series path built by locate, so all bubbles of the series are
            // outlined in one call.
            pen.draw(g2, seriesShapes[series]);
        }
    }

    public Shape getShapeBySeries(int series) {
        return seriesShapes[series];
    }

    //初始化类
    public void init(){
        //初始化图形属性
        isContour=objectProperties.isContour();
        pen=objectProperties.getContourPen();
        //序列长度
        row=dataset.getSeriesSize();
        //类别长度
        col=dataset.getCategorySize();
        //单元尺寸及X轴的长度
        unitX = layer.getUnitX();
        unitY = layer.getUnitY();
        xLength = layer.getXLength();
        //气泡尺寸
        sizes=new float[row*col];
        // All per-item arrays are flat with index i*col+j; for example with col = 4, series 1
        // category 2 is slot 6.
        itemRadii=new float[row*col];
        valuePositions=new float[row*col][2];
        screenPositions=new float[row*col][2];
        rawValues=new float[row*col][2];
        //提示栏
        hintText=new ChartText("",new ChartTextStyle());
        hintText.getTextStyle().setFontSize(20);
        itemShapes=new Shape[row][col];
        seriesShapes=new Shape[row];

        for(int i=0;i<row;i++){
            for(int j=0;j<col;j++){
                // Empty paths exist from the start so locate can reset them and drawHint can call
                // contains before any bubble is placed.
                itemShapes[i][j]=new GeneralPath();
            }
            seriesShapes[i]=new GeneralPath();
        }

        //获得X,Y的值
        for(int i=0;i<row;i++){
            for(int j=0;j<col;j++){
                if(((Chart3DDataSet)dataset).getX(i,j) != null){
                    // A null X, Y or Z leaves the slot at 0; locate later skips such items.
                    rawValues[i*col+j][0]=((Chart3DDataSet)dataset).getX(i,j).floatValue();
                }
                if(((Chart3DDataSet)dataset).getY(i,j) != null){
                    rawValues[i*col+j][1]=((Chart3DDataSet)dataset).getY(i,j).floatValue();
                }
                if(((Chart3DDataSet)dataset).getZ(i,j) != null){
                    sizes[i*col+j]=((Chart3DDataSet)dataset).getZ(i,j).floatValue();
                }
                // maxSize keeps the largest Z seen, so missing or negative sizes never raise it.
                maxSize=maxSize<sizes[i*col+j]?sizes[i*col+j]:maxSize;
            }

        }

        //X轴的最大值
        maxX=(float)((ChartNumericAxis)layer.getAxisX()).getMax();
        //X轴的最小值
        minX=(float)((ChartNumericAxis)layer.getAxisX()).getMin();
        //X轴的刻度间隔
        tickPace=((ChartNumericAxis)layer.getAxisX()).getTickPace();

        //X、Y轴上的坐标
        for(int i=0;i<row;i++){
            for(int j=0;j<col;j++){
                // Value-space coordinates are the layer's available value times the unit size;
                // locate hands them to layer.transform.
                valuePositions[i*col+j][0]=unitX*layer.availableValueX(rawValues[i*col+j][0]);
                valuePositions[i*col+j][1]=unitY * layer.availableValue(rawValues[i*col+j][1]);
                //直径
                if(maxSize == 0) {
                    // When every Z is 0 or negative the division below would be by zero; using 1
                    // keeps the diameters finite.
                    maxSize = 1;
                }
                // Diameter scales linearly so the largest Z spans tickPace*unitX: Z = 5, maxSize =
                // 10, tickPace = 2, unitX = 30 gives 5/10*2*30 = 30, used by locate as both width
                // and height of the circle.
                itemRadii[i*col+j]=(float)(sizes[i*col+j]/maxSize*tickPace*unitX);
            }
        }
    }

     //提示栏
    public void drawHint(Graphics2D g2){
        // Nothing is drawn when the pointer is over no bubble.
        g2.setColor(Color.black);
        StringBuffer XValue=new StringBuffer();
        StringBuffer YValue=new StringBuffer();
        StringBuffer ZValue=new StringBuffer();

        // Searching backwards from the last series and category follows the paint order in
        // reverse, so the bubble drawn on top is the one described.
        for(int i=row-1;i>=0;i--){
            for(int j=col-1;j>=0;j--){
                if(itemShapes[i][j].contains(hintX,hintY)){
                    XValue.setLength(0);
                    YValue.setLength(0);
                    ZValue.setLength(0);

                    if(((Chart3DDataSet)dataset).getX(i,j) != null){
                        XValue.append("X: ").append(dataset.getFormatedHintValue(((Chart3DDataSet)dataset).getX(i,j)));
                    }else{
                        // An item without X, Y or a positive Z is passed over and the search moves
                        // on to the next bubble under the pointer; the buffers are cleared again
                        // for it.
                        continue;
                    }

                    if(((Chart3DDataSet)dataset).getY(i,j) != null){
                        YValue.append("Y: ").append(dataset.getFormatedHintValue(((Chart3DDataSet)dataset).getY(i,j)));
                    }else{
                        continue;
                    }

                    if(((Chart3DDataSet)dataset).getZ(i,j) != null && !(sizes[i*col+j] <= 0)){
                        ZValue.append("R: ").append(dataset.getFormatedHintValue(((Chart3DDataSet)dataset).getZ(i,j)));
                    }else{
                        continue;
                    }

                    // Three lines stacked upward from the pointer, 20 units apart (X at hintY-40,
                    // Y at hintY-20, R at hintY); the return stops after the first described
                    // bubble.
                    hintText.setText(XValue.toString());
                    hintText.drawText(g2,hintX,hintY-40);
                    hintText.setText(YValue.toString());
                    hintText.drawText(g2,hintX,hintY-20);
                    hintText.setText(ZValue.toString());
                    hintText.drawText(g2,hintX,hintY);
                    return;
                }

            }
        }
    }

    /**
     * No fixed hint anchor; the hint follows the pointer in drawHint.
     */
    float[][] getStaticHintLocation() {
        return null;
    }
}
