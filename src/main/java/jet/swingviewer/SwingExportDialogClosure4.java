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
        owner.compressAvailable = ((JCheckBox)itemevent.getSource()).isSelected();
        // The limit is the slider's value, which the field only mirrors, as isPdfCompressImage
        // reads it. -1 means no limit.
        owner.counter = owner.compressAvailable ? owner.compressSlider.getValue() : -1;
        owner.percentLabel.setEnabled(owner.compressAvailable && owner.pdfSelected);
        owner.compressValueField.setEnabled(owner.compressAvailable && owner.pdfSelected);
        owner.compressSlider.setEnabled(owner.compressAvailable && owner.pdfSelected);
    }

    final SwingExportDialog owner;

    SwingExportDialogClosure4(SwingExportDialog swingexportdialog)
    {
        owner = swingexportdialog;
    }
}
