/*
 * Modal progress dialog shown while a report prints. The printing code registers its worker thread
 * with setPrintThread and reports through the listener callbacks: printStart enables Cancel and
 * printEnd closes the dialog. Cancel interrupts the registered thread and closes the dialog.
 */
package jet.swingviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import jet.JViewResource;
import jet.thinviewer.print.JReportPrintListener;

public class PrintSwingDialog extends JDialog implements ActionListener, JReportPrintListener
{
    Thread printThread;
    JButton cancelButton;

    public PrintSwingDialog(JFrame frame)
    {
        super(frame, JViewResource.getMessage("TV_PRINT_TITLE"), true);
        printThread = null;
        cancelButton = null;
        // Null layout: every child is placed by the absolute bounds set below.
        getContentPane().setLayout(null);
        javax.swing.JLabel printingLabel = new JLabel(JViewResource.getMessage("TV_PRINT_PRINTING"));
        printingLabel.setBounds(20, 10, 110, 20);
        getContentPane().add(printingLabel);
        cancelButton = new JButton(JViewResource.getMessage("TV_PRINT_CANCEL_BUTTON"));
        cancelButton.setBounds(30, 35, 90, 23);
        getContentPane().add(cancelButton);
        // Disabled until printStart, so Cancel cannot be pressed before printing has begun.
        cancelButton.setEnabled(false);
        cancelButton.addActionListener(this);
        setBounds(50, 50, 160, 95);
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if(source == cancelButton)
            CancelPrint();
    }

    public void CancelPrint()
    {
        // With no thread registered, Cancel does nothing and the dialog stays open.
        if(printThread != null)
        {
            // Interrupt asks the print thread to stop so it can end cleanly.
            printThread.interrupt();
            dispose();
        }
    }

    public void printEnd()
    {
        dispose();
    }

    public void setPrintThread(Thread thread)
    {
        printThread = thread;
    }

    public void printStart()
    {
        cancelButton.setEnabled(true);
    }
}
