/*
 * Lays out the rows and cells of an HTML table inside a GUITable panel, one row at a time. `rows`
 * is a stack of row stacks: addTr closes the current row by padding it with placeholder CellInfos
 * or with cells carried down by rowspan, sizes it through breakBlock, then pushes a fresh empty
 * row and resets cursorX. getCellInfo pops that current row, places a new cell at cursorX and at
 * the panel's current bottom, and pushes it back with colSpan-1 placeholders, so a cell's index in
 * a row equals its column index. Because getCellInfo pops a row, addTr must run before the first
 * cell. Cell widths come from the parent, which must be a TableInfo whose columnWidths are already
 * set.
 */
package html;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Stack;
import java.util.Vector;

import jet.cs.CSUtil;

/**
 * It is different from BlockInfo, its panel is a GUITable.
 */
public class TabInfo extends BlockInfo {
	/**
	 * Cell spacing from the constructor; added before each cell and below each finished row.
	 */
	int spacing;
	/**
	 * X position of the next cell in the current row: reset to the border width by addTr, then
	 * advanced by spacing plus cell width for each cell placed.
	 */
	int cursorX;
	/** The rows laid out so far, each a Stack of its CellInfos; the top one is the current row. */
	Stack rows = new Stack();

	public TabInfo() {
		this.bh = -1;
	}

	public TabInfo(HTMLNode t, int borderWidth, int borderColor, int cellSpacing) {
		// The GUITable gets cellSpacing plus twice the border width as its third argument; for
		// example spacing 2 and border 1 pass 4.
		super(new GUITable(borderWidth, borderColor, cellSpacing + borderWidth * 2), null, t);
		this.spacing = cellSpacing;
		this.bh = -1;
	}

	/**
	 * rowspan and colspan are parsed with 1 as the fallback value.
	 */
	public CellInfo getCellInfo(HTMLNode td) {
		String rs = td.getProperty("rowspan");
		int rowSpan = CSUtil.parseInt(rs, 1);
		String cs = td.getProperty("colspan");
		int colSpan = CSUtil.parseInt(cs, 1);

		Stack row = (Stack) rows.pop();
		int cx = row.size();
		// Before the new cell is placed, cells of the row above that still span downward are
		// copied into this row at the next indexes. Their rowSpan is decremented, their extra
		// columns are padded, and cursorX skips past them. The scan stops at the first cell there
		// whose rowSpan is 1.
		if (!rows.isEmpty()) {
			Vector top = (Stack) rows.peek();
			while (top.size() > cx) {
				CellInfo c = (CellInfo) top.elementAt(cx);
				if (c.rowSpan > 1) {
					cx++;
					row.push(c);
					c.rowSpan--;
					for (int i = 1; i < c.colSpan; i++) {
						row.push(new CellInfo());
						cx++;
					}
					cursorX += spacing + c.bw;
				} else {
					break;
				}
			}
		}
		// The width is the column width plus 2 for each spanned column, plus spacing between them;
		// for example colspan 2, widths 50 and 30 and spacing 2 give 52 + 2 + 32 = 86.
		int bw = ((TableInfo) parent).columnWidths.elementAt(cx) + 2;
		for (int i = 1; i < colSpan; i++) {
			bw += spacing + ((TableInfo) parent).columnWidths.elementAt(i + cx) + 2;
		}

		cursorX += spacing;
		String alignment = td.getProperty("align");
		if (alignment == null) {
			// Without an align attribute, token 358 is centred and every other token is
			// left-aligned.
			alignment = td.token == 358 ? "center" : "left";
		}
		CellInfo ci = new CellInfo(alignment, td, ((GUITable) panel).border > 0, bw);
		ci.parent = this;
		ci.bw = bw;
		ci.bh = -1;
		ci.rowSpan = rowSpan;
		ci.colSpan = colSpan;
		ci.spacing = ((TableInfo) parent).table.cellSpacing;
		// The top is the panel's height minus its border, which is where breakBlock left the
		// bottom of the previous row.
		ci.panel.setLocation(cursorX, panel.getSize().height - ((GUITable) panel).border);
		panel.add(ci.panel);
		row.push(ci);
		cursorX += bw;
		// Placeholders fill the spanned columns so later rows can index this row by column.
		for (int i = 1; i < colSpan; i++) {
			row.push(new CellInfo());
		}

		String bgColor = td.getProperty("bgcolor");
		// A cell without its own bgcolor takes the table row node's bgcolor.
		if (bgColor == null) {
			bgColor = node.getProperty("bgcolor");
		}
		if (bgColor != null) {
			((GUICell) ci.panel).background = HTMLColor.getColor(bgColor);
		}
		rows.push(row);
		return ci;
	}

