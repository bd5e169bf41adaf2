package html;

import java.util.Stack;

class ColumnInfo {
	int minWidth;
	int maxWidth;
	int percentWidth;
	int width;
	int span;
	Stack spans;
	
	ColumnInfo() {
	}
	
	ColumnInfo(int i, int j, int k, int l, int i1) {
		minWidth = i;
		maxWidth = j;
		width = k;
		percentWidth = l;
		span = i1;
	}
	
	void addSpan(ColumnInfo columninfo) {
		if (spans == null) {
			spans = new Stack();
		}
		spans.push(columninfo);
	}

	/**
	 * Keeps the maximum of each value; percentages outside 1..100 are ignored.
	 */
	void update(int i, int j, int k, int l) {
		if (minWidth < i) {
			minWidth = i;
		}
		if (maxWidth < j) {
			maxWidth = j;
		}
		if (width < k) {
			width = k;
		}
		if (l > 0 && l <= 100) {
			if (percentWidth < l) {
				percentWidth = l;
			}
		}
	}

	/**
	 * The percentage share of maxwidth, floored by the fixed width and by minWidth.
	 */
	int getWidth(int maxwidth) {
		int i = 0;
		if (percentWidth > 0 && percentWidth <= 100)
			i = (int) (maxwidth * percentWidth / 100.0);
		if (i < width) i = width;
		if (i < minWidth) i = minWidth;
		return i;
	}
}
