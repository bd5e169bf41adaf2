/*
 * A single-colour fill that pairs a java.awt.Color with an index into a built-in palette.
 * BUILTINCOLORS and BUILTINNAMES are parallel arrays, and NOCOLOR, one past their last index,
 * marks a colour outside the palette or no colour at all. Constructors resolve the missing half of
 * the pair by palette lookup, by name or by exact Color equality. Transparency is exposed as 1
 * minus the colour's alpha, so 0 is opaque and 1 is fully clear. A null colour makes fill and
 * highLightFill draw nothing.
 */
package chart.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public class ChartColorPattern implements ChartFillPattern{
	
	public static final int[] BUILTINCOLORS = 
	{0xff0000,0x00ff00,0x0000ff,0xffff00,0xee82ee,	//0~4
		0xffa500,0x990099,0xa52a2a,0xff6347,0xf0e68c,//5~9
		0x00ffff,0xffe4b5,0xd8bfd8,0xa0522d,0xd3d3d3,//10~14
		0xdeb887,0xffc0cb,0x7fff00,0x000080,0xffd700,//15~19
		0xa020f0,0xfa8072,0x708090,0xd2691e,0xb22222,//20~24
		0x9acd32,0x40e0d0,0xfff8dc,0xdda0dd,0xf0fff0,//25~29
		0xbebebe,0xd2b48c,0xd02090,0x00ff7f,0x7fffd4,//30~34
		0xeedd82,0xb03060,0xff7f50,0xffdead,0x8b4513,//35~39
		0xff4500,0x2e8b57,0x4682b4,0xffefd5,0xda70d6,//40~44
		0xffe4c4,0xffffff,0xf4a460,0xdb7093,0x228b22,//45~49
		0x6a5acd,0xffffe0,0xff00ff,0xff8c00,0xfaf0e6,//50~54
		0xbc8f8f,0xffe4e1,0x6b8e23,0x87ceeb,0xb8860b,//55~59
		0xfff0f5,0xffdab9,0xf5deb3,0xf5f5dc,0xcd5c5c,//60~64
		0x7cfc00,0x8a2be2,0xfffacd,0x9400d3,0xf08080,//65~69
		0x000000,0xcd853f//Black,peru
	};
	/**
	 * Each name labels the colour at the same index in BUILTINCOLORS. Lookups by name are exact
	 * and case-sensitive.
	 */
	public static final String[] BUILTINNAMES = 
	{"Red","Green","Blue","Yellow","Violet",	//0~4
		"Orange","Pain", "Brown","Tomato","Khaki",//5~9
		"Cyan","Moccasin","Thistle","Sienna","LightGray",//10~14
		"Burlywood","Pink","Chartreuse","Navy","Gold",//15~19
		"Purple","Salmon","SlateGray","Chocolate","Firebrick",//20~24
		"YellowGreen","Turquoise","Cornsilk","Plum","Honeydew",//25~29
		"Grey","Tan","VioletRed","SpringGreen","Aquamarine",//30~34
		"LightGoldenrod","Maroon","Coral","NavajoWhite","SaddleBrown",//35~39
		"OrangeRed","SeaGreen","SteelBlue","PapayaWhip","Orchid",//40~44
		"Bisque","White","SandyBrown","PaleVioletRed","ForestGreen",//45~49
		"SlateBlue","LightYellow","Magenta","DarkOrange","Linen",//50~54
		"RosyBrown","MistyRose","OliveDrab","SkyBlue","DarkGoldenrod",//55~59
		"LavenderBlush","PeachPuff","Wheat","Beige","IndianRed",//60~64
		"LawnGreen","BlueViolet","LemonChiffon","DarkViolet","LightCoral",//65~69
		"Black","Peru"//70
	};
	/**
	 * NOCOLOR is 72, the palette length. As an index it means no built-in match, and
	 * getBuiltinColor returns null for it.
	 */
	public static final int NOCOLOR = BUILTINCOLORS.length;
	public static final String TRANSPARENT = "c0xffffff100";
	
	private Color color = null;
	private int index;
	
	public static int[] getBuiltinColors(){
		return BUILTINCOLORS;
	}
	
	public static String[] getBuiltinColorNames(){
		return BUILTINNAMES;
	}
	
	public Paint getPaint(Graphics2D g2d, Rectangle2D bounds) {
		return this.getColor();
	}
	
	public ChartColorPattern(){
		color = new Color(BUILTINCOLORS[70]);
		index = 70;
	}
	
	/**
	 * The index must be between 0 and NOCOLOR. Any value at or above NOCOLOR would go out of
	 * bounds here, because only NOCOLOR itself is mapped to null.
	 */
	public ChartColorPattern(int index){
		this.index = index;
		if(this.index == NOCOLOR){
			color = null;
		} else {
			color = new Color(BUILTINCOLORS[index]);
		}
	}
	
	public ChartColorPattern(Color color){
		this.color = color;
		this.index = getBuiltinIndex(color);
	}
	
	/**
	 * An unknown name resolves to NOCOLOR and so to a null colour, which makes the pattern draw
	 * nothing. A null name throws from equals.
	 */
	public ChartColorPattern(String name){
		this.index = getBuiltinIndex(name);
		this.color = getBuiltinColor(index);
	}
	
	public ChartColorPattern(Color color, int index) {
		this.color = color;
		this.index = index;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	/**
	 * When the loop runs to the end, i is left at NOCOLOR, which serves as the not-found result.
	 */
	public static int getBuiltinIndex(String name){
		int i = 0;
		for(i = 0; i < NOCOLOR; i++){
			if(name.equals(BUILTINNAMES[i])){
				return i;
			}
		}
		
		return i;
	}
	
	public static Color getBuiltinColor(int index){
		if(index >= NOCOLOR){
			return null;
		} else {
			return new Color(BUILTINCOLORS[index]);
		}
	}
	
	public static Color getBuiltinColor(String name) {
		return getBuiltinColor(getBuiltinIndex(name));
	}
	
	/**
	 * Color.equals compares all four channels, so a built-in RGB with any alpha below 255 finds no
	 * match and returns NOCOLOR.
	 */
	public static int getBuiltinIndex(Color color) {
		for (int i = 0; i < BUILTINCOLORS.length; i++) {
			if (getBuiltinColor(i).equals(color)){
				return i;
			}
		}
		
		return BUILTINCOLORS.length;
	}
	
	/**
	 * Sets the colour on g2d and does not restore the previous one afterwards.
	 */
	public void fill(Graphics2D g2d, Shape shape){
		if(color == null){
			return;
		}
		g2d.setColor(color);
		g2d.fill(shape);
	}

	public void highLightFill(Graphics2D g2d, Shape shape, int degree){
		if(color == null){
			return;
		}
		g2d.setColor(ChartShading.highlight(color, degree));
		g2d.fill(shape);
	}
	
	/**
	 * get the degree of transparency of the color in var color
	 * @return [0.0, 1.0], 0.0 means opaque, and 1.0 means transparent.
	 */
	public float getAlpha(){
		// Rounds the result to two decimals by formatting and parsing it back. For example, alpha
		// 128 gives 1 - 128/255 = 0.498, which becomes 0.5. A null colour reports 0.
		float a = 0;
		if(color != null){
			a = 1 - color.getAlpha() / 255F;
		}
		NumberFormat decimal = new DecimalFormat("#.##");
		try {
			String numStr = decimal.parse(decimal.format(a)).toString();
			a = new Float(numStr).floatValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return a;
	}
	
	/**
	 * set the degree of transparency of the color in var color
	 * @param alpha [0.0, 1.0], 0.0 means opaque, and 1.0 means transparent.
	 */
	public void setAlpha(float alpha){
		// The index is left unchanged, so a palette colour keeps its palette index after alpha is
		// applied.
		color = transparent(color, alpha);
	}
	
	public ChartColorPattern createAlphaColor(float alpha){
		return new ChartColorPattern(transparent(color, alpha), index);
	}
	
	/**
	 * the transparency value, [0.0, 1.0], 0.0 means opaque, and 1.0 means transparent.
	 */
	public static Color transparent(Color oldColor, float value){
		// Clamps value to [0, 1], keeps the RGB channels and sets alpha to 1 - value. For example,
		// 0.25 gives float alpha 0.75, which Color stores as 191. A null colour is returned
		// unchanged.
		if(oldColor == null){
			return oldColor;
		}
		if(value > 1.0f){
			value = 1.0f;
		}
		if(value < 0.0f){
			value = 0.0f;
		}
	    float oldRGB[] = oldColor.getRGBColorComponents(null);
	    return new Color(oldRGB[0], oldRGB[1], oldRGB[2], 1.0f - value);
	}
	
	public boolean isNoColor(){
		if(color != null){
			return false;
		}
		
		return true;
	}
	
	public int getIndex() {
		return index;
	}
	
	/**
	 * Builds the new pattern from a Color, so its index is found again by lookup and is usually
	 * NOCOLOR. The colour must be non-null here.
	 */
	public ChartColorPattern brighterColor(){
		return new ChartColorPattern(color.brighter());
	}

	public ChartColorPattern darkerColor(){
		return new ChartColorPattern(color.darker());
	}
	
	public Object clone() {
		if(this == null){
			return null;
		}
		// Sharing the Color reference is harmless because java.awt.Color is immutable.
		return new ChartColorPattern(color, index);
	}

}
