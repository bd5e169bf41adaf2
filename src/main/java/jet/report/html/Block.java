/*
 * Base cell of the HTML grid layout. It keeps a report element's position and size both in report
 * units and in grid cells. It writes itself as an empty table cell spanning those cells, with an
 * optional background colour.
 */
package jet.report.html;

import guitools.toolkit.Unit;

import java.io.PrintWriter;

class Block {
	static final int HALF_GRID    = Unit.GRID / 2;
	static final int GRID_PIXELS  = Unit.convertUnitToPixel(Unit.GRID);

	int x, y;
	int width, height;
	int ux, uy;
	int unitWidth, unitHeight;
	int resolution = 96;

	String bgColor;

	void output(String tab, PrintWriter out) {
		// Blocks narrowed or flattened to zero cells write nothing.
		if (width <= 0 || height <= 0)
			return;
		StringBuffer line = new StringBuffer(128);
		newLine(line, tab);
		line.append("<td colspan=").append(width)
			.append(" rowspan=").append(height);
		if (bgColor != null) {
			line.append(" bgcolor=\"")
				.append(bgColor)
				.append('"');
		}
		line.append("><p id=\"space\">&nbsp;</p></td>");
		out.print(line.toString());
	}

	void newLine(StringBuffer line, String tab) {
		line.append('\n').append(tab);
	}
	
	Block(int x, int y, int w, int h, String color, int res) {
		ux = x;
		uy = y;
		unitWidth = w;
		unitHeight = h;
		bgColor = color;
		resolution = res;
		// The start is truncated to its grid cell while the size is rounded, so with a 10-unit
		// grid x=25 gives column 2 and a width of 25 gives 3 cells.
		this.x = toGridIndex(x);
		this.y = toGridIndex(y);
		width = toGridSize(w);
		height = toGridSize(h);
	}

	void setResolution(int res) {
		resolution = res;
	}

	static int toGridSize(int units) {
		return (int) Math.round((double) units / (double) Unit.GRID);
	}
	
	static int toGridIndex(int units) {
		return units / Unit.GRID;
	}
	
	static int gridToUnits(int gridUnits) {
		return gridUnits * Unit.GRID;
	}
}
