/*
 * Buffers any request body in memory so that connect can replay it, then runs the exchange in
 * connect, opening one java.net request per attempt through open with this object's method,
 * timeouts and headers. Each response hands its Set-Cookie headers to CookiePool. A 401 or 407
 * asks the authenticator and sends again with the new header. Every response getter calls connect
 * first, so the first of them runs the exchange and the rest read the stored inner connection.
 */
package jet.net2.www.protocol.http;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.net2.Authenticator;
import jet.net2.www.http.CookiePool;

/**
 * jet.net2's HTTP connection. The request goes out through java.net's HTTP connection; this class
 * adds the cookies of CookiePool and answers the server's or the proxy's Basic authentication
 * challenge with credentials from jet.net2.Authenticator, sending the request again until the
 * authenticator gives none. Credentials that worked are sent with later requests to the same
 * server until removeAuthInfoFromCache drops them.
 */
public class HttpURLConnection extends java.net.HttpURLConnection {
	// "host:port" -> {realm, "Basic ..."} of the last credentials the server accepted
	private static final Hashtable authCache = new Hashtable();

	/**
	 * The java.net connection of the latest attempt, which all getters read; null until connect
	 * opens one.
	 */
	private java.net.HttpURLConnection inner;
	/**
	 * Keeps what the caller wrote so that each retry in connect can send the same bytes again.
	 */
	private ByteArrayOutputStream body;
	/**
	 * True while connect runs, so a call back into this connection's getters during the loop (the
	 * authenticator is given this object) returns from connect at once instead of starting a
	 * nested request.
	 */
	private boolean requesting = false;
	private String realm;
	private boolean closeWithStream = false;

	public HttpURLConnection(URL url) {
		super(url);
		setReadTimeout(jet.net2.URL.getSoTimeout());
	}

	private String cacheKey() {
		return url.getHost() + ":" + url.getPort();
	}

	public void connect() throws IOException {
		if (connected || requesting) {
			return;
		}
		requesting = true;
		try {
			// Read once, before any attempt; getInputStream uses it to disconnect when the stream
			// is closed.
			closeWithStream = "close".equalsIgnoreCase(getRequestProperty("Connection"));
			String proxyAuth = null;
			String serverAuth = null;
			// Credentials an earlier connection to the same key got accepted are sent on the first
			// try. For a URL with no explicit port getPort is -1, so the key is "host:-1", which
			// does not match "host:80".
			String[] cached = (String[]) authCache.get(cacheKey());
			if (cached != null) {
				serverAuth = cached[1];
				realm = cached[0];
			}
			while (true) {
				inner = open(serverAuth, proxyAuth);
				int code = inner.getResponseCode();
				storeCookies();
				boolean proxy = code == HTTP_PROXY_AUTH;
				if (code != HTTP_UNAUTHORIZED && !proxy) {
					// Only server credentials are cached; proxy credentials last for this connect
					// call alone.
					if (serverAuth != null) {
						authCache.put(cacheKey(), new String[] {realm, serverAuth});
					}
					break;
				}
				String challenge = inner.getHeaderField(proxy ? "Proxy-Authenticate" : "WWW-Authenticate");
				String scheme = "Basic";
				String prompt = null;
				// Example: for the header Basic realm="Files" the scheme is Basic and the prompt
				// is Files. With no space the whole header is the scheme, and with no realm= the
				// prompt stays null.
				if (challenge != null) {
					int sp = challenge.indexOf(' ');
					scheme = sp > 0 ? challenge.substring(0, sp) : challenge;
					int r = challenge.indexOf("realm=");
					if (r >= 0) {
						prompt = challenge.substring(r + 6).trim();
						if (prompt.startsWith("\"")) {
							int end = prompt.indexOf('"', 1);
							prompt = end > 0 ? prompt.substring(1, end) : prompt.substring(1);
						}
					}
				}
				// A failed lookup leaves site null, and the authenticator is still asked. For a
				// proxy the host comes from a property such as http.proxyHost.
				InetAddress site = null;
				try {
					site = InetAddress.getByName(proxy ? System.getProperty(url.getProtocol() + ".proxyHost") : url.getHost());
				} catch (Exception e) {
				}
				PasswordAuthentication pa = Authenticator.requestPasswordAuthentication(site, url.getPort(),
						url.getProtocol(), prompt, scheme, this);
				// With no credentials the loop ends holding the 401 or 407 response, and connected
				// is still set, so callers read that code.
				if (pa == null) {
					break;
				}
				// Built as Basic whatever scheme the challenge named: user:password as UTF-8
				// bytes, then Base64.
				String value = "Basic " + Base64.getEncoder().encodeToString(
						(pa.getUserName() + ":" + new String(pa.getPassword())).getBytes("UTF-8"));
				if (proxy) {
					proxyAuth = value;
				} else {
					serverAuth = value;
					realm = prompt;
				}
				// Drops the rejected attempt before the next pass opens a new one.
				inner.disconnect();
			}
			connected = true;
		} finally {
			requesting = false;
		}
	}

