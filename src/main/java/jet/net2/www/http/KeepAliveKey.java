/*
 * Hash key of URL protocol, host and port; hashCode joins the same three values, so it agrees with
 * equals.
 */
package jet.net2.www.http;

import java.net.URL;

class KeepAliveKey {
	private String protocol;
	private String host;
	private int port;

	public KeepAliveKey(URL url) {
		protocol = null;
		host = null;
		port = 0;
		protocol = url.getProtocol();
		host = url.getHost();
		port = url.getPort();
	}

	public int hashCode() {
		String s = protocol + host + port;
		return s.hashCode();
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof KeepAliveKey))
			return false;
		KeepAliveKey keepalivekey = (KeepAliveKey) obj;
		return host.equals(keepalivekey.host) && port == keepalivekey.port && protocol.equals(keepalivekey.protocol);
	}
}
