package jet.net2.www.http;

import java.net.URL;

import jet.net2.NetworkClient;

/**
 * A client connection to an HTTP server. A client whose response has been read to its end is
 * handed to the keep-alive cache to be used again for the same protocol, host and port.
 */
public class HttpClient extends NetworkClient {
	static final KeepAliveCache kac = new KeepAliveCache();

	public boolean usingProxy = false;
	protected URL url;

	/**
	 * Hands hc to the shared keep-alive cache under its url, so a later request can reuse it.
	 */
	public static void finished(HttpClient hc) {
		kac.put(hc.url, hc);
	}
}
