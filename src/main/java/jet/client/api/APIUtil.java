package jet.client.api;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Hashtable;

import jet.cs.CSUtil;
import jet.cs.InvalidReportURLException;

/**
 * Helpers of the client API for server URLs, queries and the server's answers.
 */
public class APIUtil {

	/**
	 * The HTTP status of the answer, read from its status line; -1 when there is none.
	 */
	public static int getResponseCode(URLConnection uc) throws IOException {
		if (uc instanceof HttpURLConnection) {
			return ((HttpURLConnection) uc).getResponseCode();
		}
		// On connections that keep a status line, header field 0 holds it, e.g. "HTTP/1.1 404 Not
		// Found".
		String status = uc.getHeaderField(0);
		if (status != null && status.startsWith("HTTP/")) {
			int sp = status.indexOf(' ');
			if (sp > 0) {
				try {
					// Takes up to three characters after the first space: "HTTP/1.0 200 OK" gives
					// 200. Text that is not a number falls through to -1.
					return Integer.parseInt(status.substring(sp + 1, Math.min(status.length(), sp + 4)));
				} catch (NumberFormatException e) {
				}
			}
		}
		return -1;
	}

	/**
	 * Throws JRResponseException unless the server answered 200 OK. Connections other than HTTP
	 * (a file, for example) have no status and pass.
	 */
	public static void checkResponseOK(URLConnection uc) throws IOException, JRResponseException {
		// Connections other than HTTP skip the check entirely, so the status line parsing in
		// getResponseCode never runs here.
		if (uc instanceof HttpURLConnection && getResponseCode(uc) != HttpURLConnection.HTTP_OK) {
			throw new JRResponseException(uc);
		}
	}

	/**
	 * The error text the report server sends in the jrs.error header of a failed answer, or null.
	 */
	public static String getJRServerErrorMessage(URLConnection uc) {
		String msg = uc.getHeaderField(CSUtil.TAG_ERROR);
		return msg == null ? null : CSUtil.convertEscapes(msg);
	}

	public static String formatServerURL(String url) {
		return CSUtil.formatServerURL(url);
	}

	public static String addURLPath(String base, String path) {
		return CSUtil.addURLPath(base, path);
	}

	public static String escapeURLPathWhenNeed(String path) {
		return CSUtil.escapeURLPathWhenNeed(path);
	}

	/**
	 * The query of a table without the leading '?', to be appended after '&'.
	 */
	public static String makeQuery(Hashtable ht) {
		return CSUtil.makeNoHeadQuery(ht);
	}

	/**
	 * Splits a report URL into the server part [0] and the report name [1].
	 */
	public static String[] parseReportURL(String reportURL) throws InvalidReportURLException {
		return CSUtil.parseReportURL(reportURL);
	}
}
