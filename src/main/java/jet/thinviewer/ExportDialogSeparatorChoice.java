/*
 * Maps the format choice index to a delimiter. Index 2 gives an editable field preset to a
 * semicolon. Index 0 gives a comma, and any other index gives a tab; for both, the field is
 * cleared and disabled.
 */
package jet.thinviewer;

class ExportDialogSeparatorChoice implements java.awt.event.ItemListener {
	ExportDialog dialog;

	ExportDialogSeparatorChoice(ExportDialog dialog) {
		this.dialog = dialog;
	}

	public void itemStateChanged(java.awt.event.ItemEvent e) {
		int index = dialog.formatChoice.getSelectedIndex();

		if (index == 2) {
			dialog.delimiter = ';';
			dialog.delimiterEditor.setText("" + dialog.delimiter);
			dialog.delimiterEditor.selectAll();
			dialog.delimiterEditor.setEnabled(true);
			dialog.delimiterEditor.setEditable(true);
		} else {
			dialog.delimiter = (index == 0) ? ',' : '\t';
			dialog.delimiterEditor.setText("");
			dialog.delimiterEditor.setEnabled(false);
		}
	}
}
