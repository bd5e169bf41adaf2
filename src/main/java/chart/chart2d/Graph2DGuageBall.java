/*
 * Draws one gauge ball as a full circle filled with a two-colour gradient whose base colour comes
 * from the normal, alert or error band of its parent Graph2DGuageBalls. The constructor calls
 * init, which copies the center, radius, value, band limits and band patterns from the parent, so
 * the parent must have computed them before creating the ball. In one-group mode the three rows
 * stand for the three bands and only a ball whose band contains the column's value is highlighted
 * and exposes a hit shape; otherwise each ball is coloured by the band its own value falls in.
 */
package chart.chart2d;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartShading;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;

/**
 *@description 球
 */
public class Graph2DGuageBall {
    //球形图
    private Graph2DGuageBalls balls;
    //Y轴上的位置
    private int row;
    //X轴上的位置
    private int col;
    //圆心的位置X,Y
    private float centerX,centerY;
    //球的半径
    private float radius;
    //起点
    private double startX,startY;
    /**
     * Full 360-degree circle in the square from (centerX-radius, centerY-radius) with side
     * 2*radius; init also uses it as the hit shape.
     */
    private Arc2D.Double arc;
    private ChartColorPattern pattern; //填充样式
    private float normalMax,alertMax,errorMax;
    private float normalMin,alertMin,errorMin;
    private float value;
    private ChartColorPattern  normalPattern=null,alertPattern=null,errorPattern=null;
    private float minValue;
    private float maxValue;
    /**
     * Set only by init, and only in one-group mode.
     */
    private boolean highlighted;
    private boolean isOneGroup;
    private Shape itemShape;


    /**
     * init runs here, so getItemShape already reflects the highlight state right after
     * construction.
     */
    public Graph2DGuageBall(Graph2DGuageBalls balls,int row,int col){
        this.balls=balls;
        this.row=row;
        this.col=col;
        init();
    }

    public void paint(Graphics2D g2){
        //渐变色属性初始化
        ChartGradientPattern gradientColor=new ChartGradientPattern(3);
        ChartColorPattern start,end;
        if(isOneGroup){
            // In one-group mode the row index picks the band colour directly: 0 normal, 1 alert, 2
            // error.
            if(row == 0){
                pattern = normalPattern;
            }
            if(row == 1){
                pattern = alertPattern;
            }
            if(row == 2){
                pattern = errorPattern;
            }
            // A highlighted ball gets a gradient between two ChartShading.highlight variants of
            // its band colour (90 and -10); the others get a plain white-to-black gradient.
            if(highlighted) {
                //起始颜色
                start = new ChartColorPattern(ChartShading.highlight(pattern.getColor(), 90));
                //终止颜色
                end = new ChartColorPattern(ChartShading.highlight(pattern.getColor(), -10));
            }else{
                //起始颜色
                start = new ChartColorPattern(Color.white);
                //终止颜色
                end = new ChartColorPattern(Color.black);
            }

        }else{
            // Bands are tested error, alert, normal, each open at its lower limit: with bands
            // 0-10, 10-20 and 20-30, a value of 10 lands in normal, 20 in alert, and 0 matches
            // none and is drawn dark gray.
            if(value > errorMin && value <= errorMax){
                pattern = errorPattern;
            }else if(value > alertMin && value <= alertMax){
                pattern = alertPattern;
            }else if(value > normalMin && value <= normalMax){
                pattern = normalPattern;
            }else{
                pattern = new ChartColorPattern(Color.darkGray);
            }
            //起始颜色
            start = new ChartColorPattern(ChartShading.highlight(pattern.getColor(), 90));
            //终止颜色
            end = new ChartColorPattern(ChartShading.highlight(pattern.getColor(), -10));
        }

        gradientColor.setStartColor(start);
        gradientColor.setEndColor(end);
        gradientColor.setAlpha(0.0f);
        gradientPattern(g2,gradientColor);
    }

    public void gradientPattern(Graphics2D g2, ChartFillPattern gradientColor){
        // Fills the same arc that getItemShape hands out.
        gradientColor.fill(g2,arc);
    }

    public Shape getItemShape(){
        // An unhighlighted one-group ball returns null, so the parent registers only the lit ball
        // of each column for hit testing.
        if(!highlighted && isOneGroup){
            return null;
        }
        return itemShape;
    }

    public void init(){
        //属性信息
        isOneGroup=balls.isOneGroup;
        //默认颜色
        pattern=new ChartColorPattern(Color.green);
        //X轴的中心坐标
        centerX=balls.getCenterX(row,col);
        //Y轴的中心坐标
        centerY=balls.getCenterY(row,col);
        //半径
        radius=balls.getRadius();
        //起点
        startX=centerX-radius;
        startY=centerY-radius;

        //形状初始化
        arc=new Arc2D.Double(startX,startY,2*radius,2*radius,0,360,Arc2D.OPEN);

        //由一组数据滑动显示
        if(isOneGroup){
            // In one-group mode the parent keeps a single row of values, so all three balls of a
            // column read row 0.
            value=balls.getValue(0,col);
        }else{
            value=balls.getValue(row,col);
        }
        //正常最大,最小值
        normalMax=balls.getNormalValueMax();
        normalMin=balls.getNormalValueMin();
        //警告最大,最小值
        alertMax=balls.getAlertValueMax();
        alertMin=balls.getAlertValueMin();
        //报警最大,最小值
        errorMax=balls.getErrorValueMax();
        errorMin=balls.getErrorValueMin();

        //正常区域填充样式
        normalPattern=(ChartColorPattern)balls.getNormalPattern();
        //警告区域填充样式
        alertPattern=(ChartColorPattern)balls.getAlertPattern();
        //报警区域填充样式
        errorPattern=(ChartColorPattern)balls.getErrorPattern();

        // The hit shape is the same arc object that paint fills.
        itemShape=arc;

        //由一组数据滑动显示
        if(isOneGroup){
            // Uses [min, max) for normal and alert but a closed range for error: with bands 0-10,
            // 10-20 and 20-30, a value of 10 lights row 1 and 30 lights row 2.
            if(value >= normalMin && value < normalMax && row == 0){
                highlighted=true;
            }
            if(value >= alertMin && value < alertMax && row == 1){
                highlighted=true;
            }
            if(value >= errorMin && value <= errorMax && row == 2){
                highlighted=true;
            }
        }
    }
}
