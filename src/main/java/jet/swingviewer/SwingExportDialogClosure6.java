package jet.swingviewer;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Copies the slider value into limitValue and mirrors it into the text field.
 */
class SwingExportDialogClosure6
    implements ChangeListener
{

    public void stateChanged(ChangeEvent changeevent)
    {
        owner.limitValue = ((JSlider)changeevent.getSource()).getValue();
        // Setting the text here could feed back into any listener placed on limitField.
        owner.limitField.setText(String.valueOf(owner.limitValue));
    }

    final SwingExportDialog owner;

    SwingExportDialogClosure6(SwingExportDialog swingexportdialog)
    {
        owner = swingexportdialog;
    }
}