	/**
	 * Finishes the current row. The row height is the tallest rowSpan-1 cell that starts in this
	 * row. Every cell is then stretched down to the new bottom, and the panel grows to the
	 * rightmost cell edge and below the row. The call then passes up to the parent. Returns false
	 * when there is no row or the row is empty.
	 */
	public boolean breakBlock() {
		if (!rows.isEmpty()) {
			Vector vec = (Stack) rows.peek();
			if (!vec.isEmpty()) {
				Dimension dim = panel.getSize();
				int bh = 0;
				int sw = 0;
				for (int i = 0; i < vec.size(); i++) {
					CellInfo cell = (CellInfo) vec.elementAt(i);

					if (cell.rowSpan == 1) {
						Rectangle re = cell.panel.getBounds();
						// The y test skips carried-down cells whose rowSpan has reached 1 here,
						// since they start higher; the second loop still stretches them to the
						// row's bottom.
						if (bh < re.height && re.y >= (dim.height - ((GUITable) panel).border)) {
							bh = re.height;
						}
					}
				}
				// bh becomes an absolute bottom edge; for example panel height 40 and tallest cell
				// 20 give 60.
				bh += dim.height;
				for (int i = 0; i < vec.size(); i++) {
					CellInfo c = (CellInfo) vec.elementAt(i);
					Rectangle re = c.panel.getBounds();
					if (re.y + re.height < bh) {
						re.height = bh - re.y;
						c.panel.setSize(re.width, re.height);
					}
					if (sw < (re.x + re.width)) {
						sw = re.x + re.width;
					}
					c.updateContents();
				}
				if (sw > dim.width) {
					dim.width = sw;
				}
				panel.setSize(dim.width, bh + spacing + ((GUITable) panel).border);

				return parent.breakBlock();
			}
		}
		return false;
	}

	/**
	 * Closes the current row. With a single row, it pads the row to table.columns placeholders.
	 * With several rows, it fills the remaining indexes from the row above, carrying rowspan cells
	 * down. On the first call `rows` is empty, so only an empty row is pushed.
	 */
	public void addTr() {
		if (rows.size() == 1) {
			Stack row = (Stack) rows.peek();

			for (int cx = row.size(); cx < ((TableInfo) parent).table.columns; cx++) {
				row.push(new CellInfo());
			}
		} else if (rows.size() > 1) {
			Stack row = (Stack) rows.pop();
			Vector t = (Stack) rows.peek();

			for (int cx = row.size(); cx < t.size(); cx++) {
				CellInfo c = (CellInfo) t.elementAt(cx);

				if (c.rowSpan > 1) {
					row.push(c);
					c.rowSpan--;
					// cx also advances here so the loop skips the columns the carried cell spans.
					for (int i = 1; i < c.colSpan; i++) {
						row.push(new CellInfo());
						cx++;
					}
				} else {
					row.push(new CellInfo());
				}
			}
			rows.push(row);
		}
		breakBlock();

		rows.push(new Stack<CellInfo>());
		cursorX = ((GUITable) panel).border;
	}

	/**
	 * Prints a stack trace carrying bi's text and returns bi; nothing is added to the table panel.
	 */
	public BlockInfo addBlock(BlockInfo bi) {
		new Exception(bi.toString()).printStackTrace();
		return bi;
	}
}
