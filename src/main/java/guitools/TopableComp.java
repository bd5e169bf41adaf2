package guitools;

import java.awt.Frame;

/**
 * The content of a TopableContainer.
 */
public interface TopableComp {
	/**
	 * Called when the container moves to another owner frame.
	 */
	void update(Frame parent);
}
