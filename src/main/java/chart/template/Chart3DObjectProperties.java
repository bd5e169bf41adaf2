/*
 * Holds display settings for the plotted object of a three-dimensional chart: label formatting
 * integers, a line thickness, two independent threshold lines with their values, colours and fill
 * flags, a fill transparency, and a contour flag with its pen. Threshold colours are stored as
 * packed RGB integers and become java.awt.Color objects only when read. Unlike the paper classes,
 * it does not extend the component base. clone() copies every field through the full constructor
 * and clones only the contour pen.
 */
package chart.template;

import chart.graphics.ChartPenStyle;

import java.awt.Color;

public class Chart3DObjectProperties  implements Cloneable  {

    private int labelPrecision;
    private int labelScale;
    private int labelValue;
    private int labelPosition;
    private int lineThickness;
    private boolean showThresholdLine;
    private boolean showThresholdLine2;
    private float thresholdValue;
    private float thresholdValue2;
    /**
     * This is a packed RGB integer as accepted by Color(int). The setter takes the raw int while
     * the getter returns a Color, so to copy a colour between instances pass getRGB() of the
     * returned Color, whose alpha byte Color(int) ignores.
     */
    private int thresholdLineColor;
    private int thresholdLineColor2;
    private boolean fillThreshold;
    private boolean fillThreshold2;
    private float fillTransparent;
    private boolean isContour;
    private ChartPenStyle contourPen;

    /**
     * Defaults: label precision 6 and scale 2, both threshold lines hidden but both fills on,
     * thresholds 60 and 20, and contour on with a new pen. fillTransparent is not assigned here,
     * so it starts at 0.0.
     */
    public Chart3DObjectProperties() {
        this.labelPrecision = 6;
        this.labelScale = 2;
        this.labelValue = 0;
        this.labelPosition = 0;
        this.lineThickness = 0;
        this.showThresholdLine = false;
        this.showThresholdLine2 = false;
        this.thresholdValue = 60;
        this.thresholdValue2 = 20;
        this.thresholdLineColor = 1669862;
        this.thresholdLineColor2 = 15732611;
        this.fillThreshold = true;
        this.fillThreshold2 = true;
        this.isContour = true;
        this.contourPen = new ChartPenStyle();
    }

    public float getThresholdValue2() {
        return thresholdValue2;
    }

    public void setThresholdValue2(float thresholdValue2) {
        this.thresholdValue2 = thresholdValue2;
    }

    public void setContour(boolean isContour) {
        this.isContour = isContour;
    }

    
    public int getLabelPrecision() {
        return labelPrecision;
    }

    public void setLabelPrecision(int labelPrecision) {
        this.labelPrecision = labelPrecision;
    }

    public int getLabelValue() {
        return labelValue;
    }

    public void setLabelValue(int labelValue) {
        this.labelValue = labelValue;
    }

    public boolean isShowThresholdLine() {
        return showThresholdLine;
    }

    public void setShowThresholdLine(boolean showThresholdLine) {
        this.showThresholdLine = showThresholdLine;
    }

    public float getThresholdValue() {
        return thresholdValue;
    }

    public void setThresholdValue(float thresholdValue) {
        this.thresholdValue = thresholdValue;
    }

    /**
     * Each call returns a new opaque Color built from the stored int, with alpha 255 because
     * Color(int) ignores the high byte; the second colour getter works the same way.
     */
    public Color getThresholdLineColor() {
        return new Color(thresholdLineColor);
    }

    public float getFillTransparent() {
        return fillTransparent;
    }

    public void setFillTransparent(float fillTransparent) {
        this.fillTransparent = fillTransparent;
    }

    public boolean isContour() {
        return isContour;
    }

    public Color getThresholdLineColor2() {
        return new Color(thresholdLineColor2);
    }

    public void setThresholdLineColor(int thresholdLineColor) {
        this.thresholdLineColor = thresholdLineColor;
    }

    public void setThresholdLineColor2(int thresholdLineColor2) {
        this.thresholdLineColor2 = thresholdLineColor2;
    }

    public void setContourPen(ChartPenStyle contourPen) {
        this.contourPen = contourPen;
    }

    /**
     * Returns the live pen rather than a copy, so edits change this instance's contour pen.
     */
    public ChartPenStyle getContourPen() {
        return contourPen;
    }

    /**
     * contourPen must be non-null or this throws NullPointerException. Every other field is a
     * primitive copied by value, so the copy shares nothing with this instance.
     */
    public Object clone() {
        Chart3DObjectProperties o = new Chart3DObjectProperties(labelPrecision, labelScale, labelValue, labelPosition, lineThickness, showThresholdLine, showThresholdLine2, thresholdValue, thresholdValue2,
                thresholdLineColor, thresholdLineColor2, fillThreshold, fillThreshold2, fillTransparent, isContour, (ChartPenStyle) contourPen.clone());
        return o;
    }

    public boolean isFillThreshold2() {
        return fillThreshold2;
    }

    public boolean isShowThresholdLine2() {
        return showThresholdLine2;
    }

    public void setLabelScale(int labelScale) {
        this.labelScale = labelScale;
    }

    public int getLabelScale() {
        return labelScale;
    }

    public boolean isFillThreshold() {
        return fillThreshold;
    }

    public int getLineThickness() {
        return lineThickness;
    }

    public void setLineThickness(int lineThickness) {
        this.lineThickness = lineThickness;
    }

    public int getLabelPosition() {
        return labelPosition;
    }

    public void setLabelPosition(int labelPosition) {
        this.labelPosition = labelPosition;
    }

    /**
     * Assigns every field, including fillTransparent, which the no-argument constructor leaves at
     * 0.0. contourPen is stored by reference without a copy.
     */
    public Chart3DObjectProperties(int labelPrecision, int labelScale, int labelValue, int labelPosition, int lineThickness, boolean showThresholdLine,
            boolean showThresholdLine2, float thresholdValue, float thresholdValue2, int thresholdLineColor, int thresholdLineColor2,
            boolean fillThreshold, boolean fillThreshold2, float fillTransparent, boolean isContour, ChartPenStyle contourPen) {
        this.labelPrecision = labelPrecision;
        this.labelScale = labelScale;
        this.labelValue = labelValue;
        this.labelPosition = labelPosition;
        this.lineThickness = lineThickness;
        this.showThresholdLine = showThresholdLine;
        this.showThresholdLine2 = showThresholdLine2;
        this.thresholdValue = thresholdValue;
        this.thresholdValue2 = thresholdValue2;
        this.thresholdLineColor = thresholdLineColor;
        this.thresholdLineColor2 = thresholdLineColor2;
        this.fillThreshold = fillThreshold;
        this.fillThreshold2 = fillThreshold2;
        this.fillTransparent = fillTransparent;
        this.isContour = isContour;
        this.contourPen = contourPen;
    }

    
    public void setFillThreshold2(boolean fillThreshold2) {
        this.fillThreshold2 = fillThreshold2;
    }

    

    public void setFillThreshold(boolean fillThreshold) {
        this.fillThreshold = fillThreshold;
    }

    public void setShowThresholdLine2(boolean showThresholdLine2) {
        this.showThresholdLine2 = showThresholdLine2;
    }
}
