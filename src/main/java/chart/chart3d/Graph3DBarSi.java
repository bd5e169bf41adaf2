/*
 * Builds and draws a 3D bar chart with one box per series and category cell, each box cut at up to
 * two threshold heights. The constructor reads the grid size, fill patterns and transparency; init
 * then reads the data, sorts the thresholds, and gives each ChartCube its base, threshold-cut, top
 * and threshold-plane vertices within one slot of its category. transform applies a matrix to
 * every cube and refreshes the face-order flags from the paper's shown-face bits, which paint and
 * search read. paint walks the grid in one order and search in the reverse, so a hit test finds
 * the last-drawn box first.
 */
package chart.chart3d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * 3D bar graph for single series data, one cube per series and category.
 * Threshold lines split each bar into sections.
 *
 *  @see ChartCube
 */

public class Graph3DBarSi extends Chart3DObject {
	
    float[][]   cachedValues;
	ChartDataSet  table;	
    Chart3DPaper paper;
    protected int[]     grpIdx;
    protected int[][]   barIdx;
    protected boolean   contour; 
    private ChartPenStyle contourPen;
    private ChartPenStyle pen;
    private ChartCompass compass;
    /**
     * Indexed [series][category], the same as values and negative; filled only by init, so
     * transform, paint and search need init to run first.
     */
    ChartCube[][] cubes;
    /**
     * True only for cells whose value is below zero; null cells stay false. Such cells get their
     * face bits mirrored and the opposite draw method in paint.
     */
    boolean[][] negative;
    /**
     * Bit flags of the faces to draw
     */
    int shownFace;
    
    protected ChartMatrix tempM=new ChartMatrix();
    
    /**
     * These three flags stay false until transform calls updateFaces; paint and search read
     * innerAscending and reversed.
     */
    private boolean outerAscending;
    private boolean innerAscending;
    private boolean reversed;
    
    int[] type;
    protected ChartMatrix matrix;
    protected int col,row,numofTicks;
    protected ChartFillPattern[] pattern;
    float[] unit;
    float[][] values;
    /**
     * The number of threshold lines, from 0 to 2
     */
    int thresholdCount = 2;
    /**
     * Sorted ascending by init, with thresholdColors swapped alongside so each color stays with
     * its value.
     */
    float[] thresholds;
    /**
     * The colors of the threshold lines
     */
    Color[] thresholdColors;
    /**
     * The fill transparency, from 0 to 1
     */
    float transparent = 0.6f;
    /**
     * Builds a row-by-column grid of each cube's shape, indexed [series][category].
     */
    public Shape[][]getItemShapes(int i){
        Shape[][] ret=new Shape[row][col];
        for(int series=0;series<row;series++)
            for(int category=0;category<col;category++)
                ret[series][category]=getShapeByItem(series,category);
        return ret;
    }
            /**
             * Visits cells in the reverse of paint's order: paint reverses indices when
             * innerAscending is false and this method when it is true, so the box drawn last, on
             * top, is tested first. Returns {series, category} of the first hit, or null if none.
             */
            public int[] search(int x,int y){
                int[] ret=new int[2];
                for(int b=0;b<col;b++){
                    int category=b;
                    if(innerAscending) category=col-b-1;
                    for(int a=0;a<row;a++){
                        int series=a;
                        if(innerAscending) series=row-a-1;
                                
                    // shownFace is recomputed for each cube from the paper's bits and mirrored for
                    // negative bars, as paint does with the compass value.
                    shownFace=this.paper.getShownFace();
                    if(negative[series][category])mirrorShownFace();
                    if(cubes[series][category].inBar(series,category,x,y)){
                        ret[0]=series;
                        ret[1]=category;
                        return ret;                     
                    }
                }
            }
           return null; 
        }
    
            public Shape getShapeByItem(int series,int category){
                return cubes[series][category].toHtml();
            }
        /**
         * Only the grid size, fill patterns and transparency are read here; cubes are built later
         * by init. A fill transparency of 60 gives transparent=0.6.
         */
        Graph3DBarSi(ChartDataSet tab, Chart3DPaper paper) {
        super(tab, paper);
        table=tab;
        this.type=paper.getIntType();
        this.paper = paper;
        col=tab.getCategorySize();
        row=tab.getSeriesSize();
        pattern =paper.getChartPlatform().getFillPatternByArarry(0);
        transparent = paper.getProperties().getObject().getFillTransparent()/100.0f;
               
    }

