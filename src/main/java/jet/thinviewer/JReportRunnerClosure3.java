/*
 * Window listener that only hides the given runner when its window is being closed, rather than
 * calling exit on it.
 */
package jet.thinviewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class JReportRunnerClosure3 extends WindowAdapter {
   final jet.thinviewer.JReportRunner runner;

   JReportRunnerClosure3(jet.thinviewer.JReportRunner jreportrunner) {
      this.runner = jreportrunner;
   }

   public void windowClosing(WindowEvent windowevent) {
      this.runner.setVisible(false);
   }
}
