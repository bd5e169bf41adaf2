package guitools.swing.dialog;

import java.awt.Container;

/**
 * Keeps the place and size of a dialog between its showings.
 */
public interface ContainerBounds {
	/**
	 * Stores the current place and size of container for its next showing.
	 */
	void saveBounds(Container container);
}
