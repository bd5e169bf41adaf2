package jet.swingviewer;

import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * The extension of <code>JButton</code>. It's mainly for the CDE/Motif look and feel.
 * Because the size of <code>JButton</code> under the CDE/Motif look and feel is too small,
 * we can't see the contents inside the button. So we adjust the size of it under this
 * look and feel.
 * 
 */
public class JRButton extends JButton {

	/**
	 * cached button for size setting under special look and feel
	 */
	JButton cachedButton = null;

	/**
	 * Compares the look-and-feel name to "CDE/Motif" without regard to case; returns false when no
	 * look and feel is set.
	 */
	private boolean isMotifLookAndFeel() {
		LookAndFeel laf = UIManager.getLookAndFeel();

		if (laf != null && laf.getName().equalsIgnoreCase("CDE/Motif")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Creates a button with no set text or icon.
	 */
	public JRButton() {
		super();
	}

	/**
	 * Creates a button with an icon.
	 * 
	 * @param icon  the Icon image to display on the button
	 */
	public JRButton(Icon icon) {
		super(icon);
	}

	/**
	 * Creates a button with text.
	 * 
	 * @param text  the text of the button
	 */
	public JRButton(String text) {
		super(text);
	}

	/**
	 * Creates a button with initial text and an icon.
	 * 
	 * @param text  the text of the button
	 * @param icon  the Icon image to display on the button
	 */

	public JRButton(String text, Icon icon) {
		super(text, icon);
	}

	/**
	 * @see java.awt.Component#setBounds(int, int, int, int)
	 */
	public void setBounds(int x, int y, int width, int height) {
		if (isMotifLookAndFeel()) {
			// When using CDE/Motif look and feel,the button can't display correctly.
			height = height + 8;

			if (width > 40)
				{
				width = width + 5;
			}
		}

		super.setBounds(x, y, width, height);
	}

	/**
	* @see java.awt.Component#setBounds(java.awt.Rectangle)
	 */
	public void setBounds(Rectangle r) {
		// Changes the caller's Rectangle in place, so a reused rectangle grows on every call.
		if (isMotifLookAndFeel()) {
			// When using CDE/Motif look and feel,the button can't display correctly.
			r.height = r.height + 8;

			if (r.width > 40)
				{
				r.width = r.width + 5;
			}
		}

		super.setBounds(r);
	}
}
