package jet.report.xls;

/**
 * Column chart (vertical bars) with getChartType 3: a BarInfo whose styles are numbered from 0.
 * Bit 0x8 of style is the shadow flag.
 */
public class ColumnInfo extends BarInfo
{
final static public short NORMAL   = 0;
final static public short STACKED  = 2;
/**
 * F100STACKED is STACKED plus bit 0x4, which leaves bit 0x8 for the shadow flag.
 */
final static public short F100STACKED = 6;

public ColumnInfo(short typeId, boolean is3D, Info3D info3D, short style)
   {
   super(typeId,is3D,info3D,style);
   // Only NORMAL gets 0. The raw 100 for other styles reads back through getSpbBars as -100.
   spbBars = (short)(style == NORMAL ? 0 : 100);
   }

public int getChartType()
   {
   // Type code 3 tells column charts apart from the other chart kinds.
   return 3;
   }
}
