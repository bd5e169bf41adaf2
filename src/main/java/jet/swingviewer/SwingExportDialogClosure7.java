/*
 * Disables the includeShapes option while excel2000 is selected and enables it otherwise; only its
 * enabled state changes, so its checked state survives the switch.
 */
package jet.swingviewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SwingExportDialogClosure7
    implements ItemListener
{

    public void itemStateChanged(ItemEvent itemevent)
    {
        if(owner.excel2000.isSelected())
        {
            owner.includeShapes.setEnabled(false);
            return;
        } else
        {
            owner.includeShapes.setEnabled(true);
            return;
        }
    }

    final SwingExportDialog owner;

    SwingExportDialogClosure7(SwingExportDialog swingexportdialog)
    {
        owner = swingexportdialog;
    }
}
