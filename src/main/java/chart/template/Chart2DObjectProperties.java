package chart.template;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;

/**
 * Drawing settings for 2D charts. The numbers at the start of the field comments group fields by
 * the graph kind they apply to.
 */
public class Chart2DObjectProperties implements Cloneable {
  private int labelPrecision; //default to 6
  private int labelScale; //default to 2: integer value, if 0 no decimal point
  private int labelValue; //show absolute data values or percentage value
  private int labelPosition; //default to 1: under the columns


  //1 line graph properties, 2 smalllinegraph properties, 7 bar graph line property, 16 contour pen/line
  private ChartPenStyle linePen; //define all line graph linepen: default line thickness 4
  private int lineThickness; //default to 4

  //3 threshold and mean line 4 stock graph line 5 column and line graph
  private boolean showThresholdLine; //default to false
  private boolean showThresholeLine2; //show a second line: threshold value2 9
  /**
   * Uses the 0..100 percentage scale, not data units.
   */
  private float thresholdValue; //default to 60, define in 0~100 percentage scale
  private float thresholdValue2; //default to 20, define in 0~100 percentage scale: 9
  /**
   * Colors are stored as 0xRRGGBB ints. The getters wrap them in a new opaque Color on every call,
   * so any alpha bits given to a setter are dropped.
   */
  private int thresholdLineColor; //default to red
  private int thresholdLineColor2; //default to blue: 9
  private boolean fillThreshold; //default to false:fill region between threshold line and baseline 9
  private boolean fillThreshold2; //default to false:fill region bewteen two threshold lines 9
  private int thresholdLineStyle; //0:default:solid line 1:round-dot line 2:chain line 3: chainDot line 9

  private boolean showMeanLine;  //default to false 
  private int meanLineColor; //default to yellow
  private int meanLineType; //0:constant 1:line 2:moving average 3:weighted moving average
  															//4:Bollinger Bands 5,lower bands, 6, Middle bands 
  private int meanLineNodeStyle; //default to 9: none
  private int lineNodeStyle; //default to 9: none

  /**
   * Percent of the available width: 80 means bars take 80%.
   */
  private float barWidth; // define a ratio between lines draw: 3,4: barWidth=80 means 80% drawing width
  

  private ChartColorPattern stockLineColor;  //4 default to black
  private ChartPenStyle stockLinePen; //default to basic line pen
  private int stockLinePenThickness; //default to 2

  private ChartColorPattern smallLineColor; //5:default to black
  private ChartPenStyle smallLinePen; //line style default to solid line pen, default line thickness 1
  private int smallLineThickness; //default to 1

  private ChartFillPattern upBarPattern; //7 define up bar pattern
  private ChartFillPattern downBarPattern; //7
  private ChartPenStyle barLinePen; //7 default to solid line
  private int barLineThickness; //7default to 1

  private boolean fillRadar; //9:fill two lines: this is used only for when two line definets a region 
  private boolean showRadarColumnName; //10:default to true
  /**
   * Used as an alpha value; the default is 0.4.
   */
  private float fillTransparent;//10: empirically define value from 0.1 to 0.9 default to 0.4
  private int radarArrowStyle; //10: default to none arrow 0 plain arrow, 1 dragon arrow, 2 mark arrow
  
  private boolean isContour; //11:
  private ChartPenStyle contourPen;  //11:default to none shadow 0, process shadow, 1, none shadow
  private int contourPenWidth; //11:
  private ChartColorPattern contourPenColor; //11:  
  
  
  /**
   * Each gauge band is a min/max pair. The default constructor sets all of them to 0, so every
   * band is empty until set.
   */
  private float normalValueMin, normalValueMax; //12: for guage usage + default color to green
  private float alertValueMin, alertValueMax; //12 default yellow
  private float errorValueMin, errorValueMax; //12 default red
  private ChartFillPattern normalPattern;  //12
  private ChartFillPattern alertPattern;
  private ChartFillPattern errorPattern;

  private int guageBarStyle; //1 is default
  private int lineStyle; //13: default to solid line,0, dash line 1: round-dot line 2:chain line 3
  private int guageArrowStyle; //13 default to plain arrow, 0== no arrow
  private boolean isFillGuageCurve;
  private int curveStyle; //14: default to solid line
  /**
   * The defaults -45 and 225 span 270 degrees.
   */
  private int startAngle, stopAngle; //14:default to -45, 225
  private float range; //14: default to 0.6, define 0--1
  private ChartPenStyle guageCurvePen; //14
  
  
  private int outerInnerGap; //21: radar plot defines the outer rim and inner raidus
  
  private boolean isDepth; //default to false
  private int depth; //default to 0
  private boolean isShadow;

  


