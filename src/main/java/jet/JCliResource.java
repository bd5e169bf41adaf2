package jet;

import dalvania.JGUIReg;

import java.awt.Frame;
import java.util.Properties;

/**
 * The texts and screen layouts of the server client, from /jet/resources/JCliResource.properties
 * (keys as in JResource).
 */
public class JCliResource
{
	/**
	 * Read once, when the class is first used. Only this table is searched, and a key not in it
	 * comes back as its name without "Message.".
	 */
	private static final Properties texts = JResource.load("JCliResource.properties");

	public static String getMessage(String key) {
		return JResource.text(texts, "Message." + key);
	}

	public static String getMessage(String key, Object arg) {
		return JResource.format(texts, "Message." + key, new Object[] { arg });
	}

	/**
	 * Layouts come from the same folder as those of JResource.
	 */
	public static JGUIReg readComponent(Class cls, String name, Frame frame) {
		return JResource.readLayout(cls, name, frame);
	}
}
