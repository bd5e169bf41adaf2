package jet.util;

/**
 * Locale helpers.
 */
public class LocaleUtil
{
	/**
	 * Wildcard mask of a locale id in a file name: "??" for a language id such as "en"; callers
	 * widen it to "?????" for ids such as "en_US" and set it back.
	 */
	public static String LOCALE_ID_WILDCARD = "??";
}
