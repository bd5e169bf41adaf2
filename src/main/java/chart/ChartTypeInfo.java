package chart;

/** ChartTypeInfo is a int value which include some information about the chart type.
 *  <br/>
 *  <ul>
 *      <li>low byte is the PrimType.
 *      <li>2nd byte is SubType:
 *      0000 means the series in the same category are piled up together;
 *      0100 means each figure represent a percent in a whole;
 *      0200 means the series in the same category locate side by side;
 *      0300 means the statistic values in array respectively;
 *      <li>3rd byte is combined chart's SubType, with the same values shifted one byte up;
 *      <li>bits 24-27 are the AxisType:
 *      0 means only one y axis, 0x1000000 means two y axis;
 *      <li>high 4 bits are the effect: 0 means 2D, 0x10000000 means 3D.
 *  </ul>
 *
 */

public final class ChartTypeInfo implements Cloneable {
	/**
	 * Worked decode: 0x10000201 gives prim type 1 (bench), subtype 0x200 (side by side), the
	 * single-axis type and the 3D effect.
	 */
	final public static int TYPE_MASK = 0xff; //The mask of Prim Type. 

	final public static int TYPE_BAR = 0; //Bar chart
	final public static int TYPE_BENCH = 1; //Bench chart
	final public static int TYPE_LINE = 2; //Line chart
	final public static int TYPE_AREA = 3; //Area chart
	final public static int TYPE_PIE = 4; //Pie chart
	final public static int TYPE_BAR_LINE = 5; //combined Bar-Line chart
	final public static int TYPE_LINE_LINE = 6; //combined Line-Line chart
	final public static int TYPE_BAR_AREA = 7; //combined Bar-Area chart
	final public static int TYPE_STOCK = 8; //Stock chart
	final public static int TYPE_RADAR = 9; //RADAR chart
	final public static int TYPE_SCATTER = 10; //Scatter chart
	final public static int TYPE_BUBBLE = 11; // bubble chart

	/**
	 * Covers the sign bit, so the mask is a negative int. getEffect still returns 0 or 0x10000000
	 * for the defined effects.
	 */
	final public static int EFFECT_MASK = 0xf0000000; //The mask of kind chart(2D or 3D) 
	final public static int EFFECT_2D = 0; //The effect of 2D chart.
	final public static int EFFECT_3D = 0x10000000; //The effect of 3D chart.

	final public static int SUBTYPE_MASK = 0xff00; //The mask of Sub calculate type 
	final public static int SUBTYPE_STACK = 0; //Stack sub type. Bar,line and area are stackded.
	final public static int SUBTYPE_PERCENT = 0x0100; //Percent sub type.
	final public static int SUBTYPE_SIDEBYSIDE = 0x0200; //SideBySide sub type.
	final public static int SUBTYPE_ARRAY = 0x0300; //Array sub type.

	final public static int SUBTYPE_MASK2 = 0xff0000; //The mask of Sub calculate type in combined chart.
	final public static int SUBTYPE_STACK2 = 0; //Stack sub type. Bar,line and area are stackded.
	final public static int SUBTYPE_PERCENT2 = 0x010000; //Percent sub type.
	final public static int SUBTYPE_SIDEBYSIDE2 = 0x020000; //SideBySide sub type.
	final public static int SUBTYPE_ARRAY2 = 0x030000; //Array sub type.

	final public static int AXISTYPE_MASK = 0xf000000; //The mask of Axis type.
	final public static int AXISTYPE_1Y = 0; //using only one y axis, a series refer a fixed y axis
	final public static int AXISTYPE_2Y = 0x1000000; //using two y axis.