	private java.net.HttpURLConnection open(String serverAuth, String proxyAuth) throws IOException {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) url.openConnection();
		c.setRequestMethod(method);
		c.setInstanceFollowRedirects(getInstanceFollowRedirects());
		c.setUseCaches(false);
		c.setConnectTimeout(getConnectTimeout());
		c.setReadTimeout(getReadTimeout());
		Map props = getRequestProperties();
		for (Iterator it = props.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			List values = (List) e.getValue();
			for (int i = 0; i < values.size(); i++) {
				c.addRequestProperty((String) e.getKey(), (String) values.get(i));
			}
		}
		// A Cookie the caller set was copied above and takes the place of the pool's.
		if (getRequestProperty("Cookie") == null) {
			String cookie = CookiePool.getCookie(url.getHost(), url.getPort(), url.getPath());
			if (cookie != null) {
				c.setRequestProperty("Cookie", cookie);
			}
		}
		if (serverAuth != null && getRequestProperty("Authorization") == null) {
			c.setRequestProperty("Authorization", serverAuth);
		}
		if (proxyAuth != null) {
			c.setRequestProperty("Proxy-Authorization", proxyAuth);
		}
		// The body goes out before the caller reads the response, so a retry writes it in full
		// again.
		if (body != null) {
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			body.writeTo(out);
			out.close();
		}
		return c;
	}

	private void storeCookies() {
		Map fields = inner.getHeaderFields();
		for (Iterator it = fields.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (e.getKey() != null && ((String) e.getKey()).equalsIgnoreCase("Set-Cookie")) {
				List values = (List) e.getValue();
				for (int i = 0; i < values.size(); i++) {
					CookiePool.addCookie(url.getPath(), url.getHost(), url.getPort(), (String) values.get(i));
				}
			}
		}
	}

	/**
	 * Forgets the credentials cached for this connection's server under realm (all of the server's
	 * when realm is null), so the next request is challenged again.
	 */
	public void removeAuthInfoFromCache(String realm) {
		String[] cached = (String[]) authCache.get(cacheKey());
		// A null realm drops the entry whatever its realm.
		if (cached != null && (realm == null || realm.equals(cached[0]))) {
			authCache.remove(cacheKey());
		}
	}

	public OutputStream getOutputStream() throws IOException {
		if (connected) {
			// Once connected the request has been sent, so no more body can be added.
			throw new IOException("Cannot write output after reading input.");
		}
		if (body == null) {
			// The first call turns a GET into a POST, since a body is sent only when body is set.
			if (method.equals("GET")) {
				method = "POST";
			}
			doOutput = true;
			body = new ByteArrayOutputStream();
		}
		return body;
	}

	/**
	 * With the request property "Connection: close" (which java.net does not send itself) the
	 * connection is closed with the stream instead of being kept for the next request.
	 */
	public InputStream getInputStream() throws IOException {
		connect();
		InputStream in = inner.getInputStream();
		if (!closeWithStream) {
			return in;
		}
		return new FilterInputStream(in) {
			public void close() throws IOException {
				super.close();
				inner.disconnect();
			}
		};
	}

	/**
	 * Null before connect; unlike the other getters it does not start the exchange.
	 */
	public InputStream getErrorStream() {
		return inner == null ? null : inner.getErrorStream();
	}

	public int getResponseCode() throws IOException {
		connect();
		return inner.getResponseCode();
	}

	public String getResponseMessage() throws IOException {
		connect();
		return inner.getResponseMessage();
	}

	/**
	 * These header getters cannot throw IOException, so a failed exchange gives null or an empty
	 * map.
	 */
	public String getHeaderField(String name) {
		try {
			connect();
		} catch (IOException e) {
			return null;
		}
		return inner.getHeaderField(name);
	}

	public String getHeaderField(int n) {
		try {
			connect();
		} catch (IOException e) {
			return null;
		}
		return inner.getHeaderField(n);
	}

	public String getHeaderFieldKey(int n) {
		try {
			connect();
		} catch (IOException e) {
			return null;
		}
		return inner.getHeaderFieldKey(n);
	}

	public Map getHeaderFields() {
		try {
			connect();
		} catch (IOException e) {
			return java.util.Collections.EMPTY_MAP;
		}
		return inner.getHeaderFields();
	}

	public Object getContent() throws IOException {
		connect();
		return inner.getContent();
	}

	public boolean usingProxy() {
		// False until an attempt has been opened.
		return inner != null && inner.usingProxy();
	}

	public void disconnect() {
		if (inner != null) {
			inner.disconnect();
		}
	}
}
