package chart.template;

import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;

/**
 * This class represents a numeric axis. It contains methods to get and set the properties of a
 * numeric axis(both X-axis and Y-axis)character, the number of major tick marks, maximum value, the difference between two major tick marks on the axis.
 */
public class ChartNumericAxisProperties extends ChartAxisProperties implements Cloneable {

	/**
	 * Both bounds default to 0, so a new axis has an empty range until they are set.
	 */
	private float maxValue;

	private float minValue;

	/**
	 * number of major tick marks
	 */
	private int numOfTickMarks;

	/**
	 * the difference between two major tick marks on the axis
	 */
	private float axisIncrement;
	private int labelPrecision;
	private int labelScale;
	private boolean useLabelStartValue;
	private float labelStartValue;
	/**
	 * Returns the starting value of the label on the numeric axis.
	 * @return the starting value of the label on the numeric axis
	 */
	public float getLabelStartValue(){
		return labelStartValue;
	}

	/**
	 * Sets the starting value of the label on the numeric axis.
	 * @param startLabel specifies the starting value of the label on the numeric axis.
	 */
	public void setLabelStartValue(float startLabel){
		labelStartValue = startLabel;
	}
	/**
	 * Gets the minimum value of the numeric axis.
	 * @return minimum value
	 */
	public float getMinValue(){
		return minValue;
	}
	
	/**
	 * Sets the minimum value of the numeric axis.
	 * @param minVal specifies the minimum value
	 */
	public void setMinValue(float minVal){
		this.minValue = minVal;
	}

	/**
	 * Returns whether label would start from the specified start value rather than the minimum value of the axis.
	 * @return whether label would start from the specified start value
	 */
	public boolean isUseLabelStartValue(){
		return useLabelStartValue;
	}

	/**
	* Sets whether label would start from the specified value rather than the minimum value of the axis.
	* @param useLabelStartValue specifies whether label would start from the specified value rather than the minimum value of the axis.
	*/
	public void setUseLabelStartValue(boolean useLabelStartValue){
		this.useLabelStartValue = useLabelStartValue;
	}

	/**
	 * Default constructor for this class
	 */	
	public ChartNumericAxisProperties() {
		super();
		maxValue = 0;
		minValue = 0;
		// The number of tick marks and the increment both start at -1. Readers must treat a
		// negative value as "not set" rather than as a real count or step.
		numOfTickMarks = -1;
		axisIncrement = -1;
		// Precision and scale keep these defaults only in the no-argument constructor. The full
		// constructor leaves them at the int default 0.
		labelPrecision = 6;
		labelScale = 2;
		// Label start value is used only when this flag is true; otherwise it stays 0 and has no
		// effect.
		useLabelStartValue = false;
		labelStartValue = 0;
	}

	/**
	 * Constructor to initialize the data members of this class with the given parameters
	 * @param labelSpacing specifies the space between labels
	 * @param labelStyle specifies the ChartTextStyle object
	 * @param pen specifies the ChartPenStyle object for the axis line
	 * @param tickPen specifies the ChartPenStyle object for the tick mark
	 * @param majorTickMark specifies the type of the major tick mark
	 * @param showAxis specifies whether or not the axis is to be dislplayed
	 * @param showLabels specifies whether or not the labels on the axis are to be displayed
	 * @param majorTickLength specifies the length of the major tick marks on the axis
	 * @param labelAxisGap specifies the gap between axis and labels of the axis
	 * @param showlabelEvery specifies the interval at which data labels are displayed
	 * @param numOfLabels specifies the number of labels on the axis
	 * @param maxValue specifies the maximum value of the numeric axis
	 * @param minValue specifies the minimum value of the numeric axis
	 * @param numOfTickMarks specifies the number of major tick marks on the axis
	 * @param axisIncrement specifies the difference between two major tick marks on the axis
	 */	
	public ChartNumericAxisProperties(int labelSpacing, ChartTextStyle labelStyle, ChartPenStyle pen, ChartPenStyle tickPen, 
			int majorTickMark, boolean showAxis, boolean showLabels, int majorTickLength, int labelAxisGap, 
			int showlabelEvery, int numOfLabels, float maxValue, float minValue, int numOfTickMarks, float axisIncrement) {
		super(labelSpacing, labelStyle, pen, tickPen, majorTickMark, showAxis, showLabels, majorTickLength, 
				labelAxisGap, showlabelEvery, numOfLabels);
		this.maxValue = maxValue;
		this.minValue = minValue;
		this.numOfTickMarks = numOfTickMarks;
		this.axisIncrement = axisIncrement;
	}
	
	/**
	 * Returns the number of major tick marks on the axis
	 * @return the number of major tick marks on the axis
	 */	
	public int getNumOfTickMarks() {
		return numOfTickMarks;
	}
	
	/**
	 * Sets the number of major tick marks on the axis.
	 * @param num specifies the number of major tick marks on the axis
	 */	
	public void setNumOfTickMarks(int num) {
		numOfTickMarks = num;
	}

	/**
	 * Returns how many decimal digits of a numeric value will be displayed on the labels
	 * @return how many decimal digits of a numeric value will be displayed on the labels
	 */	
	public int getLabelPrecision() {
		return labelPrecision;
	}

	/**
	 * Sets how many decimal digits of a numeric value will be displayed on the labels.
	 * @param precision specifies how many decimal digits of a numeric value will be displayed on the labels.
	 */	
	public void setLabelPrecision(int precision) {
		labelPrecision = precision;
	}
	
	/**
	 * Returns the maxValue property for the numeric axis.
	 * @return the maxValue property for the numeric axis
	 */
	public float getMaxValue() {
		return maxValue;
	}
	
	/**
	 * Sets the maxValue property for the numeric axis.
	 * @param value specifies the maxValue property for the numeric axis
	 */
	public void setMaxValue(float value) {
		maxValue = value;
	}
	
	/**
	 * Returns the difference between two major tick marks on the numeric axis 
	 * @return the difference between two major tick marks on the axis 
	 */
	public float getAxisIncrement() {
		return axisIncrement;
	}
	
	/**
	 * Sets the difference between two major tick marks on the axis.
	 * @param distance specifies the difference between two major tick marks on the axis
	 */
	public void setAxisIncrement(float distance) {
		axisIncrement = distance;
	}
	
	/**
	 * Builds a new object from the current fields through the full constructor, then copies label
	 * precision, label scale, the label start settings and the fields the constructor does not
	 * take (arrow style, best effort and word wrap) to the copy.
	 */
	public Object clone(){
		ChartNumericAxisProperties copy = new ChartNumericAxisProperties(labelWidth, labelStyle, pen, tickPen, majorTickMarkType, showAxis, 
				showLabels, majorTickLength, labelAxisGap, showLabelEveryN, numOfLabels, maxValue, minValue, 
				numOfTickMarks, axisIncrement);
		copy.labelPrecision = labelPrecision;
		copy.labelScale = labelScale;
		copy.useLabelStartValue = useLabelStartValue;
		copy.labelStartValue = labelStartValue;
		copy.arrowStyle = arrowStyle;
		copy.bestEffort = bestEffort;
		copy.wordWrap = wordWrap;
		copy.wordWrapWidth = wordWrapWidth;
		return copy;
	}
	
	/**
	 * Retrieves how the value on the axis is formatted based on actual value. 
	 * @return the type as to how the value is formatted.
	 */
	public int getLabelScale(){
		return labelScale;
	}
	
	/**
	 * Sets how the value on the axis is formatted.
	 * @param type the type as to how the value is formatted
	 */
	public void setLabelScale(int type){
		this.labelScale = type;
	}
}
