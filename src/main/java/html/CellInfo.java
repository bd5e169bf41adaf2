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

	public CellInfo(String s, HTMLNode htmlnode, boolean flag, int i) {
		super(new GUICell(flag, i), s, htmlnode);
	}

	/**
	 * Always returns false, so growth never propagates beyond a cell; the extra pixel reserves the
	 * bottom border line.
	 */
	public boolean breakBlock() {
		if (!subBlocks.isEmpty()) {
			Dimension dimension = panel.getSize();
			Rectangle rectangle = ((BlockInfo) subBlocks.peek()).panel.getBounds();
			if (dimension.height < rectangle.y + rectangle.height) {
				dimension.height = (rectangle.y + rectangle.height) + spacing;
			}
			if (dimension.width < rectangle.x + rectangle.width) {
				dimension.width = rectangle.x + rectangle.width;
			}
			dimension.height++;
			panel.setSize(dimension);
		}
		return false;
	}

	/**
	 * Centres the children vertically: k - j is the content span and i the inner height, so the
	 * shift moves content top j to (i - span) / 2.
	 */
	public void updateContents() {
		int i = panel.getSize().height - 1;
		int j = i;
		int k = 0;
		for (int l = 0; l < subBlocks.size(); l++) {
			Rectangle rectangle = ((BlockInfo) subBlocks.elementAt(l)).panel.getBounds();
			rectangle.height += rectangle.y;
			if (j > rectangle.y) {
				j = rectangle.y;
			}
			if (k < rectangle.height) {
				k = rectangle.height;
			}
		}
		int i1 = (i - (k - j)) / 2 - j;
		for (int j1 = 0; j1 < subBlocks.size(); j1++) {
			BlockInfo blockinfo = (BlockInfo) subBlocks.elementAt(j1);
			Point point = blockinfo.panel.getLocation();
			point.y += i1;
			blockinfo.panel.setLocation(point);
		}

	}

	public void updateInfo(BlockInfo blockinfo, int i) {
		Dimension dimension = panel.getSize();
		if (!subBlocks.isEmpty() && subBlocks.indexOf(blockinfo) != 0) {
			dimension.height += 1 + spacing;
		}
		// Offset by a border pixel plus spacing; the width subtracts both sides.
		blockinfo.panel.setLocation(1 + spacing, dimension.height + spacing);
		blockinfo.bw = (bw - 2) - spacing * 2;
		blockinfo.bh = bh != -1 ? bh - dimension.height : bh;
		if (blockinfo.align == null) {
			blockinfo.align = align;
		}
	}
}
