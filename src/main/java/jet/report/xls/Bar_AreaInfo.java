/*
 * Holds a bar style code and two axis label objects for a chart, and always reports the chart type
 * code 0x11; the constructor fixes the superclass's other arguments so callers choose only the
 * type and style.
 */
package jet.report.xls;

public class Bar_AreaInfo extends AreaInfo {
	
    public static final short NORMAL = 0;

    public static final short STACKED = 2;

    public static final short F100STACKED = 6;
    
    public static final short AREASTACKED = 1;
    
    /**
     * Stored exactly as passed to the constructor or setter; nothing checks it against the four
     * constants above.
     */
    short barStyle;

    ChartLabelInfo x1AxisName;

    public void setX1AxisName(ChartLabelInfo labelInfo) {
        x1AxisName = labelInfo;
    }

    public short getBarStyle() {
        return barStyle;
    }

    public void setBarStyle(short barStyle) {
        this.barStyle = barStyle;
    }

    public Bar_AreaInfo(short aType, short style) {
    	// Passes false, null and 1 for the superclass's remaining parameters.
    	super (aType, false, null, (short)1);
        barStyle = style;
    }
 
    ChartLabelInfo y1AxisName;

    public ChartLabelInfo getY1AxisName() {
        return y1AxisName;
    }

    public void setY1AxisName(ChartLabelInfo labelInfo) {
        y1AxisName = labelInfo;
    }

    public int getChartType() {
        return 0x11;
    }

    public ChartLabelInfo getX1AxisName() {
        return x1AxisName;
    }
}
