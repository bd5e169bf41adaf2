/*
 * Packs a chart's kind into one int as bit fields: the primary type in the low byte, a first
 * subtype in bits 8 to 15, a second subtype in bits 16 to 23, the axis type in bits 24 to 27 and
 * the 2D/3D effect in the top four bits. The static getters mask a packed value to pull out one
 * field. BUILTINTYPES lists the preset combinations, and getRowandCol maps a packed value back to
 * its place in that table. Each instance holds one packed type plus a multi-paper flag, and the
 * is...Chart tests read only its primary-type byte.
 */
package chart.data;

public final class ChartTypeInfoVersion2 implements Cloneable {
	//type
	public static final int TYPE_MASK = 0Xff;

	public static final int TYPE_BAR = 0X00;
	public static final int TYPE_BENCH = 0X01;
	public static final int TYPE_LINE = 0X02;
	public static final int TYPE_AREA = 0X03;
	public static final int TYPE_PIE = 0X04;

	public static final int TYPE_BAR_LINE = 0X05;
	public static final int TYPE_LINE_LINE = 0X06;
	public static final int TYPE_BAR_AREA = 0X07;

	/**
	 * These primary-type values are used as row numbers in BUILTINTYPES. Row 0 holds the bar
	 * presets and row 11 the bubble presets, so a preset's row equals its primary type.
	 */
	public static final int TYPE_STOCK = 0X08;
	public static final int TYPE_RADAR = 0X09;
	public static final int TYPE_SCATTER = 0X0a;

	public static final int TYPE_BUBBLE = 0X0b;
	
	//effect
	public static final int EFFECT_MASK = 0XF0000000;
	
	public static final int EFFECT_2D = 0X00000000;
	public static final int EFFECT_3D = 0X10000000;
	
	//subtype
	public static final int SUBTYPE_MASK = 0X0000FF00;
	/**
	 * STACK, STACK2, EFFECT_2D and AXISTYPE_1Y are all zero, so OR-ing them in changes nothing. A
	 * packed value with none of these bits set therefore reads as stack, 2D, single-axis.
	 */
	public static final int SUBTYPE_STACK = 0X00000000;
	public static final int SUBTYPE_PERCENT = 0X00000100;
	public static final int SUBTYPE_SIDEBYSIDE = 0X00000200;
	public static final int SUBTYPE_ARRAY = 0X00000300;

	/**
	 * The second subtype field is used by the combined types (bar-line, line-line, bar-area),
	 * where it applies to the second series.
	 */
	public static final int SUBTYPE_MASK2 = 0X00FF0000;
	public static final int SUBTYPE_STACK2 = 0X00000000;
	public static final int SUBTYPE_PERCENT2 = 0X00010000;
	public static final int SUBTYPE_SIDEBYSIDE2 = 0X00020000;
	public static final int SUBTYPE_ARRAY2 = 0X00030000;

	//axistype
	public static final int AXISTYPE_MASK = 0Xf000000;
	public static final int AXISTYPE_1Y = 0X00000000;
	public static final int AXISTYPE_2Y = 0X01000000;
 
	//built in chart type
	public static final int[][] BUILTINTYPES = { { TYPE_BAR | EFFECT_2D | SUBTYPE_SIDEBYSIDE,
			TYPE_BAR | SUBTYPE_STACK | EFFECT_2D, TYPE_BAR | SUBTYPE_PERCENT | EFFECT_2D,
			TYPE_BAR | SUBTYPE_SIDEBYSIDE | EFFECT_3D, TYPE_BAR | SUBTYPE_STACK | EFFECT_3D,
			TYPE_BAR | SUBTYPE_PERCENT | EFFECT_3D, TYPE_BAR | SUBTYPE_ARRAY | EFFECT_3D },

	{ TYPE_BENCH | EFFECT_2D | SUBTYPE_SIDEBYSIDE, TYPE_BENCH | SUBTYPE_STACK | EFFECT_2D,
			TYPE_BENCH | SUBTYPE_PERCENT | EFFECT_2D, TYPE_BENCH | SUBTYPE_SIDEBYSIDE | EFFECT_3D,
			TYPE_BENCH | SUBTYPE_STACK | EFFECT_3D, TYPE_BENCH | SUBTYPE_PERCENT | EFFECT_3D,
			TYPE_BENCH | SUBTYPE_ARRAY | EFFECT_3D },

	{ TYPE_LINE | EFFECT_2D | SUBTYPE_ARRAY, TYPE_LINE | SUBTYPE_STACK | EFFECT_2D,
			TYPE_LINE | SUBTYPE_PERCENT | EFFECT_2D, TYPE_LINE | SUBTYPE_ARRAY | EFFECT_3D },

	{ TYPE_AREA | EFFECT_2D | SUBTYPE_ARRAY, TYPE_AREA | SUBTYPE_STACK | EFFECT_2D,
			TYPE_AREA | SUBTYPE_PERCENT | EFFECT_2D, TYPE_AREA | SUBTYPE_ARRAY | EFFECT_3D,
			TYPE_AREA | EFFECT_3D, TYPE_AREA | SUBTYPE_PERCENT | EFFECT_3D },

	{ TYPE_PIE | SUBTYPE_SIDEBYSIDE | EFFECT_2D, TYPE_PIE | SUBTYPE_SIDEBYSIDE | EFFECT_3D },

	{ TYPE_BAR_LINE | SUBTYPE_SIDEBYSIDE | SUBTYPE_ARRAY2 | AXISTYPE_2Y,
			TYPE_BAR_LINE | SUBTYPE_STACK | SUBTYPE_ARRAY2 | AXISTYPE_2Y,
			TYPE_BAR_LINE | SUBTYPE_PERCENT | SUBTYPE_ARRAY2 | AXISTYPE_2Y,
			TYPE_BAR_LINE | SUBTYPE_SIDEBYSIDE | AXISTYPE_2Y, TYPE_BAR_LINE | SUBTYPE_STACK | AXISTYPE_2Y,
			TYPE_BAR_LINE | SUBTYPE_PERCENT | AXISTYPE_2Y },

	{ TYPE_LINE_LINE | SUBTYPE_ARRAY | SUBTYPE_ARRAY2 | AXISTYPE_2Y, },

	{ TYPE_BAR_AREA | SUBTYPE_SIDEBYSIDE | AXISTYPE_2Y, TYPE_BAR_AREA | SUBTYPE_STACK | AXISTYPE_2Y,
			TYPE_BAR_AREA | SUBTYPE_PERCENT | AXISTYPE_2Y },

	{ TYPE_STOCK | SUBTYPE_SIDEBYSIDE, TYPE_STOCK | SUBTYPE_ARRAY },

	{ TYPE_RADAR | SUBTYPE_SIDEBYSIDE },

	{ TYPE_SCATTER | SUBTYPE_ARRAY, TYPE_SCATTER, TYPE_SCATTER | SUBTYPE_SIDEBYSIDE },
	
	{ TYPE_BUBBLE | SUBTYPE_ARRAY },

	};

