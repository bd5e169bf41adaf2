package jet.swingviewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * The password fields are enabled only when the password check is ticked and the options are
 * enabled.
 */
class SwingExportDialogClosure5
    implements ItemListener
{

    public void itemStateChanged(ItemEvent itemevent)
    {
        owner.passwordEnabled = ((JCheckBox)itemevent.getSource()).isSelected();
        owner.labPdfPassword.setEnabled(owner.passwordEnabled && owner.optionsEnabled);
        owner.labPdfConPassword.setEnabled(owner.passwordEnabled && owner.optionsEnabled);
        owner.vePdfPassword.setEnabled(owner.passwordEnabled && owner.optionsEnabled);
        owner.vePdfConPassword.setEnabled(owner.passwordEnabled && owner.optionsEnabled);
    }

    final SwingExportDialog owner;

    SwingExportDialogClosure5(SwingExportDialog swingexportdialog)
    {
        owner = swingexportdialog;
    }
}
