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
        // Ignores the events fired while the selection is still moving, and reacts to the settled
        // one, as the dialog's own list listener does.
        if(!listselectionevent.getValueIsAdjusting())
        {
            JList jlist = (JList)listselectionevent.getSource();
            CheckData checkdata = (CheckData)jlist.getSelectedValue();
            // Null when the selection was cleared; the current panel is then left as is.
            if(checkdata != null)
                owner.showPanel(checkdata.getLabel());
        }
    }

    final SwingExportDialog owner;

    SwingExportDialogClosure(SwingExportDialog swingexportdialog)
    {
        owner = swingexportdialog;
    }
}
