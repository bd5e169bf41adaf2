/*
 * Lays out and paints the frame of a 2D chart: axes, tick and label positions, the background wall
 * with optional alternating bands, grid lines, two threshold bands and, for radar charts, spokes
 * and a polygon web. The caller stores sizes with setBounds, reads axis ranges and display flags
 * in init, then builds the model-to-screen matrix m2 with transformNormal or one of the
 * transformBench methods. locate then turns model arrays into screen arrays through m2, and
 * paintWall, paintGrid, paintAxis and paintThresholdLine draw only from those arrays and from the
 * isBench, isRadar and isDepth flags. That order matters: the transforms read bounds and isRadar,
 * locate reads the matrix and the axis ranges, and the paint methods read what locate stored. The
 * depth effect is a copy of each screen point moved by (-depth, +depth).
 */
package chart.chart2d;

import chart.ChartWall;
import chart.GridLine;
import chart.axis.ChartAxis;
import chart.axis.ChartCategoryAxis;
import chart.axis.ChartNumericAxis;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Built only through the package-private constructor with its Chart2DPaper. col and row are public
 * and set together by setColAndRow; the radar code uses col as the spoke count.
 */
public class Chart2DLayer {
    /**
     * Choices for axisXPosition, which locate turns into the model y of the horizontal axis line:
     * 0, yMin * unitY or yMax * unitY. Any other value leaves it at 0.
     */
    public static final int AXIS_X_POSITION_YORIGIN = 0;
    public static final int AXIS_X_POSITION_YMIN = 1;
    public static final int AXIS_X_POSITION_YMAX = 2;
    
    /**
     * Choices for axisYPosition, which locate turns into the model x of the vertical axis line: 0,
     * or the start or end x of the horizontal axis line.
     */
    public static final int AXIS_Y_POSITION_XORIGIN = 0;
    public static final int AXIS_Y_POSITION_XMIN = 1;
    public static final int AXIS_Y_POSITION_XMAX = 2;
    
    /**
     * axisX may be a numeric or a category axis. axisY is cast to ChartNumericAxis in init and
     * setAxisY, so it has to be numeric whenever it is set.
     */
    private ChartAxis axisX;
    private ChartAxis axisY;
    
    /**
     * bounds is the model space, with coordinates from 0 to width and height. viewBounds is the
     * screen rectangle the model is fitted into. Both are float copies made in setBounds.
     */
    private Rectangle2D.Float bounds;
    private Rectangle2D.Float viewBounds;
    
    /**
     * Multipliers on the scale factors. transformNormal pairs zoomX with widths, and the bench
     * transforms pair zoomY with the model width.
     */
    private float zoomX;
    private float zoomY;
    
    /**
     * The transforms compose m1 into m2. Every model-to-screen mapping in this class then goes
     * through m2.transform.
     */
    private Chart2DMatrix m1;
    private Chart2DMatrix m2;
    
    /**
     * Screen offsets from the axes' zero positions, added as the last shift of every transform;
     * computeZero forces both to 0 for radar charts.
     */
    private float zeroX;
    private float zeroY;
    
    private int axisXPosition;
    private int axisYPosition;
    
    /**
     * axisXLine holds the two model endpoints of the horizontal axis. In radar mode axisLine holds
     * the center followed by one tip per spoke; otherwise it holds the two endpoints of the
     * vertical axis.
     */
    private float[][] axisXLine;
    private float[][] axisLine;
    
    private float[][] xTickPos;  //横坐标刻度位置（模型坐标）
    private float[][] yTickPos;	// 纵坐标刻度位置（模型坐标）
    /**
     * Either the same array as xTickPos, or separate label anchors centered between the category
     * ticks.
     */
    private float[][] xLabelPos;
   	
    private float[][] xTickPoint;    //横坐标刻度位置
    private float[][] xLabelPoint;  //横坐标刻度标记位置
    private float[][] yTickPoint;	//纵坐标刻度位置（屏幕坐标）
    /**
     * Each depth array is filled in locate only when depth > 0, as the matching screen array moved
     * by (-depth, +depth).
     */
    private float[][] xTickPointDepth; //横坐标刻度位置（立体效果）
    private float[][] xLabelPointDepth; //横坐标刻度标记位置（立体效果）
    private float[][] yTickPointDepth; //纵坐标位置（立体效果）
    private float[][] axisXPointDepth; //横坐标（立体效果）
    private float[][] axisYPointDepth; //纵坐标（立体效果）
    /**
     * Set in init from the axes' properties, and forced to false when a non-radar chart lacks
     * either axis.
     */
    private boolean showAxisY;
    private boolean showAxisX;
    //以下用来计算图形背景墙
    private float wallModel[][];        //限定区域（模型坐标）
    /**
     * Corners in the order (xMin,yMin), (xMax,yMin), (xMax,yMax), (xMin,yMax). paintWall and
     * paintGrid read them by index.
     */
    private float wallCoordinate[][];    //矩形区域（屏幕坐标）
    private boolean showWall;
    /**
     * Rebuilt on every non-radar locate through setWall, so wall stays null until locate has run
     * with both axes present.
     */
    private Point2D.Float[] wallPoints;
    private ChartWall wall;
    //图形背景信息	
    private ChartFillPattern wallPattern;
    /**
     * Pattern for the alternating bands between Y ticks, drawn only when boundFill is true; both
     * are read from the paper's wall settings in init.
     */
    private ChartFillPattern wallBoundPattern;
    private boolean boundFill;
 
    
    //网格信息
    private ChartPenStyle gridPenY;
    /**
     * The X pen draws vertical grid lines in normal layout. The Y pen also outlines the floor face
     * when the wall is hidden.
     */
    private ChartPenStyle gridPenX;
    private boolean showGridX;
    private boolean showGridY;
  
    //阈值线信息
    private boolean showThreshold;
    /**
     * The two flags enable the bands. The fill flags only decide whether a band's area is filled;
     * its edge line is drawn either way.
     */
    private boolean showThreshold2;
    private boolean isFillThreshold;
    private boolean isFillThreshold2;
    /**
     * Model band 1 runs from threshold value 1 up to the Y maximum across the full model width,
     * and model band 2 runs from 0 up to value 2. The point arrays hold their screen images.
     */
    private float[][] thresholdModel1;
    private float[][] thresholdPoint1;
    private float[][] thresholdModel2;;
    private float[][] thresholdPoint2;
    private float thresholdValue1;
    private float thresholdValue2;
    private java.awt.Color thresholdLineColor1;
    private java.awt.Color thresholdLineColor2;
    /**
     * 1 paints each band on its own, 2 paints the area between the two threshold lines; any other
     * value makes paintThresholdLine draw nothing.
     */
    private int thresholdLineStyle;
    
    //坐标信息
    private float yMax; //yAxis Parameter
    /**
     * Filled by init only when the matching axis is set (Y) or numeric (X); otherwise they keep
     * their earlier values, 0 at first.
     */
    private float yMin;
    private float xMax; //xAxis Parameter
    private float xMin;
    private float[][] axisXPoint; //横坐标位置
    private float[][] axisYPoint; //纵坐标位置
    //背景墙信息
    private boolean isDepth;
    /**
     * A positive depth turns on the 3D offset copies in locate; 0 or less turns it off.
     */
    private int depth;
    private ChartPenStyle wallBorder;
    
    private Chart2DPaper paper;
    
