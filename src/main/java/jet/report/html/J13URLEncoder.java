package jet.report.html;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoder taking a character encoding name, as used by the HTML exports.
 */
public class J13URLEncoder {

	/**
	 * enc names a charset; an unknown name throws UnsupportedEncodingException.
	 */
	public static String encode(String s, String enc) throws UnsupportedEncodingException {
		return URLEncoder.encode(s, enc);
	}
}
