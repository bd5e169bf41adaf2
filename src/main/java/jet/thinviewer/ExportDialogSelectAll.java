/*
 * Selects all text in the clicked validation editor, so one click lets the whole value be typed
 * over.
 */
package jet.thinviewer;

import guitools.ValidationEditor;

class ExportDialogSelectAll extends java.awt.event.MouseAdapter {
	ValidationEditor editor;

	ExportDialog dialog;

	ExportDialogSelectAll(ExportDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseClicked(java.awt.event.MouseEvent e) {
		editor = (ValidationEditor) e.getSource();
		editor.selectAll();
	}
}
