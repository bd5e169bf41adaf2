package jet.thinviewer;

class ExportDialogSeparatorChoice implements java.awt.event.ItemListener {
	ExportDialog dialog;

	ExportDialogSeparatorChoice(ExportDialog dialog) {
		this.dialog = dialog;
	}

	public void itemStateChanged(java.awt.event.ItemEvent e) {
		int index = dialog.separatorCombo.getSelectedIndex();

		// Index 0 is comma and 1 is tab. Index 2 is a custom character, seeded with ';' and
		// editable. Fixed choices clear and disable the field.
		if (index == 2) {
			dialog.separator = ';';
			dialog.separatorField.setText("" + dialog.separator);
			dialog.separatorField.selectAll();
			dialog.separatorField.setEnabled(true);
			dialog.separatorField.setEditable(true);
		} else {
			dialog.separator = (index == 0) ? ',' : '\t';
			dialog.separatorField.clear();
			dialog.separatorField.setEnabled(false);
		}
	}
}