	/**
	 * @return Returns the thresholdLineStyle.
	 */
	public int getThresholdLineStyle() {
		return thresholdLineStyle;
	}
	/**
	 * @param fillRadar The fillRadar to set.
	 */
	public void setFillRadar(boolean fillRadar) {
		this.fillRadar = fillRadar;
	}
	/**
	 * @param thresholdLineStyle The thresholdLineStyle to set.
	 */
	public void setThresholdLineStyle(int thresholdLineStyle) {
		this.thresholdLineStyle = thresholdLineStyle;
	}
	/**
	 * @return Returns the barLineThickness.
	 */
	public int getBarLineThickness() {
		return barLineThickness;
	}
	/**
	 * @param barLineThickness The barLineThickness to set.
	 */
	public void setBarLineThickness(int barLineThickness) {
		this.barLineThickness = barLineThickness;
	}
	/**
	 * @return Returns the range.
	 */
	public float getRange() {
		return range;
	}
	/**
	 * @param range The range to set.
	 */
	public void setRange(float range) {
		this.range = range;
	}
	/**
	 * @return Returns the guageCurvePen.
	 */
	public ChartPenStyle getGuageCurvePen() {
		return guageCurvePen;
	}
	/**
	 * @param guageCurvePen The guageCurvePen to set.
	 */
	public void setGuageCurvePen(ChartPenStyle guageCurvePen) {
		this.guageCurvePen = guageCurvePen;
	}
	/**
	 * @return Returns the thresholdValue2.
	 */
	public float getThresholdValue2() {
		return thresholdValue2;
	}
	/**
	 * @param thresholdValue2 The thresholdValue2 to set.
	 */
	public void setThresholdValue2(float thresholdValue2) {
		this.thresholdValue2 = thresholdValue2;
	}
	/**
	 * @return Returns the barLinePen.
	 */
	public ChartPenStyle getBarLinePen() {
		return barLinePen;
	}
	/**
	 * @return Returns the alertPattern.
	 */
	public ChartFillPattern getAlertPattern() {
		return alertPattern;
	}
	/**
	 * @param alertPattern The alertPattern to set.
	 */
	public void setAlertPattern(ChartFillPattern alertPattern) {
		this.alertPattern = alertPattern;
	}
	/**
	 * @return Returns the errorPattern.
	 */
	public ChartFillPattern getErrorPattern() {
		return errorPattern;
	}
	/**
	 * @param errorPattern The errorPattern to set.
	 */
	public void setErrorPattern(ChartFillPattern errorPattern) {
		this.errorPattern = errorPattern;
	}
	/**
	 * @param barLinePen The barLinePen to set.
	 */
	public void setBarLinePen(ChartPenStyle barLinePen) {
		this.barLinePen = barLinePen;
	}
	/**
	 * @param curveStyle The curveStyle to set.
	 */
	public void setCurveStyle(int curveStyle) {
		this.curveStyle = curveStyle;
	}
	/**
	 * @return Returns the meanLineNodeStyle.
	 */
	public int getMeanLineNodeStyle() {
		return meanLineNodeStyle;
	}
	/**
	 * @param meanLineNodeStyle The meanLineNodeStyle to set.
	 */
	public void setMeanLineNodeStyle(int meanLineNodeStyle) {
		this.meanLineNodeStyle = meanLineNodeStyle;
	}
	/**
	 * @param showRadarColumnName The showRadarColumnName to set.
	 */
	public void setShowRadarColumnName(boolean showRadarColumnName) {
		this.showRadarColumnName = showRadarColumnName;
	}
	/**
	 * @param isContour The isContour to set.
	 */
	public void setContour(boolean isContour) {
		this.isContour = isContour;
	}
	/**
	 * @return Returns the labelPrecision.
	 */
	public int getLabelPrecision() {
		return labelPrecision;
	}
	/**
	 * @param labelPrecision The labelPrecision to set.
	 */
	public void setLabelPrecision(int labelPrecision) {
		this.labelPrecision = labelPrecision;
	}
	/**
	 * @return Returns the stockLinePen.
	 */
	public ChartPenStyle getStockLinePen() {
		return stockLinePen;
	}
	/**
	 * @param stockLinePen The stockLinePen to set.
	 */
	public void setStockLinePen(ChartPenStyle stockLinePen) {
		this.stockLinePen = stockLinePen;
	}
	/**
	 * @return Returns the lineStyle.
	 */
	public int getLineStyle() {
		return lineStyle;
	}
	/**
	 * @param lineStyle The lineStyle to set.
	 */
	public void setLineStyle(int lineStyle) {
		this.lineStyle = lineStyle;
	}
	/**
	 * @return Returns the fillTransparent.
	 */
	public float getFillTransparent() {
		return fillTransparent;
	}
	/**
	 * @param fillTransparent The fillTransparent to set.
	 */
	public void setFillTransparent(float fillTransparent) {
		this.fillTransparent = fillTransparent;
	}
	/**
	 * @return Returns the smallLineColor.
	 */
	public ChartColorPattern getSmallLineColor() {
		return smallLineColor;
	}
	/**
	 * @param smallLineColor The smallLineColor to set.
	 */
	public void setSmallLineColor(ChartColorPattern smallLineColor) {
		this.smallLineColor = smallLineColor;
	}
	/**
	 * @return Returns the curveStyle.
	 */
	public int getCurveStyle() {
		return curveStyle;
	}
	/**
	 * @param isFillGuageCurve The isFillGuageCurve to set.
	 */
	public void setFillGuageCurve(boolean isFillGuageCurve) {
		this.isFillGuageCurve = isFillGuageCurve;
	}
	/**
	 * @return Returns the thresholdLineColor2.
	 */
	public Color getThresholdLineColor2() {
		// new Color(int) ignores the top byte, so the result is always opaque.
		return new Color(thresholdLineColor2);
	}
	/**
	 * @param thresholdLineColor2 The thresholdLineColor2 to set.
	 */
	public void setThresholdLineColor2(int thresholdLineColor2) {
		this.thresholdLineColor2 = thresholdLineColor2;
	}
  
