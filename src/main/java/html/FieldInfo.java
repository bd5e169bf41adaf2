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
	void update(int i, int j) {
		int k = i + padding * 2;
		int l = j + padding * 2;
		if (minWidth < k) {
			minWidth = k;
		}
		if (maxWidth < l) {
			maxWidth = l;
		}
		String s = node.getProperty("width");
		if (s != null && s.charAt(s.length() - 1) != '%') {
			int i1 = Integer.parseInt(s);
			if (minWidth < i1) {
				minWidth = i1;
			}
			if (maxWidth < i1) {
				maxWidth = i1;
			}
		}
	}

	int getPercentWidth() {
		String s = node.getProperty("width");
		if (s != null && s.charAt(s.length() - 1) == '%') {
			return Integer.parseInt(s.substring(0, s.length() - 1));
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
		String s = node.getProperty("width");
		if (s != null && s.charAt(s.length() - 1) != '%') {
			return Integer.parseInt(s);
		} else {
			return 0;
		}
	}

}