    /**
     * True after transformBench0, 1 or 2 and false after transformNormal. When true, the wall
     * bands and grid lines take tick x coordinates instead of y.
     */
    private boolean isBench;
    public int col;
    public int row;
    /**
     * Set by init when the first data set's chart type is 5. It switches locate, paintAxis,
     * paintGrid and computeZero to their radar branches.
     */
    private boolean isRadar;
    //雷达效果对象	 	
 	private float[][] radarGridModel;
    /**
     * Ring i, spoke j sits at index i * col + j, so paintGrid can join neighbors on the same ring.
     */
    private float[][] radarGridPoints;    
    /**
     * Set by setAxisY to the Y axis tick count. locate needs it before it sizes the radar grid
     * arrays.
     */
    private int radarTickCount;
    private float[][] radarLabelModel;
    private float[][] radarLabelPoint;
 	
    /**
     * Only 1 and 2 have a case in paintThresholdLine.
     */
    public void setThresholdLineStyle(int style) {
        thresholdLineStyle = style;
    }
   
    /**
	 * 下面的内容属于变幻矩阵，大家执行不同的变幻直接把代码抠出来就行了
	 */
    /**
	 * 以Y轴为中心轴水平镜像转换: x为Y轴，y为X轴
	 */
    public void transformBench2() {
        //让绘图面板和模型坐标网格的中心重合		
        float tx = bounds.width / 2.0f;
        float ty = bounds.height / 2.0f;

        //根据面板和位图边界来计算xx和yy(根据不同的参数来调整网格的形状)		
        float xx = (viewBounds.height / bounds.width) * zoomY;
        // Model width is paired with view height and model height with view width, matching the
        // swapped axes. Example: bounds 400x300, view 800 high and 600 wide, zoom 1: xx = 800/400
        // = 2 and yy = 600/300 = 2.
        float yy = (viewBounds.width / bounds.height) * zoomX;

        // dx, dy is the center of the view rectangle, the target of the centered model.
        float dx = viewBounds.x + viewBounds.width / 2.0f;
        float dy = viewBounds.y + viewBounds.height / 2.0f;
 
        // Must run before the final shift, which uses zeroX and zeroY. It also relies on isRadar,
        // so init has to have run.
        computeZero();

        // Both matrices start again from unit, so that calling a transform more than once does not
        // stack on the previous matrix.
        m1.unit();
        m2.unit();

		// 将模型空间(横坐标: 0 - width, 纵坐标: 0 - height)平移为以原点为中心(即模型中心位于(0,0))
        m2.shift(-tx, -ty);
		// 按屏幕与窗口边框比例对横，纵坐标比例缩放
        m2.scale(xx, yy);
		// 坐标变换		
        m1.bench2();
        // m1's bench2 step is composed after the centering shift and scale, so it acts on
        // centered, scaled coordinates.
        m2.mul(m1);
		// x轴变换
        m1.xmirror();
        // The mirror step is composed after the bench2 step, so the order of the two calls sets
        // the final orientation.
        m2.mul(m1);

		// 将模型映射到屏幕中心
        m2.shift(dx, dy);
        // The zero offsets swap components because the axes swap: zeroY is scaled by yy and moves
        // the first coordinate. transformBench1 uses (zeroY*yy, -zeroX*xx) and transformBench0
        // uses (zeroY*yy, zeroX*xx) instead.
        m2.shift(-zeroY * yy, zeroX * xx);
        
        // From here on, paintWall and paintGrid use the bench layout for bands and grid lines.
        isBench = true;
    }
  
    /**
     * Draws from thresholdPoint1 and thresholdPoint2, which locate fills whenever either threshold
     * flag is set, so locate must run first. One GeneralPath is reset and reused for each band.
     */
    public void paintThresholdLine(java.awt.Graphics2D g2d) {
        GeneralPath shape = new GeneralPath();
        
        // 1：两个阈值区域分别填充；2：填充两条阈值线之间的区域
        switch(thresholdLineStyle) {
			case 1:
				if (showThreshold) {
				    shape.reset();
				    // The four corners go along the threshold line (0 to 1), then back along the Y
				    // maximum edge (2 to 3), giving a closed band.
				    shape.moveTo(thresholdPoint1[0][0], thresholdPoint1[0][1]);
				    shape.lineTo(thresholdPoint1[1][0], thresholdPoint1[1][1]);
				    shape.lineTo(thresholdPoint1[2][0], thresholdPoint1[2][1]);
				    shape.lineTo(thresholdPoint1[3][0], thresholdPoint1[3][1]);
				    shape.lineTo(thresholdPoint1[0][0], thresholdPoint1[0][1]);
				    shape.closePath();
				
				    // A 0.7f-transparent version of the line color, from ChartColorPattern, is
				    // used for the fill. The solid line color is restored right after.
				    g2d.setColor(ChartColorPattern.transparent(thresholdLineColor1, 0.7f));
				    if (isFillThreshold) {
				        g2d.fill(shape);
				    }
				
				    g2d.setColor(thresholdLineColor1);
				    // Band 1's threshold line is edge 0 to 1, because its model rectangle starts
				    // at threshold value 1. The int casts drop fractional pixels.
				    g2d.drawLine((int)thresholdPoint1[0][0], (int)thresholdPoint1[0][1], (int)thresholdPoint1[1][0], (int)thresholdPoint1[1][1]);
				}
				
				if (showThreshold2) {
				    shape.reset();
				    shape.moveTo(thresholdPoint2[0][0], thresholdPoint2[0][1]);
				    shape.lineTo(thresholdPoint2[1][0], thresholdPoint2[1][1]);
				    shape.lineTo(thresholdPoint2[2][0], thresholdPoint2[2][1]);
				    shape.lineTo(thresholdPoint2[3][0], thresholdPoint2[3][1]);
				    shape.lineTo(thresholdPoint2[0][0], thresholdPoint2[0][1]);
				    shape.closePath();
				
				    g2d.setColor(ChartColorPattern.transparent(thresholdLineColor2, 0.7f));
				    if (isFillThreshold2) {
				        g2d.fill(shape);
				    }
				
				    g2d.setColor(thresholdLineColor2);
				    // Band 2's threshold line is edge 2 to 3, because its model rectangle runs
				    // from 0 up to threshold value 2.
				    g2d.drawLine((int)thresholdPoint2[2][0], (int)thresholdPoint2[2][1], (int)thresholdPoint2[3][0], (int)thresholdPoint2[3][1]);
				}
				break;
				
			case 2:
				if (showThreshold) {
					shape.reset();
					// In style 2 the polygon joins band 1's threshold line to band 2's threshold
					// line, covering the range between the two values. Only showThreshold controls
					// it.
					shape.moveTo(thresholdPoint1[0][0], thresholdPoint1[0][1]);
					shape.lineTo(thresholdPoint1[1][0], thresholdPoint1[1][1]);
					shape.lineTo(thresholdPoint2[2][0], thresholdPoint2[2][1]);
					shape.lineTo(thresholdPoint2[3][0], thresholdPoint2[3][1]);
					shape.lineTo(thresholdPoint1[0][0], thresholdPoint1[0][1]);
					shape.closePath();
				
					g2d.setColor(ChartColorPattern.transparent(thresholdLineColor1, 0.7f));
					if (isFillThreshold) {
					    g2d.fill(shape);
					}
				
					g2d.setColor(thresholdLineColor1);
					g2d.drawLine((int)thresholdPoint1[0][0], (int)thresholdPoint1[0][1], (int)thresholdPoint1[1][0], (int)thresholdPoint1[1][1]);
					// Both threshold lines are drawn in color 1 in this style.
					g2d.drawLine((int)thresholdPoint2[2][0], (int)thresholdPoint2[2][1], (int)thresholdPoint2[3][0], (int)thresholdPoint2[3][1]);
				}
        }
    }
    
    public float getThresholdValue2() {
        return thresholdValue2;
    }
    
    public void setThresholdValue2(float thresholdValue2) {
        this.thresholdValue2 = thresholdValue2;
    }
    
    public ChartAxis getAxisY() {
        return axisY;
    }
    
    public void setAxisY(ChartAxis axisY) {
        this.axisY = axisY;
    }
    
