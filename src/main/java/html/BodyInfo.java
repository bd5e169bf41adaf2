/*
 * Acts as the root block of a page: a GUIBody panel with a fixed width, unbounded height and an
 * 8-pixel margin on each side. Its breakBlock ends the upward growth chain.
 */
package html;

import java.awt.Dimension;
import java.awt.Rectangle;

public class BodyInfo extends BlockInfo {
	public static final int HMARGIN = 8;
	public static final int VMARGIN = 8;
	String background;

	public BodyInfo(Hyperlinkable hyperlinkable, int width, HTMLNode htmlnode) {
		super(new GUIBody(hyperlinkable), "left", htmlnode);
		bw = width;
		bh = -1;
		panel.setSize(bw, 0);
	}

	public boolean breakBlock() {
		boolean grew = false;
		if (!subBlocks.isEmpty()) {
			Dimension dimension = panel.getSize();
			Rectangle rectangle = ((BlockInfo) subBlocks.peek()).panel.getBounds();
			// Grows to the last child's edges plus the margins, e.g. a child bottom of 200 gives
			// height 208.
			int edge = rectangle.y + rectangle.height + VMARGIN;
			if (dimension.height < edge) {
				dimension.height = edge;
				grew = true;
			}
			edge = rectangle.x + rectangle.width + HMARGIN;
			if (dimension.width < edge) {
				dimension.width = edge;
				grew = true;
			}
			panel.setSize(dimension);
		}
		// Reports growth instead of recursing, since the body has no parent.
		return grew;
	}

	public void updateInfo(BlockInfo blockinfo, int gap) {
		Dimension dimension = panel.getSize();
		if (!subBlocks.isEmpty() && subBlocks.indexOf(blockinfo) != 0) {
			dimension.height += gap;
		} else {
			// The first child starts just below the top margin, whatever the panel's current
			// height.
			dimension.height = VMARGIN;
		}
		blockinfo.panel.setLocation(HMARGIN, dimension.height);
		// Subtracts both horizontal margins.
		blockinfo.bw = bw - 16;
		blockinfo.bh = bh;
		if (blockinfo.align == null) {
			blockinfo.align = align;
		}
	}
}
