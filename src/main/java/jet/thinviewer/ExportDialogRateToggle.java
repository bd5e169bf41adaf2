package jet.thinviewer;

/**
 * Unchecking stores rate -1. The bar, field and label are enabled only while rate is also allowed.
 */
class ExportDialogRateToggle implements java.awt.event.ItemListener {
	ExportDialog dialog;

	ExportDialogRateToggle(ExportDialog dialog) {
		this.dialog = dialog;
	}

	public void itemStateChanged(java.awt.event.ItemEvent e) {
		dialog.rateEnabled = dialog.rateCheckBox.getState();
		dialog.rate = dialog.rateEnabled ? Integer.parseInt(dialog.rateField.getText()) : -1;
		dialog.barRate.setEnabled(dialog.rateEnabled && dialog.rateAllowed);
		dialog.rateField.setEnabled(dialog.rateEnabled && dialog.rateAllowed);
		dialog.rateLabel.setEnabled(dialog.rateEnabled && dialog.rateAllowed);
	}
}
