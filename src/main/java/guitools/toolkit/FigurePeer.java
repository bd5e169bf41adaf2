package guitools.toolkit;

import java.awt.Graphics;

/**
 * A report shape drawn in two passes: first its fill, then its outline.
 */
public interface FigurePeer {
	/**
	 * Drawn first, so the outline from paintShape lies over the fill.
	 */
	void paintInterior(Graphics g);

	void paintShape(Graphics g);
}