	/**
	 * Shallow copy: pens, color and fill patterns are shared, so changing one through either
	 * object changes both. The argument order must match the long constructor exactly; many
	 * neighbouring arguments share a type, so a swap still compiles.
	 */
	public  Object clone(){
		//shallow copy: object members are shared with the new instance
		Chart2DObjectProperties  newObject=new Chart2DObjectProperties(labelPrecision,  labelScale,  labelValue,
			labelPosition,  linePen,  lineThickness,  showThresholdLine,
			showThresholeLine2,  thresholdValue,  thresholdValue2,  thresholdLineColor,
			thresholdLineColor2,  fillThreshold,  fillThreshold2,  thresholdLineStyle,
			showMeanLine,  meanLineColor,  meanLineType,  meanLineNodeStyle, 
			lineNodeStyle,  barWidth,
			stockLinePen,  stockLinePenThickness,
			stockLineColor,
			smallLinePen,  smallLineColor, smallLineThickness,
			barLinePen,  barLineThickness,
			upBarPattern, downBarPattern, fillRadar,
			showRadarColumnName,  fillTransparent,  radarArrowStyle,
			 isContour,  contourPen,  contourPenWidth,  contourPenColor,
			normalValueMin,  normalValueMax,  alertValueMin,  alertValueMax,  errorValueMin,  errorValueMax,
			normalPattern,  alertPattern,
			errorPattern,  guageBarStyle,  lineStyle,  guageArrowStyle,
			 isFillGuageCurve,  curveStyle,  startAngle,  stopAngle,  range,
			guageCurvePen,  outerInnerGap,  isDepth,depth, isShadow);
		return  newObject;
	}
	/**
	 * @return Returns the fillThreshold2.
	 */
	public boolean isFillThreshold2() {
		return fillThreshold2;
	}
	/**
	 * @return Returns the startAngle.
	 */
	public int getStartAngle() {
		return startAngle;
	}
	/**
	 * @param startAngle The startAngle to set.
	 */
	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
	}
	/**
	 * @return Returns the stopAngle.
	 */
	public int getStopAngle() {
		return stopAngle;
	}
	/**
	 * @return Returns the lineThickness.
	 */
	public int getLineThickness() {
		return lineThickness;
	}
	/**
	 * @param lineThickness The lineThickness to set.
	 */
	public void setLineThickness(int lineThickness) {
		this.lineThickness = lineThickness;
	}
	/**
	 * @param stopAngle The stopAngle to set.
	 */
	public void setStopAngle(int stopAngle) {
		this.stopAngle = stopAngle;
	}
	
	/**
	 * @param showMeanLine The showMeanLine to set.
	 */
	public void setShowMeanLine(boolean showMeanLine) {
		this.showMeanLine = showMeanLine;
	}
	
	
	
	
	
	/**
	 * @param showThresholdLine The showThresholdLine to set.
	 */
	public void setShowThresholdLine(boolean showThresholdLine) {
		this.showThresholdLine = showThresholdLine;
	}
  
	/**
	 * @return Returns the upBarPattern.
	 */
	public ChartFillPattern getUpBarPattern() {
		return upBarPattern;
	}
	/**
	 * @param upBarPattern The upBarPattern to set.
	 */
	public void setUpBarPattern(ChartFillPattern upBarPattern) {
		this.upBarPattern = upBarPattern;
	}
	/**
	 * @return Returns the isFillRadar.
	 */
	public boolean isFillRadar() {
		return fillRadar;
	}
	/**
	 * @return Returns the isShowRadarColumnName.
	 */
	public boolean isShowRadarColumnName() {
		return showRadarColumnName;
	}
	/**
	 * @return Returns the alertValueMin.
	 */
	public float getAlertValueMin() {
		return alertValueMin;
	}
	/**
	 * @param alertValueMin The alertValueMin to set.
	 */
	public void setAlertValueMin(float alertValueMin) {
		this.alertValueMin = alertValueMin;
	}
	/**
	 * @return Returns the errorValueMin.
	 */
	public float getErrorValueMin() {
		return errorValueMin;
	}
	/**
	 * @param errorValueMin The errorValueMin to set.
	 */
	public void setErrorValueMin(float errorValueMin) {
		this.errorValueMin = errorValueMin;
	}
	/**
	 * @param linePen The linePen to set.
	 */
	public void setLinePen(ChartPenStyle linePen) {
		this.linePen = linePen;
	}
	/**
	 * @param showThresholeLine2 The showThresholeLine2 to set.
	 */
	public void setShowThresholeLine2(boolean showThresholeLine2) {
		this.showThresholeLine2 = showThresholeLine2;
	}
	/**
	 * @return Returns the linePen.
	 */
	public ChartPenStyle getLinePen() {
		// Returns the live pen; changes to it affect this object and any clone sharing it.
		return linePen;
	}
	/**
	 * @return Returns the normalValueMax.
	 */
	public float getNormalValueMax() {
		return normalValueMax;
	}
	/**
	 * @param normalValueMax The normalValueMax to set.
	 */
	public void setNormalValueMax(float normalValueMax) {
		this.normalValueMax = normalValueMax;
	}
	/**
	 * @return Returns the barWidth.
	 */
	public float getBarWidth() {
		return barWidth;
	}
	/**
	 * @param barWidth The barWidth to set.
	 */
	public void setBarWidth(float barWidth) {
		this.barWidth = barWidth;
	}
	/**
	 * @param fillThreshold The fillThreshold to set.
	 */
	public void setFillThreshold(boolean fillThreshold) {
		this.fillThreshold = fillThreshold;
	}
	/**
	 * @return Returns the lineNodeStyle.
	 */
	public int getLineNodeStyle() {
		return lineNodeStyle;
	}
	/**
	 * @param lineNodeStyle The lineNodeStyle to set.
	 */
	public void setLineNodeStyle(int lineNodeStyle) {
		this.lineNodeStyle = lineNodeStyle;
	}
	/**
	 * @return Returns the radarArrowStyle.
	 */
	public int getRadarArrowStyle() {
		return radarArrowStyle;
	}
	/**
	 * @param radarArrowStyle The radarArrowStyle to set.
	 */
	public void setRadarArrowStyle(int radarArrowStyle) {
		this.radarArrowStyle = radarArrowStyle;
	}
	/**
	 * @return Returns the isContour.
	 */
	public boolean isContour() {
		return isContour;
	}
	/**
	 * @param contourPenWidth The contourPenWidth to set.
	 */
	public void setContourPenWidth(int contourPenWidth) {
		this.contourPenWidth = contourPenWidth;
	}
	/**
	 * @return Returns the contourPenWidth.
	 */
	public int getContourPenWidth() {
		return contourPenWidth;
	}
	/**
	 * @param isShadow The isShadow to set.
	 */
	public void setShadow(boolean isShadow) {
		this.isShadow = isShadow;
	}
	/**
	 * @return Returns the guageArrowStyle.
	 */
	public int getGuageArrowStyle() {
		return guageArrowStyle;
	}
	/**
	 * @param guageArrowStyle The guageArrowStyle to set.
	 */
	public void setGuageArrowStyle(int guageArrowStyle) {
		this.guageArrowStyle = guageArrowStyle;
	}
	/**
	 * @return Returns the isShowThresholeLine2.
	 */
	public boolean isShowThresholeLine2() {
		return showThresholeLine2;
	}
	
	
	
	
	/**
	 * @return Returns the guageBarStyle.
	 */
	public int getGuageBarStyle() {
		return guageBarStyle;
	}
	/**
	 * @param guageBarStyle The guageBarStyle to set.
	 */
	public void setGuageBarStyle(int guageBarStyle) {
		this.guageBarStyle = guageBarStyle;
	}
  
	
	
	/**
	 * @param meanLineColor The meanLineColor to set.
	 */
	public void setMeanLineColor(int meanLineColor) {
		this.meanLineColor = meanLineColor;
	}
	/**
	 * @return Returns the thresholdLineColor.
	 */
	public Color getThresholdLineColor() {
		return  new Color(thresholdLineColor);
	}
	/**
	 * @param thresholdLineColor The thresholdLineColor to set.
	 */
	public void setThresholdLineColor(int thresholdLineColor) {
		this.thresholdLineColor = thresholdLineColor;
	}
	/**
	 * @return Returns the meanLineColor.
	 */
	public Color getMeanLineColor() {
		return new Color(meanLineColor);
	}
	
	
	/**
	 * @param contourPenColor The contourPenColor to set.
	 */
	public void setContourPenColor(ChartColorPattern contourPenColor) {
		this.contourPenColor = contourPenColor;
	}
	/**
	 * @return Returns the contourPenColor.
	 */
	public  ChartColorPattern  getContourPenColor() {
		return contourPenColor;
	}
	
	/**
	 * @return Returns the stockLineColor.
	 */
	public ChartColorPattern getStockLineColor() {
		return stockLineColor;
	}
	/**
	 * @param stockLineColor The stockLineColor to set.
	 */
	public void setStockLineColor( ChartColorPattern stockLineColor) {
		this.stockLineColor = stockLineColor;
	}
	/**
	 * @return Returns the isFillGuageCurve.
	 */
	public boolean isFillGuageCurve() {
		return isFillGuageCurve;
	}
	
	
	/**
	 * @return Returns the depth.
	 */
	public int getDepth() {
		return depth;
	}
	/**
	 * @param depth The depth to set.
	 */
	public void setDepth(int depth) {
		this.depth = depth;
	}
	/**
	 * @param isDepth The isDepth to set.
	 */
	public void setDepth(boolean isDepth) {
		this.isDepth = isDepth;
	}
	/**
	 * @return Returns the smallLineThickness.
	 */
	public int getSmallLineThickness() {
		return smallLineThickness;
	}
	/**
	 * @param smallLineThickness The smallLineThickness to set.
	 */
	public void setSmallLineThickness(int smallLineThickness) {
		this.smallLineThickness = smallLineThickness;
	}
	/**
	 * @return Returns the stockLinePenThickness.
	 */
	public int getStockLinePenThickness() {
		return stockLinePenThickness;
	}
	/**
	 * @param stockLinePenThickness The stockLinePenThickness to set.
	 */
	public void setStockLinePenThickness(int stockLinePenThickness) {
		this.stockLinePenThickness = stockLinePenThickness;
	}
	/**
	 * @return Returns the meanLineType.
	 */
	public int getMeanLineType() {
		return meanLineType;
	}
	/**
	 * @param meanLineType The meanLineType to set.
	 */
	public void setMeanLineType(int meanLineType) {
		this.meanLineType = meanLineType;
	}
	/**
	 * @return Returns the labelValue.
	 */
	public int getLabelValue() {
		return labelValue;
	}
	/**
	 * @param labelValue The labelValue to set.
	 */
	public void setLabelValue(int labelValue) {
		this.labelValue = labelValue;
	}
  
 
	
	/**
	 * @return Returns the showMeanLine.
	 */
	public boolean isShowMeanLine() {
		return showMeanLine;
	}
	/**
	 * @return Returns the showThresholdLine.
	 */
	public boolean isShowThresholdLine() {
		return showThresholdLine;
	}
	/**
	 * @return Returns the normalPattern.
	 */
	public ChartFillPattern getNormalPattern() {
		return normalPattern;
	}
	/**
	 * @param normalPattern The normalPattern to set.
	 */
	public void setNormalPattern(ChartFillPattern normalPattern) {
		this.normalPattern = normalPattern;
	}
	
	
	
	/**
	 * @return Returns the downBarPattern.
	 */
	public ChartFillPattern getDownBarPattern() {
		return downBarPattern;
	}
	/**
	 * @param fillPattern The fillPattern to set.
	 */
	public void setDownBarPattern(ChartFillPattern  fillPattern) {
		this.downBarPattern = fillPattern;
	}
	/**
	 * @param contourPen The contourPen to set.
	 */
	public void setContourPen(ChartPenStyle contourPen) {
		this.contourPen = contourPen;
	}
	/**
	 * @return Returns the contourPen.
	 */
	public ChartPenStyle getContourPen() {
		return contourPen;
	}
	/**
	 * @return Returns the smallLinePen.
	 */
	public ChartPenStyle getSmallLinePen() {
		return smallLinePen;
	}
	/**
	 * @param smallLinePen The smallLinePen to set.
	 */
	public void setSmallLinePen(ChartPenStyle smallLinePen) {
		this.smallLinePen = smallLinePen;
	}
  
	/**
	 * @return Returns the labelScale.
	 */
	public int getLabelScale() {
		return labelScale;
	}
	/**
	 * @return Returns the fillThreshold.
	 */
	public boolean isFillThreshold() {
		return fillThreshold;
	}
	/**
	 * @param labelScale The labelScale to set.
	 */
	public void setLabelScale(int labelScale) {
		this.labelScale = labelScale;
	}
	/**
	 * @return Returns the labelPosition.
	 */
	public int getLabelPosition() {
		return labelPosition;
	}
	/**
	 * @param labelPosition The labelPosition to set.
	 */
	public void setLabelPosition(int labelPosition) {
		this.labelPosition = labelPosition;
	}
	/**
	 * @return Returns the outerInnerGap.
	 */
	public int getOuterInnerGap() {
		return outerInnerGap;
	}
	/**
	 * @param outerInnerGap The outerInnerGap to set.
	 */
	public void setOuterInnerGap(int outerInnerGap) {
		this.outerInnerGap = outerInnerGap;
	}
	/**
	 * @return Returns the normalValueMin.
	 */
	public float getNormalValueMin() {
		return normalValueMin;
	}
	/**
	 * @param normalValueMin The normalValueMin to set.
	 */
	public void setNormalValueMin(float normalValueMin) {
		this.normalValueMin = normalValueMin;
	}
	
	/**
	 * @return Returns the isShadow.
	 */
	public boolean isShadow() {
		return isShadow;
	}
	
	/**
	 * Default settings. The three pen widths are copied from their thickness fields here only;
	 * later thickness setters do not update the pens.
	 */
	public Chart2DObjectProperties() {
//default to 6
    this.labelPrecision=6;
//default to 2: integer value, if 0 no decimal point
    this.labelScale=2;
//show absolute data values or percentage value
   this.labelValue=0; 
//default to 1: under the columns
    this.labelPosition=1;
//1 line graph properties, 2 smalllinegraph properties, 7 bar graph line property, 16 contour pen/line
    this.linePen=new  ChartPenStyle();
//define all line graph linepen: default line thickness 4
    this.lineThickness=4;
    // Only copies the value; setLineThickness later leaves linePen's width alone.
    this.linePen.setPenWidth(lineThickness);
//3 threshold and mean line 4 stock graph line 5 column and line graph
    this.showThresholdLine=false;
//default to false
    this.showThresholeLine2=false;
    
//default to 60, define in 0~100 percentage scale
    this.thresholdValue=60f;
//default to 20, define in 0~100 percentage scale: 9
    this.thresholdValue2=20f;
//default to red
    this.thresholdLineColor=0xff0000;
//default to blue: 9
    this.thresholdLineColor2=0xff;
//default to false:fill region between threshold line and baseline 9
    this.fillThreshold=false;
//default to false:fill region bewteen two threshold lines 9
    this.fillThreshold2=false;
//0:default:solid line 1:round-dot line 2:chain line 3: chainDot line 9
    this.thresholdLineStyle=0;
//default to false
    this.showMeanLine=false;
//default to yellow  
     this.meanLineColor=0xffff00;
//0:constant 1:line 2:moving average 3:weighted moving average
    this.meanLineType=0;
//default to 9: none
 this.meanLineNodeStyle=9;
//default to 9: none
 this.lineNodeStyle=9;
//define a ratio between lines draw: 3,4: barWidth=80 means 80% drawing width
    this.barWidth=80f;
    
//4 default to basic line pen
 this.stockLineColor=new ChartColorPattern(Color.black);
    // Pens are looked up by style name; this one must match a name ChartPenStyle accepts.
    this.stockLinePen=new  ChartPenStyle("Solid Line");
//default to 2
    this.stockLinePenThickness=2;
    // Done after the thickness is assigned so the pen gets 2 and not 0.
    this.stockLinePen.setPenWidth(stockLinePenThickness); 
    
//5:default to black
    this.smallLineColor=new ChartColorPattern(Color.black);
//line style default to solid line pen, default line thickness 1    
    this.smallLinePen=new ChartPenStyle("Solid Line");
//default to 1
    this.smallLineThickness=1;
    this.smallLinePen.setPenWidth(smallLineThickness);
    
//7 define up bar pattern
   this.upBarPattern=new ChartColorPattern(Color.green);
//7
    this.downBarPattern=new ChartColorPattern(Color.red);
//7 default to solid line    
     this.barLinePen=new ChartPenStyle("Solid Line");
//7default to 1
     this.barLineThickness=1;
     // Same sync as the other pens: the width is copied once, at construction.
     barLinePen.setPenWidth(barLineThickness);
     
//9:fill two lines: this is used only for when two line definets a region 
     this.fillRadar=true;
//10:default to true
    this.showRadarColumnName=true;
//10: empirically define value from 0.1 to 0.9 default to 0.4
     this.fillTransparent=0.4f;
//10:  default to none arrow 0 plain arrow, 1 dragon arrow, 2 mark arrow
     this.radarArrowStyle=0;
     
//11
     this.isContour=true;
//11:default to none shadow 0, process shadow, 1, none shadow
     this.contourPen =new ChartPenStyle();
     // Contour width and color are set on the pen itself. The contourPenWidth and contourPenColor
     // fields stay at 0 and null with this constructor, and clone copies those values.
     contourPen.setLineJoints(1);
    this. contourPen.setPenWidth(1f);   
//11:  
     this. contourPen.setPenColor(new  ChartColorPattern(Color.black));
     
     
     
//12: for guage usage + default color to green
     this.normalValueMin=0f;
    // Min and max are both 0, so the normal band is empty by default.
    this.normalValueMax=0f;
//12 default yellow
    this.alertValueMin=0f;
    this.alertValueMax=0f;
//12 default red
    this.errorValueMin=0f;
    this.errorValueMax=0f;
//12
    this.normalPattern=new  ChartColorPattern(Color.green.darker());
    this.alertPattern=new  ChartColorPattern(Color.yellow);
    this.errorPattern=new  ChartColorPattern(Color.red);    

//1 is default
    this.guageBarStyle=1;
//13: default to solid line,0, dash line 1: round-dot line 2:chain line 3
    this.lineStyle=0; 
//13 default to plain arrow, 0== no arrow
     this.guageArrowStyle=1;
     // Gauge curves are filled by default.
     this.isFillGuageCurve=true;
//14: default to solid line
    this.curveStyle=0; 
//14:default to -45, 225
     this.startAngle=-45;
    // Together with startAngle this gives a 270-degree sweep.
    this.stopAngle=225;
//14: default to 0.6, define 0--1
    this.range=0.6f;
//14
    this.guageCurvePen=new ChartPenStyle("Solid Line");
    
    
//21: radar plot defines the outer rim and inner raidus
     this.outerInnerGap=12;
    
//default to false
     this.isDepth=false;
//default to 0
    this.depth=0; 
    
    this.isShadow=false;
        }
	/**
	 * Field-by-field constructor used by clone. Objects are stored by reference and no pen widths
	 * are synced from the thickness arguments.
	 */
	public Chart2DObjectProperties(int labelPrecision,
		int labelScale,
		int labelValue, 
		int labelPosition,
		ChartPenStyle linePen,
		int lineThickness,
		boolean showThresholdLine,
		boolean showThresholeLine2,
		float thresholdValue,
		float thresholdValue2,
		int thresholdLineColor,
		int thresholdLineColor2,
		boolean fillThreshold,
		boolean fillThreshold2,
		int thresholdLineStyle,
		boolean showMeanLine,
		int meanLineColor,
		int meanLineType,
		int meanLineNodeStyle,
		int lineNodeStyle,
		float barWidth,
		ChartPenStyle stockLinePen,
		int stockLinePenThickness,
		ChartColorPattern stockLineColor,
		ChartPenStyle smallLinePen,
		ChartColorPattern smallLineColor,
		int smallLineThickness,
		ChartPenStyle barLinePen,
		int barLineThickness,
		ChartFillPattern upBarPattern,
		ChartFillPattern downBarPattern,
		boolean fillRadar,
		boolean showRadarColumnName,
		float fillTransparent,
		int radarArrowStyle,
		boolean isContour,
		ChartPenStyle contourPen,
		int contourPenWidth,
		ChartColorPattern contourPenColor,
		float normalValueMin,
		float normalValueMax,
		float alertValueMin,
		float alertValueMax,
		float errorValueMin,
		float errorValueMax,
		ChartFillPattern normalPattern,
		ChartFillPattern alertPattern,
		ChartFillPattern errorPattern,
		int guageBarStyle,
		int lineStyle,
		int guageArrowStyle,
		boolean isFillGuageCurve,
		int curveStyle,
		int startAngle,
		int stopAngle,
		float range,
		ChartPenStyle guageCurvePen,
		int outerInnerGap,
		boolean isDepth,
		int depth,
		boolean isShadow) {
//default to 6
    this.labelPrecision=labelPrecision;
//default to 2: integer value, if 0 no decimal point
    this.labelScale=labelScale;
//show absolute data values or percentage value
   this.labelValue=labelValue; 
//default to 1: under the columns
    this.labelPosition=labelPosition;
//1 line graph properties, 2 smalllinegraph properties, 7 bar graph line property, 16 contour pen/line
    this.linePen=linePen;
//define all line graph linepen: default line thickness 4
    this.lineThickness=lineThickness;
//3 threshold and mean line 4 stock graph line 5 column and line graph
    this.showThresholdLine=showThresholdLine;
//default to false
    this.showThresholeLine2=showThresholeLine2;
    
//default to 60, define in 0~100 percentage scale
    this.thresholdValue=thresholdValue;
//default to 20, define in 0~100 percentage scale: 9
    this.thresholdValue2=thresholdValue2;
//default to red
    this.thresholdLineColor=thresholdLineColor;
//default to blue: 9
    this.thresholdLineColor2=thresholdLineColor2;
//default to false:fill region between threshold line and baseline 9
    this.fillThreshold=fillThreshold;
//default to false:fill region bewteen two threshold lines 9
    this.fillThreshold2=fillThreshold2;
//0:default:solid line 1:round-dot line 2:chain line 3: chainDot line 9
    this.thresholdLineStyle=thresholdLineStyle;
//default to false
    this.showMeanLine=showMeanLine;
//default to yellow  
     this.meanLineColor=meanLineColor;
//0:constant 1:line 2:moving average 3:weighted moving average
    this.meanLineType=meanLineType;
//default to 9: none
 this.meanLineNodeStyle=meanLineNodeStyle;
//default to 9: none
 this.lineNodeStyle=lineNodeStyle;
//define a ratio between lines draw: 3,4: barWidth=80 means 80% drawing width
    this.barWidth=barWidth;
//4 default to basic line pen
 this.stockLineColor=stockLineColor;
    // Unlike the default constructor, this does not set the pen width from stockLinePenThickness.
    this.stockLinePen=stockLinePen;
//default to 2
    this.stockLinePenThickness=stockLinePenThickness;
    
//5:default to black
    this.smallLineColor=smallLineColor;
//line style default to solid line pen, default line thickness 1    
    this.smallLinePen=smallLinePen;
//default to 1
    this.smallLineThickness=smallLineThickness;
    
//7 define up bar pattern
   this.upBarPattern=upBarPattern;
//7
    this.downBarPattern=downBarPattern;
//7 default to solid line    
     this.barLinePen=barLinePen;
//7default to 1
     this.barLineThickness=barLineThickness;
//9:fill two lines: this is used only for when two line definets a region 
     this.fillRadar=fillRadar;
//10:default to true
    this.showRadarColumnName=showRadarColumnName;
//10: empirically define value from 0.1 to 0.9 default to 0.4
     this.fillTransparent=fillTransparent;
//10:  default to none arrow 0 plain arrow, 1 dragon arrow, 2 mark arrow
     this.radarArrowStyle=radarArrowStyle;
     
//11
     this.isContour=isContour;
//11:default to none shadow 0, process shadow, 1, none shadow
     this.contourPen =contourPen;
    // Set directly; the default constructor never sets this field.
    this.contourPenWidth=contourPenWidth;  
//11:  
     this.contourPenColor=contourPenColor;
     
//12: for guage usage + default color to green
     this.normalValueMin=normalValueMin;
    this.normalValueMax=normalValueMax;
//12 default yellow
    this.alertValueMin=alertValueMin;
    this.alertValueMax=alertValueMax;
//12 default red
    this.errorValueMin=errorValueMin;
    this.errorValueMax=errorValueMax;
//12
    this.normalPattern=normalPattern;
    this.alertPattern=alertPattern;
    this.errorPattern=errorPattern;    
//1 is default
    this.guageBarStyle=guageBarStyle;
//13: default to solid line,0, dash line 1: round-dot line 2:chain line 3
    this.lineStyle=lineStyle; 
//13 default to plain arrow, 0== no arrow
     this.guageArrowStyle=guageArrowStyle;
     this.isFillGuageCurve=isFillGuageCurve;
//14: default to solid line
    this.curveStyle=curveStyle; 
//14:default to -45, 225
     this.startAngle=startAngle;
    this.stopAngle=stopAngle;
//14: default to 0.6, define 0--1
    this.range=range;
//14
    this.guageCurvePen=guageCurvePen;
//21: radar plot defines the outer rim and inner raidus
     this.outerInnerGap=outerInnerGap;
//default to false
     this.isDepth=isDepth;
//default to 0
    this.depth=depth;    
    
    // Last in the argument list, matching the order of the clone call.
    this.isShadow=isShadow;
        }
	/**
	 * @return Returns the isDepth.
	 */
	public boolean isDepth() {
		return isDepth;
	}
  
  
  
	/**
	 * @param fillThreshold2 The fillThreshold2 to set.
	 */
	public void setFillThreshold2(boolean fillThreshold2) {
		this.fillThreshold2 = fillThreshold2;
	}
	/**
	 * @return Returns the thresholdValue.
	 */
	public float getThresholdValue() {
		return thresholdValue;
	}
	/**
	 * @param thresholdValue The thresholdValue to set.
	 */
	public void setThresholdValue(float thresholdValue) {
		this.thresholdValue = thresholdValue;
	}
	/**
	 * @return Returns the alertValueMax.
	 */
	public float getAlertValueMax() {
		return alertValueMax;
	}
	/**
	 * @param alertValueMax The alertValueMax to set.
	 */
	public void setAlertValueMax(float alertValueMax) {
		this.alertValueMax = alertValueMax;
	}
	/**
	 * @return Returns the errorValueMax.
	 */
	public float getErrorValueMax() {
		return errorValueMax;
	}
	/**
	 * @param errorValueMax The errorValueMax to set.
	 */
	public void setErrorValueMax(float errorValueMax) {
		this.errorValueMax = errorValueMax;
	}
}