    /**
     * Builds yTickPos: numOfTick + 1 model points on a vertical line at model x. They start at the
     * label start value times unitY and step by tickPace times unitY. Example: start 0, pace 20,
     * unitY 2 gives y = 0, 40, 80, ... The array length comes from getLabels(), so the loop needs
     * at least numOfTick + 1 labels.
     */
    private void setAxisY(float unitY, float x) {
    	if (isRadar) {
    		axisY.setRadarArrowStyle(paper.getRadarArrowStyle());
    	}
    	
    	ChartNumericAxis yAxis = (ChartNumericAxis)axisY;
    	yTickPos = new float[yAxis.getLabels().length][2];
    	float unit = (float)yAxis.getTickPace() * unitY;
    	float start = (float)yAxis.getLabelStartValue() * unitY;
    	int length = yAxis.getNumOfTick();
    	
    	// Stored for locate and paintGrid, which build one radar ring per tick.
    	radarTickCount = length;
    	
    	float yPos = start;
    	
    	if (isRadar) {
    		// In radar mode the ticks start at half the paper height, the y of the spoke center
    		// that locate puts in axisLine[0], instead of at the label start value.
    		yPos=paper.getBounds().height/2;
    	}
    	
    	for (int i = 0; i <= length; i++) {
    		yTickPos[i][0] = x;
    		yTickPos[i][1] = yPos;
    		yPos = yPos + unit;
    	}
    }
    
    public ChartPenStyle getGridPenY() {
        return gridPenY;
    }

    
    /**
     * Draws the wall from wallCoordinate, yTickPoint and wall, all set by locate. Order: wall face
     * and depth faces, then the alternating bands, then wall.drawSides; a wall that is hidden but
     * located gets only a floor outline.
     */
    public void paintWall(java.awt.Graphics2D g2d) {
        int i, j;
        GeneralPath poly = new GeneralPath();
        
        //绘制背景墙本身
        if (showWall) {
            //绘图背景
            if ((wallCoordinate != null) && (wallPattern != null)) {
                wall.setPattern(wallPattern);
                wall.setPen(wallBorder);
                wall.draw(g2d);
                // Two side faces are extruded by (-depth, +depth). The first joins corners 0 and 3
                // (the xMin edge); the second, below, joins corners 0 and 1 (the yMin edge).
                if (isDepth) {
                    poly.reset();
                    poly.moveTo(wallCoordinate[0][0], wallCoordinate[0][1]);
                    poly.lineTo(wallCoordinate[0][0] - depth, wallCoordinate[0][1] + depth);
                    poly.lineTo(wallCoordinate[3][0] - depth, wallCoordinate[3][1] + depth);
                    poly.lineTo(wallCoordinate[3][0], wallCoordinate[3][1]);
                    poly.closePath();
                    wallPattern.fill(g2d, poly);
                    wallBorder.draw(g2d, poly);
                    
                    poly.reset();
                    poly.moveTo(wallCoordinate[0][0], wallCoordinate[0][1]);
                    poly.lineTo(wallCoordinate[0][0] - depth, wallCoordinate[0][1] + depth);
                    poly.lineTo(wallCoordinate[1][0] - depth, wallCoordinate[1][1] + depth);
                    poly.lineTo(wallCoordinate[1][0], wallCoordinate[1][1]);
                    poly.closePath();
                    wallPattern.fill(g2d, poly);
                    wallBorder.draw(g2d, poly);
                }
            }
            
            //绘图背景间隔填充
            if (boundFill && (wallBoundPattern != null)) {
                //求出间隔填充的各个顶点坐标
                float[][] points = new float[4][2];
                // One band per gap between ticks. Each band covers only the first half of its gap,
                // from tick i to the midpoint with tick i+1, so filled and empty strips alternate.
                // Example: ticks at screen y 300 and 260 give a band from 300 to 280.
                Point2D.Float[][] fillPoints = new Point2D.Float[yTickPoint.length - 1][4];
                for (i = 0; i < yTickPoint.length - 1; i++) {
                    // In normal layout the bands are horizontal and span the wall between corners
                    // 0 and 1. In bench layout they are vertical, use tick x values and span the
                    // wall's y from corner 0 to corner 2.
                    if (!isBench) {
                        points[0][0] = wallCoordinate[0][0];
                        points[0][1] = yTickPoint[i][1];
                        points[1][0] = wallCoordinate[1][0];
                        points[1][1] = yTickPoint[i][1];
                        points[2][0] = wallCoordinate[0][0];
                        points[2][1] = (yTickPoint[i][1] + yTickPoint[i + 1][1]) / 2;
                        points[3][0] = wallCoordinate[1][0];
                        points[3][1] = (yTickPoint[i][1] + yTickPoint[i + 1][1]) / 2;
                    } else {
                        points[0][0] = yTickPoint[i][0];
                        points[0][1] = wallCoordinate[0][1];
                        points[1][0] = yTickPoint[i][0];
                        points[1][1] = wallCoordinate[2][1];
                        points[2][0] = (yTickPoint[i][0] + yTickPoint[i + 1][0]) / 2;
                        points[2][1] = wallCoordinate[0][1];
                        points[3][0] = (yTickPoint[i][0] + yTickPoint[i + 1][0]) / 2;
                        points[3][1] = wallCoordinate[2][1];
                    }
                    
                    fillPoints[i][0] = new Point2D.Float(points[0][0], points[0][1]);
                    fillPoints[i][1] = new Point2D.Float(points[1][0], points[1][1]);
                    // Points are stored as 0, 1, 3, 2 so the quadrilateral goes around its edge
                    // instead of crossing itself.
                    fillPoints[i][2] = new Point2D.Float(points[3][0], points[3][1]);
                    fillPoints[i][3] = new Point2D.Float(points[2][0], points[2][1]);
                }
                
                wall.setPattern(wallBoundPattern);
                wall.setPen(wallBorder);
                wall.setBoundFillPoint(fillPoints);
                //绘图
                wall.boundFill(g2d);
                
                if (isDepth) {
                    // On the depth face each band runs from tick j and its (-depth, +depth) copy
                    // halfway toward tick j+1. These entries replace the front-face entries in
                    // fillPoints, which have already been drawn.
                    float[][] points2 = new float[4][2];
                    for (j = 0; j < yTickPoint.length - 1; j++) {
                        points[0][0] = yTickPoint[j][0];
                        points[0][1] = yTickPoint[j][1];
                        points[1][0] = yTickPoint[j][0] - depth;
                        points[1][1] = yTickPoint[j][1] + depth;
                        points[2][0] = yTickPoint[j + 1][0];
                        points[2][1] = yTickPoint[j + 1][1];
                        points[3][0] = yTickPoint[j + 1][0] - depth;
                        points[3][1] = yTickPoint[j + 1][1] + depth;
                        
                        // Rows 0 and 1 of points2 are the same row arrays as points, which is
                        // harmless because they are only read before the next loop pass rewrites
                        // them.
                        points2[0] = points[0];
                        points2[1] = points[1];
                        points2[2][0] = (points[0][0] + points[2][0]) / 2;
                        points2[2][1] = (points[0][1] + points[2][1]) / 2;
                        points2[3][0] = (points[1][0] + points[3][0]) / 2;
                        points2[3][1] = (points[1][1] + points[3][1]) / 2;
                        fillPoints[j][0] = new Point2D.Float(points2[0][0], points2[0][1]);
                        fillPoints[j][1] = new Point2D.Float(points2[1][0], points2[1][1]);
                        fillPoints[j][2] = new Point2D.Float(points2[3][0], points2[3][1]);
                        fillPoints[j][3] = new Point2D.Float(points2[2][0], points2[2][1]);
                    }
                    wall.setPattern(wallBoundPattern);
                    wall.setPen(wallBorder);
                    wall.setBoundFillPoint(fillPoints);
                    //绘图
                    wall.boundFill(g2d);
                    // The xMin side face is outlined again after the bands so its border shows on
                    // top of the band fill.
                    poly.reset();
                    poly.moveTo(wallCoordinate[0][0], wallCoordinate[0][1]);
                    poly.lineTo(wallCoordinate[0][0] - depth, wallCoordinate[0][1] + depth);
                    poly.lineTo(wallCoordinate[3][0] - depth, wallCoordinate[3][1] + depth);
                    poly.lineTo(wallCoordinate[3][0], wallCoordinate[3][1]);
                    poly.closePath();
                    wallBorder.draw(g2d, poly);
                }
            }
            
            //绘制六个(或四个)面（侧面应是在顶层）
            wall.drawSides(g2d);
        } else if (!showWall && (wallCoordinate != null)) { //背景墙不可见
            //需要连接线框图			
            poly.reset();
            // Only the floor face, between corners 0 and 1 and their depth copies, is outlined
            // with the Y grid pen. With depth 0 it collapses to a line along the wall's bottom
            // edge.
            poly.moveTo(wallCoordinate[0][0], wallCoordinate[0][1]);
            poly.lineTo(wallCoordinate[0][0] - depth, wallCoordinate[0][1] + depth);
            poly.lineTo(wallCoordinate[1][0] - depth, wallCoordinate[1][1] + depth);
            poly.lineTo(wallCoordinate[1][0], wallCoordinate[1][1]);
            poly.closePath();
            gridPenY.draw(g2d, poly);
        }
    }
    
