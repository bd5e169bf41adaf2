package guitools;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * A modeless window round a TopableComp that follows the active frame of the viewer and can stay
 * on top of all windows; it shows as soon as it is made.
 */
public class TopableContainer extends WindowAdapter {
	Dialog window;
	TopableComp comp;
	String title;
	boolean alwaysOnTop;
	Vector listeners = new Vector();

	public TopableContainer(Frame parent, Rectangle bounds, boolean alwaysOnTop, String title, TopableComp comp) {
		this.comp = comp;
		this.title = title;
		this.alwaysOnTop = alwaysOnTop;
		window = createWindow(parent, bounds);
		// The window is shown as soon as it is made.
		window.setVisible(true);
	}

	Dialog createWindow(Frame parent, Rectangle bounds) {
		Dialog d = new Dialog(parent, title, false);
		d.add((Component) comp);
		d.setBounds(bounds);
		d.setAlwaysOnTop(alwaysOnTop);
		d.addWindowListener(this);
		return d;
	}

	public void addContainerListener(TopableContainerListener l) {
		// A listener already added is ignored.
		if (!listeners.contains(l))
			listeners.addElement(l);
	}

	public void setVisible(boolean b) {
		window.setVisible(b);
	}

	public void dispose() {
		// The listener is removed first, so disposing on purpose does not report a close to the
		// listeners.
		window.removeWindowListener(this);
		window.dispose();
	}

	/**
	 * Moves the content into a window owned by f, keeping its place and visibility.
	 */
	public void setParent(Frame f) {
		if (f == window.getOwner())
			return;
		boolean visible = window.isVisible();
		Rectangle r = window.getBounds();
		// The old window goes before the content moves, so the content only ever has one window.
		dispose();
		window.remove((Component) comp);
		window = createWindow(f, r);
		// The content is told its new frame before the window is shown again.
		comp.update(f);
		window.setVisible(visible);
	}

	public void windowClosing(WindowEvent e) {
		closed();
	}

	/** The content closed the window itself. */
	public void windowClosed(WindowEvent e) {
		closed();
	}

	void closed() {
		// The listener is removed first, so a window that gets both closing and closed reports
		// only once.
		window.removeWindowListener(this);
		for (int i = 0; i < listeners.size(); i++)
			((TopableContainerListener) listeners.elementAt(i)).closing(this);
	}
}
