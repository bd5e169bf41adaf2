package jet.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class IOTools
{
	/**
	 * Reads the stream to its end and returns all its bytes; the stream is not closed.
	 */
	public static byte[] getBytesFromStream(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		// Reads until read returns -1, blocking as the stream does; an empty stream gives an empty
		// array.
		while ((n = in.read(buf)) != -1)
		{
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