    public void setGridPenY(ChartPenStyle pen) {
        gridPenY = pen;
    }
    
    public boolean isShowGridY() {
        return showGridY;
    }
    
    public ChartAxis getAxisX() {
        return axisX;
    }
    
    public void setAxisX(ChartAxis axisX) {
        this.axisX = axisX;
    }
    
    /**
     * Builds xTickPos and xLabelPos on a horizontal line at model y. A numeric axis steps like
     * setAxisY, with labels at the ticks. A category axis starts at 0 and steps by unitX. For
     * radar charts or null names the category branch leaves both arrays as they were.
     */
    private void setAxisX(float unitX, float y) {
    	ChartNumericAxis xAxis=null;
    	
    	if (axisX instanceof ChartNumericAxis) {
    		xAxis = (ChartNumericAxis)axisX;
    		xTickPos = new float[xAxis.getLabels().length][2];
    		float unit = (float)xAxis.getTickPace() * unitX;
    		float start = (float)xAxis.getLabelStartValue() * unitX;
    		int length = xAxis.getNumOfTick();
    		float xPos = start;
    		
    		for (int i = 0; i <= length; i++) {
    			xTickPos[i][0] = xPos;
    			xTickPos[i][1] = y;
    			xPos = xPos + unit;
    		}
    		// Labels share the tick array; locate still transforms them into a separate
    		// xLabelPoint array.
    		xLabelPos = xTickPos;
    	} else {
    		ChartCategoryAxis cateAxis=(ChartCategoryAxis)axisX;
    		String[] names=cateAxis.getLabels();
    		float xPos;

    		if ((names!=null)&&(!isRadar)) {

    			// In line-unit mode there is one tick per name, at 0, unitX, 2*unitX and so on,
    			// and the labels sit on the ticks.
    			if (cateAxis.isLineUnit()) {
    			
    				xTickPos = new float[names.length][2];
    				xPos=0;
    				for (int i = 0; i < names.length; i++) {
    					xTickPos[i][0] = xPos;
    					xTickPos[i][1] = y;
    					xPos = xPos+unitX;
    				}
    				xLabelPos = xTickPos;
    			}else {
    				// Otherwise names.length + 1 ticks mark category boundaries and the labels are
    				// centered. Example: 3 names with unitX 100 give ticks at 0, 100, 200, 300 and
    				// labels at 50, 150, 250.
    				xPos = 0;
    				xTickPos = new float[names.length + 1][2];
    				for (int i = 0; i <= names.length; i++) {
    					xTickPos[i][0] = xPos;
    					xTickPos[i][1] = y;
    					xPos = xPos + unitX;
    				}

    				float lxPos = unitX / 2;
    				xLabelPos = new float[names.length][2];
    				for (int i = 0; i < names.length; i++) {
    					xLabelPos[i][0] = lxPos;
    					xLabelPos[i][1] = y;
    					lxPos = lxPos + unitX;
    				}
				}
    		}
    	}
    }
    
    public void setShowWall(boolean showWall) {
        this.showWall = showWall;
    }
    
    /**
     * getThresholdLineColor2
     * @return the thresholdLineColor2
     */
    public java.awt.Color getThresholdLineColor2() {
        return thresholdLineColor2;
    }
    
    /**
     * thresholdLineColor2
     * @param thresholdLineColor2 the thresholdLineColor2 to set
     */
    public void setThresholdLineColor2(java.awt.Color thresholdLineColor2) {
        this.thresholdLineColor2 = thresholdLineColor2;
    }
    
    /**
     * Clamps to [xMin, xMax]: it first takes the smaller of value and xMax, then the larger of
     * that and xMin. With 0..100, 150 gives 100 and -5 gives 0. If xMin > xMax the result is
     * always xMin.
     */
    public float availableValueX(float value) {
        float max, min;
        
        max = value<xMax ? value : xMax;
        min = max>xMin ? max : xMin;
        return min;
    }
    
    public ChartPenStyle getGridPenX() {
        return gridPenX;
    }
    
    public void setGridPenX(ChartPenStyle pen) {
        gridPenX = pen;
    }
    
    public void setColAndRow(int col, int row) {
        this.col = col;
        this.row = row;
    }
    
    public boolean isShowGridX() {
        return showGridX;
    }
    
    public float getXLength() {
        return bounds.width;
    }

    public boolean isFillThreshold2() {
        return isFillThreshold2;
    }
    
    public boolean isShowThreshold2() {
        return showThreshold2;
    }

    public void setFillThreshold(boolean fill) {
        isFillThreshold = fill;
    }
    
    public void setShowThreshold(boolean show) {
        showThreshold = show;
    }
    
    public boolean isShowWall() {
        return showWall;
    }
    
    
    public void init() {
    	// 图表类型 5 为雷达图
    	isRadar=((ChartDataSet)paper.dataSets.get(0)).getChartDataSetInfo().getChartType()==5;
    	// The Y range is read only when a Y axis is set; a missing axis is handled below.
    	if (axisY != null) {
    	// axisY must be a ChartNumericAxis here; a category X axis leaves xMin and xMax untouched.
    	yMin=(float)((ChartNumericAxis)axisY).getMin();
        yMax=(float)((ChartNumericAxis)axisY).getMax();
    	}
        // The chart type is read from data set 0, so paper.dataSets must not be empty.
        if (axisX instanceof ChartNumericAxis) {
        	xMin=(float)((ChartNumericAxis)axisX).getMin();
            xMax=(float)((ChartNumericAxis)axisX).getMax();
        }
        
        // In the radar branch only the Y axis visibility is read; the wall border, band flag and
        // patterns are not loaded here.
        if (isRadar) {
        	showAxisY =axisY.getProperties().isShowAxis();
        } else {
     
	        //初始化坐标数据
	        
	        if (axisX==null||axisY==null) {
	        	// With a missing axis every display flag is turned off, which also overrides
	        	// earlier setter calls. locate returns early for the same case.
	        	showAxisY = false;
	            showAxisX = false;
	            showWall = false;
	            showThreshold = false;
	            showThreshold2 = false;
	            showGridX = false;
	            showGridY = false;
	            return;
	        }
	        // Otherwise the flags keep whatever the setters stored; only axis visibility and wall
	        // styling come from the axes and the paper.
	        showAxisY = axisY.getProperties().isShowAxis();
	        showAxisX = axisX.getProperties().isShowAxis();
	        wallBorder = paper.getProperties().getWall().getBorder();
	        boundFill = paper.getProperties().getWall().isBoundFill();
	        wallPattern = paper.getProperties().getWall().getPattern1();
	        wallBoundPattern = paper.getProperties().getWall().getPattern2();
        }
    }

