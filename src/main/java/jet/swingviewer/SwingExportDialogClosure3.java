package jet.swingviewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Ticking the group check enables and selects both group options; unticking disables and clears
 * them.
 */
class SwingExportDialogClosure3
    implements ItemListener
{

    public void itemStateChanged(ItemEvent itemevent)
    {
        if(owner.groupCheck.isSelected())
        {
            owner.groupOption1.setEnabled(true);
            owner.groupOption1.setSelected(true);
            owner.groupOption2.setEnabled(true);
            owner.groupOption2.setSelected(true);
            return;
        } else
        {
            owner.groupOption1.setEnabled(false);
            owner.groupOption1.setSelected(false);
            owner.groupOption2.setEnabled(false);
            owner.groupOption2.setSelected(false);
            return;
        }
    }

    final SwingExportDialog owner;

    SwingExportDialogClosure3(SwingExportDialog swingexportdialog)
    {
        owner = swingexportdialog;
    }
}
