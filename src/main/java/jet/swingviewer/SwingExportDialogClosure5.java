/*
 * Records whether password protection is checked, and enables the password and confirmation labels
 * and fields only when it is checked and pdfSelected is also set.
 */
package jet.swingviewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class SwingExportDialogClosure5
    implements ItemListener
{

    public void itemStateChanged(ItemEvent itemevent)
    {
        // Kept on the owner, which also holds pdfSelected, the other half of the enabling
        // condition.
        owner.passwordAvailable = ((JCheckBox)itemevent.getSource()).isSelected();
        owner.labPdfPassword.setEnabled(owner.passwordAvailable && owner.pdfSelected);
        owner.labPdfConPassword.setEnabled(owner.passwordAvailable && owner.pdfSelected);
        owner.vePdfPassword.setEnabled(owner.passwordAvailable && owner.pdfSelected);
        owner.vePdfConPassword.setEnabled(owner.passwordAvailable && owner.pdfSelected);
    }

    final SwingExportDialog owner;

    SwingExportDialogClosure5(SwingExportDialog swingexportdialog)
    {
        owner = swingexportdialog;
    }
}
