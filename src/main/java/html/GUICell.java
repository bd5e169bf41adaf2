/*
 * Draws a table cell: an optional background fill, then the inherited painting, then a two-tone
 * border.
 */
package html;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class GUICell extends GUIBlock {
	boolean border;
	Color background;

	public GUICell(boolean border, int width) {
		// Starts with height 0; CellInfo.breakBlock grows it later.
		setSize(width, 0);
		this.border = border;
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		if (background != null) {
			g.setColor(background);
			g.fillRect(0, 0, d.width, d.height);
		}
		super.paint(g);
		if (border) {
			// Turns the size into last-pixel indexes: at 50 × 20 the light-gray bottom runs along
			// y 19 and the right edge along x 49.
			d.width--;
			d.height--;
			g.setColor(Color.gray);
			g.drawLine(0, 0, d.width - 1, 0);
			g.drawLine(0, 1, 0, d.height);
			g.setColor(Color.lightGray);
			g.drawLine(1, d.height, d.width, d.height);
			g.drawLine(d.width, 0, d.width, d.height);
		}
	}
}
