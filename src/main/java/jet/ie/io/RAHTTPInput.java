package jet.ie.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipInputStream;

import jet.util.RandomInputable;

/**
 * Reads a result file from an http URL as a RandomInputable. The bytes are fetched as the reader
 * gets to them (RAStreamInput); a zipped result file is read from its first entry. A session id is
 * sent as the request's cookie, and interval is the time in milliseconds the connection waits for
 * data before it fails.
 */
public class RAHTTPInput
{
	private URL url;
	private String sessionId;
	private int interval;

	public RAHTTPInput(URL url)
	{
		this(url, null, 0);
	}

	public RAHTTPInput(URL url, String sessionId, int interval)
	{
		this.url = url;
		this.sessionId = sessionId;
		this.interval = interval;
	}

	public RandomInputable getRandomInputable() throws IOException
	{
		URLConnection conn = url.openConnection();
		if (sessionId != null)
			conn.setRequestProperty("Cookie", sessionId);
		// An interval of 0 waits without limit.
		conn.setConnectTimeout(interval);
		conn.setReadTimeout(interval);
		InputStream in = new BufferedInputStream(conn.getInputStream());
		// This is -1 when the server sends no Content-Length.
		long size = conn.getContentLengthLong();
		// The mark lets reset hand the two peeked bytes back to the reader.
		in.mark(2);
		// A zip starts with the bytes PK; the second byte is read only when the first matches.
		boolean zipped = in.read() == 'P' && in.read() == 'K';
		in.reset();
		if (zipped)
		{
			ZipInputStream zin = new ZipInputStream(in);
			// The entry size is -1 when the entry header does not give it.
			size = zin.getNextEntry().getSize();
			return new RAStreamInput(zin, size);
		}
		return new RAStreamInput(in, size);
	}
}
