/*
 * Lays out blocks on a grid of cells and writes them as a nested HTML table. children holds one
 * Vector per grid row of the container, indexed by absolute row minus y, each sorted by x. A block
 * spanning several rows is stored in every row it covers but written only from its top row, where
 * its rowspan covers the rest. add() clips a block and checks it for overlap before inserting it,
 * fillGaps() pads the rows with filler blocks and joins matching fillers vertically, and output()
 * then writes the table.
 */
package jet.report.html;

import guitools.toolkit.Unit;

import java.io.PrintWriter;
import java.util.Stack;
import java.util.Vector;

import jet.log.JRLogger;


/**
 * A template block implementation with children.
 * Can be represented by HTML table.
 */
class BlockContainer extends Block {
	/**
	 * The field initializer runs after Block's constructor, so height already holds the grid
	 * height here; the constructor then adds one empty row per grid row.
	 */
	Vector children = new Vector(height);

	/**
	 * Move all children to this container.
	 */
	void merge(BlockContainer cont) {
		if (cont == null)
			return;
		// Walks every row of cont and adds each block only from its top row, so multi-row blocks
		// are added once; cont's rows are emptied as it goes, and blocks that add() rejects are
		// dropped.
		for (int y = cont.height; --y >= 0;) {
			Vector row = (Vector) cont.children.elementAt(y);
			for (int i = row.size(); --i >= 0;) {
				Block c = (Block) row.elementAt(i);
				if (c.y == cont.y + y)
					add(c);
				row.removeElementAt(i);
			}
		}
	}

	void output(String tab, PrintWriter out) {
		if (width <= 0 || height <= 0)
			return;

		StringBuffer cell = new StringBuffer(512);
		
		newLine(cell, tab);
		writeTableStart(cell);
		newLine(cell, tab);
		cell.append("\t<tr>")
			.append("<td width=0").append(" height=0>")
			.append("</td>");

		// A zero-size first cell, then one GRID_PIXELS-wide cell per column, fixes the column
		// widths; three cells go on a line, and the buffer is flushed whenever it reaches 512
		// characters.
		String tab2 = tab + "\t\t";
		for (int i = 0; i < width; ++i) {
			if (i % 3 == 0)
				newLine(cell, tab2);
			cell.append("<td width=")
				.append(GRID_PIXELS)
				.append(" height=0>")
				.append("</td>");
			if (cell.length() >= 512) {
				out.print(cell.toString());
				cell.setLength(0);
			}
		}
		tab2 = tab + "\t";
		String tab3 = tab2 + "\t";
		
		newLine(cell, tab2);
		cell.append("</tr>");

		out.print(cell.toString());

		for (int y = 0; y < children.size(); ++y) {
			cell.setLength(0);
			// Each row starts with a zero-width cell of GRID_PIXELS height, which fixes the row
			// height.
			newLine(cell, tab2);
			cell.append("<tr>")
				.append("<td width=0 height=")
				.append(GRID_PIXELS)
				.append("></td>");
			out.print(cell.toString());
			cell.setLength(0);
			Vector row = (Vector) children.elementAt(y);
			boolean trClosed = true;
			for (int i = 0; i < row.size(); ++i) {
				Block c = (Block) row.elementAt(i);
				if (c.y == this.y + y) {
					c.output(tab3, out);
					trClosed = false;
				}
			}
			// A line break before </tr> is written only when the row produced a cell.
			if (!trClosed)
				out.print("\n" + tab2);
			out.print("</tr>");
		}
		out.print("\n" + tab);
		out.print("</table>");
	}

