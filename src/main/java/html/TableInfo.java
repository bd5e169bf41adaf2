/*
 * Holds a table's HTMLTable and the per-column widths that TabInfo reads when sizing cells.
 * setTableWidth fills columnWidths and must run before cells are laid out.
 */
package html;

import guitools.toolkit.IntStack;

import java.awt.Point;

public class TableInfo extends BlockInfo {
	HTMLTable table;
	IntStack columnWidths;

	public TableInfo() {
	}

	public TableInfo(String s, HTMLNode t, HTMLTable tb) {
		super(s, t);
		this.table = tb;
	}

	/**
	 * A pixel width attribute overrides c; a percentage or unparseable value keeps c. The top of
	 * table.width(c) becomes bw and is what getTableWidth returns.
	 */
	public void setTableWidth(int c) {
		String s = node.getProperty("width");
		if (s != null && s.charAt(s.length() - 1) != '%') {
			try {
				c = Integer.parseInt(s);
			} catch (Exception exp) {
			}
		}
		columnWidths = table.width(c);
		this.bw = columnWidths.peek();
		Point loc = panel.getLocation();
		int left = align == null || align.isAlign(-65535) ? loc.x + (c - this.bw) / 2 : (align
				.isAlign(-65536) ? loc.x : loc.x + c - this.bw);
		if (left < loc.x) {
		}
		panel.setLocation(loc);
	}

	public int getTableWidth() {
		return columnWidths.peek();
	}
}
