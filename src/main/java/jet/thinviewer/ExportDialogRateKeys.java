/*
 * On each typed key, if the source editor's text currently validates, copies its integer into the
 * dialog's rate and moves the rate scrollbar to match.
 */
package jet.thinviewer;

import guitools.ValidationEditor;

class ExportDialogRateKeys extends java.awt.event.KeyAdapter {
	ValidationEditor editor;

	ExportDialog dialog;

	ExportDialogRateKeys(ExportDialog dialog) {
		this.dialog = dialog;
	}

	public void keyTyped(java.awt.event.KeyEvent e) {
		editor = (ValidationEditor) e.getSource();

		if (editor.isValid()) {
			dialog.pdfRate = Integer.parseInt(editor.getText());
			dialog.barRate.setValue(dialog.pdfRate);
		}
	}
}
