package guitools.toolkit;

import java.awt.Rectangle;

/**
 * A component drawn into the image of the TPaintBoard that holds it.
 */
public interface TransparentPeer {
	/**
	 * Bounds in the coordinates of the paint board.
	 */
	Rectangle mapBoundsToBoard();

	/**
	 * Whether the component clears its area before it is drawn.
	 */
	boolean hasEraser();
}