    /**
     * Without an X axis the whole model width is one unit. Example: width 400 gives unitX 400.
     */
    float getUnitX() {
        if (axisX == null) {
            return bounds.width;
        } else {
            return axisX.getUnit(bounds.width);
        }
    }
    
    /**
     * getThresholdLineColor
     * @return the thresholdLineColor
     */
    public java.awt.Color getThresholdLineColor() {
        return thresholdLineColor1;
    }
    
    /**
     * thresholdLineColor
     * @param thresholdLineColor the thresholdLineColor to set
     */
    public void setThresholdLineColor(java.awt.Color thresholdLineColor1) {
        this.thresholdLineColor1 = thresholdLineColor1;
    }
    
    void setAxisXPosition(int xPosition) {
        this.axisXPosition = xPosition;
    }
    
    /**
     * Reads the screen arrays from locate and passes them to each axis before its paints call.
     * Radar charts draw column names at radarLabelPoint when the paper enables them. An axis is
     * drawn only if it exists, its show flag is set and getAxisPosition() is not 0.
     */
    public void paintAxis(Graphics2D g2d) {
    	if (isRadar) {
            //显示雷达图列名
        	if ((axisX!=null)&&(paper.isShowRadarColumnName())) {
        		axisX.setLabelPoint(radarLabelPoint);
        		axisX.paints(g2d);
        	}
            	
        } else {
	        //显示X轴
	        if ((axisX != null) && showAxisX && (axisX.getAxisPosition()!=0)) {
		        // With depth the X axis, ticks and labels are drawn at their depth-shifted copies,
		        // so they sit at the front of the wall.
		        if (isDepth) {
		            axisX.setAxisPoint(axisXPointDepth);
		            axisX.setTickMarkPoint(xTickPointDepth);
		            axisX.setLabelPoint(xLabelPointDepth);
		        } else {
		            //正常状态求得坐标数据
		            axisX.setAxisPoint(axisXPoint);
		            axisX.setTickMarkPoint(xTickPoint);
		            axisX.setLabelPoint(xLabelPoint);
		        }
		        axisX.paints(g2d);
	        }
        }
	        //显示Y轴
	        if ((axisY != null) && showAxisY && (axisY.getAxisPosition()!=0)) {
	        	// One Y axis is painted per spoke, from the center axisYPoint[0] to tip i+1. The
	        	// same two-row array is rewritten for each spoke before its paints call.
	        	if (isRadar) {        		
 		 			float[][] axisline = new float[2][2];
 		 			axisline[0][0]=axisYPoint[0][0];
 		 			axisline[0][1]=axisYPoint[0][1];
 		 			axisY.setLabelPoint(yTickPoint);
 		 			
 		 			 for (int i=0; i<col; i++) {
 		 				axisline[1][0]=axisYPoint[i+1][0];
 		 				axisline[1][1]=axisYPoint[i+1][1];
 		 				axisY.setAxisPoint(axisline);
 		 				// Only the first spoke shows labels, so the tick values are not repeated
 		 				// on every spoke.
 		 				if (i==0) {
 		 					axisY.setShowRadarLabel(true);
 		 				} else {
 		 					axisY.setShowRadarLabel(false);
 		 				}
 		 				axisY.paints(g2d);
 		 			} 
 		 			
 		 			
 		 			
			        // Returning here skips the non-radar Y axis code below.
			        return;	    			
	    		} 
		        // The labels use the same points as the tick marks.
		        if (isDepth) {
		            axisY.setAxisPoint(axisYPointDepth);
		            axisY.setTickMarkPoint(yTickPointDepth);
		            axisY.setLabelPoint(yTickPointDepth);
		        } else {
		            axisY.setAxisPoint(axisYPoint);
		            axisY.setTickMarkPoint(yTickPoint);
		            axisY.setLabelPoint(yTickPoint);
		        }
		        axisY.paints(g2d);
	        }
    }
    
    
    
    /**
 * 以X轴为中心轴水平镜像转换: x为X轴，y为Y轴
 */
    public void transformBench0() {
	    //让绘图面板和模型坐标网格的中心重合
	
	    float tx = bounds.width / 2.0f;
	    float ty = bounds.height / 2.0f;
	
	    //根据面板和位图边界来计算xx和yy(根据不同的参数来调整网格的形状)
	    float xx = (viewBounds.height / bounds.width) * zoomY;
	    // As in the other bench transforms, the model width is paired with the view height and the
	    // model height with the view width.
	    float yy = (viewBounds.width / bounds.height) * zoomX;
	
	    float dx = viewBounds.x + viewBounds.width /2.0f;
	    float dy = viewBounds.y + viewBounds.height/2.0f;
	    
	    // Must come before the final shift, which uses zeroX and zeroY.
	    computeZero();
	    m1.unit();
	    m2.unit();
	
		// 将模型空间(横坐标: 0 - width, 纵坐标: 0 - height)平移为以原点为中心(即模型中心位于(0,0))
	    m2.shift(-tx, -ty);
		// 按屏幕与窗口边框比例对横，纵坐标比例缩放
	    m2.scale(xx, yy);
		// 坐标变换
	    m1.bench1();
	    // Unlike transformBench1 and transformBench2, no mirror step follows the bench1 step here.
	    m2.mul(m1);
		// 将模型映射到屏幕中心
	    m2.shift(dx, dy);
   	    // Both zero offsets are added with a positive sign; transformBench1 negates the second,
   	    // transformBench2 the first.
   	    m2.shift(zeroY * yy, zeroX * xx);
	    // Marks the layout as bench for paintWall and paintGrid.
	    isBench=true;
	}

    /**
     * Without a Y axis the whole model height is one unit.
     */
    float getUnitY() {
        if (axisY == null) {
            return bounds.height;
        } else {
            return axisY.getUnit(bounds.height);
        }
    }
    
    public float getYLength() {
        return bounds.height;
    }
  
    public int getDepth() {
        return depth;
    }

    /**
     * Each zero position comes from its axis, measured along the model width or height. A missing
     * axis keeps the previous value, which is 0 after construction.
     */
    private void computeZero() {
        if (axisX != null) {
        	zeroX = axisX.getZeroPosition(bounds.width);
        }
        if (axisY != null) {
        	zeroY = axisY.getZeroPosition(bounds.height);
        }
        
        // Radar charts are centered by their own geometry, so their zero shift is always 0.
        if (isRadar) {
        	zeroX = 0;
        	zeroY = 0;
        }
    }
 
