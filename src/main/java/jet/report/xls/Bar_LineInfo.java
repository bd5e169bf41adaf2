/*
 * Holds a mark style, a line style and X and Y axis label objects on top of ColumnInfo, and always
 * reports the chart type code 0xf.
 */
package jet.report.xls;

public class Bar_LineInfo extends ColumnInfo {

	/**
	 * Starts at 2, and lineStyle at 0, until a setter changes them.
	 */
	short markStyle = 2;

	/**
	 * Writes this class's own x1AxisName field, declared further down, which getX1AxisName reads
	 * back.
	 */
	public void setX1AxisName(ChartLabelInfo labelInfo) {
		x1AxisName = labelInfo;
	}

	public Bar_LineInfo(short aType, short eType) {
		// eType goes to the superclass as its last argument; the middle two are fixed as false and
		// null.
		super(aType, false, null, eType);
	}

	public short getMarkStyle() {
		return markStyle;
	}

	public void setMarkStyle(short s) {
		markStyle = s;
	}

	ChartLabelInfo y1AxisName;

	public ChartLabelInfo getY1AxisName() {
		return y1AxisName;
	}

	public void setY1AxisName(ChartLabelInfo labelInfo) {
		y1AxisName = labelInfo;
	}

	short lineStyle = 0;

	ChartLabelInfo x1AxisName;

	public short getLineStyle() {
		return lineStyle;
	}

	public int getChartType() {
		return 0xf;
	}

	public void setLineStyle(short s) {
		lineStyle = s;
	}

	public ChartLabelInfo getX1AxisName() {
		return x1AxisName;
	}
}
