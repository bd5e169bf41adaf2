/*
 * Presents a RandomInputable as an InputStream: reads and close pass straight through, while mark,
 * reset, skip and available are built from the input's position, seek and length.
 */
package jet.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class RAFInputStream extends InputStream
{
	RandomInputable input;
	/**
	 * A value of -1 means there is no usable mark, and reset then leaves the position alone; mark
	 * ignores readlimit, so a mark stays valid however many bytes are read.
	 */
	private long markedPosition = -1;

	public void close() throws IOException
	{
		input.close();
	}

	public synchronized void reset()
			throws IOException
	{
		if (markedPosition >= 0)
			input.seek(markedPosition);
	}

	public RAFInputStream(String file) throws IOException
	{
		this(new RAFile(file, "r"));
	}

	public RAFInputStream(File file) throws IOException
	{
		this(new RAFile(file, "r"));
	}

	public RAFInputStream(RandomInputable in) throws IOException
	{
		input = in;
	}

	public int read() throws IOException
	{
		return input.read();
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		return input.read(b, off, len);
	}

	public int available() throws IOException
	{
		return (int) (input.length() - input.getPosition());
	}
	public synchronized void mark(int readlimit)
	{
		try
		{
			markedPosition = input.getPosition();
		}
		catch (IOException e)
		{
			markedPosition = -1;
		}
	}

	public RandomInputable getRAF()
	{
		return input;
	}

	public boolean markSupported()
	{
		return true;
	}
	public long skip(long amt) throws IOException
	{
		long start = input.getPosition();
		input.seek(start + amt);
		// Returns how far the position really moved, as the input reports it after the seek,
		// rather than the amount requested.
		return input.getPosition() - start;
	}
}
