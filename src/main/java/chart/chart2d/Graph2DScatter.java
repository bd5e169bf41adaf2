/*
 * Draws a 2D scatter chart from a dataset of series (rows) and categories (columns). init copies
 * each point's x and y into flat arrays indexed row*col+col, scaled by the layer's units. locate
 * maps those arrays to drawing coordinates and builds a small square hit shape around each point.
 * paint then draws series outlines, markers or smooth curves according to scatterType, followed by
 * a hover hint. The calls must run in the order init, locate, paint, because paint, drawCurve and
 * drawHint all read tScatters, which only locate fills.
 */
package chart.chart2d;

import chart.axis.ChartNumericAxis;
import chart.data.Chart2DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartText;
import chart.graphics.ChartTextStyle;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class Graph2DScatter extends Chart2DObject  {

	protected ChartPenStyle pen;		
	protected int col;					
	protected int row;					
	protected int style;					
	/**
	 * One GeneralPath per series; locate resets it, and drawLine strokes it.
	 */
	protected Shape[] seriesShapes;							
	/**
	 * Square of side 2*gap around each transformed point; the square stays empty for a point whose
	 * x or y is null.
	 */
	protected Shape[][] itemShapes;
	
	protected Graph2DLineNode lineNode;				
	protected int scatterType;
	/**
	 * Half-width of both the hit square and the hint detection box, in transformed coordinates.
	 */
	protected static final float gap = 5.0f;
	/**
	 * Entry i*col+j holds the scaled x,y of series i, category j before the layer transform;
	 * tScatters holds the same entry after it.
	 */
	protected float[][] scatters;				
	protected float[][] tScatters;			
	/**
	 * Raw dataset values; a null x or y leaves 0 in its slot.
	 */
	protected float[][] value;			
	protected float unitX;
	protected float unitY;
	protected float minX;
	protected Graph2DScatterCurve curve;
	private ChartText hintText;
	private int halfRow;
	private int hintX, hintY;
	private Number xValue, yValue;
	private int[] iconStyles;
	
	public Shape[][] getItemShapes(){
		return itemShapes;
	}
	
	/**
	 * Only records the pointer position; the next paint passes it to drawHint.
	 */
	public int[] search(int x, int y){
		hintX = x;
		hintY = y;
		return null; 
	}
	        
	public void drawLine(Graphics2D g, int row){
		
		// A series whose pattern is not a ChartColorPattern is not drawn here.
		if(seriesPattern[row] instanceof ChartColorPattern){
			pen.setPenColor((ChartColorPattern)seriesPattern[row]);
			pen.draw(g, seriesShapes[row]);
		}
			
	}
		
	
    public Shape getShapeByItem(int row, int col){
    	return itemShapes[row][col];
    }
	
	
	Graph2DScatter(ChartDataSet dataset,Chart2DPaper paper, Chart2DLayer layer){		

		super(dataset, paper, layer);

	}
	
	public void paint(Graphics2D g){		
		
		// Type 0 draws series outlines plus markers, type 1 draws markers only, and type 2 draws
		// smooth curves and then markers; any other value draws only the hint.
		switch(scatterType){

		case 0:		
			for(int i=0; i<row; i++){
				drawLine(g, i);
				for(int j=0; j<col; j++){
					drawScatterN(g, i, j);
				}
			}
			break;
		case 1:
			// The replacement is written to the field, so it lasts for later paints and other
			// types.
			if(style == 9)
				style = 2;					

			for(int i=0; i<row; i++){
				for(int j=0; j<col; j++){
					drawScatterN(g, i, j);
				}
			}
			break;

		case 2:
			drawCurve(g);
			for(int i=0; i<row; i++){
				for(int j=0; j<col; j++){
					drawScatterN(g, i, j);
				}
			}
			break;

		default:				
			break;		
		}
		
		if(paper.getProperties().isInteractive()){
		}
		
		// The hint is drawn last so that it sits above the markers.
		drawHint(g,hintX , hintY);
	}
	
	public void locate(){
		//init pathes
		for(int i=0; i<row; i++){
			((GeneralPath)seriesShapes[i]).reset();
			for(int j=0; j<col; j++)
				((GeneralPath)itemShapes[i][j]).reset();
		}
		
		// Fills tScatters from scatters; every later coordinate read depends on this step.
		layer.transform(scatters, tScatters);
		
		for(int i=0; i<row; i++){
			for(int j=0; j<col; j++) {
				// A point with a null x or y gets no hit shape.
				if(((Chart2DDataSet)dataset).getX(i,j) != null && ((Chart2DDataSet)dataset).getY(i,j) != null) {
					((GeneralPath)((itemShapes[i][j]))).moveTo(tScatters[i*col+j][0]-gap, tScatters[i*col+j][1]+gap);
					((GeneralPath)((itemShapes[i][j]))).lineTo(tScatters[i*col+j][0]+gap, tScatters[i*col+j][1]+gap);
					((GeneralPath)((itemShapes[i][j]))).lineTo(tScatters[i*col+j][0]+gap, tScatters[i*col+j][1]-gap);
					((GeneralPath)((itemShapes[i][j]))).lineTo(tScatters[i*col+j][0]-gap, tScatters[i*col+j][1]-gap);
					((GeneralPath)((itemShapes[i][j]))).closePath();
				}
			}
		}			
	}
	
	/**
	 * Splits each series into runs of consecutive non-null points and hands each run to
	 * curve.drawCurve.
	 */
	public void drawCurve(Graphics2D g){
		
		float[][] smoothCurve;		
		int index;

		float[][] points = new float[col][2];			
		g.setStroke(pen.createStroke());

		for(int j=0; j<row; j++){
			if(seriesPattern[j] instanceof ChartColorPattern){
				pen.setPenColor((ChartColorPattern)seriesPattern[j]);
				g.setColor(pen.getPenColor().getColor());
				index = 0;
				for(int i=0; i<col; i++){								
					// The last category ends the current run unless every earlier point was
					// present. With col=4 and values [p,p,null,p], the run [0,1] is drawn when
					// index 2 is null, and point 3 is then drawn as a one-point run.
					if(i==col-1 && index!=col-1 && (((Chart2DDataSet)dataset).getX(j,i) != null && ((Chart2DDataSet)dataset).getY(j,i) != null)){						
						smoothCurve = new float[index+1][2];
						smoothCurve[index][0] = tScatters[col*j+col-1][0];
						smoothCurve[index][1] = tScatters[col*j+col-1][1];
						for(int k=0; k<index; k++){
							smoothCurve[k][0] = points[k][0];
							smoothCurve[k][1] = points[k][1];
						}
						curve.drawCurve(g, smoothCurve);
					}else{
						if(((Chart2DDataSet)dataset).getX(j,i) != null && ((Chart2DDataSet)dataset).getY(j,i) != null) {
							points[index][0] = tScatters[col*j+i][0];
							points[index][1] = tScatters[col*j+i][1];
							index++;
							// index reaches col only when no category in the series is null, so
							// the full buffer is drawn once.
							if(index == col){
								curve.drawCurve(g, points);
							}
						}
						else{
							// A run of a single point is dropped at a null, and the run restarts
							// with a fresh buffer.
							if(index > 1){
								smoothCurve = new float[index][2];
								for(int k=0; k<index; k++){
									smoothCurve[k][0] = points[k][0];
									smoothCurve[k][1] = points[k][1];
								}
								curve.drawCurve(g, smoothCurve);
							}
							index = 0;
							points = new float[col][2];
						}								
					}
				}
			}
		}		
	}
	
	public Shape getShapeBySeries(int row){
		return seriesShapes[row];
	}
	
	/**
	 * Sets up sizes, buffers and shapes; this must run before locate and paint.
	 */
	public void init(){

		pen = objectProperties.getLinePen();
		row = dataset.getSeriesSize();
		col = dataset.getCategorySize();
		style = objectProperties.getLineNodeStyle();
		lineNode = new Graph2DLineNode();
		pen.setPenWidth(objectProperties.getLineThickness());
		// Legend icon styles, when a legend exists, override the node style per series in
		// drawScatterN.
		if(paper.platform.getChartLegend()!=null ){
			iconStyles = paper.platform.getChartLegend().getIconStyleList();
		}
		
		scatters = new float[row*col][2];			
		tScatters = new float[row*col][2];			
		value = new float[row*col][2];
		
		hintText = new ChartText("", new ChartTextStyle());
		hintText.setTextStyle(paper.getProperties().getHintTextStyle());

		halfRow = row/2;				
		seriesShapes = new Shape[row];
		itemShapes = new Shape[row][col];
		unitX = layer.getUnitX();
		unitY = layer.getUnitY();
		for(int i=0; i<row; i++) {

			seriesShapes[i] = new GeneralPath();
			for(int j=0; j<col; j++)
			{
				itemShapes[i][j]=new GeneralPath();
			}
		}
		for(int i=0; i<row; i++){
			for(int j=0; j<col; j++) {
				if(((Chart2DDataSet)dataset).getX(i,j)!=null)
					value[i*col+j][0] = ((Chart2DDataSet)dataset).getX(i,j).floatValue();
				
				if(((Chart2DDataSet)dataset).getY(i,j)!=null)
					value[i*col+j][1] = ((Chart2DDataSet)dataset).getY(i,j).floatValue();
			}
		}

		minX = (float)((ChartNumericAxis)layer.getAxisX()).getMin();
		for(int i=0; i<row; i++)
		{
			for(int j=0; j<col; j++)
			{
				// x passes through layer.availableValueX and then unitX; y passes through
				// availableValue and then unitY.
				scatters[i*col+j][0] = layer.availableValueX(value[i*col+j][0]) * unitX;
				scatters[i*col+j][1] = unitY * layer.availableValue(value[i*col+j][1]);
			}
		}
	}	
	
	public void drawScatterN(Graphics2D g, int r, int c){		
	
		int style = this.style;
		if(iconStyles !=null ){
			// Styles cycle by series; with 3 icon styles, series 4 uses iconStyles[1].
			style = paper.formatLineNode(this.style, iconStyles[r%iconStyles.length]);
		}
		
		if(((Chart2DDataSet)dataset).getX(r,c) != null && ((Chart2DDataSet)dataset).getY(r,c) != null) {
			if(seriesPattern[r] instanceof ChartColorPattern){
				pen.setPenColor((ChartColorPattern)seriesPattern[r]);					
				g.setColor(pen.getPenColor().getColor());
				// Coordinates are truncated to int before the node is drawn.
				lineNode.drawNode(g, (int)tScatters[r*col+c][0], (int)tScatters[r*col+c][1], style);					
			}
		}
	}
	
	
	/**
	 * Shows the first point, in row-major order, whose gap box contains (x,y). The X line is drawn
	 * 20 units above the Y line at the recorded pointer position.
	 */
	public void drawHint(Graphics2D g, float x, float y){
		StringBuffer sbX = new StringBuffer();
		StringBuffer sbY = new StringBuffer();
		
		for(int i=0; i<row; i++){
			for(int j=0; j<col; j++){
				sbX.setLength(0);
				sbY.setLength(0);								
				// Bounds are inclusive, so a pointer exactly gap away from a point still matches.
				if(x>=tScatters[col*i+j][0]-gap && x<=tScatters[col*i+j][0]+gap 
				&& y<=tScatters[col*i+j][1]+gap && y>=tScatters[col*i+j][1]-gap  ) 
				{
					xValue=((Chart2DDataSet)dataset).getX(i,j);					
					yValue=((Chart2DDataSet)dataset).getY(i,j);
					if(xValue!=null)
					{
						sbX.append("X: ").append(dataset.getFormatedHintValue(xValue));
						// Nothing is drawn unless both x and y are non-null, and the search then
						// goes on to later points.
						if(yValue!=null)
						{
							sbY.append("Y: ").append(dataset.getFormatedHintValue(yValue)); 
							
							hintText.setText(sbX.toString());
							hintText.drawText( g, hintX , hintY -20);
							hintText.setText(sbY.toString());
							hintText.drawText( g, hintX , hintY);
							return;
						}
					}
				}			
			}
		}	
	}
	
	float [][] getStaticHintLocation(){

		return null;
	}

	
}
