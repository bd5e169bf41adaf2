/*
 * Pools idle HttpClient connections per protocol, host and port: each key maps to a ClientVector,
 * and the first client stored for a key also starts a daemon thread running that vector, which can
 * drop the key through removeKey.
 */
package jet.net2.www.http;

import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.Hashtable;

import jet.net2.NetworkClient;

public class KeepAliveCache extends Hashtable {
	public synchronized void put(URL url, HttpClient http) {
		KeepAliveKey key = new KeepAliveKey(url);
		ClientVector v = (ClientVector) super.get(key);
		if (v == null) {
			// Proxied clients get a keep-alive timeout value of 10000, direct ones 5000.
			int keepAliveTimeout = http.usingProxy ? 10000 : 5000;
			v = new ClientVector(this, key, keepAliveTimeout);
			v.put(http);
			super.put(key, v);
			Thread t = new Thread(v, "Keep-Alive-Timer:" + url.getHost());
			t.setDaemon(true);
			t.setPriority(8);
			t.start();
		} else {
			v.put(http);
		}
	}

	public Object get(URL url) {
		ClientVector v = (ClientVector) super.get(new KeepAliveKey(url));
		if (v == null)
			return null;
		else
			return v.get();
	}

	private void writeObject(ObjectOutputStream objectoutputstream) throws NotSerializableException {
		throw new NotSerializableException();
	}

	private void readObject(ObjectInputStream objectinputstream) throws NotSerializableException {
		throw new NotSerializableException();
	}

	synchronized void removeKey(KeepAliveKey keepalivekey) {
		super.remove(keepalivekey);
	}

	static int getMaxConnections() {
		int i = NetworkClient.getSysProp("http.maxConnections", 2);
		// A missing, zero or negative http.maxConnections falls back to 2.
		return i > 0 ? i : 2;
	}
}