    /**
     * Draws from xTickPoint, yTickPoint, wallCoordinate and radarGridPoints as set by locate. X
     * grid lines are skipped for radar charts. The Y branch draws either the radar web, then
     * returns, or one line per Y tick across the wall.
     */
    public void paintGrid(java.awt.Graphics2D g2d) {
        int i;
        GridLine grid = new GridLine();
        float[][] points = new float[2][2];
        
        //显示X方向网格
        if ((axisX != null) && showGridX && !isRadar) {
        	// In normal layout each line is vertical at the tick's x, from corner 0's y to corner
        	// 2's y. In bench layout it is horizontal at the tick's y.
        	grid.setPenStyle(gridPenX);
            for (i = 0; i < xTickPoint.length; i++) {
                
                if (!isBench) {
	                points[0][0] = xTickPoint[i][0];
	                points[0][1] = wallCoordinate[0][1];
	                points[1][0] = xTickPoint[i][0];
	                points[1][1] = wallCoordinate[2][1];
                } else {
                	points[0][0] = wallCoordinate[0][0];
	                points[0][1] = xTickPoint[i][1];
	                points[1][0] = wallCoordinate[2][0];
	                points[1][1] = xTickPoint[i][1];
                }
                grid.setLocation(points);
                grid.draw(g2d);
            }
            
            //显示立体效果
            if (isDepth) {
                // Each depth segment runs from the moved tick back by (+depth, -depth), which
                // lands exactly on the front tick point. This links the front grid to the depth
                // copy.
                for (i = 0; i < xTickPointDepth.length; i++) {
                    points[0][0] = xTickPointDepth[i][0];
                    points[0][1] = xTickPointDepth[i][1];
                    points[1][0] = xTickPointDepth[i][0] + depth;
                    points[1][1] = xTickPointDepth[i][1] - depth;
                    grid.setLocation(points);
                    grid.draw(g2d);
                }
            }
        }
        
        
        //显示Y方向网格
        if ((axisY != null) && showGridY) {
        	grid.setPenStyle(gridPenY);
        	// Ring i covers indices i*col to i*col + col - 1. Each point is joined to the next
        	// point on its ring.
        	if (isRadar) {	    		
    			for (i=0; i<(col*radarTickCount); i++) {
    				
    				// The last spoke of a ring joins back to that ring's first spoke. Example:
    				// with col 5, index 4 joins 0 and index 9 joins 5.
    				if ((i+1)%col==0) {	   				   					
    					points[0][0] = radarGridPoints[i][0];
                        points[0][1] = radarGridPoints[i][1];
                        points[1][0] = radarGridPoints[i-col+1][0];
                        points[1][1] = radarGridPoints[i-col+1][1];
 
    				} else {
	   					
    					points[0][0] = radarGridPoints[i][0];
                        points[0][1] = radarGridPoints[i][1];
                        points[1][0] = radarGridPoints[i+1][0];
                        points[1][1] = radarGridPoints[i+1][1];
    				}
	   		
                    grid.setLocation(points);
                    grid.draw(g2d);
    			}
    			return;    	        	
        	} 
            // Non-radar Y grid: normal layout draws horizontal lines across corners 0 to 1, bench
            // layout draws vertical lines from corner 0's y to corner 2's y.
            for (i = 0; i < yTickPoint.length; i++) {
                if (!isBench) {
	                points[0][0] = wallCoordinate[0][0];
	                points[0][1] = yTickPoint[i][1];
	                points[1][0] = wallCoordinate[1][0];
	                points[1][1] = yTickPoint[i][1];
                } else {
                	points[0][0] = yTickPoint[i][0];
	                points[0][1] = wallCoordinate[0][1];
	                points[1][0] = yTickPoint[i][0];
	                points[1][1] = wallCoordinate[2][1];
                }
                grid.setLocation(points);
                grid.draw(g2d);
            }
            //显示立体效果
            if (isDepth) {
                // Each Y depth segment runs from the tick to its (-depth, +depth) copy along the
                // side face.
                for (i = 0; i < yTickPoint.length; i++) {
                    points[0][0] = yTickPoint[i][0];
                    points[0][1] = yTickPoint[i][1];
                    points[1][0] = yTickPoint[i][0] - depth;
                    points[1][1] = yTickPoint[i][1] + depth;
                    grid.setLocation(points);
                    grid.draw(g2d);
                }
            }
        }
    }

    public void setDepth(int depth) {
        this.depth = depth;
        
    }

