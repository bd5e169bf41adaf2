/*
 * Paints the page background and turns mouse press, drag and release into a text selection through
 * the Hyperlinkable.
 */
package html;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;

public class GUIBody extends GUIBlock {
	int x, y;
	Image background;
	Hyperlinkable hyperlink;

	public GUIBody(Hyperlinkable hyperlinkable) {
		// 48 is AWT's mouse mask (16) plus its mouse-motion mask (32), so the two process methods
		// below receive these events without any listeners.
		enableEvents(48L);
		hyperlink = hyperlinkable;
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		g.setColor(getBackground());
		g.fillRect(0, 0, d.width, d.height);
		super.paint(g);
	}

	protected void processMouseEvent(MouseEvent evt) {
		// In AWT, 501 is a press and 502 a release: the press stores the anchor and selects an
		// empty range there, and the release extends the selection from that anchor.
		switch (evt.getID()) {
			case 501:
				x = evt.getX();
				y = evt.getY();
				hyperlink.select(x, y, x, y);
				break;

			case 502:
				hyperlink.select(x, y, evt.getX(), evt.getY());
				break;
		}
		super.processMouseEvent(evt);
	}

	protected void processMouseMotionEvent(MouseEvent evt) {
		// 506 is a drag, which updates the selection from the same stored anchor.
		if (evt.getID() == 506)
			hyperlink.select(x, y, evt.getX(), evt.getY());
		super.processMouseMotionEvent(evt);
	}
}
