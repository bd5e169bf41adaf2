/*
 * Turns an already connected plain socket into a TLS socket for a given host and port, either
 * directly or after asking an HTTP proxy to open a CONNECT tunnel. getProxied must tunnel before
 * upgrading because the CONNECT exchange travels in clear text over the raw socket.
 */
package jet.net2.www.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import sun.net.www.protocol.http.HttpURLConnection;

class SSLClient {
    private Socket serverSocket;
    private String host = null;
    private int port = -1;

	// sends a CONNECT request through the proxy and checks for a 200 reply
	private void tunnel(Socket socket, String host, int port) throws IOException {

		String connectString = "CONNECT " + host + ":" + port + " HTTP/1.0" + "\n" + "User-Agent: " + HttpURLConnection.userAgent + "\r\n\r\n";

		OutputStream out = socket.getOutputStream();
		byte[] connectBytes = null;

		try {
			connectBytes = connectString.getBytes("ASCII7");
		} catch (UnsupportedEncodingException e) {
			connectBytes = connectString.getBytes();
		}

		out.write(connectBytes);
		out.flush();

		byte[] reply = new byte[200];
		int replyLen = 0;
		// Reading stops at two line feeds in a row, with carriage returns ignored, which marks the
		// end of the proxy's reply headers.
		int newlinesSeen = 0;
		boolean headerDone = false;

		InputStream in = socket.getInputStream();
		String replyStr;

		while (newlinesSeen < 2) {
			int i = in.read();
			if (i < 0) {
				throw new IOException("Unexpected EOF from proxy");
			}
			if (i == '\n') {
				headerDone = true;
				++newlinesSeen;
			} else if (i != '\r') {
				newlinesSeen = 0;
				// Only the status line is kept, capped at 200 bytes; e.g. "HTTP/1.1 200
				// OK\r\n\r\n" leaves "HTTP/1.1 200 OK".
				if (!headerDone && replyLen < reply.length) {
					reply[replyLen++] = (byte) i;
				}
			}
		}

		try {
			// If the named charset is unsupported, the platform default charset is used.
			replyStr = new String(reply, 0, replyLen, "ASCII7");
		} catch (UnsupportedEncodingException e) {
			replyStr = new String(reply, 0, replyLen);
		}

		// Only a status line starting "HTTP/1.0 200" or "HTTP/1.1 200" is accepted. Anything else,
		// including other HTTP versions, is rejected.
		if (!replyStr.startsWith("HTTP/1.0 200") && !replyStr.startsWith("HTTP/1.1 200")) {
			throw new IOException("Unable to tunnel through.  Proxy returns \"" + replyStr + "\"");
		}
	}

    SSLClient(Socket socket, String host, int port) {
	    this.serverSocket = socket;
	    // host and port are kept per instance.
	    this.host = host;
	    this.port = port;
	    
	}

    protected Socket getSocket () throws IOException {
		upgradeToSsl();
		return serverSocket;
    }

	protected Socket getProxied () throws IOException {
		tunnel(serverSocket, host, port);
		upgradeToSsl();
		return serverSocket;
    }
		
	private void upgradeToSsl () throws IOException {
		try { 
		    SSLContext sc = SSLContext.getInstance("SSL");
	 		sc.init(null, null, new SecureRandom());

			// The SSL socket wraps the existing one and closes it when itself closed; the context
			// uses default key and trust managers.
			serverSocket = sc.getSocketFactory().createSocket(serverSocket, host, port, true);
			SSLSocket sslSocket = (SSLSocket) serverSocket;
			SSLParameters params = sslSocket.getSSLParameters();
			// HTTPS endpoint identification makes the handshake check the server certificate
			// against host.
			params.setEndpointIdentificationAlgorithm("HTTPS");
			sslSocket.setSSLParameters(params);
			sslSocket.startHandshake();
			
		} catch (Exception e) {
			// Any failure, including a failed handshake, is reported only with this fixed message.
			throw new IOException("Error when connecting with SSL");
		}
	}
}
