package chart.data;

/**
 * Turns chart types of the older numbering (chart.ChartTypeInfo: bar, bench, line, area, pie,
 * the combined bar-line, line-line and bar-area, stock, radar, scatter and bubble) into types of
 * the current numbering (chart.data.ChartTypeInfo), one per data set.
 */
public class ChartAdapter {
	public static int[] convertVersion2ToVersion3(int type) {
		// Low byte: type. Second byte: subtype. Third byte: second subtype, shifted down into the
		// subtype byte so it can be joined to the second type.
		int prim = type & 0xff;
		int sub = type & 0xff00;
		int sub2 = (type & 0xff0000) >> 8;
		int effect = type & ChartTypeInfo.EFFECT_MASK;
		switch (prim) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			// These types keep their number, subtype and effect bits.
			return new int[] { prim | sub | effect };
		case 5:
			return new int[] { ChartTypeInfo.TYPE_BAR | sub, ChartTypeInfo.TYPE_LINE | sub2 };
		case 6:
			return new int[] { ChartTypeInfo.TYPE_LINE | sub, ChartTypeInfo.TYPE_LINE | sub2 };
		case 7:
			return new int[] { ChartTypeInfo.TYPE_BAR | sub, ChartTypeInfo.TYPE_AREA | sub2 };
		case 8:
			// the old stock types are high-low-close (side by side) and open-high-low-close
			return new int[] { sub == ChartTypeInfo.SUBTYPE_ARRAY ? ChartTypeInfo.BUILTINTYPES[10][2] : ChartTypeInfo.BUILTINTYPES[10][1] };
		case 9:
			return new int[] { ChartTypeInfo.BUILTINTYPES[5][0] };
		case 10:
			if (sub == ChartTypeInfo.SUBTYPE_ARRAY)
				return new int[] { ChartTypeInfo.BUILTINTYPES[8][0] };
			if (sub == ChartTypeInfo.SUBTYPE_STACK)
				return new int[] { ChartTypeInfo.BUILTINTYPES[8][1] };
			return new int[] { ChartTypeInfo.BUILTINTYPES[8][2] };
		case 11:
			return new int[] { ChartTypeInfo.BUILTINTYPES[9][0] };
		default:
			// Unknown types become the first built-in type.
			return new int[] { ChartTypeInfo.BUILTINTYPES[0][0] };
		}
	}
}
