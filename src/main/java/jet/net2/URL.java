package jet.net2;

import java.io.IOException;
import java.net.URLConnection;

import jet.net2.www.protocol.http.HttpURLConnection;

/**
 * Opens connections for a java.net.URL: http and https go through jet.net2's own HTTP connection
 * (cookies, authentication through jet.net2.Authenticator), other protocols through java.net.
 * The socket read timeout set here applies to every connection opened afterwards.
 */
public class URL {
	/**
	 * Shared by every instance and thread; 0 means no read timeout.
	 */
	private static int soTimeout = 0;

	private java.net.URL url;

	public URL(java.net.URL url) {
		this.url = url;
	}

	public URLConnection openConnection() throws IOException {
		String protocol = url.getProtocol();
		if (protocol.equalsIgnoreCase("http") || protocol.equalsIgnoreCase("https")) {
			return new HttpURLConnection(url);
		}
		URLConnection connection = url.openConnection();
		// Read at open time, so a later setSoTimeout leaves this connection unchanged.
		connection.setReadTimeout(soTimeout);
		return connection;
	}

	public java.net.URL getURL() {
		return url;
	}

	public String toString() {
		return url.toString();
	}

	/**
	 * @param timeout the read timeout in milliseconds; 0 waits without limit
	 */
	public static void setSoTimeout(int timeout) {
		soTimeout = timeout;
	}

	public static int getSoTimeout() {
		return soTimeout;
	}
}
