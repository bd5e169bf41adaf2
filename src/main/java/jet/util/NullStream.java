package jet.util;

import java.io.OutputStream;

/**
 * An output stream that drops everything written to it.
 */
public class NullStream extends OutputStream
{
	public void write(int b)
	{
	}

	/**
	 * Overridden too, so bulk writes skip the default byte-by-byte loop.
	 */
	public void write(byte[] b, int off, int len)
	{
	}
}