    /**
     * locate(定位）方法，用来求得模型各个组成部分的坐标值
     */
    void locate() {
        // Runs after a transform, because every step below maps points through m2.
        isDepth = depth > 0;
        
        if (isRadar) {
        	// The angle step between spokes is 2π/col. Spoke i points at angle step*i + π/2.
        	// Example: col 4 gives π/2, π, 3π/2 and 2π.
        	double angle=Math.PI*(2f/col);
 		
 			// Paper width and height are ints, so width/2 and height/2 below are integer division.
 			// A width of 301 puts the center at 150.
 			int height=paper.getBounds().height;
 			
 			int width=paper.getBounds().width;
 			axisLine=new float[col+1][2];
 			
 			axisYPoint=new float[col+1][2];
 			radarLabelModel=new float[col][2];
 			radarLabelPoint=new float[col][2];
 			
 			axisLine[0][0]=width/2;
 			axisLine[0][1]=height/2;
 			
 			// The smaller paper side is passed to the X axis to get the spoke length.
 			int minVal=height>width?width:height;
 			int axisLength=axisX.getRadarAxisLength(minVal, paper.isShowRadarColumnName());
 			
 			// The Y unit is measured along the spoke length, so tick values scale to distances
 			// from the center.
 			float unit = axisY.getUnit(axisLength);
 			for (int i=0;i<col; i++) {
 				axisLine[i+1][0]=width/2+axisLength*(float)Math.cos(angle*i+Math.PI/2);
 				axisLine[i+1][1]=height/2+axisLength*(float)Math.sin(angle*i+Math.PI/2);
 				
 				// Column labels sit 25 units beyond each spoke tip, in the same direction.
 				radarLabelModel[i][0]=width/2+(axisLength+25)*(float)Math.cos(angle*i+Math.PI/2);
 				radarLabelModel[i][1]=height/2+(axisLength+25)*(float)Math.sin(angle*i+Math.PI/2);
 			}
 			// Must run before the ring arrays are sized, because it sets radarTickCount. The ticks
 			// go on the vertical line through the center.
 			setAxisY(unit, axisLine[0][0]);
 			yTickPoint = new float[yTickPos.length][2];
 			
 			// Ring i lies at fraction (i+1)/radarTickCount of the spoke length. Example: 4 ticks
 			// give rings at 0.25, 0.5, 0.75 and 1.0 of axisLength.
 			radarGridModel=new float[col*radarTickCount][2];
 			radarGridPoints=new float[col*radarTickCount][2];
 			for (int i=0; i<radarTickCount; i++) {
 				for (int j=0; j<col; j++) {
 					radarGridModel[i*col+j][0]=width/2+(i+1)/(float)radarTickCount*axisLength*(float)Math.cos(angle*j+Math.PI/2);
 					radarGridModel[i*col+j][1]=height/2+(i+1)/(float)radarTickCount*axisLength*(float)Math.sin(angle*j+Math.PI/2);
 				}
 			}		
 			setAxisX(unit, axisLine[0][0]);
 			
 			// axisYPoint gets the center plus col tips, as paintAxis expects: index 0 is the
 			// center, indices 1..col are the tips.
 			m2.transform(axisLine,axisYPoint);
 			m2.transform(yTickPos, yTickPoint);
 			m2.transform(radarGridModel, radarGridPoints);
 			m2.transform(radarLabelModel, radarLabelPoint);
        } else {
		
	        // Non-radar charts need both axes. init has already turned all display flags off for
	        // this case.
	        if ((axisX == null)||(axisY == null)) {
	            return;
	        }
	        axisXLine = new float[2][2];
	        axisLine = new float[2][2];
	        
	        float unitX = getUnitX();
	        float unitY = getUnitY();
	        int w;
	        // Word wrap width is the bench label width, or 60 when that is not positive. In normal
	        // layout it is unitX times m2.xx, which is why the matrix must be built first.
	        if (axisX.getProperties().getWordWrap()) {
	        	if (isBench) {
		        	w = axisX.getProperties().getLabelWidth()>0?axisX.getProperties().getLabelWidth():60;
		        	axisX.getProperties().setWordWrapWidth(w);
	        	} else {
	        		axisX.getProperties().setWordWrapWidth(unitX*m2.xx);
	        	}
	        }
	        
	        // Label width in normal layout: a numeric axis uses its property, or 60 when negative
	        // (0 stays 0); a category axis uses unitX times m2.xx truncated to int.
	        if (!isBench) {
		        w = 0;
		        if (axisX instanceof ChartNumericAxis) {
		        	w = axisX.getProperties().getLabelWidth();
		        	w = w<0?60:w;
		        } else {
		        	w = (int)(unitX*m2.xx);
		        }
		        axisX.setLabelWidth(w);
	        }
	        
	        
	        //计算X轴
	        if (axisX instanceof ChartNumericAxis) {
	        	// A numeric X axis spans xMin*unitX to xMax*unitX; a category axis spans the model
	        	// width. Example: xMin -10, xMax 50, unitX 4 give -40 to 200.
	        	axisXLine[0][0] = xMin * unitX;
	            axisXLine[1][0] = xMax * unitX;
	        } else {
	        	axisXLine[0][0] = 0;
	        	axisXLine[1][0] = bounds.width;;
	        }
	        float x=0, y=0;
	        // x holds the model y of the horizontal axis, chosen by axisXPosition.
	        switch (axisXPosition) {
	            case AXIS_X_POSITION_YORIGIN:
	                x = 0;
	                break;
	            case AXIS_X_POSITION_YMIN:
	                x = yMin * unitY;
	                break;
	            case AXIS_X_POSITION_YMAX:
	                x = yMax * unitY;
	                break;
	        }
	        axisXLine[0][1] = x;
	        axisXLine[1][1] = x;
	        
	        //计算Y轴
	        axisLine[0][1] = yMin * unitY;
	        // The vertical axis spans yMin*unitY to yMax*unitY; y will hold its model x, chosen by
	        // axisYPosition.
	        axisLine[1][1] = yMax * unitY;
	        
	        switch (axisYPosition) {
	            case AXIS_Y_POSITION_XORIGIN:
	                y = 0;
	                break;
	            case AXIS_Y_POSITION_XMIN:
	                y = axisXLine[0][0];
	                break;
	            case AXIS_Y_POSITION_XMAX:
	                y = axisXLine[1][0];
	                break;
	        }
	        axisLine[0][0] = y;
	        axisLine[1][0] = y;
	        // X ticks lie on the horizontal axis line; Y ticks lie on the vertical axis line.
	        setAxisX(unitX, x);
	
	        setAxisY(unitY, y);
	        
	        //求得XY轴上的所有的点的位置坐标
	        axisXPoint = new float[axisXLine.length][2];
	        axisYPoint = new float[axisLine.length][2];    
	        //求得变换后坐标点
	        
	        m2.transform(axisXLine,axisXPoint);
	        // Each output array is allocated with its model array's row count just before the
	        // transform.
	        m2.transform(axisLine,axisYPoint);        
	
	        
	        
	        //求得横坐标刻度线位置坐标
	        xTickPoint = new float[xTickPos.length][2];
	        // xLabelPos may be the same array as xTickPos, but the label points still go into
	        // their own array.
	        xLabelPoint = new float[xLabelPos.length][2];
	        yTickPoint = new float[yTickPos.length][2];
	        
	        m2.transform(xTickPos, xTickPoint);
	        m2.transform(xLabelPos, xLabelPoint);
	        m2.transform(yTickPos, yTickPoint);

	
	        // The depth copies exist only when depth > 0; paintAxis and paintGrid read them only
	        // under isDepth.
	        if (isDepth) {
	            //求得立体效果下的坐标位置
	            axisXPointDepth = new float[axisXLine.length][2];
	            axisYPointDepth = new float[axisLine.length][2];
	            xTickPointDepth = new float[xTickPos.length][2];
	            xLabelPointDepth = new float[xLabelPos.length][2];
	            yTickPointDepth = new float[yTickPos.length][2];
	            //立体效果下的横坐标
	            for (int i = 0; i < axisXPoint.length; i++) {
	                axisXPointDepth[i][0] = axisXPoint[i][0] - depth;
	                axisXPointDepth[i][1] = axisXPoint[i][1] + depth;
	            }
	            //立体效果下的横坐标刻度线
	            for (int i = 0; i < xTickPoint.length; i++) {
	                xTickPointDepth[i][0] = xTickPoint[i][0] - depth;
	                xTickPointDepth[i][1] = xTickPoint[i][1] + depth;
	            }        
	            //立体效果下的横坐标刻度线标记
	            for (int i = 0; i < xLabelPoint.length; i++) {
	                xLabelPointDepth[i][0] = xLabelPoint[i][0] - depth;
	                xLabelPointDepth[i][1] = xLabelPoint[i][1] + depth;
	            }
	            
	            //立体效果下的纵坐标
	            for (int i = 0; i < axisYPoint.length; i++) {
	                axisYPointDepth[i][0] = axisYPoint[i][0] - depth;
	                axisYPointDepth[i][1] = axisYPoint[i][1] + depth;
	            }
	            //立体效果下的纵坐标刻度线
	            for (int i = 0; i < yTickPoint.length; i++) {
	                yTickPointDepth[i][0] = yTickPoint[i][0] - depth;
	                yTickPointDepth[i][1] = yTickPoint[i][1] + depth;
	            }    
	        }
	
	        //设置wall
	        setWall(axisXLine[0][0], axisXLine[1][0], axisLine[0][1], axisLine[1][1]);
	
	        //设置测试线
	        if (showThreshold || showThreshold2) {
	
	            //求得第一个测试线的坐标
	            thresholdModel1 = new float[4][2];
	            // Band 1 starts at the clamped threshold value 1 and reaches the top of the Y
	            // axis. Example: yMin 0, yMax 100, unitY 3, value 80 give y 240 to 300 across the
	            // full model width.
	            thresholdModel1[0][0] = 0;
	            thresholdModel1[0][1] = availableValue(thresholdValue1) * unitY;
	            thresholdModel1[1][0] = bounds.width;
	            thresholdModel1[1][1] = thresholdModel1[0][1];
	            thresholdModel1[2][0] = bounds.width;
	            thresholdModel1[2][1] = axisLine[1][1];
	            thresholdModel1[3][0] = 0;
	            thresholdModel1[3][1] = axisLine[1][1];         
	            //求得第二个测试线的坐标			
	            thresholdModel2 = new float[4][2];
	            // Band 2 runs from model y 0 up to the clamped threshold value 2. With unitY 3 and
	            // value 20 that is y 0 to 60.
	            thresholdModel2[0][0] = 0;
	            thresholdModel2[0][1] = 0;
	            thresholdModel2[1][0] = bounds.width;
	            thresholdModel2[1][1] = 0;
	            thresholdModel2[2][0] = bounds.width;
	            thresholdModel2[2][1] = availableValue(thresholdValue2) * unitY;
	            thresholdModel2[3][0] = 0;
	            thresholdModel2[3][1] = thresholdModel2[2][1];
	            
	            // Both bands are built and transformed even when only one flag is set, so
	            // paintThresholdLine style 2 can always read both.
	            thresholdPoint1 = new float[4][2];
	            thresholdPoint2 = new float[4][2];
	            m2.transform(thresholdModel1, thresholdPoint1);
	            m2.transform(thresholdModel2, thresholdPoint2);
	        }
        }
        
    }
  
    public float[][] getWallCoordinate() {
        return wallCoordinate;
    }
    
    /**
     * Must be called before any transform or locate, which all read bounds and viewBounds. The int
     * rectangles are copied into new float ones.
     */
    void setBounds(java.awt.Rectangle bounds, java.awt.Rectangle viewBounds, float zoomX, float zoomY) {
        this.bounds = new Rectangle2D.Float(bounds.x, bounds.y, bounds.width, bounds.height);
        this.viewBounds = new Rectangle2D.Float(viewBounds.x, viewBounds.y, viewBounds.width, viewBounds.height);
        
        this.zoomX = zoomX;
        this.zoomY = zoomY;
    }
    
