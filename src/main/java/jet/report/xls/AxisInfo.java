/*
 * A plain holder for how an axis is drawn: its line format, its label font, where the tick marks
 * sit (NONE, INSIDE, OUTSIDE or CROSS), a tick count and whether labels show. No setter or
 * constructor checks its values.
 */
package jet.report.xls;

public class AxisInfo
{

	public static final byte NONE   = 0;
   public static final byte INSIDE = 1;
   public static final byte OUTSIDE = 2;
   public static final byte CROSS = 3;

   LineFormatInfo axisLine;
   FontInfo labelInfo;

   /**
    * Expected to be one of the four byte constants above; setTickType stores any byte unchecked.
    */
   byte tickType;
   boolean showLabel;
   short nTick;


public byte getTickType()
   {
   return tickType;
   }

public AxisInfo()
   {
   }

/**
 * The line and font objects are stored by reference, so later changes made through them are seen
 * by this axis.
 */
public AxisInfo(LineFormatInfo axisLine,FontInfo labelInfo,byte tickType,
			 short nTick, boolean showLabel)
   {
   this.axisLine	 = axisLine;
   this.labelInfo	 = labelInfo;
   this.tickType	 = tickType;
   this.nTick	 	 = nTick;
   this.showLabel	 = showLabel;
   }

public void setAxisLine(LineFormatInfo axisLine)
	{
	this.axisLine = axisLine;
	}

public LineFormatInfo getAxisLine()
	{
	return axisLine;
	}


public void setShowLabel(boolean showLabel)
	{
	this.showLabel = showLabel;
	}

public boolean getShowLabel()
	{
	return showLabel;
	}

public void setNTick(short nTick)
   {
   this.nTick = nTick;
   }

public short getNTick()
   {
   return nTick;
   }

public void setLabelInfo(FontInfo labelInfo)
	{
	this.labelInfo = labelInfo;
	}

public FontInfo getLabelInfo()
	{
	return labelInfo;
	}

public void setTickType(byte tickType)
   {
   this.tickType = tickType;
   }
}
