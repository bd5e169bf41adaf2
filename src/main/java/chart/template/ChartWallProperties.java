package chart.template;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;

/**
 * This class represents the wall properties for 3D charts. It contains methods to return the wall properties.
 * 
 */
public class ChartWallProperties implements Cloneable {

	private boolean boundFill;
	private ChartPenStyle border;
	private ChartFillPattern pattern1, pattern2;
	
	/**
	 * Default constructor for this class.
	 */
	public ChartWallProperties(){
		// Default wall: white first fill, gray-blue second fill and a default border, with bounded
		// fill off even though a second pattern is present.
		boundFill = false;
		border = new ChartPenStyle();
		pattern1 = new ChartColorPattern(new Color(0xffffff));
		pattern2 = new ChartColorPattern(new Color(210, 210, 218));
	}
		
	/**
	 * Constructor for this class with ChartFillPattern as parameter.
	 * @param patt specifies the ChartFillPattern to be applied to the wall
	 */
	public ChartWallProperties(ChartFillPattern patt){
		pattern1 = patt;
	}
	
	/** 
	 * Returns the ChartPenStyle object for the border of the wall.
	 * @return the <code>ChartPenStyle</code> object for the border of the wall.
	 */
	public ChartPenStyle getBorder(){
		return border;
	}
	
	/** 
	 * Sets the ChartPenStyle object for the border of the wall.
	 * @param pen the <code>ChartPenStyle</code> object for the border of the wall.
	 */
	public void setBorder(ChartPenStyle pen) {
		border = pen;
	}
	
	/**
	 * Sets whether the bounded fill property of the wall. 
	 * In case of <code>true</code>, two fill patterns will be used to compute the gradient.  
	 * In case of<code>false</code>, wall will be filled with fillpattern specified. 
	 * @param flag specifies the bounded fill property of the wall.
	 */
	public void setBoundFill(boolean flag) {
		boundFill = flag;
	}
	
	/**
	 * Returns the second fill pattern applicable for wall.
	 * @return the second fill pattern applicable for wall
	 */
	public ChartFillPattern getPattern2() {
		return pattern2;
	}
	
	/**
	 * Sets the second fill pattern applicable for wall.
	 * @param patt specifies the second fill pattern applicable for wall
	 */
	public void setPattern2(ChartFillPattern patt) {
		// Bounded fill follows the second pattern: a non-null pattern turns it on and null turns
		// it off. Call setBoundFill afterwards to override this.
		pattern2 = patt;
		if(pattern2 == null){
			boundFill = false;
		}else{
			boundFill = true;
		}
	}
	
	/**
	 * Returns the bounded fill property of the wall.
	 * @return the bounded fill property of the wall
	 */
	public boolean isBoundFill() {
		return boundFill;
	}
	
	/**
	 * Returns the first fill pattern of the wall.
	 * @return the first fill pattern of the wall.
	 */
	public ChartFillPattern getPattern1() {
		return pattern1;
	}
	
	/**
	 * Sets the first fill pattern of the wall.
	 * @param pattern specifies the first fill pattern of the wall.
	 */
	public void setPattern1(ChartFillPattern pattern) {
		pattern1 = pattern;
	}
	
	/**
	 * The copy is made through the one-pattern constructor and then given the border, second pattern
	 * and bounded fill; patterns and border are carried over by reference.
	 */
	public Object clone(){
		ChartWallProperties copy = new ChartWallProperties(pattern1);
		copy.border = border;
		copy.pattern2 = pattern2;
		copy.boundFill = boundFill;
		return copy;
	}
}
