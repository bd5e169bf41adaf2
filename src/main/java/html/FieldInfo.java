/*
 * Holds the size needs of one table cell as read from its HTML node: the width, rowspan and
 * colspan attributes, plus content widths padded on both sides.
 */
package html;

import jet.cs.CSUtil;

class FieldInfo {
	int minWidth;
	int maxWidth;
	int rowSpan;
	int span;
	int padding;
	HTMLNode node;

	FieldInfo() {
	}

	FieldInfo(HTMLNode htmlnode) {
		node = htmlnode;
	}

	/**
	 * Padding counts on both sides. A fixed width attribute also raises maxWidth; an empty or
	 * non-numeric width throws.
	 */
	void update(int contentMin, int contentMax) {
		// E.g. padding 3 and contentMin 40 give 46.
		int paddedMin = contentMin + padding * 2;
		int paddedMax = contentMax + padding * 2;
		if (minWidth < paddedMin) {
			minWidth = paddedMin;
		}
		if (maxWidth < paddedMax) {
			maxWidth = paddedMax;
		}
		String width = node.getProperty("width");
		// Percent widths skip this step; getPercentWidth reads them instead.
		if (width != null && width.charAt(width.length() - 1) != '%') {
			int fixedWidth = Integer.parseInt(width);
			if (minWidth < fixedWidth) {
				minWidth = fixedWidth;
			}
			if (maxWidth < fixedWidth) {
				maxWidth = fixedWidth;
			}
		}
	}

	int getPercentWidth() {
		String width = node.getProperty("width");
		if (width != null && width.charAt(width.length() - 1) == '%') {
			// "50%" gives 50; a non-numeric prefix throws NumberFormatException.
			return Integer.parseInt(width.substring(0, width.length() - 1));
		} else {
			return 0;
		}
	}

	/**
	 * Missing or non-numeric spans default to 1.
	 */
	void parseSpans() {
		String s = node.getProperty("rowspan");
		rowSpan = CSUtil.parseInt(s, 1);
		s = node.getProperty("colspan");
		span = CSUtil.parseInt(s, 1);
	}

	int getWidth() {
		String width = node.getProperty("width");
		if (width != null && width.charAt(width.length() - 1) != '%') {
			// Returns 0 both when there is no width and when the width is a percent.
			return Integer.parseInt(width);
		} else {
			return 0;
		}
	}

}
