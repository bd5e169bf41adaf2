/*
 * Wraps an input stream and counts the bytes read or skipped. After each read or skip it sends the
 * running count and the expected total to its progress entry. The entry stays registered in the
 * shared ProgressData until close.
 */
package jet.net2.www;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import jet.net2.ProgressData;
import jet.net2.ProgressEntry;

/**
 * An input stream that counts the bytes read and reports them to its progress entry.
 */
public class MeteredStream extends FilterInputStream {
	protected boolean closed = false;
	protected int expected;
	protected int count = 0;
	protected ProgressEntry te;

	public MeteredStream(InputStream in, ProgressEntry te) {
		super(in);
		this.te = te;
		// A null entry leaves expected at 0, and registering null does nothing.
		expected = te != null ? te.need : 0;
		ProgressData.pdata.register(te);
	}

	private void justRead(int n) {
		// End of stream (-1) and a zero-length read (0) leave the count unchanged.
		if (n > 0) {
			count += n;
			if (te != null) {
				te.update(count, expected);
			}
		}
	}

	public synchronized int read() throws IOException {
		if (closed) {
			return -1;
		}
		int c = in.read();
		if (c != -1) {
			justRead(1);
		}
		return c;
	}

	public synchronized int read(byte[] b, int off, int len) throws IOException {
		if (closed) {
			return -1;
		}
		int n = in.read(b, off, len);
		justRead(n);
		return n;
	}

	public synchronized long skip(long n) throws IOException {
		if (closed) {
			return 0;
		}
		long skipped = in.skip(n);
		justRead((int) skipped);
		return skipped;
	}

	public void close() throws IOException {
		ProgressData.pdata.unregister(te);
		closed = true;
		in.close();
	}
}
