package jet.thinviewer;

import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The AWT panel that holds one JReportViewer: pages it, scrolls it by moving it inside the panel,
 * and passes the keys typed in the viewer on to its own key listeners.
 */
public class JReportRunnerViewerHolder extends Panel implements KeyListener {
	JReportViewer viewer = null;

	public JReportRunnerViewerHolder() {
		// With no layout manager, only scrolls places the viewer.
		setLayout(null);
	}

	public void addViewer(JReportViewer viewer) {
		this.viewer = viewer;
		add(viewer);
		// The holder listens to its viewer so it can forward the viewer's keys.
		viewer.addKeyListener(this);
	}

	public JReportViewer getViewer() {
		return viewer;
	}

	/**
	 * Places the viewer at x, y; the offsets are the negated scroll positions.
	 */
	public void scrolls(int x, int y) {
		// Before addViewer or after clearMem this does nothing.
		if (viewer != null) viewer.setLocation(x, y);
	}

	public String firstPage() {
		// The paging calls below need addViewer first and no clearMem since then. Unlike scrolls,
		// they do not check viewer.
		return viewer.firstPage();
	}

	public String prevPage() {
		return viewer.prevPage();
	}

	public String nextPage() {
		return viewer.nextPage();
	}

	public String lastPage() {
		return viewer.lastPage();
	}

	public int toPage(int page) {
		return viewer.toPage(page);
	}

	public void back() {
		viewer.undo();
	}

	public void forward() {
		viewer.redo();
	}

	public void reload() {
		viewer.reload();
	}

	public boolean reportEnd() {
		return viewer.reportEnd();
	}

	public int getCurrentPageNumber() {
		return viewer.getCurrentPageNumber();
	}

	public int getTotalPageNumber() {
		return viewer.getTotalPageNumber();
	}

	public void clearMem() {
		if (viewer != null) {
			viewer.clearMem();
			// viewer is dropped after clearing, so a second call does nothing.
			viewer = null;
		}
	}

	public void keyPressed(KeyEvent e) {
		pass(e);
	}

	public void keyReleased(KeyEvent e) {
		pass(e);
	}

	/**
	 * Typed keys are not passed on; only pressed and released keys are.
	 */
	public void keyTyped(KeyEvent e) {
	}

	private void pass(KeyEvent e) {
		// The event is re-issued with this panel as its source, so the holder's own listeners see
		// it. The id, time, modifiers, key code and char are kept.
		processKeyEvent(new KeyEvent(this, e.getID(), e.getWhen(), e.getModifiers(), e.getKeyCode(), e.getKeyChar()));
	}
}
