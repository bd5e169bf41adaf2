package html;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

/**
 * Lightweight container of a laid out block (body, paragraph, table, cell); the compositor places
 * its children itself, so it has no layout manager.
 */
public class GUIBlock extends Container implements HTMLSearchAnchor {
	/**
	 * Looks for the anchor in the children in order; the point is in this block's coordinates.
	 */
	public Point searchAnchor(String name) {
		Component[] c = getComponents();
		for (int i = 0; i < c.length; i++) {
			if (c[i] instanceof HTMLSearchAnchor) {
				Point p = ((HTMLSearchAnchor) c[i]).searchAnchor(name);
				// The first child that holds the anchor wins; later children are not searched.
				if (p != null) {
					// A child block answers in its own coordinates, so its location is added to
					// bring the point into this block's.
					if (c[i] instanceof GUIBlock) {
						Point o = c[i].getLocation();
						p.translate(o.x, o.y);
					}
					return p;
				}
			}
		}
		return null;
	}
}
