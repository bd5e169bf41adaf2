package jet.util;

/**
 * String helpers.
 */
public class StringToolKit
{
	/**
	 * Replaces every occurrence of from in text by to, scanning left to right without regular
	 * expressions; e.g. replaceAll("a\"b", "\"", "\"\"") gives "a\"\"b". A null text or an empty
	 * from returns text unchanged.
	 */
	public static String replaceAll(String text, String from, String to)
	{
		if (text == null || from == null || from.length() == 0)
		{
			return text;
		}
		int i = text.indexOf(from);
		if (i < 0)
		{
			return text;
		}
		StringBuffer sb = new StringBuffer(text.length() + 16);
		int start = 0;
		while (i >= 0)
		{
			sb.append(text, start, i).append(to);
			start = i + from.length();
			// Scanning resumes after the match, so matches never overlap and inserted text is not
			// searched: "aaa" with "aa" replaces once.
			i = text.indexOf(from, start);
		}
		sb.append(text, start, text.length());
		return sb.toString();
	}
}
