/*
 * Abstract base for bar chart types that are always built as 3D with a new Info3D and perspective
 * turned off. The normal styles also turn on clustering and get a bar gap of 0; every other style
 * gets 100. Subclasses supply the chart type code.
 */
package jet.report.xls;

public abstract class BarExtendInfo extends ChartTypeInfo
{
final static public short  HNORMAL = 1;
final  static public short VNORMAL = 0;
final static public short HSTACKED = 3;
final  static public short VSTACKED = 2;
final  static public short HF100STACKED = 7;
final  static public short VF100STACKED = 6;
final static public short TRUE3D = 10;

short style;           //          VNORMAL,HNORMAL,VSTACKED,VF100STACKED,HSTACKED,HF100STACKED
short spbBars;
short spbCats;

@Override
public boolean hasShadow() {

		// These charts never report a shadow.
		return false;
}

public BarExtendInfo(short typeId, short style)
   {
   super(typeId,true, new Info3D());
   // TRUE3D sets neither clustering nor the zero gap, and it is stored as style 0.
   if (style == HNORMAL || style == VNORMAL)
		info3D.setCluster(true);
   info3D.setPerspective(false);

   if (style == HNORMAL || style == VNORMAL)
   {
	spbBars = (short)0;

    }
   else
    spbBars =  (short)100;
    spbCats = 150;
   this.style = (style == TRUE3D?(short)0:style);
   }

public short getStyle()
   {
   return style;
   }

public void setStyle(short style)
   {
   this.style = style;
   }

public abstract int getChartType();


public short getSpbBars()
	{
		// The getter and setter negate the value, so set(50) stores -50 and get returns 50. The
		// 100 stored by the constructor therefore reads back as -100.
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


}
