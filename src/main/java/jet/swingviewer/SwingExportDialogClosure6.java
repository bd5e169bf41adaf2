/*
 * Keeps the owner's counter equal to the compression slider and mirrors it into the value field as
 * text, e.g. slider 75 writes "75".
 */
package jet.swingviewer;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SwingExportDialogClosure6
    implements ChangeListener
{

    public void stateChanged(ChangeEvent changeevent)
    {
        owner.counter = ((JSlider)changeevent.getSource()).getValue();
        owner.compressValueField.setText(String.valueOf(owner.counter));
    }

    final SwingExportDialog owner;

    SwingExportDialogClosure6(SwingExportDialog swingexportdialog)
    {
        owner = swingexportdialog;
    }
}
