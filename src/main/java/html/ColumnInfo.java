/*
 * Collects the width needs of one table column: update keeps the largest minimum, maximum, fixed
 * and percent widths seen, and getWidth resolves them against an available width.
 */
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
	
	ColumnInfo(int min, int max, int fixed, int percent, int columns) {
		minWidth = min;
		maxWidth = max;
		width = fixed;
		percentWidth = percent;
		span = columns;
	}
	
	void addSpan(ColumnInfo columninfo) {
		if (spans == null) {
			spans = new Stack();
		}
		spans.push(columninfo);
	}

	void update(int min, int max, int fixed, int percent) {
		if (minWidth < min) {
			minWidth = min;
		}
		if (maxWidth < max) {
			maxWidth = max;
		}
		if (width < fixed) {
			width = fixed;
		}
		// Percents outside 1..100 are ignored.
		if (percent > 0 && percent <= 100) {
			if (percentWidth < percent) {
				percentWidth = percent;
			}
		}
	}

	int getWidth(int maxwidth) {
		int columnWidth = 0;
		if (percentWidth > 0 && percentWidth <= 100)
			columnWidth = (int) (maxwidth * percentWidth / 100.0);
		if (columnWidth < width) columnWidth = width;
		if (columnWidth < minWidth) columnWidth = minWidth;
		return columnWidth;
	}
}
