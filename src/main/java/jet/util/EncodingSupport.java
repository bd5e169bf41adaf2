package jet.util;

import java.nio.charset.Charset;

/**
 * The character encodings this runtime can read and write.
 */
public class EncodingSupport
{
	/**
	 * Canonical names of all encodings of the runtime, sorted.
	 */
	public static String[] getSupportedEncodingNames()
	{
		// availableCharsets is a SortedMap keyed by canonical name, so the array comes out sorted.
		return Charset.availableCharsets().keySet().toArray(new String[0]);
	}
}
