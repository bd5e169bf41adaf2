/*
 * When the PDF checkbox changes, stores its state and sets the rate from the quality field, or to
 * -1 when unchecked. The rate controls are enabled only if PDF is both checked and allowed for
 * images.
 */
package jet.thinviewer;

class ExportDialogRateToggle implements java.awt.event.ItemListener {
	ExportDialog dialog;

	ExportDialogRateToggle(ExportDialog dialog) {
		this.dialog = dialog;
	}

	public void itemStateChanged(java.awt.event.ItemEvent e) {
		dialog.pdfEnabled = dialog.pdfCheck.getState();
		dialog.pdfRate = dialog.pdfEnabled ? Integer.parseInt(dialog.imageQuality.getText()) : -1;
		dialog.barRate.setEnabled(dialog.pdfEnabled && dialog.pdfImageAllowed);
		dialog.imageQuality.setEnabled(dialog.pdfEnabled && dialog.pdfImageAllowed);
		dialog.imageQualityLabel.setEnabled(dialog.pdfEnabled && dialog.pdfImageAllowed);
	}
}
