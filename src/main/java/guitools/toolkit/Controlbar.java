package guitools.toolkit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Base of the tool and status bars of a StdWindow. A border style other than 0 draws a raised
 * edge round the bar.
 */
public class Controlbar extends Container {
	int border;

	public Controlbar(int border) {
		this.border = border;
	}

	public void paint(Graphics g) {
		// Border style 0 draws no edge; every other value draws the same raised edge.
		if (border != 0) {
			Dimension d = getSize();
			Color c = getBackground();
			// A bar with no background set still gets its edge, in light grey.
			g.setColor(c == null ? Color.lightGray : c);
			g.draw3DRect(0, 0, d.width - 1, d.height - 1, true);
		}
		super.paint(g);
	}
}
