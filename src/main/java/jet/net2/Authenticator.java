package jet.net2;

import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.URLConnection;

/**
 * Asks for credentials when a server or proxy answers a request of jet.net2's HTTP connection with
 * an authentication challenge. It mirrors java.net.Authenticator and also tells the connection
 * that asks.
 */
public abstract class Authenticator {
	private static Authenticator theAuthenticator;

	private InetAddress requestingSite;
	private int requestingPort;
	private String requestingProtocol;
	private String requestingPrompt;
	private String requestingScheme;
	private URLConnection requestingConnection;

	/**
	 * Null removes the authenticator, so later requests get no credentials.
	 */
	public static synchronized void setDefault(Authenticator a) {
		theAuthenticator = a;
	}

	/**
	 * Returns null when no authenticator is set or it gives no credentials.
	 */
	public static PasswordAuthentication requestPasswordAuthentication(InetAddress site, int port, String protocol,
			String prompt, String scheme, URLConnection connection) {
		// Read once so a concurrent setDefault cannot swap the authenticator during this request.
		Authenticator a = theAuthenticator;
		if (a == null) {
			return null;
		}
		// The lock keeps one request's details in the fields until getPasswordAuthentication
		// returns.
		synchronized (a) {
			a.requestingSite = site;
			a.requestingPort = port;
			a.requestingProtocol = protocol;
			a.requestingPrompt = prompt;
			a.requestingScheme = scheme;
			a.requestingConnection = connection;
			return a.getPasswordAuthentication();
		}
	}

	protected final InetAddress getRequestingSite() {
		return requestingSite;
	}

	protected final int getRequestingPort() {
		return requestingPort;
	}

	protected final String getRequestingProtocol() {
		return requestingProtocol;
	}

	protected final String getRequestingPrompt() {
		return requestingPrompt;
	}

	protected final String getRequestingScheme() {
		return requestingScheme;
	}

	protected final URLConnection getURLConnection() {
		return requestingConnection;
	}

	/**
	 * Subclasses override this; the getters above describe the request only during this call.
	 */
	protected PasswordAuthentication getPasswordAuthentication() {
		return null;
	}
}
