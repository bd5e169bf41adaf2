/*
 * Writes pass straight through to a RandomOutputable, while positions are reported relative to a
 * base offset set by reset. A block written at file offset base therefore sees itself as starting
 * at zero. seek, getPosition and length translate by base; writes and skipBytes are not adjusted.
 */
package jet.ie.io;

import java.io.IOException;
import java.io.OutputStream;

import jet.util.RandomAccessable;
import jet.util.RandomOutputable;

public class FileBlockOutputStream extends OutputStream implements RandomAccessable
{
	private RandomOutputable file;
	/**
	 * File offset that block-relative position zero maps to; e.g. with base 500, seek(10) goes to
	 * file offset 510.
	 */
	long base = 0;

	public int skipBytes(int len) throws IOException
	{
		return file.skipBytes(len);
	}

	public void reset(long pos) throws IOException
	{
		this.base = pos;
		file.seek(pos);
	}

	public FileBlockOutputStream(RandomOutputable file)
	{
		this.file = file;
	}

	public void write(int ch) throws IOException
	{
		file.write(ch);
	}

	public void write(byte[] bs) throws IOException
	{
		file.write(bs);
	}

	public void write(byte[] bs, int off, int len) throws IOException
	{
		file.write(bs, off, len);
	}

	public void seek(long offset) throws IOException
	{
		file.seek(offset + base);
	}

	public long getPosition() throws IOException
	{
		return file.getPosition() - base;
	}

	public long length() throws IOException
	{
		return file.length() - base;
	}
}
