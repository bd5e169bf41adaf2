/*
 * Models one block of a laid-out HTML tree: each BlockInfo wraps a GUIBlock panel, links to its
 * parent and keeps its children on a stack. Callers add a child with addBlock, position it with
 * updateInfo, and, once it is filled, call breakBlock so each ancestor's panel grows to cover it.
 */
package html;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Stack;

public class BlockInfo {
	/**
	 * Limits handed down by the parent; a bh of -1 means no height limit.
	 */
	int bw, bh;// 블럭크기
	Stack subBlocks = new Stack();
	HTMLAlign align;
	HTMLNode node;
	GUIBlock panel;
	BlockInfo parent;

	public boolean isFull(int margin) {
		if (this.bh == -1) return false;
		// Full once the panel height plus margin reaches the limit, e.g. bh 100, height 95 and
		// margin 5.
		if (this.bh - panel.getSize().height - margin <= 0) return true;
		return false;
	}

	public BlockInfo() {
		this(new GUIBlock(), null, null);
	}

	public BlockInfo(String s, HTMLNode htmlnode) {
		this(new GUIBlock(), s, htmlnode);
	}

	public BlockInfo(GUIBlock guiblock, String s, HTMLNode htmlnode) {
		panel = guiblock;
		node = htmlnode;
		if (s != null) {
			align = HTMLAlign.create(s);
		}
	}

	public boolean breakBlock() {
		if (!subBlocks.isEmpty()) {
			Dimension dimension = panel.getSize();
			Rectangle rectangle = ((BlockInfo) subBlocks.peek()).panel.getBounds();
			if (dimension.height < rectangle.y + rectangle.height)
				dimension.height = rectangle.y + rectangle.height;
			if (dimension.width < rectangle.x + rectangle.width)
				dimension.width = rectangle.x + rectangle.width;
			panel.setSize(dimension);
			// Recurses up the chain; the root has no parent, so the walk relies on an override
			// that stops it, as in BodyInfo and CellInfo.
			return parent.breakBlock();
		} else {
			return false;
		}
	}

	public BlockInfo addBlock(BlockInfo blockinfo) {
		blockinfo.parent = this;
		subBlocks.push(blockinfo);
		panel.add(blockinfo.panel);
		return blockinfo;
	}

	/**
	 * Places blockinfo under the current content, adding gap except before the first child; the
	 * remaining height limit shrinks by that offset unless it is -1.
	 */
	public void updateInfo(BlockInfo blockinfo, int gap) {
		Dimension dimension = panel.getSize();
		// indexOf is -1 before addBlock, so calling this first would add the gap even for the
		// first child.
		if (!subBlocks.isEmpty() && subBlocks.indexOf(blockinfo) != 0) {
			dimension.height += gap;
		}
		blockinfo.panel.setLocation(0, dimension.height);
		blockinfo.bw = bw;
		// The child may use only the height left below its own top.
		blockinfo.bh = bh != -1 ? bh - dimension.height : bh;
		if (blockinfo.align == null) {
			blockinfo.align = align;
		}
	}
}
