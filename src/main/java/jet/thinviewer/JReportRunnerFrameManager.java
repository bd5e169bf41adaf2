package jet.thinviewer;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listens to the runner's windows (the main one and its contents window): the window that
 * becomes active takes over the table of contents.
 */
class JReportRunnerFrameManager extends WindowAdapter {
	final JReportRunner runner;

	JReportRunnerFrameManager(JReportRunner runner) {
		this.runner = runner;
	}

	public void windowActivated(WindowEvent e) {
		// This cast needs the listener to be added to Frames only. A Dialog would throw
		// ClassCastException.
		runner.activeFrame((Frame)e.getWindow());
	}
}
