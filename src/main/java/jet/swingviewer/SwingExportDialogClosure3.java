/*
 * Ties the page-number and hyperlink options to the single-file checkbox: both are enabled and
 * checked when it is on, disabled and cleared when it is off.
 */
package jet.swingviewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SwingExportDialogClosure3
    implements ItemListener
{

    public void itemStateChanged(ItemEvent itemevent)
    {
        // Runs on every toggle, so any earlier manual choice for the two boxes is overwritten.
        if(owner.singleFile.isSelected())
        {
            owner.pageNumber.setEnabled(true);
            owner.pageNumber.setSelected(true);
            owner.hyperlink.setEnabled(true);
            owner.hyperlink.setSelected(true);
            return;
        } else
        {
            owner.pageNumber.setEnabled(false);
            owner.pageNumber.setSelected(false);
            owner.hyperlink.setEnabled(false);
            owner.hyperlink.setSelected(false);
            return;
        }
    }

    final SwingExportDialog owner;

    SwingExportDialogClosure3(SwingExportDialog swingexportdialog)
    {
        owner = swingexportdialog;
    }
}
