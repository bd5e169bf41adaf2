/*
 * Converts fill patterns to and from a compact text code. Each code starts with a type letter: n
 * for no fill, c for a solid color, g for a gradient, t for a texture. Fixed-width fields follow:
 * two-digit pattern numbers, eight-character color names mapped through MiscTools, three-digit
 * percentages, and a trailing alpha percentage. getGroupPatternString encodes an array and joins
 * entries with JetVector.DELIM. getFillPattern decodes one code, and getGroupPatterns decodes each
 * element of a Vector with the same layout, so a format change must be made in all three methods.
 */
package chart.graphics;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.Vector;

import jet.controls.JetVector;
import jet.util.MiscTools;

public class ChartFillPatternTools
{
	/**
	 * Eight-character marker written in place of a color name when a pattern's color is null. The
	 * parsers compare each color field against it before mapping, so it decodes back to a null
	 * color.
	 */
	private static String noColorName ="No_Color" ;
    /**
     * Decodes one code. A leading letter other than n, c, g or t returns null, an empty string
     * throws from charAt, and a non-numeric digit field throws NumberFormatException from
     * Integer.valueOf.
     */
    public static ChartFillPattern getFillPattern(String str)
    {
    	ChartFillPattern fp = null;
    	String colorName = null;
    	switch(str.charAt(0)){
    		case 'N':
    		case 'n':
    			fp =null;
    			break;
    		case 'C':
    		case 'c':
    			// Solid layout is the letter, an 8-character color, then the alpha percentage: a
    			// code ending in 050 gets alpha 0.5.
    			colorName =str.substring(1,9);
    			Color color = null;
    			if (!colorName.equals(ChartFillPatternTools.noColorName)){
    				color = MiscTools.mapStringToColor(colorName);
    			}
    			fp = new ChartColorPattern(color);
    			float colorAlpha = Integer.valueOf(str.substring(9)).intValue()/100f;
    			((ChartColorPattern)fp).setAlpha(colorAlpha);
		    	break;
    		case 'G':
    		case 'g':
		    	// Gradient layout: positions 1-2 hold the pattern, 3-10 the start color and 11-18
		    	// the end color. Three-digit percentages at 19, 22, 25 and 28 give start x, start
		    	// y, end x and end y, and the alpha runs from 31 to the end.
		    	int gradientPattern =Integer.valueOf(str.substring(1,3));
		    	String startColorName =str.substring(3,11);
		    	Color startColor =null ;
		    	if (!startColorName.equals(ChartFillPatternTools.noColorName)){
		    		startColor =MiscTools.mapStringToColor(startColorName);
		    	}
		    	String endColorName =str.substring(11,19);
		    	Color endColor = null;
		    	if (!endColorName.equals(ChartFillPatternTools.noColorName)){
		    		endColor =MiscTools.mapStringToColor(endColorName);
		    	}
		    	float x =Integer.valueOf(str.substring(19,22)).intValue()/100f;
		    	// Y fields are stored inverted, so the encoder's 025 becomes y 0.75; x fields are
		    	// read directly as fractions.
		    	float y =1-Integer.valueOf(str.substring(22,25)).intValue()/100f;
		    	float x2 =Integer.valueOf(str.substring(25,28)).intValue()/100f;
		    	float y2 =1-Integer.valueOf(str.substring(28,31)).intValue()/100f;
		    	String alphaText =str.substring(31);
		    	fp = new ChartGradientPattern(gradientPattern);
		    	((ChartGradientPattern)fp).setStartColor(new ChartColorPattern(startColor));
		    	((ChartGradientPattern)fp).setEndColor(new ChartColorPattern(endColor));
		    	((ChartGradientPattern)fp).setStartPoint(new Point2D.Float(x,y));
		    	((ChartGradientPattern)fp).setEndPoint(new Point2D.Float(x2,y2));
		    	float gradientAlpha =  Integer.valueOf(alphaText).intValue()/100f;
		    	((ChartGradientPattern)fp).setAlpha(gradientAlpha);
		    	break;
    		case 'T':
    		case 't':
		    	// Texture layout: positions 1-2 hold the pattern number, 3-10 the foreground,
		    	// 11-18 the background, and the alpha runs from 19 to the end.
		    	String patternText;
		    	if (str.charAt(1) != '0') patternText =str.substring(1,3);
		    	else patternText =str.substring(1,3);
		    	int pattern =Integer.valueOf(patternText).intValue();
		    	colorName =str.substring(3,11);
		    	Color foreColor =null;
		    	if (!colorName.equals(ChartFillPatternTools.noColorName)){
		    		foreColor=MiscTools.mapStringToColor(colorName);
		    	}
		    	colorName =str.substring(11,19);
		    	Color backColor=null;
		    	if (!colorName.equals(ChartFillPatternTools.noColorName)){
		    		backColor=MiscTools.mapStringToColor(colorName);
		    	}
		    	fp =new ChartTexturePattern(pattern,new ChartColorPattern(foreColor),new ChartColorPattern(backColor));
		    	float textureAlpha =Integer.valueOf(str.substring(19)).intValue()/100f;
		    	((ChartTexturePattern)fp).setAlpha(textureAlpha);
	    }
    	return fp;
    }

