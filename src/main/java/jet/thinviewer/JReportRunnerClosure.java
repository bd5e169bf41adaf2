/*
 * Window listener that calls exit on the given runner when its window is being closed.
 */
package jet.thinviewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class JReportRunnerClosure extends WindowAdapter {
   final jet.thinviewer.JReportRunner runner;

   JReportRunnerClosure(jet.thinviewer.JReportRunner jreportrunner) {
      this.runner = jreportrunner;
   }

   public void windowClosing(WindowEvent windowevent) {
      this.runner.exit();
   }
}
