package jet.net2.www.http;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A cookie a server set with a Set-Cookie header, and the rules for sending it back.
 */
public class Cookie {
	String name;
	String value;
	String domain;
	String path;
	int port;
	long expires = -1;
	int version = -1;

	/**
	 * Parses the value of a Set-Cookie header received for the request path file from host and
	 * port. Cookies are separated by commas, their attributes by semicolons; a comma inside an
	 * Expires date does not end a cookie.
	 */
	public static Vector parseCookieHeader(String file, String host, int port, String value) {
		Vector v = new Vector();
		if (value == null) {
			return v;
		}
		// The default path is the request path up to its last slash, without the query:
		// "/a/b/c.jsp?x=1" gives "/a/b"; "/x" or no path gives "/".
		String defaultPath = file == null ? "/" : file;
		int q = defaultPath.indexOf('?');
		if (q >= 0) {
			defaultPath = defaultPath.substring(0, q);
		}
		int slash = defaultPath.lastIndexOf('/');
		defaultPath = slash > 0 ? defaultPath.substring(0, slash) : "/";

		Cookie c = null;
		// Delimiters come back as tokens so commas and semicolons can be told apart.
		StringTokenizer st = new StringTokenizer(value, ";,", true);
		String pendingExpires = null;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (token.equals(";")) {
				continue;
			}
			if (token.equals(",")) {
				// A comma right after an Expires value joins the next token back onto the date.
				if (pendingExpires != null && c != null && st.hasMoreTokens()) {
					// "Expires=Wed, 09 Jun 2021 10:18:14 GMT": the comma belongs to the date
					pendingExpires = pendingExpires + "," + st.nextToken();
					c.expires = parseDate(pendingExpires.trim());
					pendingExpires = null;
					continue;
				}
				// Any other comma starts a new cookie.
				c = null;
				continue;
			}
			// Any other token ends the chance of an Expires comma.
			pendingExpires = null;
			token = token.trim();
			int eq = token.indexOf('=');
			String n = eq >= 0 ? token.substring(0, eq).trim() : token;
			String val = eq >= 0 ? unquote(token.substring(eq + 1).trim()) : "";
			// The first name=value of each cookie gives its name and value; a token with an empty
			// name is skipped.
			if (c == null) {
				if (n.length() == 0) {
					continue;
				}
				c = new Cookie();
				c.name = n;
				c.value = val;
				c.domain = host;
				c.port = port;
				c.path = defaultPath;
				v.addElement(c);
			} else if (n.equalsIgnoreCase("path")) {
				c.path = val;
			} else if (n.equalsIgnoreCase("domain")) {
				c.domain = val;
			} else if (n.equalsIgnoreCase("max-age")) {
				try {
					// Max-Age is in seconds: 3600 gives now plus 3,600,000 ms. A bad number leaves
					// expires as it was.
					c.expires = System.currentTimeMillis() + Long.parseLong(val) * 1000;
				} catch (NumberFormatException e) {
				}
			} else if (n.equalsIgnoreCase("expires")) {
				pendingExpires = val;
				// Parsed now in case the date has no comma; a date cut at its comma gives -1 until
				// rejoined.
				c.expires = parseDate(val);
			} else if (n.equalsIgnoreCase("version")) {
				try {
					c.version = Integer.parseInt(val);
				} catch (NumberFormatException e) {
				}
			}
		}
		return v;
	}

	private static String unquote(String s) {
		// Only a value quoted at both ends loses its quotes.
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
			return s.substring(1, s.length() - 1);
		}
		return s;
	}

	private static long parseDate(String s) {
		// The US locale lets English day and month names match whatever the default locale is.
		String[] patterns = {"EEE, dd MMM yyyy HH:mm:ss zzz", "EEE, dd-MMM-yyyy HH:mm:ss zzz", "EEEE, dd-MMM-yy HH:mm:ss zzz"};
		for (int i = 0; i < patterns.length; i++) {
			try {
				Date d = new SimpleDateFormat(patterns[i], Locale.US).parse(s);
				return d.getTime();
			} catch (Exception e) {
			}
		}
		return -1;
	}

	public String getKey() {
		// Name, domain and path together identify a cookie.
		return name + ";" + domain + ";" + path;
	}

	/**
	 * True when the cookie has run out, which is how a server deletes it.
	 */
	public boolean isExpiration() {
		// -1 means no expiry was given, so such a cookie never runs out by time.
		return expires != -1 && expires <= System.currentTimeMillis();
	}

	/**
	 * True when the cookie goes with a request to host and port for reqPath.
	 */
	public boolean accept(String host, int port, String reqPath) {
		if (isExpiration()) {
			return false;
		}
		String h = host == null ? "" : host.toLowerCase();
		String d = domain == null ? "" : domain.toLowerCase();
		// A leading dot matches the domain and any host under it: ".example.com" accepts
		// "a.example.com" and "example.com".
		if (d.startsWith(".")) {
			if (!(h.endsWith(d) || h.equals(d.substring(1)))) {
				return false;
			}
		} else if (!h.equals(d)) {
			return false;
		}
		// The path check is a plain prefix test, so "/a" also matches "/ab".
		return reqPath != null && reqPath.startsWith(path);
	}

	public String getCookie() {
		return name + "=" + value;
	}
}
