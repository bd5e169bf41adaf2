/*
 * Holds the settings for drawing one chart axis as plain fields with getters and setters. Both the
 * no-argument constructor and clone go through the one full constructor. clone copies every field,
 * but it passes the same text style and pen objects, so a copy and its source share them until one
 * of them is given a new style.
 */
package chart.template;

import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;

/**
 * The look of a chart axis: its line and tick pens, tick marks and labels. A label width below 0
 * lets the axis work the width out; a number of labels below 0 shows all labels; an arrow style
 * of -1 draws no arrow.
 */
public class ChartAxisProperties implements Cloneable {
	/**
	 * Filled from the constructor's labelSpacing argument; the default constructor passes -1.
	 */
	protected int labelWidth;
	protected ChartTextStyle labelStyle;
	protected ChartPenStyle pen;
	protected ChartPenStyle tickPen;
	protected int majorTickMarkType;
	protected boolean showAxis;
	protected boolean showLabels;
	protected int majorTickLength;
	protected int labelAxisGap;
	protected int showLabelEveryN;
	protected int numOfLabels;
	/**
	 * Not among the constructor arguments, so every new instance starts at -1 and clone copies it
	 * separately.
	 */
	protected int arrowStyle = -1;
	protected boolean bestEffort;
	protected boolean wordWrap;
	protected float wordWrapWidth;

	/**
	 * Defaults: the axis works out the label width, new text and pen styles are created, tick mark
	 * type is 0, axis and labels are shown, ticks are 8 long, labels sit 10 from the axis, every
	 * label is shown and there is no limit on how many.
	 */
	public ChartAxisProperties() {
		this(-1, new ChartTextStyle(), new ChartPenStyle(), new ChartPenStyle(), 0, true, true, 8, 10, 1, -1);
	}

	/**
	 * The arguments follow the field order: labelSpacing goes to labelWidth and showlabelEvery to
	 * showLabelEveryN. Styles and pens are stored as passed, not copied.
	 */
	public ChartAxisProperties(int labelSpacing, ChartTextStyle labelStyle, ChartPenStyle pen, ChartPenStyle tickPen,
			int majorTickMark, boolean showAxis, boolean showLabels, int majorTickLength, int labelAxisGap,
			int showlabelEvery, int numOfLabels) {
		this.labelWidth = labelSpacing;
		this.labelStyle = labelStyle;
		this.pen = pen;
		this.tickPen = tickPen;
		this.majorTickMarkType = majorTickMark;
		this.showAxis = showAxis;
		this.showLabels = showLabels;
		this.majorTickLength = majorTickLength;
		this.labelAxisGap = labelAxisGap;
		this.showLabelEveryN = showlabelEvery;
		this.numOfLabels = numOfLabels;
	}

	public int getLabelWidth() {
		return labelWidth;
	}

	public void setLabelWidth(int labelWidth) {
		this.labelWidth = labelWidth;
	}

	public ChartTextStyle getLabelStyle() {
		return labelStyle;
	}

	public void setLabelStyle(ChartTextStyle labelStyle) {
		this.labelStyle = labelStyle;
	}

	public ChartPenStyle getPen() {
		return pen;
	}

	public void setPen(ChartPenStyle pen) {
		this.pen = pen;
	}

	public ChartPenStyle getTickPen() {
		return tickPen;
	}

	public void setTickPen(ChartPenStyle tickPen) {
		this.tickPen = tickPen;
	}

	public int getMajorTickMarkType() {
		return majorTickMarkType;
	}

	public void setMajorTickMarkType(int type) {
		this.majorTickMarkType = type;
	}

	public boolean isShowAxis() {
		return showAxis;
	}

	public void setShowAxis(boolean showAxis) {
		this.showAxis = showAxis;
	}

	public boolean isShowLabels() {
		return showLabels;
	}

	public void setShowLabels(boolean showLabels) {
		this.showLabels = showLabels;
	}

	public int getMajorTickLength() {
		return majorTickLength;
	}

	public void setMajorTickLength(int length) {
		this.majorTickLength = length;
	}

	public int getLabelAxisGap() {
		return labelAxisGap;
	}

	public void setLabelAxisGap(int gap) {
		this.labelAxisGap = gap;
	}

	public int getShowLabelEveryN() {
		return showLabelEveryN;
	}

	public void setShowLabelEveryN(int n) {
		this.showLabelEveryN = n;
	}

	public int getNumOfLabels() {
		return numOfLabels;
	}

	public void setNumOfLabels(int n) {
		this.numOfLabels = n;
	}

	public int getArrowStyle() {
		return arrowStyle;
	}

	public boolean isBestEffort() {
		return bestEffort;
	}

	public void setBestEffort(boolean bestEffort) {
		this.bestEffort = bestEffort;
	}

	public boolean getWordWrap() {
		return wordWrap;
	}

	public void setWordWrap(boolean wordWrap) {
		this.wordWrap = wordWrap;
	}

	public float getWordWrapWidth() {
		return wordWrapWidth;
	}

	public void setWordWrapWidth(float width) {
		this.wordWrapWidth = width;
	}

	/**
	 * The four fields after numOfLabels are not constructor arguments, so they are set on the copy
	 * one by one; a field added to the class needs the same treatment here.
	 */
	public Object clone() {
		ChartAxisProperties p = new ChartAxisProperties(labelWidth, labelStyle, pen, tickPen, majorTickMarkType, showAxis,
				showLabels, majorTickLength, labelAxisGap, showLabelEveryN, numOfLabels);
		p.arrowStyle = arrowStyle;
		p.bestEffort = bestEffort;
		p.wordWrap = wordWrap;
		p.wordWrapWidth = wordWrapWidth;
		return p;
	}
}
