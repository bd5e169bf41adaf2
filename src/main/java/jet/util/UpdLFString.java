package jet.util;

import java.util.Hashtable;

/**
	Replace 'LF' with '\n' in the string.
	The results are cached within a table on the first access.
 */
public class UpdLFString {
	String updateValue = null;

	/** Cache of converted strings */
	static Hashtable cache= new Hashtable();

	/** Replace 'LF' with '\n' in the string.
	 */
	public static String getUpdString(String original) {
		// Hashtable rejects null keys, so a null original throws here before it reaches the null
		// check. The cache only grows.
		String old = (String) cache.get(original);
		if (old != null) return old;
		if (original == null || original.length() < 2) { cache.put(original, original); return original; }
		int startIndex = 0;
		int lfIndex = original.indexOf("LF");
		if (lfIndex < 0) { cache.put(original, original); return original; }
		StringBuffer sb = new StringBuffer(20);
		while (lfIndex >= 0) {
			// append all the preceding characters and the '\n'
			sb.append(original.substring(startIndex, lfIndex)).append("\n");
			// Skips both chars of "LF", so the text "LLFF" becomes "L\nF".
			startIndex = lfIndex + 2;
			lfIndex = original.indexOf("LF", startIndex);
		}
		// append the remaining characters
		sb.append(original.substring(startIndex));
		String updValue = sb.toString();
		cache.put(original, updValue);
		return updValue;
	}
}