    public ChartFillPattern getWallPattern() {
        return wallPattern;
    }
    
    public void setWallPattern(ChartFillPattern pattern) {
        wallPattern = pattern;
    }
   
    /**
     * transform method，按照变换矩阵求得模型元素在屏幕上的实际位置
     */
    void transform(float[][] model, float[][] points) {
        // Maps model points to screen points with the current m2. Every call in locate passes an
        // output array with the same row count as the model.
        m2.transform(model, points);
    }
    
    public boolean isFillThreshold() {
        return isFillThreshold;
    }
    
    public boolean isShowThreshold() {
        return showThreshold;
    }
    
    /**
     * setWall(设置背景墙）方法，根据坐标轴数据设置背景墙
     */
    private void setWall(float xMin, float xMax, float yMin, float yMax) {
   
        // The wall corners come from the axis extents passed by locate, in the index order that
        // paintWall and paintGrid rely on.
        wallModel = new float[4][2];
        wallModel[0][0] = xMin;
        wallModel[0][1] = yMin;
        wallModel[1][0] = xMax;
        wallModel[1][1] = yMin;
        wallModel[2][0] = xMax;
        wallModel[2][1] = yMax;
        wallModel[3][0] = xMin;
        wallModel[3][1] = yMax;
   
        wallCoordinate = new float[4][2];        
        
        m2.transform(wallModel, wallCoordinate);
   
        // The screen corners are copied into points for a new ChartWall, which replaces any
        // earlier wall.
        wallPoints = new Point2D.Float[4];
        wallPoints[0] = new Point2D.Float(wallCoordinate[0][0], wallCoordinate[0][1]);
        wallPoints[1] = new Point2D.Float(wallCoordinate[1][0], wallCoordinate[1][1]);
        wallPoints[2] = new Point2D.Float(wallCoordinate[2][0], wallCoordinate[2][1]);
        wallPoints[3] = new Point2D.Float(wallCoordinate[3][0], wallCoordinate[3][1]);
        
        //得到图形背景墙
        wall = new ChartWall(wallPoints);
        
    }
    
    /**
     * Passes through to the X axis, so axisX must be set.
     */
    public String searchAxisX(int chartIndex, int colIndex) {
    	return axisX.searchAxis(chartIndex, colIndex);
    }

 
    void setAxisYPosition(int yPosition) {
        this.axisYPosition = yPosition;
    }
    
    public void setShowGridY(boolean showGridY) {
        this.showGridY = showGridY;
    }
     
    /**
     * 正常的变幻矩阵（普通图形根据这类变幻矩阵就行了）
     */
    public void transformNormal() {
        //让绘图面板和模型坐标网格的中心重合
        float tx = bounds.width / 2.0f;
        // tx, ty is the model center; shifting by its negative puts the model center at the
        // origin.
        float ty = bounds.height / 2.0f;
        //根据面板和位图边界来计算xx和yy(根据不同的参数来调整网格的形状)
        float xx = (viewBounds.width / bounds.width) * zoomX;
        // Example: bounds 400x300, view (50, 20, 800, 600) and zoom 1 give xx = 2 and yy = 2, with
        // dx = 450 and dy = 320 below.
        float yy = (viewBounds.height / bounds.height) * zoomY;
        
        float dx = viewBounds.x + viewBounds.width /2.0f;
        float dy = viewBounds.y + viewBounds.height/2.0f;
        
        // Must precede the final shift, which uses the zero offsets.
        computeZero();
        
        m1.unit();
        m2.unit();
        
        //将模型空间(横坐标: 0 - width, 纵坐标: 0 - height)平移为以原点为中心(即模型中心位于(0,0))	
        m2.shift(-tx, -ty);
        //按屏幕与窗口边框比例对横，纵坐标比例缩放
        m2.scale(xx, yy);
        //Y轴变换
        m1.xmirror();
        // Unlike the bench transforms, the move to the view center is put into m1 after the mirror
        // step and reaches m2 through mul.
        m1.shift(dx,dy);
        m2.mul(m1);		
        //将模型映射到屏幕中心
        m2.shift(zeroX * xx, -zeroY * yy);
        // The zero shift scales zeroX by xx and zeroY by yy, with the Y part negated.
        isBench=false;
    }
   
    /**
     * Both matrices are created here, so the transforms can run right after setBounds and init.
     */
    Chart2DLayer(Chart2DPaper paper) {
        super();
        
        this.paper = paper;
    
        m1 = new Chart2DMatrix();
        m2 = new Chart2DMatrix();
        zeroX = 0;
        zeroY = 0;
        
    }

    /**
	 * 下面的内容属于变幻矩阵，大家执行不同的变幻直接把代码抠出来就行了
	 */
    /**
	 * 以Y轴为中心轴水平镜像转换: x为Y轴，y为X轴
	 */
    public void transformBench1() {
	    //让绘图面板和模型坐标网格的中心重合
	
	    float tx = bounds.width / 2.0f;
	    float ty = bounds.height / 2.0f;
	
	    //根据面板和位图边界来计算xx和yy(根据不同的参数来调整网格的形状)
	    float xx = (viewBounds.height / bounds.width) * zoomY;
	    // Same crossed scale factors as the other bench transforms, view height over model width
	    // for xx.
	    float yy = (viewBounds.width / bounds.height) * zoomX;
	
	    float dx = viewBounds.x + viewBounds.width /2.0f;
	    float dy = viewBounds.y + viewBounds.height/2.0f;
	    
	    computeZero();
	    m1.unit();
	    m2.unit();
	
		// 将模型空间(横坐标: 0 - width, 纵坐标: 0 - height)平移为以原点为中心(即模型中心位于(0,0))
	    m2.shift(-tx, -ty);
		// 按屏幕与窗口边框比例对横，纵坐标比例缩放
	    m2.scale(xx, yy);
		// 坐标变换
	    m1.bench1();
	    // bench1 is composed first, then the mirror step below.
	    m2.mul(m1);
		// x轴变换
	    m1.xmirror();
	    m2.mul(m1);
		// 将模型映射到屏幕中心
	    m2.shift(dx, dy);
   	    // The zero offsets: zeroY * yy added to the first coordinate, zeroX * xx taken from the
   	    // second.
   	    m2.shift(zeroY * yy, -zeroX * xx);
   	    isBench=true;
	}
    
    
    public float getThresholdValue1() {
        return thresholdValue1;
    }
    
    public void setThresholdValue1(float thresholdValue1) {
        this.thresholdValue1 = thresholdValue1;
    }

    public void setShowGridX(boolean showGridX) {
        this.showGridX = showGridX;
    }
    
    public boolean isDepth() {
        return isDepth;
    }
    
    public void setFillThreshold2(boolean fill) {
        this.isFillThreshold2 = fill;
    }
    
    public void setShowThreshold2(boolean show) {
        showThreshold2 = show;
    }
  
    /**
     * height is truncated to an int before being passed to the X axis, so axisX must be set.
     */
    public int getRadarAxisLength(float height) {
    	return axisX.getRadarAxisLength((int)height, paper.isShowRadarColumnName());
    }
    
    /**
     * Clamps to [yMin, yMax] the same way availableValueX does for X. locate uses it to keep both
     * threshold bands inside the Y axis range. Example: with 0..100, 120 gives 100.
     */
    public float availableValue(float value) {
        float max, min;
        
        max = value<yMax ? value : yMax;
        min = max>yMin ? max : yMin;
        return min;
    }

	public int getThresholdLineStyle() {
		return thresholdLineStyle;
	}

    
}
