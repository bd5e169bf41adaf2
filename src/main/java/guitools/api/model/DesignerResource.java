package guitools.api.model;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;

/**
 * The texts, icons and XML layouts of the Swing dialogs, and the bounds they remember. Texts come
 * from DesignerResource.properties next to this class, layouts from xml/name.xml and icons from
 * /jet/resources/images/; bounds are kept in the user's preferences.
 */
public class DesignerResource
{
	private static final Properties texts = new Properties();

	static {
		InputStream in = DesignerResource.class.getResourceAsStream("DesignerResource.properties");
		try {
			// Without the file, texts stay empty and getMessage returns the keys themselves.
			if (in != null) {
				texts.load(in);
				in.close();
			}
		}
		catch (IOException e) {
			// A read failure makes this class fail to initialise, so every later use of it fails.
			throw new IllegalStateException(e.toString());
		}
	}

	/**
	 * Returns the text of key, or key itself if there is none.
	 */
	public static String getMessage(String key) {
		return texts.getProperty(key, key);
	}

	public static String getMessage(String key, Object arg) {
		// arg fills {0}, so "Saved {0}" with "a.txt" gives "Saved a.txt". Single quotes in the
		// text are MessageFormat escapes.
		return MessageFormat.format(getMessage(key), new Object[] { arg });
	}

	/**
	 * Returns the XML layout of the dialog class with this simple name, or null.
	 */
	public static URL getXMLResource(String name) {
		// The path is relative to this class's package, while icons below are looked up from the
		// classpath root.
		return DesignerResource.class.getResource("xml/" + name + ".xml");
	}

	public static ImageIcon getIconResource(String image) {
		URL url = DesignerResource.class.getResource("/jet/resources/images/" + image);
		return url != null ? new ImageIcon(url) : null;
	}

	/**
	 * Returns the bounds saved for the dialog class, or null.
	 */
	public static Rectangle getDialogBounds(String className) {
		String s = prefs().get(className, null);
		if (s == null) return null;
		StringTokenizer st = new StringTokenizer(s, ",");
		try {
			// "10,20,300,200" gives x 10, y 20, width 300, height 200. Fewer than four numbers or
			// a non-number gives null.
			return new Rectangle(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()),
				Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()));
		}
		catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Saves bounds written as "x,y,width,height" for the dialog class.
	 */
	public static void saveDialogBounds(String className, String bounds) {
		// Preferences rejects keys longer than Preferences.MAX_KEY_LENGTH, so very long class
		// names cannot be saved.
		prefs().put(className, bounds);
	}

	private static Preferences prefs() {
		// All bounds sit in one child node of this package's user node, keyed by class name.
		return Preferences.userNodeForPackage(DesignerResource.class).node("dialogBounds");
	}
}
