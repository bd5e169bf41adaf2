package guitools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.SystemColor;
import java.util.Hashtable;

/**
 * The fonts and colours the controls, windows and tips are drawn with, by name.
 */
public class UIResource
{
	private static Hashtable fonts = new Hashtable();
	private static Hashtable colors = new Hashtable();

	static {
		// Dialog is a logical font that every Java platform provides.
		fonts.put("Control Font", new Font("Dialog", Font.PLAIN, 12));
		fonts.put("Tip Font", new Font("Dialog", Font.PLAIN, 11));
		// SystemColor values follow the desktop colours rather than fixed values.
		colors.put("Control Background", SystemColor.control);
		colors.put("Control Foreground", SystemColor.controlText);
		colors.put("Window Background", SystemColor.window);
		colors.put("Window Foreground", SystemColor.windowText);
		colors.put("Tip Background", SystemColor.info);
		colors.put("Tip Foreground", SystemColor.infoText);
	}

	/**
	 * Returns the named font, or null for an unknown name.
	 */
	public static Font getFont(String name) {
		// A null name throws NullPointerException, as Hashtable allows no null key.
		return (Font) fonts.get(name);
	}

	/**
	 * Returns the named colour, or null for an unknown name.
	 */
	public static Color getColor(String name) {
		return (Color) colors.get(name);
	}

	/**
	 * Returns the frame that holds comp (comp itself if it is one), or null.
	 */
	public static Frame getFrame(Component comp) {
		while (comp != null && !(comp instanceof Frame)) comp = comp.getParent();
		// No Frame among comp and its parents gives null.
		return (Frame) comp;
	}
}
