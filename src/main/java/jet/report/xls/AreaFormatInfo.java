/*
 * Holds the fill settings for a chart area. One kind of fill is a foreground color, a background
 * color, a pattern index and format flags. The other kinds use a gradient, pattern or texture
 * object, and areaType records which kind was chosen last. Constructors and setters that take a
 * GlobalWorksheet pass each color to addColor, so gw must be non-null. Choosing a gradient,
 * pattern or texture object resets pattern to 1 and formatFlags to NONE.
 */
package jet.report.xls;

public class AreaFormatInfo
{
	public static final short NONE = 0;
	public static final short AUTOFORMAT = 0x1;

	public static final int COLOR   = 0;
	public static final int GRADIENT = 1;
	public static final int TEXTURE  = 2;
	public static final int PATTERN  = 3;
	public static final int PICTURE  = 4;

	int foreColor;
	int backColor;
	/**
	 * Starts as COLOR; the gradient, pattern and texture constructors and setters overwrite it.
	 */
	int areaType = AreaFormatInfo.COLOR;
	GradientInfo gradientInfo;
	PatternInfo  patternInfo;
	TextureInfo  textureInfo;

	short pattern = 1;
//              NONE,AUTOFORMAT
	short formatFlags;


public boolean isAutoFormat()
   {
   // Only bit 0 (AUTOFORMAT) is tested and other bits are ignored; for example, flags 3 gives true
   // and flags 2 gives false.
   if ((formatFlags & 0x01) != 0x01) return false;
   else return true;
   }

public AreaFormatInfo()
   {
   }

/**
 * Each color is registered with the worksheet as soon as it is stored.
 */
public AreaFormatInfo(int foreColor,int backColor,short pattern,short formatFlags,GlobalWorksheet gw)
   {
   this.foreColor = foreColor;
   gw.addColor(foreColor);
   this.backColor = backColor;
   gw.addColor(backColor);
   this.pattern = pattern;
   this.formatFlags = formatFlags;
   }

public AreaFormatInfo(GradientInfo gradientInfo)
   {
   areaType = GRADIENT;
   this.gradientInfo = gradientInfo;

   pattern = 1;
   formatFlags =  AreaFormatInfo.NONE;
   }

public AreaFormatInfo(PatternInfo patternInfo)
   {
   areaType = PATTERN;
   this.patternInfo = patternInfo;

   pattern = 1;
   formatFlags =  AreaFormatInfo.NONE;
   }


public AreaFormatInfo(TextureInfo textureInfo)
   {
   areaType = TEXTURE;
   this.textureInfo = textureInfo;

   pattern = 1;
   formatFlags =  AreaFormatInfo.NONE;
   }

public void setForeColor(int foreColor,GlobalWorksheet gw)
   {
   this.foreColor = foreColor;
   gw.addColor(foreColor);
   }

public int getForeColor()
   {
   return foreColor;
   }

/**
 * The new color is registered with gw before the -1 check, so -1 is passed to addColor as well.
 */
public void setBackColor(int backColor,GlobalWorksheet gw)
   {
   this.backColor = backColor;
   gw.addColor(backColor);
   if(this.backColor != -1)
  		gw.addColor(this.backColor);
   }

public int getBackColor()
   {
   return backColor;
   }

/**
 * Only areaType changes here; any gradientInfo or textureInfo set earlier stays in its field.
 * Resetting formatFlags makes isAutoFormat return false.
 */
public void setPatternInfo(PatternInfo patternInfo)
   {
   areaType = PATTERN;
   this.patternInfo = patternInfo;

   pattern = 1;
   formatFlags =  AreaFormatInfo.NONE;

   }

public PatternInfo getPatternInfo()
	{
	return patternInfo;
	}

public void setPattern(short pattern)
   {
   this.pattern = pattern;
   }

public short getPattern()
   {
   return pattern;
   }

public void setGradientInfo(GradientInfo gradientInfo)
   {
   areaType = GRADIENT;
   this.gradientInfo = gradientInfo;

   pattern = 1;
   formatFlags =  AreaFormatInfo.NONE;

   }

public GradientInfo getGradientInfo()
	{
	return gradientInfo;
	}

public void setTextureInfo(TextureInfo textureInfo)
   {
   areaType = TEXTURE;
   this.textureInfo = textureInfo;

   pattern = 1;
   formatFlags =  AreaFormatInfo.NONE;

   }

public TextureInfo getTextureInfo()
	{
	return textureInfo;
	}


}
