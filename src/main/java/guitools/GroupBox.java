/*
 * Container with no layout manager that draws a frame around its children with an optional label
 * over the frame's top edge. The frame's top sits at half the font height so the label strip
 * straddles it. RAISED and INSET draw two nested 3D rectangles with opposite raised flags, NONE
 * draws one plain rectangle in the foreground colour, and any other effect value draws no frame.
 * Callers position children themselves because the layout is null.
 */
package guitools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

//////////////////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////
public class GroupBox extends Container {

		// Constants
	public static final int NONE		= 0;
	public static final int RAISED		= 1;
	public static final int INSET		= 2;

	// Data Members
	int effect;
	String label;

	// Construction / Destruction

	public GroupBox() {
		this(null, INSET);
	}

	public GroupBox(String label) {
		this(label, INSET);
	}

	public GroupBox(String label, int effect) {
		// With no layout manager, added children keep whatever bounds the caller gives them.
		setLayout(null);
		this.effect = effect;
		this.label = label;
	}

	//////////////////////////
	// Methods

	public void paint(Graphics g) {
		//  Get metrics
		Dimension size = getSize();
		FontMetrics fm = g.getFontMetrics(getFont());
		int cy = fm.getHeight();

		// The colour is the background colour here; the label strip below sets it again since
		// the NONE path changes it.
		g.setColor(getBackground());
		g.fillRect(0, 0, size.width, size.height);

		if (effect == RAISED) {
			// Example: with a 16-pixel font height the outer frame starts at y=8 and is
			// size.height-9 tall; the inner rectangle is inset by one pixel on each side.
			g.draw3DRect(0, cy / 2, size.width - 1, size.height - (cy / 2) - 1, true);
			g.draw3DRect(1, (cy / 2) + 1, size.width - 3, size.height - (cy / 2) - 3, false);
		} else if (effect == INSET) {
			g.draw3DRect(0, cy / 2, size.width - 1, size.height - (cy / 2) - 1, false);
			g.draw3DRect(1, (cy / 2) + 1, size.width - 3, size.height - (cy / 2) - 3, true);

		} else if (effect == NONE) {
			g.setColor(getForeground());
			// The plain frame is drawn in the foreground colour, so the label strip below resets
			// the colour to the background.
			g.drawRect(0, cy / 2, size.width - 1, size.height - 1);
		}

		if ((label != null) && (label.length() != 0)) {
			// Give a background for the label
			g.setColor(getBackground());
			// The strip starts at x=12 and is 10 pixels wider than the text; with the text at x=18
			// this leaves 6 pixels before it and 4 after.
			g.fillRect(12, 0, fm.stringWidth(label) + 10, cy);

			// Write the label
			g.setColor(getForeground());
			g.drawString(label, 18, cy - 3);
		}
		// Painting children afterwards puts them on top of the frame and the background fill.
		super.paint(g);
	}

	/**
	 * Applies the flag to each direct child and then to the box itself; children of nested
	 * containers are not visited here.
	 */
	public void setChildEnabled(boolean b) {
		Component[] components = getComponents();

		for (int i = 0; i<components.length; i++) {
			components[i].setEnabled(b);
		}

		setEnabled(b);
	}

	public void setLabel(String label) {
		this.label = label;
		repaint();
	}

	public String getLabel() {
		return label;
	}

	public void setTDEffect(int effect) {
		this.effect = effect;
		repaint();
	}

	public int getTDEffect() {
		return effect;
	}

}