	/**
	 * One row per prim type, in the order of the TYPE_ constants; within a row the low byte always
	 * equals the row index.
	 */
	final public static int[][] BUILTINTYPES = {
		//Bar Chart
		{ 0x200, 0, 0x100, 0x10000200, 0x10000000, 0x10000100, 0x10000300 },
		//Bench Chart
		{ 0x201, 0x1, 0x101, 0x10000201, 0x10000001, 0x10000101, 0x10000301 },
		//Line Chart
		{ 0x302, 0x2, 0x102, 0x10000302 },
		//Area Chart
		{ 0x303, 0x3, 0x103, 0x10000303, 0x10000003, 0x10000103 },
		//Pie Chart
		{ 0x0204, 0x10000204 },
		//combined Bar-Line Chart
		{ 0x1030205, 0x1030005, 0x1030105, 0x1000205, 0x1000005, 0x1000105 },
		//combined Line-Line Chart
		{ 0x1030306 },
		//combined Bar-Area Chart
		{ 0x1000207, 0x1000007, 0x1000107 },
		//Stock Chart
		{ 0x208, 0x308 },
		//Radar Chart
		{ 0x209 },
		//Scatter Chart
		{ 0x30a, 0xa, 0x20a},
		//bubble
		{0x30b}
		};

	private int chartType = -1; //see ChartTypeInfo
	private boolean multiPaper = false; //This flag indicate if the figure will appear in multi coordinate paper.

	public static int getAxisType(int chartType) {
		return chartType & ChartTypeInfo.AXISTYPE_MASK;
	}
	public boolean isMultiDataChart() {
		return isCombinedChart() || isScatterChart() || isBubbleChart() || isStockChart();
	}
	public static int getEffect(int chartType) {
		return chartType & ChartTypeInfo.EFFECT_MASK;
	}

	public ChartTypeInfo() {
		// The default type is the 2D side-by-side bar, not zero.
		this(BUILTINTYPES[0][0], false);
	}

	public ChartTypeInfo(int chartType, boolean multiPaper) {
		this.chartType = chartType;
		this.multiPaper = multiPaper;
	}
	public boolean isScatterChart() {
		if(getPrimType(chartType) == TYPE_SCATTER)
			return true;
		return false;
	}
	public static int getPrimType(int chartType) {
		return chartType & ChartTypeInfo.TYPE_MASK;
	}
	public boolean isStockChart() {
		if (getPrimType(chartType) == TYPE_STOCK)
			return true;
		return false;
	}
	public void setMultiPaper(boolean multi) {
		this.multiPaper = multi;
	}
	public int getChartType() {
		return this.chartType;
	}
	public void setChartType(int t) {
		this.chartType = t;
	}
	public boolean isBubbleChart() {
		if(getPrimType(chartType) == TYPE_BUBBLE)
			return true;
		return false;
	}
	public boolean isMultiPaper() {
		return this.multiPaper;
	}
	/**
	 * Returns the row and column of type in BUILTINTYPES, or {-1, -1} when it is not a built-in
	 * type. The first match wins.
	 */
	public static int[] getRowandCol(int type) {
		int[] result = new int[2];
		result[0] = -1;
		result[1] = -1;
		for (int i = 0; i < BUILTINTYPES.length; i++) {
			for (int j = 0; j < BUILTINTYPES[i].length; j++) {
				if (type == BUILTINTYPES[i][j]) {
					result[0] = i;
					result[1] = j;
					return result;
				}
			}
		}
		return result;
	}
	public Object clone() {
		// Both fields are primitives, so the new instance shares no state with this one.
		return new ChartTypeInfo(this.chartType, this.multiPaper);
	}
	public static int getSubType2(int chartType) {
		return chartType & ChartTypeInfo.SUBTYPE_MASK2;	
	}
	public boolean isCombinedChart() {
		
		switch(getPrimType(chartType))
		{
			case ChartTypeInfo.TYPE_BAR_LINE : 
			case ChartTypeInfo.TYPE_LINE_LINE : 
			case ChartTypeInfo.TYPE_BAR_AREA : 
				return true;
			default : return false;
		}			
	}
	public static int getSubType(int chartType) {

		return chartType & ChartTypeInfo.SUBTYPE_MASK;

	}
}