	/**
	 * Returns whether c still shares a grid cell with any stored block. When two blocks meet only
	 * through rounding, and their pixel extents at this resolution do not overlap, one of them
	 * loses a cell on the touching side. The later block moves its start one cell on if its unit
	 * offset within its cell is at least HALF_GRID; otherwise the earlier block shrinks. Stored
	 * blocks can change here as well as c.
	 */
	boolean overlaps(Block c) {
		int right = c.x + c.width;
		int bottom = c.y + c.height;
		for (int y = children.size(); --y >= 0;) {
			Vector row = (Vector) children.elementAt(y);
			for (int i = row.size(); --i >= 0;) {
				Block other = (Block) row.elementAt(i);
				int otherRight = other.x + other.width;
				int otherBottom = other.y + other.height;
				
				if (right > other.x && bottom > other.y &&
					c.x < other.x + other.width &&
					c.y < other.y + other.height) {

					if (right > other.x && c.x < other.x &&
						Unit.convertUnitToPixel(other.ux, resolution) >= Unit.convertUnitToPixel(c.ux, resolution) + Unit.convertUnitToPixel(c.unitWidth, resolution)) {
						if (other.ux % Unit.GRID >= HALF_GRID) {
							other.x++;
							other.width--;
						} else
							c.width--;
					}
					if (bottom > other.y && c.y < other.y
						 && Unit.convertUnitToPixel(other.uy, resolution) >= Unit.convertUnitToPixel(c.uy, resolution) + Unit.convertUnitToPixel(c.unitHeight, resolution)
						) {
						if (other.uy % Unit.GRID >= HALF_GRID) {
							// other leaves its top row's list before moving down one cell, so each
							// row list still matches the rows it covers.
							Vector v = (Vector)children.elementAt(other.y - this.y);
							v.removeElement(other);
							other.y++;
							other.height--;
						} else
							c.height--;
					}
					if (otherRight > c.x && other.x < c.x && 
						Unit.convertUnitToPixel(c.ux, resolution) >= Unit.convertUnitToPixel(other.ux, resolution) + Unit.convertUnitToPixel(other.unitWidth, resolution)) {
						if (c.ux % Unit.GRID >= HALF_GRID) {
							c.x++;
							c.width--;				
						} else
							other.width--;
					}
					if (otherBottom > c.y && other.y < c.y &&
						Unit.convertUnitToPixel(c.uy, resolution) >= Unit.convertUnitToPixel(other.uy, resolution) + Unit.convertUnitToPixel(other.unitHeight, resolution)) {
						if (c.uy % Unit.GRID >= HALF_GRID) {
							c.y++;
							c.height--;				
						} else {
							// other leaves its bottom row's list when it loses that row.
							Vector v = (Vector) children.elementAt(other.y - this.y + other.height - 1);
							v.removeElement(other);							
							other.height--;
						}
					}
					
					// The bounds are recomputed after the adjustments; only an overlap that
					// survives them rejects c.
					right = c.x + c.width;
					bottom = c.y + c.height;
					if (right > other.x && bottom > other.y &&
						c.x < other.x + other.width &&
						c.y < other.y + other.height)
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * The table width is the container's unit width in pixels at its resolution.
	 */
	void writeTableStart(StringBuffer out) {
		out.append("<table cellspacing=0 cellpadding=0 border=0 align=\"center\" width=")
			.append(Unit.convertUnitToPixel(unitWidth, resolution)).append('>');
	}

	/**
	 * Fills the gaps between the blocks of this container, recursing into
	 * nested BlockContainers. The given stack holds BlockContainers whose
	 * background color is spread over the rows they cover here.
	 */
	void fillGaps(Stack nested) {
		// Pass 1 walks each row from right to left. A block is widened to reach the next block's
		// start when the gap in units is at most HALF_GRID, e.g. a one-cell gap that rounding left
		// between blocks that almost touch in units. Nested containers are filled recursively.
		for (int y = children.size(); --y >= 0;) {
			int lastX = x;
			int lastUx = ux;
			Vector v = (Vector) children.elementAt(y);
			for (int i = v.size(); --i >= 0;) {
				Block c = (Block) v.elementAt(i);
				int w = lastX - (c.x + c.width);
				if (w > 0 && lastUx - (c.ux + c.unitWidth) <= HALF_GRID)
					c.width += w;

				lastX = c.x;
				lastUx = c.ux;

				if (c instanceof BlockContainer)
					((BlockContainer) c).fillGaps(nested);
			}
		}		

		// Pass 2 handles each container on the stack. In the rows it covers that lie inside this
		// container, filler blocks in its colour go between the blocks crossing its columns and
		// before the leftmost one. Uncoloured blocks lying wholly inside it take its colour, and
		// the scan of a row stops at the first block starting at or left of its left edge.
		for (int i = 0; i < nested.size(); ++i) {
			BlockContainer cont = (BlockContainer) nested.elementAt(i);
			int rightX = cont.x + cont.width;
			int bottomY = cont.y + cont.height;

			for (int y = cont.height; --y >= 0;) {

				int lastX = rightX;
				if (cont.y - this.y + y < 0 || cont.y - this.y + y >= children.size())
					continue;
				Vector v = (Vector) children.elementAt(cont.y - this.y + y);
				for (int i2 = v.size(); --i2 >= 0;) {	
					Block c = (Block) v.elementAt(i2);
					int rightX2 = c.x + c.width;
					if (c.x >= rightX || rightX2 <= cont.x)
						continue;

					int w = lastX - rightX2;
					if (w > 0) {
						v.insertElementAt(new Block(gridToUnits(lastX - w), gridToUnits(cont.y + y), gridToUnits(w), gridToUnits(1), cont.bgColor, resolution), i2 + 1);
					}
					if (c.bgColor == null && c.x >= cont.x && c.y >= cont.y && rightX2 <= rightX && c.y + c.height <= bottomY)
						c.bgColor = cont.bgColor;
					lastX = c.x;
			
					if (c.x <= cont.x)
						break;
				}
	
				if (lastX > cont.x) {
					add(new Block(
						gridToUnits(cont.x), gridToUnits(cont.y + y), gridToUnits(lastX - cont.x), gridToUnits(1), cont.bgColor, resolution),
						cont.y - this.y + y
					);
				}
			}
		}

		// Pass 3 fills the gaps between blocks and before the leftmost block of each row, or the
		// whole row if it is empty, with one-row fillers in this container's colour.
		for (int y = children.size(); --y >= 0;) {
			int lastX = x;
			Vector v = (Vector) children.elementAt(y);
			for (int i = v.size(); --i >= 0;) {
				Block c = (Block) v.elementAt(i);
				int w = lastX - (c.x + c.width);
				if (w > 0)
					v.insertElementAt(new Block(gridToUnits(c.x + c.width), gridToUnits(y + this.y), gridToUnits(w), gridToUnits(1), bgColor, resolution), i + 1);
				lastX = c.x;
			}
			int prevc = v.isEmpty() ? x + width : lastX;
			if (prevc > x) {
				v.insertElementAt(new Block(gridToUnits(x), gridToUnits(y + this.y), gridToUnits(prevc - x), gridToUnits(1), bgColor, resolution), 0);
			}
		}
		// Pass 4 handles plain Blocks only; the class test excludes subclasses. A plain Block with
		// an equal plain Block directly below it, with the same x, width and colour, grows by one
		// row and replaces that block in the next row's list, so a column of matching fillers
		// joins into one block spanning several rows.
		try {
			Class bc = Class.forName("jet.report.html.Block");
			for (int i = 0; i < children.size() - 1; ++i) {
				Vector v = (Vector) children.elementAt(i);
				Vector vnext = (Vector) children.elementAt(i + 1);
				next:
				for (int i2 = v.size(); --i2 >= 0;) {	
					Block c = (Block) v.elementAt(i2);
					if (!c.getClass().isAssignableFrom(bc))
						continue;
					for (int i3 = vnext.size(); --i3 >= 0;) {
						Block c2 = (Block) vnext.elementAt(i3);
						if (c == c2 || !c2.getClass().isAssignableFrom(bc))
							continue;
						// Colours match when both are null or are equal strings.
						if (c2.x == c.x && c2.width == c.width && (c2.bgColor == c.bgColor || (c2.bgColor != null && c.bgColor != null && c2.bgColor.equals(c.bgColor))) ) {
							c.height++;
							vnext.setElementAt(c, i3);
							continue next;
						}
					}
				}
			}
		} catch (ClassNotFoundException e) {
			if (log.isErrorEnabled())
				log.error("", e);
		}
	}

	BlockContainer(int x, int y, int width, int height, String color, int res) {
		super(x, y, width, height, color, res);
		for (int i = this.height; --i >= 0;) {
			children.addElement(new Vector());
		}
	}

	boolean add(Block c) {
		// A block whose top-left cell lies outside the container is rejected. Otherwise it is
		// clipped to the right and bottom edges, e.g. in a 10-column container at x=0 a block at
		// x=8 with width 5 keeps width 2.
		if (c.x < x || c.x >= x + width || c.y < y || c.y >= y + height)
			return false;
		int limit = x + width;
		if (c.x + c.width > limit)
			c.width = limit - c.x;
		limit = y + height;
		if (c.y + c.height > limit)
			c.height = limit - c.y;
		if (overlaps(c))
			return false;
		// The block is inserted into the list of every row it covers.
		for (int y = c.height; --y >= 0;) {
			add(c, c.y - this.y + y);
		}
		return true;
	}

	void add(Block c, int atRow) {
		add(c, (Vector) children.elementAt(atRow));
	}

	void add(Block c, Vector v) {
		// Scans from the right for the last block starting at or left of c, so c goes after blocks
		// with the same x and the row stays sorted by x.
		int i = v.size();
		while (--i >= 0) {
			Block c2 = (Block) v.elementAt(i);
			if (c.x >= c2.x)
				break;
		}
		v.insertElementAt(c, i + 1);
	}

	/**
	 * A missing class is rethrown as NoClassDefFoundError.
	 */
	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exc) {
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}

	private static Class blockContainerClass;
	/**
	 * The logger is named after this class, which is looked up by name and cached in
	 * blockContainerClass.
	 */
	private static JRLogger log = (JRLogger) JRLogger.getLogger((blockContainerClass != null ? blockContainerClass : (blockContainerClass = loadClass("jet.report.html.BlockContainer"))).getName());
}
