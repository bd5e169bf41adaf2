/*
 * Holds the settings for a bar chart. style combines NORMAL, STACKED or F100STACKED with bit 0x8
 * as a shadow flag. getChartType reports the fixed code 2, and the spbBars accessors negate the
 * stored value.
 */
package jet.report.xls;

import jet.log.JRLogger;

public class BarInfo extends ChartTypeInfo
{
final static public short NORMAL   = 1;
final static public short STACKED  = 3;
final static public short F100STACKED = 7;

short style;           //          NORMAL,STACKED,F100STACKED
short spbBars;
short spbCats;

private static JRLogger logger = (JRLogger) JRLogger.getLogger(BarInfo.class.getName());

@Override
public boolean hasShadow() {

	// A 3D chart reports no shadow whatever bit 0x8 holds.
	if(is3D)
		return false;
		
	if((style & 0x8) == 0x8)
		return true;
	else
		return false;
}

public BarInfo(short typeId, boolean is3D, Info3D info3D, short style)
   {
   super(typeId,is3D,info3D);
   // Only an exact NORMAL (1) gives 0; any other value, including a shadowed NORMAL (9), gives
   // 100.
   if( style == NORMAL) // plain
	
     spbBars =  (short)0;
   
   else
    spbBars =  (short)100;
	
   spbCats = 150;
   this.style = style;
   }

public short getStyle()
   {
   return style;
   }

public void setStyle(short style)
   {
   this.style = style;
   }

public int getChartType()
   {
   return 2;
   }


public short getSpbBars()
	{
		// Negated both ways, so set(50) reads back as 50, while the constructor's 100 reads back
		// as -100.
		return (short)(-spbBars);
	}

public void setSpbBars(short spbBars)
	{
		this.spbBars = (short) (- spbBars);
	}

public short getSpbCats()
	{
	return spbCats;
	}

public void setSpbCats(short spbCats)
	{
	this.spbCats = spbCats;
	}


  public void setHasShadow (boolean hasShadow) {

		// Sets or clears only bit 0x8; for example, NORMAL (1) with a shadow becomes 9. On a 3D
		// chart the bit still changes, but an error is logged.
		style = (short)((hasShadow)?
			(style | 0x8) :	(style & 0xFFF7));
		

		if(is3D)
		if (logger.isErrorEnabled())
			logger.error("",new RuntimeException("the chart is 3D_Chart, and it can't be set shadow"));

	}
	


}
