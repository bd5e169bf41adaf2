package chart.template;

import chart.graphics.ChartBackground;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;

import java.awt.Color;

/**
 * This class is used to set the attributes, colors and fills of the plot area, legend and labels.
 */

public class ChartPlatformProperties extends ChartComponentProperties implements Cloneable {
	/**
	 * The plot area starts at 0,0 with a size of 700 by 400 unless changed.
	 */
	private int x = 0;
	private int y = 0;
	private int width = 700;
	private int height = 400;
	private ChartFillPattern[] patterns;
	private boolean showLegend;
	private boolean isDrag;
	private boolean autoLayout;
	private boolean legendRelocated;
	private boolean typeChanged;
	/**
	 * Anti-aliasing is on by default and is set in the field initializer, not in the constructor.
	 */
	private boolean antiAliasing = true;
	/**
	 * Null until it is set directly or a solid-color background is applied.
	 */
	private Color parentBg;
	
	public int getX(){
		return x;
	}
	
	public void setX(int x){
		this.x = x;
	}
	
	/**
	 * Sets the background color of the parent container used as background fill for the canvas.
	 * @param pbg specifies the background fill for the canvas.
	 */
	public void setParentBg(Color pbg) {
		parentBg = pbg;
	}
	
	/**
	 * Returns the background color of the parent container.
	 * @return  the background color of the parent container.
	 */
	public Color getParentBg() {
		return parentBg;
	}
	
	/**
	 * Returns <CODE>true</CODE> if the legend has been drag to a new position.
	 * @return <CODE>true</CODE> if the legend has been drag to a new position
	 */
	public boolean isLegendRelocated(){
		return legendRelocated;
	}
	
	/**
	 * Sets whether the legend may be shown.
	 * @param flag specifies whether the legend may be shown.
	 */
	public void setShowLegend(boolean flag){
		showLegend = flag;
	}
	
	/**
	 * Sets whether the chart type has been changed.
	 * @param flag specifies whether the chart type has been changed.
	 */
	public void setTypeChanged(boolean flag){
		typeChanged = flag;
	}
	
	/**
	 * Returns true if the plot area is drag, false otherwise.
	 * @return true if the plot area is drag, false otherwise
	 */
	public boolean isDrag(){
		return isDrag;
	}
	
	/**
	 * Default constructor for this class.
	 */
	public ChartPlatformProperties(){
		super();
		autoLayout = true;
		isDrag = false;
		legendRelocated = false;
		showLegend = true;
		typeChanged = false;
		// With patterns null, setPattern throws NullPointerException until setPatterns supplies an
		// array.
		patterns = null;
	}
	
	/**
	 * Returns whether the legend may be shown.
	 * @return  whether the legend may be shown.
	 */
	public boolean isShowLegend(){
		return showLegend;
	}

	/**
	 * Returns whether the chart type has been changed.
	 * @return whether the chart type has been changed.
	 */
	public boolean isTypeChanged(){
		return typeChanged;
	}

	/**
	 * Sets the ChartBackground property of the plot area to this ChartPlatformProperties Object.
	 * @param background specifies the ChartBackground property of the plot area to this ChartPlatformProperties Object
	 */
	public void setBackground(ChartBackground background) {
		// Throws NullPointerException if background is null. parentBg is updated only for a
		// ChartColorPattern. Other pattern types leave the previous parent color in place.
		this.background = background;
		if(background.getPattern() instanceof ChartColorPattern){
			parentBg = ((ChartColorPattern)background.getPattern()).getColor();
		}
	}
	
	/**
	* Sets whether the anti-aliasing is switched on or off for this ChartPlatformProperties Object.
	* @param flag determines whether the anti-aliasing is switched on or off for this ChartPlatformProperties Object
	*/
	public void setAntiAliasing(boolean flag) {
		antiAliasing = flag;
	}
	
	/**
	 * Returns the list of ChartFillPattern used as default patterns for the chart.
	 * @return the list of ChartFillPattern used as default patterns for the chart
	 */
	public ChartFillPattern[] getPatterns() {
		return patterns;
	}

	/**
	 * Sets the list of ChartFillPattern used as default patterns for the chart.
	 * @param patterns specifies the list of ChartFillPattern used as default patterns for the chart
	 */
	public void setPatterns(ChartFillPattern[] patterns) {
		this.patterns = patterns;
	}
	
	/**
	 * Sets whether the ChartCanvas should layout the chart components automatically.
	 * @param flag determines whether the ChartCanvas should layout the chart components automatically
	 */
	public void setAutoLayout(boolean flag) {
		autoLayout = flag;
	}
	
	/**
	 * Returns whether the anti-aliasing is switched on or off for this ChartPlatformProperties Object.
	 * @return whether the anti-aliasing is switched on or off for this ChartPlatformProperties Object.
	 */
	public boolean isAntiAliasing() {		
		return antiAliasing;
	}

	/**
	 * Sets the ChartFillPattern to the specified index. 
	 * @param idx specifies the index where the specified ChartFillPattern has to be inserted
	 * @param patt specifies the ChartFillPattern to be inserted
	 */
	public void setPattern(int idx, ChartFillPattern patt) {
		// idx must lie within the current array. The array is not grown, so an out-of-range index
		// throws ArrayIndexOutOfBoundsException.
		this.patterns[idx] = patt;
	}

	/**
	 * Returns the y-coordinate of the plot area.
	 * @return  the y-coordinate of the plot area
	 */
	public int getY() {
		return y;
	}
	
	/**
	 * Sets the y-coordinate of the plot area.
	 * @param y specifies the y-coordinate of the plot area.
	 */
	public void setY(int y) {
		this.y = y;
	}

	/**
	 * Returns the height of the chart.
	 * @return  the height of the chart
	 */
	public int getHeight() {
		return height;
	}
	
	/**
	 * Sets the height of the chart.
	 * @param height specifies the height of the chart
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Returns whether the ChartCanvas should layout the chart components automatically.
	 * @return  whether the ChartCanvas should layout the chart components automatically.
	 */
	public boolean isAutoLayout() {
		return autoLayout;
	}

	/**
	 * Sets whether the legend has been relocated by user.
	 * @param flag specifies whether the legend has been relocated.
	 */
	public void setLegendRelocated(boolean flag){
		legendRelocated = flag;
	}
	/**
	 * Sets whether the plot area will be drag.
	 * @param flag specifies whether the plot area is drag.
	 */
	public void setDrag(boolean flag){
		isDrag = flag;
	}
	
	/**
	 * Returns the width of the chart.
	 * @return  the width of the chart
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Sets the width of the chart.
	 * @param width specifies the width of the chart
	 */
	public void setWidth(int width) {
		this.width = width;
	}

}
