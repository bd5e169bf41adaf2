package jet.net2;

import java.io.IOException;
import java.net.Socket;

/**
 * Base of a client that talks to a server over one socket.
 */
public class NetworkClient {
	protected Socket serverSocket = null;

	public void closeServer() throws IOException {
		if (serverSocket != null) {
			serverSocket.close();
			// Cleared so a second close does nothing.
			serverSocket = null;
		}
	}

	/**
	 * Reads an integer system property; an absent or unparsable value gives the default.
	 */
	public static int getSysProp(String name, int defaultValue) {
		// Integer.getInteger also gives the default when name is null or empty.
		return Integer.getInteger(name, defaultValue).intValue();
	}
}
