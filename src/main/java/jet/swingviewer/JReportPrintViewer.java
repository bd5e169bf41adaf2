package jet.swingviewer;

import guitools.toolkit.JDebug;
import guitools.toolkit.TPaintBoard;

import java.awt.Canvas;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

import jet.datastream.Communicator;
import jet.thinviewer.JReportViewer;
import jet.thinviewer.print.JReportPrintListener;
import jet.util.AwtTreeIterater;

/**
 * <code>JReportPrintViewer</code> is an abstract class, it provides some common processes which are used to
 * print.
 */
public abstract class JReportPrintViewer extends JReportViewer {

	protected TPaintBoard holder;

	private float scale;
	/**
	 * registered print listeners.
	 */
	protected Vector listeners = new Vector();

	/**
	 * The constructor of <code>JReportPrintViewer</code>.
	 */
	public JReportPrintViewer(Communicator gc, float scale) {
		// os.name is read as given; on other systems the constructor does not wait for the engine.
		super(gc);
		String osName = System.getProperty("os.name");

		// On Windows 95/98, wait until the engine has finished.
		if (osName.equals("Windows 95") || osName.equals("Windows 98")) {
			synchronized (gc) {
				// Waits in 100 ms steps while holding the communicator's lock. An interrupt is
				// logged and the wait goes on, so this returns only when the engine finishes.
				while (!gc.isEngineFinished()) {
					try {
						gc.wait(100);
					} catch (InterruptedException e) {
						JDebug.WARNING(e);
					}
				}
			}
		}

		this.scale = scale;
	}

	/**
	 * Remove a listener
	 * @param l JReportPrintListener
	 */
	public void removePrintListener(JReportPrintListener l) {
		if (listeners.contains(l)) {
			listeners.removeElement(l);
		}
	}

	/**
	 * Do print. When printing is done, printEnd will automatically be called.
	 */
	protected abstract void doPrint();

	/**
	 * Create a new thread and start it
	 * 
	 * @param synchronous
	 *            if synchronous is true, then wait until the thread finishes
	 * @return the reference to the thread
	 */
	public Thread printReport(boolean synchronous) {
		// Each call replaces the thread field, so a second call loses track of a print still
		// running.
		thread = new Thread(this);
		thread.start();

		if (synchronous) {
			synchronized (thread) {
				// Polls every second while the thread is alive, and ignores interrupts until it
				// ends.
				while (thread.isAlive()) {
					try {
						thread.wait(1000);
					} catch (InterruptedException e) {
					}
				}
			}
		}

		return thread;
	}
	/**
	 * Rebuilds the viewer client without notification, then detaches every Canvas, JPanel and
	 * JScrollBar in its tree before sending the notification.
	 */
	protected void addChild() {
		if (viewerClient.getParent() != null)
			viewerClient.getParent().remove(viewerClient);
		viewerClient.removeAll();
		super.addChildWithoutNotify();
		AwtTreeIterater ti = new AwtTreeIterater(viewerClient, false);
		Vector vectors = new Vector();
		Component c;
		while ((c = (Component) ti.next()) != null) {
			if ((c instanceof Canvas) || (c instanceof JPanel) || (c instanceof JScrollBar)) {
				vectors.addElement(c);
			}
		}

		// Components are collected first and removed afterwards so the tree is not changed during
		// the walk. An error stops the removals and is only printed.
		try {
			for (int i = 0; i < vectors.size(); i++) {
				Component comp = (Component) vectors.elementAt(i);
				comp.getParent().remove(comp);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.addChildNotify();
	}

	/**
	 * Add a listener
	 * @param l JReportPrintListener
	 */
	public void addPrintListener(JReportPrintListener l) {
		if (!listeners.contains(l)) {
			listeners.addElement(l);
		}
	}

	/**
	 * run the print job: notify start, print, notify end.
	 */
	public void run() {
		// Order matters: the peers are created before listeners hear printStart, and printEnd is
		// sent after doPrint returns, even if it printed nothing.
		addNotify();
		printStart();
		doPrint();
		printEnd();
	}

	/**
	 * Notifies the listeners that printing has ended.
	 */
	public void printEnd() {
		// The size is read before the loop, so a listener added during the notification is not
		// called this time.
		int size = listeners.size();
		for (int i = 0; i < size; i++) {
			JReportPrintListener l = (JReportPrintListener) listeners.elementAt(i);
			l.printEnd();
		}
	}

	/**
	 * Notifies the listeners that printing starts.
	 */
	public void printStart() {
		int size = listeners.size();
		for (int i = 0; i < size; i++) {
			JReportPrintListener l = (JReportPrintListener) listeners.elementAt(i);
			l.printStart();
		}
	}
}
