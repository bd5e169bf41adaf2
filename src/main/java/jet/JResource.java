package jet;

import dalvania.GUIError;
import dalvania.JGUIReg;

import java.awt.Frame;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Properties;

import javax.imageio.ImageIO;

/**
 * The texts, images and screen layouts of the product. Texts come from
 * /jet/resources/JResource.properties under the keys Message.key, Label.key, Menu.key and
 * Dialog.dialog.key; a key not found is returned as the text.
 */
public class JResource
{
	/**
	 * Read once, when the class is first used. With no file the table is empty, so every lookup
	 * gives back part of its key.
	 */
	private static final Properties texts = load("JResource.properties");
	/**
	 * Read on the first getXMLTag call, under the class lock.
	 */
	private static Properties xmlTags;

	/**
	 * Reads a properties file from /jet/resources/; a missing file gives an empty table.
	 */
	static Properties load(String name) {
		Properties p = new Properties();
		InputStream in = JResource.class.getResourceAsStream("/jet/resources/" + name);
		if (in != null) {
			try {
				try {
					p.load(in);
				}
				finally {
					// The stream is closed even when loading fails; an IOException from loading or
					// closing becomes a GUIError.
					in.close();
				}
			}
			catch (IOException e) {
				throw new GUIError("Cannot read " + name, e);
			}
		}
		return p;
	}

	static String text(Properties p, String key) {
		String s = p.getProperty(key);
		// Keeps what follows the first dot: "Dialog.login.title" gives "login.title",
		// "Message.noFile" gives "noFile".
		return s != null ? s : key.substring(key.indexOf('.') + 1);
	}

	static String format(Properties p, String key, Object[] args) {
		// The fallback text also goes through MessageFormat, so quotes and braces in it are read
		// as format syntax.
		return MessageFormat.format(text(p, key), args);
	}

	/**
	 * Reads the layout /jet/resources/layout/name.gui; a Dialog in it is owned by frame.
	 */
	static JGUIReg readLayout(Class cls, String name, Frame frame) {
		// The path starts with '/', so the package of cls does not change where it is looked up.
		InputStream in = cls.getResourceAsStream("/jet/resources/layout/" + name + ".gui");
		if (in == null) throw new GUIError("No layout " + name, null);
		try {
			try {
				// The stream is closed once the constructor returns, so JGUIReg must read all it
				// needs there.
				return new JGUIReg(in, frame);
			}
			finally {
				in.close();
			}
		}
		catch (IOException e) {
			throw new GUIError("Cannot read layout " + name, e);
		}
	}

	public static String getMessage(String key) {
		return text(texts, "Message." + key);
	}

	public static String getMessage(String key, Object arg) {
		return format(texts, "Message." + key, new Object[] { arg });
	}

	public static String getMessage(String key, Object[] args) {
		return format(texts, "Message." + key, args);
	}

	public static String getLabel(String key) {
		return text(texts, "Label." + key);
	}

	public static String getMenuLabel(String key) {
		return text(texts, "Menu." + key);
	}

	public static String getDlgText(String dialog, String key) {
		return text(texts, "Dialog." + dialog + "." + key);
	}

	/**
	 * Returns the image /jet/resources/images/name.gif, or null if there is none.
	 */
	public static Image getImage(String name) {
		URL url = JResource.class.getResource("/jet/resources/images/" + name + ".gif");
		if (url == null) return null;
		try {
			// ImageIO.read also gives null when no reader knows the format; a missing file, a bad
			// file and an unknown format all look the same to callers.
			return ImageIO.read(url);
		}
		catch (IOException e) {
			return null;
		}
	}

	/**
	 * Returns the XML name that /jet/resources/JRXMLTag.properties gives the tag, or null.
	 */
	public static synchronized String getXMLTag(String name) {
		// Loaded lazily. synchronized, so two first callers cannot both load it.
		if (xmlTags == null) xmlTags = load("JRXMLTag.properties");
		return xmlTags.getProperty(name);
	}

	public static JGUIReg readComponent(Class cls, String name, Frame frame) {
		return readLayout(cls, name, frame);
	}
}
