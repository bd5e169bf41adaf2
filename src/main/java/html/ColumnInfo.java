package html;

import java.util.Stack;

class ColumnInfo {
	int minWidth;
	int minHeight;
	int percentWidth;
	int width;
	int colspan;
	Stack children;
	
	ColumnInfo() {
	}
	
	ColumnInfo(int i, int j, int k, int l, int i1) {
		minWidth = i;
		minHeight = j;
		width = k;
		percentWidth = l;
		colspan = i1;
	}
	
	void addChild(ColumnInfo columninfo) {
		if (children == null) {
			children = new Stack();
		}
		children.push(columninfo);
	}

	/**
	 * Keeps the maximum of each value; percentages outside 1..100 are ignored.
	 */
	void update(int i, int j, int k, int l) {
		if (minWidth < i) {
			minWidth = i;
		}
		if (minHeight < j) {
			minHeight = j;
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
