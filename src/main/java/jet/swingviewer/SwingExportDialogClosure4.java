package jet.swingviewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Tracks whether the limit is on; the limit controls are enabled only when the overall options are
 * enabled as well.
 */
class SwingExportDialogClosure4
    implements ItemListener
{

    public void itemStateChanged(ItemEvent itemevent)
    {
        owner.limitEnabled = ((JCheckBox)itemevent.getSource()).isSelected();
        // Throws NumberFormatException if the field text is not an integer. -1 means no limit.
        owner.limitValue = owner.limitEnabled ? Integer.parseInt(owner.limitField.getText()) : -1;
        owner.limitLabel.setEnabled(owner.limitEnabled && owner.optionsEnabled);
        owner.limitField.setEnabled(owner.limitEnabled && owner.optionsEnabled);
        owner.limitSlider.setEnabled(owner.limitEnabled && owner.optionsEnabled);
    }

    final SwingExportDialog owner;

    SwingExportDialogClosure4(SwingExportDialog swingexportdialog)
    {
        owner = swingexportdialog;
    }
}
