/*
 * Exposes a bounded block of a RandomInputable as an InputStream. Each reset sets the block
 * length, and one overload also seeks to the block start. read(), the array reads and skip then
 * count bytes against that length. Once available() reaches zero they throw IOException instead of
 * returning -1.
 */
package jet.ie.io;

import java.io.IOException;
import java.io.InputStream;

import jet.util.RandomInputable;

public class FileBlockInputStream extends InputStream
{
	private RandomInputable file;
	int blockLength = 0;
	/**
	 * Bytes counted against the block so far; the array reads and skip add the requested length
	 * here, not the count the file returns.
	 */
	int consumed = 0;

	public void reset(long pos, int blockLength) throws IOException
	{
		this.blockLength = blockLength;
		file.seek(pos);
		consumed = 0;
	}

	/**
	 * Starts a new block wherever the file currently is, without seeking.
	 */
	public void reset(int blockLength) throws IOException
	{
		this.blockLength = blockLength;
		consumed = 0;
	}

	public FileBlockInputStream(RandomInputable file)
	{
		this.file = file;
	}

	public int read() throws IOException
	{
		if (consumed < blockLength)
		{
			int read = file.read();
			consumed++;
			return read;
		}
		throw new IOException("End of Stream");
	}

	@Override
	public int read(byte[] bs) throws IOException
	{
		int available = available();
		int len = bs.length;
		if (available == 0)
		{
			throw new IOException("End of Stream");
		}

		// Caps the request at what is left in the block, e.g. a 100-byte array with 40 left reads
		// 40.
		len = len < available ? len : available;
		consumed += len;
		return file.read(bs, 0, len);
	}

	@Override
	public int read(byte[] bs, int off, int len) throws IOException
	{
		int available = available();
		if (available == 0)
		{
			throw new IOException("End of Stream");
		}
		len = len < available ? len : available;
		consumed += len;
		return file.read(bs, off, len);
	}

	@Override
	public int available() throws IOException
	{
		return blockLength - consumed;
	}

	@Override
	public long skip(long n) throws IOException
	{
		int available = available();
		if (available == 0)
		{
			throw new IOException("End of Stream");
		}
		// Clamps to the bytes left before the cast to int, so a large long n cannot overflow the
		// skipBytes argument.
		n = n < available ? n : available;
		consumed += n;
		return file.skipBytes((int) n);
	}
}
