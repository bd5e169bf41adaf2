/*
 * Modal progress dialog shown while a report prints: it enables its cancel button on print start,
 * interrupts the print thread and closes on cancel, and closes itself on print end.
 */
package jet.thinviewer.print;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PrintDialog
    extends Dialog
    implements ActionListener, jet.thinviewer.print.JReportPrintListener {

  Thread printThread = null;
  Button cancelButton = null;
  public PrintDialog(Frame frame) {
    super(frame, jet.JViewResource.getMessage("TV_PRINT_TITLE"), true);
    setLayout(new BorderLayout());
    add(new Label(jet.JViewResource.getMessage("TV_PRINT_PRINTING")), "Center");
    cancelButton = new Button(jet.JViewResource.getMessage(
        "TV_PRINT_CANCEL_BUTTON"));
    add(cancelButton, "South");
    // Stays disabled until printStart, so cancel cannot fire before printing has begun.
    cancelButton.setEnabled(false);
    cancelButton.addActionListener(this);
    setBounds(50, 50, 200, 80);
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == cancelButton) {
      CancelPrint();
    }
  }

  /**
   * Does nothing before setPrintThread; interrupt only asks the thread to stop, and the dialog
   * closes at once either way.
   */
  public void CancelPrint() {
    if (printThread != null) {
      printThread.interrupt();
      dispose();
    }
  }

  public void printEnd() {
      dispose();
  }

  public void setPrintThread(Thread printThread) {
    this.printThread = printThread;
  }

  public void printStart() {
    cancelButton.setEnabled(true);
  }

}
