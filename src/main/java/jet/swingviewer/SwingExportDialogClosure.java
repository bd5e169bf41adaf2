package jet.swingviewer;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Passes the label of the chosen list entry to the owning export dialog.
 */
class SwingExportDialogClosure
    implements ListSelectionListener
{

    public void valueChanged(ListSelectionEvent listselectionevent)
    {
        // This only reacts while the selection is still adjusting, so the final settled event is
        // ignored.
        if(listselectionevent.getValueIsAdjusting())
        {
            JList jlist = (JList)listselectionevent.getSource();
            CheckData checkdata = (CheckData)jlist.getSelectedValue();
            // Fails with an exception if nothing is selected.
            owner.showPanel(checkdata.getLabel());
        }
    }

    final SwingExportDialog owner;

    SwingExportDialogClosure(SwingExportDialog swingexportdialog)
    {
        owner = swingexportdialog;
    }
}
