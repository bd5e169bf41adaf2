/*
 * Looks up the report viewers' texts and layouts: each getter prefixes its key with a section name
 * and hands it, with this class's own table, to JResource's shared helpers.
 */
package jet;

import dalvania.JGUIReg;

import java.awt.Frame;
import java.util.Properties;

/**
 * The texts and screen layouts of the report viewers, from /jet/resources/JViewResource.properties
 * (keys as in JResource).
 */
public class JViewResource
{
	/**
	 * Loaded once at class initialisation; a missing file gives an empty table, so every lookup
	 * falls back to the key.
	 */
	private static final Properties texts = JResource.load("JViewResource.properties");

	public static String getMessage(String key) {
		return JResource.text(texts, "Message." + key);
	}

	public static String getMessage(String key, Object arg) {
		return JResource.format(texts, "Message." + key, new Object[] { arg });
	}

	public static String getMenuLabel(String key) {
		return JResource.text(texts, "Menu." + key);
	}

	/**
	 * getDlgText("Find", "Title") looks up "Dialog.Find.Title"; if it is absent, the fallback cuts
	 * only at the first dot and returns "Find.Title".
	 */
	public static String getDlgText(String dialog, String key) {
		return JResource.text(texts, "Dialog." + dialog + "." + key);
	}

	public static JGUIReg readComponent(Class cls, String name, Frame frame) {
		return JResource.readLayout(cls, name, frame);
	}
}
