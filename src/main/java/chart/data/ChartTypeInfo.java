package chart.data;

/**
 * A chart type is one int of packed fields: the primary type in the low byte, the subtype in bits
 * 8-15, the series kind (how many values make one data point, which picks the 1D to 4D data set)
 * in bits 16-23, and the effect (2D or 3D) in bits 28-31.
 */
public final class ChartTypeInfo {
	/**
	 * For example 0x10000303 gives primary type 3 (area), subtype 0x300, series 0 and effect
	 * 0x10000000 (3D).
	 */
	public static final int TYPE_MASK = 0xff;
	public static final int TYPE_BAR = 0;
	public static final int TYPE_BENCH = 1;
	public static final int TYPE_LINE = 2;
	public static final int TYPE_AREA = 3;
	public static final int TYPE_PIE = 4;
	public static final int TYPE_RADAR = 5;
	public static final int TYPE_GAUGE = 6;
	public static final int TYPE_SURFACE = 7;
	public static final int TYPE_SCATTER = 8;
	public static final int TYPE_BUBBLE = 9;
	public static final int TYPE_STOCK = 10;

	public static final int SUBTYPE_MASK = 0xff00;
	/**
	 * Subtype 0 is stacking, so a type with no subtype bits set counts as stacked.
	 */
	public static final int SUBTYPE_STACK = 0;
	public static final int SUBTYPE_PERCENT = 0x100;
	public static final int SUBTYPE_SIDEBYSIDE = 0x200;
	public static final int SUBTYPE_ARRAY = 0x300;

	public static final int SERIES_MASK = 0xff0000;
	public static final int SERIES_1D = 0;
	public static final int SERIES_2D = 0x10000;
	public static final int SERIES_3D = 0x20000;
	public static final int SERIES_4D = 0x30000;

	/**
	 * The mask has the sign bit set, but getEffect still returns 0 or 0x10000000 for the effects
	 * defined here, both positive.
	 */
	public static final int EFFECT_MASK = 0xf0000000;
	public static final int EFFECT_2D = 0;
	public static final int EFFECT_3D = 0x10000000;

	/**
	 * One row per primary type, in the order of the TYPE_ constants. Gauges use the subtype for
	 * dial (0), bar (0x100) and ball (0x200); scatter for points (0), lines (0x100) and smooth
	 * lines (0x200); stock for open-high-low-close (0), high-low-close (0x100) and two values
	 * (0x200).
	 */
	public static final int[][] BUILTINTYPES = {
		{ 0x200, 0, 0x100, 0x10000200, 0x10000000, 0x10000100, 0x10000300 },
		{ 0x201, 0x1, 0x101, 0x10000201, 0x10000001, 0x10000101, 0x10000301 },
		{ 0x302, 0x2, 0x102, 0x10000302 },
		{ 0x303, 0x3, 0x103, 0x10000303, 0x10000003, 0x10000103 },
		{ 0x204, 0x10000204 },
		{ 0x5 },
		{ 0x6, 0x106, 0x206 },
		{ 0x10000007 },
		{ 0x10008, 0x10108, 0x10208 },
		{ 0x20009 },
		{ 0x1020a, 0x2010a, 0x3000a }
	};

	/**
	 * Holds only constants and static accessors and is not meant to be created.
	 */
	private ChartTypeInfo() {
	}

	public static int getPrimType(int t) {
		return t & TYPE_MASK;
	}

	public static int getSubType(int t) {
		return t & SUBTYPE_MASK;
	}

	public static int getSeriesType(int t) {
		return t & SERIES_MASK;
	}

	public static int getEffect(int t) {
		return t & EFFECT_MASK;
	}
}