    /**
     * Paints each bar.
     * @see ChartCube
     */
    public void paint(Graphics2D g) {    	
        for(int b=0;b<col;b++){
        	int category=b;
	        // When innerAscending is false both indices run backwards; with col=3 and row=2 the
	        // first box drawn is series 1, category 2.
	        if(!innerAscending) category=col-b-1;
	        for(int a=0;a<row;a++){
	        	int series=a;
	            if(!innerAscending) series=row-a-1;     	
	        	shownFace=compass.shownFace(cubes[series][category].tVertex, 0);
	        	if(negative[series][category])mirrorShownFace();
	        	// Patterns are chosen by category for one-group bar data that is not turned XZ,
	        	// otherwise by series, so pattern needs at least col or row entries accordingly.
	        	if(dataset.getChartDataSetModel().isOneGroupForBar()&&!dataset.getChartDataSetModel().isTurnedXZ())cubes[series][category].setPattern(pattern[category]);
	        	else   cubes[series][category].setPattern(pattern[series]);
	        	// Reversed non-negative bars use draw1 and reversed negative bars draw2; otherwise
	        	// non-negative bars use draw2 and negative bars draw1. The fourth argument is true
	        	// only for non-negative bars.
	        	if(reversed)if(!negative[series][category])cubes[series][category].draw1(g, shownFace, contour, true,contourPen);
	        	else cubes[series][category].draw2(g, shownFace, contour, false,contourPen);
	        	else if(!negative[series][category])cubes[series][category].draw2(g, shownFace, contour, true,contourPen);
	        	else cubes[series][category].draw1(g, shownFace, contour, false,contourPen);
	        	
	        } 
        	
        }             	
    }
    
    
    public void setCompass(ChartCompass c) {
        this.compass = c;
    }
    
    void locate(){
    
    	
    }
    
    
    /**
     * Bit 5 of the paper's shown face decides the outer order.
     */      
   private void updateOuterAscending() {     	
               if(((paper.getShownFace()>>5)&1)==1)outerAscending=true;
               else outerAscending= false;
    }
   
   /**
    * Bit 3 of the paper's shown face; when set, paint swaps draw1 and draw2 for every bar.
    */
   private void updateReversed(){
	   if(((paper.getShownFace()>>3)&1)==1)reversed=true;
       else reversed= false;
   }
   
   
    
    /**
     * updateFaces runs after the loop, refreshing the three face-order flags from the paper once
     * every cube has moved.
     */
    void transform(ChartMatrix m) {
    	for (int j = 0; j < row; j++)
         	for (int i = 0; i < col; i++) {
         		cubes[j][i].transform(m);
         		cubes[j][i].updateXUnit();
         	}
         	updateFaces();
      
    }
    
    /**
     * Swaps the bits of each pair of opposite faces in shownFace.
     */
    private void mirrorShownFace() {
		// Bits 0-1, 2-3 and 4-5 are swapped: bit i of the result is bit i^1 of the input. Building
		// from i=5 down, with a left shift after every bit but the last, puts each bit back at
		// position i; 0b000001 becomes 0b000010 and 0b100100 becomes 0b011000.
		int[] flag=new int[6];
		for(int i=0;i<6;i++)flag[i]=shownFace>>i&1;
		shownFace=0;
		for(int i=5;i>=0;i--){
			int k=i;
			if(i%2==0)k=i+1;
			else k=i-1;
			shownFace+=flag[k];
			if(i!=0)shownFace<<=1;
		}
		
	}

	public Shape getShapeBySeries(int index){
    	return null;
    }

