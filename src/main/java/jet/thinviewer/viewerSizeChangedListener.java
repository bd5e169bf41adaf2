package jet.thinviewer;

import java.awt.Dimension;

/**
 * The window that scrolls a viewer: told when the viewer's contents change size, and asked to
 * move and report its scroll position.
 */
public interface viewerSizeChangedListener {
	void viewerSizeChanged(Dimension size);

	void changeContentsSize();

	void scrolls(int x, int y);

	int[] getScrollPosition();

	void setScrollPosition(int x, int y);
}
