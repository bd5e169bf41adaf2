package chart.data;

/**
 * How one data set of a chart is drawn: its chart type (see ChartTypeInfo) and what the type
 * asks of the values. Stacked bar, line and area types accumulate the series (normalizeType 1);
 * percent types accumulate and normalize to the category sum (normalizeType 2, scaleType 2).
 */
public class ChartDataSetInfo {
	int type;
	/** non-zero turns a one-group bar chart, so its categories become series */
	int orientation;
	int normalizeType;
	int scaleType;
	int minMaxMode;

	public ChartDataSetInfo() {
		// The first built-in bar type, 0x200, is side by side, so no normalizing is set for it.
		this(ChartTypeInfo.BUILTINTYPES[0][0]);
	}

	public ChartDataSetInfo(int type) {
		this.type = type;
		// Applies to bar, bench, line and area only; primary types above TYPE_AREA keep
		// normalizeType and scaleType at 0.
		if (ChartTypeInfo.getPrimType(type) <= ChartTypeInfo.TYPE_AREA) {
			switch (ChartTypeInfo.getSubType(type)) {
			case ChartTypeInfo.SUBTYPE_STACK:
				normalizeType = 1;
				break;
			case ChartTypeInfo.SUBTYPE_PERCENT:
				normalizeType = 2;
				scaleType = 2;
				break;
			}
		}
	}

	public int getChartType() {
		return type;
	}

	public int getMinMaxMode() {
		return minMaxMode;
	}
}