	/**
	 * chartType starts at -1 in the field initializer, but both constructors overwrite it before
	 * it can be read.
	 */
	private boolean multiPaper = false;
	private int chartType = -1;

	public boolean isMultiPaper() {
		return multiPaper;
	}

	/**
	 * True for combined, scatter, bubble and stock charts. Each test compares only the
	 * primary-type byte, so subtype, axis and effect bits play no part.
	 */
	public boolean isMultiDataChart() {
		return isCombinedChart() || isScatterChart() || isBubbleChart() || isStockChart();
	}

	public int getChartType() {
		return chartType;
	}

	public boolean isCombinedChart() {
		switch (getPrimType(chartType)) {
		case TYPE_BAR_LINE:
		case TYPE_BAR_AREA:
		case TYPE_LINE_LINE:
			return true;
		default:
			return false;
		}
	}

	public boolean isScatterChart() {
		if (getPrimType(chartType) != TYPE_SCATTER) {
			return false;
		}
		return true;
	}

	public boolean isBubbleChart() {
		if (getPrimType(chartType) != TYPE_BUBBLE) {
			return false;
		}
		return true;
	}

	public boolean isStockChart() {
		if (getPrimType(chartType) != TYPE_STOCK) {
			return false;
		}
		return true;
	}

	/**
	 * Defaults to BUILTINTYPES[0][0], which is TYPE_BAR | SUBTYPE_SIDEBYSIDE = 0x200, a 2D
	 * side-by-side bar chart on a single axis, with multiPaper off.
	 */
	public ChartTypeInfoVersion2() {
		this(BUILTINTYPES[0][0], false);
	}

	public ChartTypeInfoVersion2(int chartType, boolean multiPaper) {
		this.chartType = chartType;
		this.multiPaper = multiPaper;
	}

	public void setMultiPaper(boolean multiPaper) {
		this.multiPaper = multiPaper;
	}

	public void setChartType(int chartType) {
		this.chartType = chartType;
	}

	public static int getSubType(int t) {
		return t & SUBTYPE_MASK;
	}
	
	public static int getSubType2(int t){
		return t & SUBTYPE_MASK2;
	}

	public static int getPrimType(int t) {
		return t & TYPE_MASK;
	}

	/**
	 * EFFECT_MASK has its sign bit set, but every defined effect value is 0 or 0x10000000, so
	 * results stay non-negative for those values.
	 */
	public static int getEffect(int t) {
		return t & EFFECT_MASK;
	}

	public static int getAxisType(int t) {
		return t & AXISTYPE_MASK;
	}

	/**
	 * Scans the table row by row and returns {row, column} of the first entry equal to t, or {-1,
	 * -1} if none matches. The match must be exact on all bit fields. For example, TYPE_BAR |
	 * SUBTYPE_PERCENT | EFFECT_3D = 0x10000100 is found at {0, 5}. Bare TYPE_BAR (0) equals the
	 * stacked 2D bar entry and returns {0, 1}.
	 */
	public static int[] getRowandCol(int t) {
		int[] rowandcolumn = { -1, -1 };
		for (int i = 0; i < BUILTINTYPES.length; i++) {
			for (int j = 0; j < BUILTINTYPES[i].length; j++) {
				if (t == BUILTINTYPES[i][j]) {
					rowandcolumn[0] = i;
					rowandcolumn[1] = j;
					return rowandcolumn;
				}
			}
		}
		return rowandcolumn;
	}

	@Override
	public Object clone() {
		// Both fields are primitives, so the copy shares no state with the original.
		return new ChartTypeInfoVersion2(chartType, multiPaper);
	}
}
