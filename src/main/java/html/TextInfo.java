/*
 * Pairs a GUIText with its x,y position for text search and selection. search finds a string
 * within the text and returns its index or -1. locate selects the text at a point, and equals
 * treats two entries with the same text as equal whatever their position.
 */
package html;

import java.awt.Point;

class TextInfo {
	int x;
	int y;
	GUIText text;

	/**
	 * When match is false only the text is lowercased, so str must already be lowercase. downward
	 * scans backward with lastIndexOf; -1 starts from the end, or from 0 when scanning forward. In
	 * word mode a hit must be bounded by spaces or the text ends; otherwise the search steps one
	 * position on and tries again.
	 */
	int search(String str, boolean word, boolean match, boolean downward, int startPos) {
		String cntStr = match ? text.text : text.text.toLowerCase();
		int len = cntStr.length();
		if (startPos == -1) {
			startPos = downward ? len - 1 : 0;
		}
		int strLen = str.length();

		for (; startPos != -1; startPos += downward ? -1 : 1) {
			startPos = downward ? cntStr.lastIndexOf(str, startPos) : cntStr.indexOf(str, startPos);
			if (startPos == -1) {
				break;
			}
			if (!word || ((startPos == 0 || cntStr.charAt(startPos - 1) == ' ') && ((startPos + strLen == len) || cntStr.charAt(startPos
					+ strLen) == ' '))) {
				break;
			} else {
				continue;
			}
		}
		return startPos;
	}

	TextInfo(int sx, int sy, GUIText t) {
		this.x = sx;
		this.y = sy;
		text = t;
	}

	Point locate(int ax, int ay) {
		text.setSelection(ax, ay);
		// The returned x is this entry's x plus the selection offset the GUIText computes.
		return new Point(x + text.selX, y);
	}

	public boolean equals(Object t) {
		return (t instanceof TextInfo) && (this == t || text.text.equals(((TextInfo) t).text.text));
	}
}
