package html;

import java.awt.Point;

/**
 * A part of a laid out page that can hold a named anchor.
 */
public interface HTMLSearchAnchor {
	/**
	 * @return where the anchor of that name lies, in the coordinates of this part's parent, or
	 *         null when this part does not hold it.
	 */
	Point searchAnchor(String name);
}
