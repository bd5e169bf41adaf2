/*
 * Window listener that calls exit on its JReportSwingRunner as soon as the watched window starts
 * closing.
 */
package jet.swingviewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class JReportSwingRunnerClosure2 extends WindowAdapter
{
  final JReportSwingRunner runner;

  JReportSwingRunnerClosure2(JReportSwingRunner runner)
  {
    this.runner = runner;
  }

  public void windowClosing(WindowEvent e)
  {
    this.runner.exit();
  }
}
