/*
 * Keeps the idle keep-alive HTTP clients of one cache key as a stack of timestamped entries, so
 * get reuses the most recently returned client first. put closes the client instead of storing it
 * once the stack reaches the cache's maximum, and get closes any stale client it pops. The run
 * loop wakes every timeout milliseconds to close stale clients; once the stack is empty it removes
 * its key from the cache and ends.
 */
package jet.net2.www.http;

import java.util.Stack;

/**
 * The idle clients of one key of the keep-alive cache. Its thread closes clients idle longer than
 * the timeout and drops the key once none is left.
 */
class ClientVector extends Stack implements Runnable {
	private KeepAliveCache cache;
	private KeepAliveKey key;
	private int timeout;

	private static class Idle {
		HttpClient hc;
		long since;

		Idle(HttpClient hc, long since) {
			this.hc = hc;
			this.since = since;
		}
	}

	ClientVector(KeepAliveCache cache, KeepAliveKey key, int timeout) {
		this.cache = cache;
		this.key = key;
		this.timeout = timeout;
	}

	synchronized void put(HttpClient hc) {
		if (size() >= KeepAliveCache.getMaxConnections()) {
			close(hc);
		} else {
			push(new Idle(hc, System.currentTimeMillis()));
		}
	}

	synchronized HttpClient get() {
		while (!empty()) {
			Idle idle = (Idle) pop();
			if (System.currentTimeMillis() - idle.since > timeout) {
				close(idle.hc);
			} else {
				return idle.hc;
			}
		}
		return null;
	}

	private static void close(HttpClient hc) {
		try {
			hc.closeServer();
		} catch (Exception e) {
		}
	}

	public void run() {
		while (true) {
			try {
				Thread.sleep(timeout);
			} catch (InterruptedException e) {
			}
			// The cache lock is taken before this one, so removeKey runs while both locks are
			// held.
			synchronized (cache) {
				synchronized (this) {
					long now = System.currentTimeMillis();
					for (int i = size() - 1; i >= 0; i--) {
						Idle idle = (Idle) elementAt(i);
						if (now - idle.since > timeout) {
							removeElementAt(i);
							close(idle.hc);
						}
					}
					if (empty()) {
						cache.removeKey(key);
						return;
					}
				}
			}
		}
	}
}
