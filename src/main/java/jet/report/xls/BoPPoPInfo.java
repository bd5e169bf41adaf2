/*
 * Holds pie-split chart settings on top of ChartTypeInfo and always reports the chart type code 9.
 * The constructor forwards type, counter and info to the superclass and fills in defaults:
 * pie2Size 75, gap 100, autoSplit on, spit 0, splitPos 2 and splitPercent 33, with style taken
 * from sType. Flag settings are kept as 1 or 0 numbers and read back by comparing with 1.
 */
package jet.report.xls;

public class BoPPoPInfo extends ChartTypeInfo {
    public BoPPoPInfo(short type, boolean counter, Info3D info, byte sType) {
		super(type, counter, info);
		pie2Size = 75;
		gap = 100;
		autoSplit = 1;
		// NORMALPIE is a byte constant with the value 0, widened into the short field.
		spit = NORMALPIE;
		style = sType;
		// 2 equals the PERCENT constant declared below.
		splitPos = 2;
		splitPercent = 33;
	}
    
    byte style;
    public static final byte NORMALPIE = 0;
    public static final byte PIEOFPIE = 1;
    public static final byte BAROFPIE = 2;
    short pie2Size;
    short gap;
    short spit;
    short shadow;
    
    public short getPie2Size() {
        return pie2Size;
    }

    public void setPie2Size(short size) {
        pie2Size = size;
    }
    
    public boolean hasShadow() {
        // Any stored value other than 1 counts as no shadow; setShadow stores only 1 or 0.
        return shadow == 1;
    }
    
    public short getGap() {
        return gap;
    }
  
    /**
     * Only a stored 1 counts as on; setAutoSplit stores only 1 or 0.
     */
    public boolean isAutoSplit() {
        if(autoSplit == 1)
            return true;
        else
            return false;
    }
    
    public short getSpit() {
        return spit;
    }

    public void setSpit(short spliter) {
        spit = spliter;
    }

    public void setGap(short gap) {
        this.gap = gap;
    }

    public double getSplitValue() {
        return splitValue;
    }
    
    public void setSplitValue(double d) {
        splitValue = d;
    }
    
    public short getStyle() {
        // Widens the byte field to short; the three byte constants above are 0, 1 and 2.
        return (short)style;
    }
           
    public void setStyle(byte style1){
        style=style1;
    }

    public int getChartType() {
        return 9;
    }
    
    public short getSplitPercent() {
        return splitPercent;
    }

    public static final short VALUE = 1;
    public static final short PERCENT = 2;
    public static final short CUSTOM = 3;
    public static final short POSITION = 0;
    byte autoSplit;
    double splitValue;
    short splitPos;
    short splitPercent;
       
    public void setSplitPercent(short percent) {
        splitPercent = percent;
    }
    
    public void setShadow(boolean flag){
        shadow = (short) (flag ? 1 : 0);
    }
        
    public void setAutoSplit(boolean b) {
        autoSplit = (byte)(b ? 1 : 0);
    }

    public short getSplitPos() {
        return splitPos;
    }

    public void setSplitPos(short splitPos) {
        this.splitPos = splitPos;
    }
}
