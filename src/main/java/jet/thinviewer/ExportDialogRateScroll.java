/*
 * Copies each scrollbar adjustment into the dialog's rate and writes the same value into the
 * quality text field.
 */
package jet.thinviewer;

class ExportDialogRateScroll implements java.awt.event.AdjustmentListener {
	ExportDialog dialog;

	public void adjustmentValueChanged(java.awt.event.AdjustmentEvent e) {
		dialog.pdfRate = e.getValue();
		dialog.imageQuality.setText(String.valueOf(dialog.pdfRate));
	}

	ExportDialogRateScroll(ExportDialog dialog) {
		this.dialog = dialog;
	}
}
