/*
 * Disposes the export dialog when the user closes its window.
 */
package jet.thinviewer;

class ExportDialogCloser extends java.awt.event.WindowAdapter {
	ExportDialog dialog;

	ExportDialogCloser(ExportDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(java.awt.event.WindowEvent e) {
		dialog.dispose();
	}
}
