package dalvania;

import guitools.UIResource;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Base of the dialogs whose layout is read through a JGUIReg: holds the AWT dialog and shows,
 * centers and closes it.
 */
public class JEditorDialog
{
	private Dialog dialog;
	private boolean clearMemory = true;

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Gives the dialog the control font and colours.
	 */
	public void setUIResource() {
		dialog.setFont(UIResource.getFont("Control Font"));
		dialog.setForeground(UIResource.getColor("Control Foreground"));
		dialog.setBackground(UIResource.getColor("Control Background"));
	}

	/**
	 * Makes the close box dispose of the dialog.
	 */
	public void addExitListener() {
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// This goes through dispose below, so the clearMemory setting applies to the close
				// box too.
				dispose();
			}
		});
	}

	public void addWindowListener(WindowListener l) {
		dialog.addWindowListener(l);
	}

	/**
	 * Centers the dialog over its owner when the owner is showing, else on the screen.
	 */
	public void center() {
		Dimension size = dialog.getSize();
		Window owner = dialog.getOwner();
		Point p;
		Dimension area;
		if (owner != null && owner.isShowing()) {
			p = owner.getLocationOnScreen();
			area = owner.getSize();
		}
		else {
			p = new Point(0, 0);
			area = Toolkit.getDefaultToolkit().getScreenSize();
		}
		// The max(0, ...) keeps the top left corner on screen when the dialog is larger than the
		// area. For example, a 500 wide dialog over a 300 wide owner at x 100 gives 100 + (300 -
		// 500) / 2 = 0.
		dialog.setLocation(Math.max(0, p.x + (area.width - size.width) / 2),
			Math.max(0, p.y + (area.height - size.height) / 2));
	}

	/**
	 * Shows the dialog modally; returns when it is closed.
	 */
	public void showDialog() {
		// Modality is set before showing, so setVisible(true) blocks until the dialog is hidden or
		// disposed.
		dialog.setModal(true);
		dialog.setVisible(true);
	}

	public void show() {
		showDialog();
	}

	public void setVisible(boolean b) {
		dialog.setVisible(b);
	}

	/**
	 * When set (the default), dispose also lets go of the dialog.
	 */
	public void clearMemoryWhenDispose(boolean b) {
		clearMemory = b;
	}

	public void dispose() {
		// A second dispose after the dialog was let go returns here.
		if (dialog == null) return;
		dialog.dispose();
		// With clearMemory off, the reference stays, so getDialog still returns the disposed
		// dialog.
		if (clearMemory) dialog = null;
	}
}
