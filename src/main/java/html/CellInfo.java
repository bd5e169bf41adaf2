/*
 * Lays out one table cell's contents inside a GUICell, keeping a one-pixel edge plus spacing
 * around them. Children are stacked with updateInfo and the cell grows with breakBlock.
 * updateContents can then centre them vertically within the final height.
 */
package html;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class CellInfo extends BlockInfo {
	int rowSpan;
	int colSpan;
	int spacing;

	public CellInfo() {
	}

	public CellInfo(String alignment, HTMLNode htmlnode, boolean border, int width) {
		super(new GUICell(border, width), alignment, htmlnode);
	}

	public boolean breakBlock() {
		if (!subBlocks.isEmpty()) {
			Dimension dimension = panel.getSize();
			Rectangle rectangle = ((BlockInfo) subBlocks.peek()).panel.getBounds();
			if (dimension.height < rectangle.y + rectangle.height) {
				// Spacing is added below the content only when the child reaches past the current
				// height.
				dimension.height = (rectangle.y + rectangle.height) + spacing;
			}
			if (dimension.width < rectangle.x + rectangle.width) {
				dimension.width = rectangle.x + rectangle.width;
			}
			// This extra row is added on every call that finds children.
			dimension.height++;
			panel.setSize(dimension);
		}
		// Does not call the parent, so growth stops at the cell.
		return false;
	}

	/**
	 * Centres the children vertically: contentBottom - contentTop is the content span, so the
	 * shift moves contentTop to (innerHeight - span) / 2.
	 */
	public void updateContents() {
		int innerHeight = panel.getSize().height - 1;
		int contentTop = innerHeight;
		int contentBottom = 0;
		for (int i = 0; i < subBlocks.size(); i++) {
			Rectangle rectangle = ((BlockInfo) subBlocks.elementAt(i)).panel.getBounds();
			// getBounds returns a new Rectangle, so turning height into the bottom edge leaves the
			// panel unchanged.
			rectangle.height += rectangle.y;
			if (contentTop > rectangle.y) {
				contentTop = rectangle.y;
			}
			if (contentBottom < rectangle.height) {
				contentBottom = rectangle.height;
			}
		}
		// E.g. innerHeight 99 with content from 10 to 40: (99 − 30) / 2 − 10 = 24, moving the
		// content to 34..64.
		int shift = (innerHeight - (contentBottom - contentTop)) / 2 - contentTop;
		for (int j = 0; j < subBlocks.size(); j++) {
			BlockInfo blockinfo = (BlockInfo) subBlocks.elementAt(j);
			Point point = blockinfo.panel.getLocation();
			point.y += shift;
			blockinfo.panel.setLocation(point);
		}

	}

	public void updateInfo(BlockInfo blockinfo, int gap) {
		Dimension dimension = panel.getSize();
		if (!subBlocks.isEmpty() && subBlocks.indexOf(blockinfo) != 0) {
			// The gap argument is ignored; children here are separated by 1 + spacing.
			dimension.height += 1 + spacing;
		}
		blockinfo.panel.setLocation(1 + spacing, dimension.height + spacing);
		// E.g. bw 100 and spacing 2 place the child at x 3 with a width of 94.
		blockinfo.bw = (bw - 2) - spacing * 2;
		blockinfo.bh = bh != -1 ? bh - dimension.height : bh;
		if (blockinfo.align == null) {
			blockinfo.align = align;
		}
	}
}
