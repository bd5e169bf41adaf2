/*
 * Window listener that hides its JReportSwingRunner, through setVisible(false), instead of exiting
 * when the watched window closes.
 */
package jet.swingviewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class JReportSwingRunnerClosure3 extends WindowAdapter
{
  final JReportSwingRunner runner;

  JReportSwingRunnerClosure3(JReportSwingRunner runner)
  {
    this.runner = runner;
  }

  public void windowClosing(WindowEvent e)
  {
    this.runner.setVisible(false);
  }
}