    /**
     * 更新三个表面方向
     */
    private void updateFaces() {
        // Each update reads its own bit of paper.getShownFace(): bit 0, bit 5 and bit 3.
        updateInnerAscending();

        updateOuterAscending();
        updateReversed();
    }
    
      
   /**
    * do initialize work
    */
    public void init() {
         setCompass(paper.getCompass());
         contour=paper.getProperties().getObject().isContour();
         contourPen = properties.getContourPen();
         // All three grids are allocated on each call, so init rebuilds every cube from the
         // current data.
         cubes = new ChartCube[row][col];
         values = new float[row][col];
         negative = new boolean[row][col];
         unit = paper.getUnit();
         // The width is split into row+1 slots. For unit[0]=10 and row=4, slotWidth=2 and
         // x_0=10-8+1=3.
         float slotWidth=unit[0]/(row+1);
         float x_0=unit[0]-row*slotWidth+slotWidth/2;
         // Each bar is half as deep as unit[2] and centred at z=unit[2]: for unit[2]=4, barDepth=2
         // and uz=5, so the bar spans z 3 to 5 while threshold planes span z 0 to 8.
         float barDepth=unit[2]/2;
         float x=0,z=0,xNew=0;
         float origin=paper.getOriginY();
         float uz=unit[2]+barDepth/2;
         for (int j = 0; j < row; j++) {
         	for (int i = 0; i < col; i++) {
         		Number value=((Chart1DDataSet)dataset).getValue(j,i);
         		//				get the value from each cell in the table
         		if(value==null){
         			// A null cell gets a zero-height bar, is not marked negative, and its cube is
         			// flagged with isNullValueBar further down.
         			values[j][i] = 0.0f; // placeholder for an empty cell
         		} else {
                     // get a float representation
         			values[j][i] = value.floatValue();                  
                     // if value below zero
         			if (values[j][i] < 0.0f) {
         				negative[j][i] = true;
         			}			
         		}
         	}
         }
         
//         判断门限值线间的关系及属性
// 根据门限值线的属性来设置显示属性
		if (paper.getProperties().getObject().isShowThresholdLine()
				&& paper.getProperties().getObject().isShowThresholdLine2()) {
			thresholdCount = 2;
			thresholds = new float[thresholdCount];
			thresholdColors = new Color[thresholdCount];
			thresholds[0] = paper.getProperties().getObject().getThresholdValue();
			thresholds[1] = paper.getProperties().getObject().getThresholdValue2();
			thresholdColors[0] = paper.getProperties().getObject().getThresholdLineColor();
			thresholdColors[1] = paper.getProperties().getObject().getThresholdLineColor2();
		} else if (paper.getProperties().getObject().isShowThresholdLine()) {
			thresholdCount = 1;
			thresholds = new float[thresholdCount];
			thresholdColors = new Color[thresholdCount];
			thresholds[0] = paper.getProperties().getObject().getThresholdValue();
			thresholdColors[0] = paper.getProperties().getObject().getThresholdLineColor();
		} else if (paper.getProperties().getObject().isShowThresholdLine2()) {
			thresholdCount = 1;
			thresholds = new float[thresholdCount];
			thresholdColors = new Color[thresholdCount];
			thresholds[0] = paper.getProperties().getObject().getThresholdValue2();
			thresholdColors[0] = paper.getProperties().getObject().getThresholdLineColor2();
		} else {
			thresholdCount = 0;
			thresholds = new float[thresholdCount];
			thresholdColors = new Color[thresholdCount];
		}
		
//		根据门限值大小来设置显示的门限值线
		float temp = 0.0f;
		// The swaps keep thresholdColors paired with their values; thresholds 80 and 50 become 50
		// and 80 with their colors exchanged. With one threshold or none nothing moves.
		for (int i = 0; i < thresholdCount; i++) {
			for (int j = i; j < thresholdCount; j++) {
				if (thresholds[i] > thresholds[j]) {
					temp = thresholds[j];
					thresholds[j] = thresholds[i];
					thresholds[i] = temp;
					Color tc = thresholdColors[j];
					thresholdColors[j] = thresholdColors[i];
					thresholdColors[i] = tc;
				}
			}
		}
//		设置显示门限值线在屏幕中的坐标值
		float[] thresholdYLoc = new float[thresholdCount];
		for (int i = 0; i < thresholdCount; i++) {
			thresholdYLoc[i] = paper.availableLength(thresholds[i] * unit[1]);
			// Any position below 2 other than exactly 0 gets 3 added, so 1.5 becomes 4.5.
			if(thresholdYLoc[i] < 2 && thresholdYLoc[i] != 0){
				thresholdYLoc[i] += 3;	
			}
		}

		for (int j = 0; j < row; j++) {
			// x is the bar's left edge and xNew its right edge; both advance by unit[0] per
			// category at the end of the inner loop.
			x = x_0-slotWidth;
			xNew=x_0;
			// This shifts row j right by j*slotWidth, so row 2 starts at x_0+4 when slotWidth=2.
			for(int i=0;i<j;i++) {
				xNew+=slotWidth;
				x+=slotWidth;
				}
			for (int i = 0; i < col; i++) {
				cubes[j][i] = new ChartCube();
				cubes[j][i].thresholdCount = thresholdCount;
				cubes[j][i].setPattern(pattern[j]);
				float b = unit[1]* values[j][i];
				b = paper.availableLength(b);
				float a = paper.availableOriginY(origin);
				// c holds the threshold count, how many thresholds fall strictly inside the bar,
				// and how many lie on the far side of its base; thresholds beyond the top are
				// counted in neither.
				int[] c = new int[3];
				c[0] = thresholdCount;
				c[1] = 0;
				c[2] = 0;
				// Vertices go in a fixed order: four base corners, four per threshold inside the
				// bar, four for the top, then four per threshold plane for every threshold.
				cubes[j][i].addVertex(xNew - slotWidth, a, uz - barDepth);	
				cubes[j][i].addVertex(xNew, a, uz - barDepth);
				cubes[j][i].addVertex(xNew, a, uz);
				cubes[j][i].addVertex(xNew - slotWidth, a, uz);
				// 非负数,|----|-t0----|--t1--|
				if (a <= b) {
							for (int k = 0; k < thresholdCount; k++) {
								if (thresholdYLoc[k] < b && thresholdYLoc[k] > a) {
									cubes[j][i].addVertex(xNew - slotWidth, thresholdYLoc[k],
											uz - barDepth);
									cubes[j][i].addVertex(xNew, thresholdYLoc[k],uz - barDepth);
									cubes[j][i].addVertex(xNew, thresholdYLoc[k], uz);
									cubes[j][i].addVertex(xNew - slotWidth, thresholdYLoc[k],
											uz);
									c[1]++;
								}else if(thresholdYLoc[k] <= a)c[2]++;								
							}
					// 负数,|--t1--|-t0----|---|
				} else {
					for (int k = thresholdCount - 1; k >= 0; k--) {
						if (thresholdYLoc[k] > b && thresholdYLoc[k] < a) {
							cubes[j][i].addVertex(xNew - slotWidth, thresholdYLoc[k], uz - barDepth);
							cubes[j][i].addVertex(xNew, thresholdYLoc[k], uz - barDepth);
							cubes[j][i].addVertex(xNew, thresholdYLoc[k], uz);
							cubes[j][i].addVertex(xNew - slotWidth, thresholdYLoc[k], uz);
							c[1]++;
						}else if(thresholdYLoc[k] >= a)c[2]++;
					}
				}
				cubes[j][i].addVertex(xNew - slotWidth, b, uz - barDepth);
				cubes[j][i].addVertex(xNew, b, uz - barDepth);
				cubes[j][i].addVertex(xNew, b, uz);
				cubes[j][i].addVertex(xNew - slotWidth, b, uz);
				// threshold planes cover the row's slot; the first and last rows reach further
				float xOffset, d;
				// With unit[0]=10 and row=4 (slotWidth=2), category 0's planes are 0-3 for row 0,
				// 3-5 and 5-7 for rows 1 and 2, and 7-10 for row 3, together covering the
				// category; with row=1 the single plane spans 2*slotWidth, from 0 to 10.
				if(j!=0&&j!=row-1){xOffset=0;d=slotWidth;}
				else if(j==0){d=slotWidth*3/2;xOffset=-slotWidth/2;
				if(j==row-1){xOffset=-slotWidth/2;d=slotWidth*2;}}
				else {xOffset=0;d=slotWidth*3/2;}
				if (a <= b) {//正数
						for (int k = 0; k < thresholdCount; k++) {
							cubes[j][i].addVertex(x + xOffset, thresholdYLoc[k], z);
							cubes[j][i].addVertex(x + xOffset + d, thresholdYLoc[k], z);
							cubes[j][i].addVertex(x + xOffset + d, thresholdYLoc[k], z + unit[2] * 2);
							cubes[j][i].addVertex(x + xOffset, thresholdYLoc[k], z + unit[2] * 2);
						}
				} else {//负数
					// Planes follow the same descending order as the inner cuts, and every
					// threshold gets a plane even when it lies outside the bar.
					for (int k = thresholdCount - 1; k >= 0; k--) {
						cubes[j][i].addVertex(x + xOffset, thresholdYLoc[k], z);
						cubes[j][i].addVertex(x + xOffset + d, thresholdYLoc[k], z);
						cubes[j][i].addVertex(x + xOffset + d, thresholdYLoc[k], z + unit[2] * 2);
						cubes[j][i].addVertex(x + xOffset, thresholdYLoc[k], z + unit[2] * 2);
					}
				}
				cubes[j][i].setNumber(c);
				cubes[j][i].setThresholdColor(thresholdColors,transparent);	
				if(((Chart1DDataSet)dataset).getValue(j,i)==null)cubes[j][i].isNullValueBar(true);
				
				
				x+=unit[0];
				xNew+=unit[0];
				}

			}
         
    }
    
    /**
     * innerAscending is the inverse of bit 0 of the paper's shown face; paint reverses its walk
     * when it is false and search when it is true.
     */
    private void updateInnerAscending() {
        int face = paper.getShownFace();    	
        if ((face & 1) == 1) {
            innerAscending = false;
        } else {
            innerAscending = true;
        }

    }

}