    /**
     * Builds the inverse of the parsers for a whole array. A null array gives the empty string,
     * and each null entry gives a bare n with no alpha field.
     */
    public static String getGroupPatternString(ChartFillPattern p[])
    {
        String string = "";
        if (p==null)
        	return string;
        for (int j=0;j<p.length;j++){
    		if (j!=0){
    			// The separator goes before every entry except the first, so two entries yield
    			// entry, DELIM, entry.
    			string=string+JetVector.DELIM;
    		}
        	if (p[j]==null){
        		string=string+"n";
        	}
        	else if (p[j] instanceof ChartColorPattern){
        		string=string+"c";
        		Color color=((ChartColorPattern)p[j]).getColor();
        		if (color!=null){
        			string=string+MiscTools.mapColorToString(color);
	        	}
        		else
        		{
        			string=string+ChartFillPatternTools.noColorName;
        		}
        	}
        	else if (p[j] instanceof ChartTexturePattern){
        		string=string+"t";
        		int pattern=((ChartTexturePattern)p[j]).getPattern();
        		String strPattern="";
        		// Pads a single-digit pattern such as 5 to 05 so it fills the two-digit field the
        		// parsers read.
        		if (pattern<10){
        			strPattern="0";
        		}
        		strPattern=strPattern+String.valueOf(new Integer(pattern));
        		Color fore=((ChartTexturePattern)p[j]).getForeground().getColor();
        		String foreColor;
        		if(fore!=null)
        			foreColor=MiscTools.mapColorToString(fore);
        		else
        			foreColor=ChartFillPatternTools.noColorName;
        		Color back=((ChartTexturePattern)p[j]).getBackground().getColor();
        		String backColor;
        		if (back!=null)
        			backColor=MiscTools.mapColorToString(back);
        		else
        			backColor = ChartFillPatternTools.noColorName;
        		string=string+strPattern+foreColor+backColor;
        	}
        	else if (p[j] instanceof ChartGradientPattern)
        	{
        		string=string+"g";
        		int pattern=((ChartGradientPattern)p[j]).getPattern();
        		String strPattern="";
        		if (pattern<10){
        			strPattern="0";
        		}
        		strPattern=strPattern+String.valueOf(new Integer(pattern));
        		Color start=((ChartGradientPattern)p[j]).getStartColor().getColor();
        		String startColor;
        		if(start!=null)
        			startColor=MiscTools.mapColorToString(start);
        		else
        			startColor=ChartFillPatternTools.noColorName;
        		Color end = ((ChartGradientPattern)p[j]).getEndColor().getColor();
        		String endColor;
        		if (end!=null){
        			endColor=MiscTools.mapColorToString(end);
        		}
        		else
        		{
        			endColor = ChartFillPatternTools.noColorName;
        		}
        		// Positions are written as whole percentages by truncation. Y is written inverted,
        		// so a start y of 0.75 becomes 25, which is padded to 025.
        		int beginX=(int)(((ChartGradientPattern)p[j]).getStartPoint().getX()*100);
        		int beginY=(int)((1-((ChartGradientPattern)p[j]).getStartPoint().getY())*100);
        		int endX=(int)(((ChartGradientPattern)p[j]).getEndPoint().getX()*100);
        		int endY=(int)((1-((ChartGradientPattern)p[j]).getEndPoint().getY())*100);
        		String beginXStr = "";
        		// Pads to three digits: 5 becomes 005, 50 becomes 050 and 100 stays 100, matching
        		// the three-character slices the parsers take.
        		if(beginX<10)
        			beginXStr = "00";
        		else if(beginX<100)
        			beginXStr = "0";
        		beginXStr = beginXStr + String.valueOf(new Integer(beginX));
        		String endXStr = "";
        		if(endX<10)
        			endXStr = "00";
        		else if(endX<100)
        			endXStr = "0";
        		endXStr = endXStr + String.valueOf(new Integer(endX));
        		String beginYStr = "";
        		if(beginY<10)
        			beginYStr = "00";
        		else if(beginY<100)
        			beginYStr = "0";
        		beginYStr = beginYStr + String.valueOf(new Integer(beginY));
        		String endYStr = "";
        		if(endY<10)
        			endYStr = "00";
        		else if(endY<100)
        			endYStr = "0";
        		endYStr = endYStr + String.valueOf(new Integer(endY));
        		
        		string=string+strPattern+startColor+endColor+beginXStr+beginYStr+endXStr+endYStr;
        	}
        	// Alpha is appended last for every non-null entry as a three-digit percentage, for
        	// example 0.5 gives 050. The parsers read everything after the fixed fields as this
        	// value.
        	String alpha="";
        	if (p[j]!=null)
        	{
        		int alphaInt=(int)(p[j].getAlpha()*100);
        		if(alphaInt<10)
        			alpha="00";
        		else if(alphaInt<100)
        			alpha="0";
        		alpha=alpha+String.valueOf(new Integer(alphaInt));
        		string=string+alpha;
        	}
        }
        return string;
    }
    
