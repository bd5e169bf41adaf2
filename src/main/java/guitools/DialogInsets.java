package guitools;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Sizing and placing of dialogs.
 */
public class DialogInsets {
	/**
	 * Sizes w to its content plus its insets, then centres it over its visible owner, or on the
	 * screen, keeping it on the screen.
	 */
	public static void center(Window w) {
		// The dialog is packed first, so getSize below gives its real size.
		w.pack();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Window owner = w.getOwner();
		Rectangle r = owner != null && owner.isShowing() ? owner.getBounds()
			: new Rectangle(0, 0, screen.width, screen.height);
		Dimension d = w.getSize();
		int x = r.x + (r.width - d.width) / 2;
		int y = r.y + (r.height - d.height) / 2;
		// The centred place is clamped to the screen. An owner at x 1800, 200 wide, and a 400 wide
		// dialog on a 1920 screen gives 1700, then 1520. When the dialog is wider than the screen,
		// 0 wins.
		x = Math.max(0, Math.min(x, screen.width - d.width));
		y = Math.max(0, Math.min(y, screen.height - d.height));
		w.setLocation(x, y);
	}
}
