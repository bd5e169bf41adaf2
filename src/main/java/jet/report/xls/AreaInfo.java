/*
 * Holds the settings for an area chart. The style short stores the stacking mode (NORMAL, STACKED
 * or F100STACKED) together with bit 0x4 as a shadow flag. getChartType reports the fixed code 5.
 */
package jet.report.xls;

import jet.log.JRLogger;

public class AreaInfo extends ChartTypeInfo
{

public static final short NORMAL     = 0;
public static final short STACKED    = 1;
public static final short F100STACKED  = 3;

//              NORMAL,STACKED,F100STACKED
short style;

private static JRLogger logger = (JRLogger) JRLogger.getLogger(AreaInfo.class.getName());


@Override
public boolean hasShadow() {

	// A 3D chart reports no shadow whatever bit 0x4 holds.
	if(is3D)
		return false;
		
	if((style & 0x4) == 0x4)
		return true;
	else
		return false;
}

public AreaInfo(short typeId, boolean is3D, Info3D info3D, short style)
   {
   super(typeId,is3D,info3D);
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
   return 5;
   }


  public void setHasShadow (boolean hasShadow) {

		// Sets or clears only bit 0x4 and keeps the stacking bits; for example, STACKED (1) with a
		// shadow becomes 5. On a 3D chart the bit still changes, but an error is logged.
		style = (short)((hasShadow)?
			(style | 0x4) :	(style & 0xFFFB));
		

		if(is3D)
		if (logger.isErrorEnabled())
			logger.error("",new RuntimeException("the chart is 3D_Chart, and it can't be set shadow"));

	}

}