    /**
     * Decodes each element's toString with the same per-letter layout as getFillPattern, one slot
     * per element, so an n entry leaves a null at its own index. An empty Vector returns null
     * rather than an empty array.
     */
    public static ChartFillPattern[] getGroupPatterns(Vector vPattern)
    {
    	int nSize =vPattern.size();
    	if (nSize ==0) return null;
    	ChartFillPattern p[] =new ChartFillPattern[nSize];
    	String str = null;
    	int i;
    	for(i=0;i<nSize;i++){
    		str =vPattern.elementAt(i).toString();
    		// An unrecognised leading letter leaves the slot null, as n does.
    		switch(str.charAt(0)){
    			case 'N':
    			case 'n':
    				p[i] =null;
    				break;
    			case 'C':
    			case 'c':
    				String colorName =str.substring(1,9);
    				Color color = null;
    				if (!colorName.equals(ChartFillPatternTools.noColorName)){
    					color =MiscTools.mapStringToColor(colorName);
    				}
    				p[i] =new ChartColorPattern(color);
    				float colorAlpha =Integer.valueOf(str.substring(9)).intValue()/100f;
    				((ChartColorPattern)p[i]).setAlpha(colorAlpha);
    				break;
    			case 'G':
    			case 'g':
			    	int gradientPattern =Integer.valueOf(str.substring(1,3)).intValue();
			    	String startColorName =str.substring(3,11);
			    	Color startColor =null ;
			    	if (!startColorName.equals(ChartFillPatternTools.noColorName)){
			    		startColor =MiscTools.mapStringToColor(startColorName);
			    	}
			    	String endColorName =str.substring(11,19);
			    	Color endColor = null;
			    	if (!endColorName.equals(ChartFillPatternTools.noColorName)){
			    		endColor =MiscTools.mapStringToColor(endColorName);
			    	}
			    	// Same inversion as getFillPattern: y fields hold 100 minus the percentage,
			    	// while x fields are read directly.
			    	float x =Integer.valueOf(str.substring(19,22)).intValue()/100f;
			    	float y =1-Integer.valueOf(str.substring(22,25)).intValue()/100f;
			    	float x2 =Integer.valueOf(str.substring(25,28)).intValue()/100f;
			    	float y2 =1-Integer.valueOf(str.substring(28,31)).intValue()/100f;
			    	String alphaText =str.substring(31);
			    	p[i] = new ChartGradientPattern(gradientPattern);
			    	((ChartGradientPattern)p[i]).setStartColor(new ChartColorPattern(startColor));
			    	((ChartGradientPattern)p[i]).setEndColor(new ChartColorPattern(endColor));
			    	((ChartGradientPattern)p[i]).setStartPoint(new Point2D.Float(x,y));
			    	((ChartGradientPattern)p[i]).setEndPoint(new Point2D.Float(x2,y2));
			    	float gradientAlpha =  Integer.valueOf(alphaText).intValue()/100f;
			    	((ChartGradientPattern)p[i]).setAlpha(gradientAlpha);
			    	break;
    			case 'T':
    			case 't':
			    	String patternText;
			    	if (str.charAt(1) != '0') patternText =str.substring(1,3);
			    	else patternText =str.substring(1,3);
			    	int pattern =Integer.valueOf(patternText).intValue();
			    	colorName =str.substring(3,11);
			    	Color foreColor =null;
			    	if (!colorName.equals(ChartFillPatternTools.noColorName)){
			    		foreColor=MiscTools.mapStringToColor(colorName);
			    	}
			    	colorName =str.substring(11,19);
			    	Color backColor=null;
			    	if (!colorName.equals(ChartFillPatternTools.noColorName)){
			    		backColor=MiscTools.mapStringToColor(colorName);
			    	}
			    	p[i] =new ChartTexturePattern(pattern,new ChartColorPattern(foreColor),new ChartColorPattern(backColor));
			    	// The alpha is the whole remainder from position 19, so any trailing
			    	// characters must also be digits or valueOf throws.
			    	float textureAlpha =Integer.valueOf(str.substring(19)).intValue()/100f;
			    	((ChartTexturePattern)p[i]).setAlpha(textureAlpha);
		    }
    	}
    	return p;	
    }
 
}
