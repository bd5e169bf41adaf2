/*
 * Gives random access over a forward-only InputStream by copying bytes on demand into a buffer, a
 * temp file or an in-memory store if that setup fails. Each typed read first calls ensureLoaded so
 * that enough bytes past the current position are buffered, then reads from the buffer. A forward
 * seek loads up to the target first. Writes go straight into the buffer. readLine reads the source
 * stream directly, and close shuts both streams and deletes the temp file.
 */
package jet.ie.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.UTFDataFormatException;
import java.util.Arrays;

import jet.Env;
import jet.util.RAFile;
import jet.util.RandomByteArrayInputOutput;
import jet.util.RandomInputOutputable;
import jet.util.RandomInputable;
import jet.util.TempFile;

public class RAStreamInput implements RandomInputable
{
	/**
	 * Buffer holding every byte copied so far from in, starting at offset zero; its length marks
	 * how far the source has been consumed.
	 */
	protected RandomInputOutputable impl;

	protected InputStream in;

	/**
	 * Set once a temp file was created and deleted in close, even when impl fell back to memory.
	 */
	File tempFile;

	public void close() throws IOException
	{
		// Each resource is closed in its own try, so a failure in one still closes the other and
		// deletes the temp file.
		try
		{
			in.close();
		}
		catch (Throwable ex2)
		{
		}
		try
		{
			impl.close();
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (tempFile != null)
			{
				tempFile.delete();
			}
		}
	}

	public boolean readBoolean() throws IOException
	{
		ensureLoaded(10);
		return impl.readBoolean();
	}

	public byte readByte() throws IOException
	{
		ensureLoaded(1);
		return impl.readByte();
	}

	public int readUnsignedByte() throws IOException
	{
		ensureLoaded(2);
		return impl.readUnsignedByte();
	}

	public float readFloat() throws IOException
	{
		ensureLoaded(8);
		return impl.readFloat();
	}

	public long readLong() throws IOException
	{
		ensureLoaded(8);
		return impl.readLong();
	}

	public RAStreamInput(InputStream in, long streamLength) throws IOException
	{
		this.in = in;
		// Bounds copying: once the buffer holds streamLength bytes, nothing more is read from the
		// source. A length of 0 is unknown, as in length(), and bounds nothing.
		this.streamLength = streamLength;

		try
		{
			// Any failure creating the temp file or opening it falls back to an in-memory buffer.
			tempFile = new TempFile(Env.temporaryPath, "raf").createTempFile();
			impl = new RAFile(tempFile, "rw");
		}
		catch (Throwable ex)
		{
			impl = new RandomByteArrayInputOutput();
		}
	}

	public int read() throws IOException
	{
		ensureLoaded(1);
		return impl.read();
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		ensureLoaded(len);
		return impl.read(b, off, len);
	}

	public int read(byte[] b) throws IOException
	{
		ensureLoaded(b.length);
		return impl.read(b);
	}

	public void readFully(byte[] b) throws IOException
	{
		ensureLoaded(b.length);
		impl.readFully(b);
	}

	public void readFully(byte[] b, int off, int len) throws IOException
	{
		ensureLoaded(len);
		impl.readFully(b, off, len);
	}

	public short readShort() throws IOException
	{
		ensureLoaded(2);
		return impl.readShort();
	}

	public int skipBytes(int n) throws IOException
	{
		ensureLoaded(n);
		return impl.skipBytes(n);
	}

	public int readUnsignedShort() throws IOException
	{
		ensureLoaded(2);
		return impl.readUnsignedShort();
	}

	public double readDouble() throws IOException
	{
		ensureLoaded(10);
		return impl.readDouble();
	}

	public void saveTo(String path) throws IOException
	{
		impl.saveTo(path);
	}

	public String readLine() throws IOException
	{
		// Reads the source directly, bypassing the buffer and its position. A CR not followed by
		// LF is pushed back by swapping in a PushbackInputStream, which later calls reuse.
		InputStream in = this.in;
		char buf[] = new char[128];
		int room = buf.length;
		int offset = 0;
		int c;

		loop:
		while (true)
		{
			switch (c = in.read())
			{
				case -1:
				case '\n':
					break loop;

				case '\r':
					int c2 = in.read();
					if ((c2 != '\n') && (c2 != -1))
					{
						if (!(in instanceof PushbackInputStream))
						{
							in = this.in = new PushbackInputStream(in);
						}
						((PushbackInputStream) in).unread(c2);
					}
					break loop;

				default:
					// When the buffer is full it grows by 128 chars, and room becomes the free
					// slots after this one; e.g. offset 128 gives length 256 and room 127.
					if (--room < 0)
					{
						buf = Arrays.copyOf(buf, offset + 128);
						room = buf.length - offset - 1;
					}
					buf[offset++] = (char) c;
					break;
			}
		}
		// Returns null only at end of stream with nothing read; an empty line gives an empty
		// string.
		if ((c == -1) && (offset == 0))
		{
			return null;
		}
		return String.copyValueOf(buf, 0, offset);

	}

	public void write(int b) throws IOException
	{
		impl.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		impl.write(b, off, len);
	}

	public void write(byte[] b) throws IOException
	{
		impl.write(b);
	}

	public void seek(long offset) throws IOException
	{
		// Seeking ahead copies the gap first so the buffer reaches the target; seeking back only
		// moves the buffer position.
		if (offset > impl.getPosition())
		{
			ensureLoaded(offset - impl.getPosition());
		}
		impl.seek(offset);
	}

	public char readChar() throws IOException
	{
		ensureLoaded(2);
		return impl.readChar();
	}

	public long getPosition() throws IOException
	{
		return impl.getPosition();
	}

	/**
	 * Decodes modified UTF-8 as DataInput.readUTF does: an unsigned-short byte count, then one-,
	 * two- or three-byte sequences. It rejects lead bytes of 10xx or 1111, continuation bytes
	 * without the 10 prefix, and sequences that overrun the count.
	 */
	public String readUTF() throws IOException
	{
		int utflen = readUnsignedShort();
		char str[] = new char[utflen];
		int count = 0;
		int strlen = 0;
		while (count < utflen)
		{
			int c = readUnsignedByte();
			switch (c >> 4)
			{
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
					/* 0xxxxxxx */
					count++;
					str[strlen++] = (char) c;
					break;
				case 12:
				case 13:
					/* 110x xxxx 10xx xxxx */
					count += 2;
					// E.g. utflen 1 with a two-byte lead gives count 2 > 1, which throws before
					// reading past the string.
					if (count > utflen)
					{
						throw new UTFDataFormatException();
					}
					int char2 = readUnsignedByte();
					if ((char2 & 0xC0) != 0x80)
					{
						throw new UTFDataFormatException();
					}
					str[strlen++] = (char) (((c & 0x1F) << 6) | (char2 & 0x3F));
					break;
				case 14:
					/* 1110 xxxx 10xx xxxx 10xx xxxx */
					count += 3;
					if (count > utflen)
					{
						throw new UTFDataFormatException();
					}
					char2 = readUnsignedByte();
					int char3 = readUnsignedByte();
					if (((char2 & 0xC0) != 0x80) || ((char3 & 0xC0) != 0x80))
					{
						throw new UTFDataFormatException();
					}
					str[strlen++] = (char) (((c & 0x0F) << 12) | ((char2 & 0x3F) << 6) | (char3 & 0x3F));
					break;
				default:
					/* 10xx xxxx, 1111 xxxx */
					throw new UTFDataFormatException();
			}
		}
		return new String(str, 0, strlen);
	}

	public int readInt() throws IOException
	{
		ensureLoaded(4);
		return impl.readInt();
	}

	private long streamLength;

	// Copies enough bytes from the source stream into the buffer so that len bytes are available at the current position.
	private final void ensureLoaded(long len)
	{
		try
		{
			long streamPosition;
			long filePos = impl.length();
			// Once a stream of known length is fully buffered, there is nothing more to copy.
			if (filePos == streamLength && streamLength != 0)
			{
				return;
			}
			long pos = impl.getPosition();
			// Subtracts the bytes already buffered ahead of the position; e.g. 100 buffered,
			// position 90, len 30 leaves 20 to copy, and a result of zero or less copies nothing.
			len -= filePos - pos;
			byte[] bs = new byte[1024];
			streamPosition = filePos;
			// New bytes are appended at the buffer end; the position is restored afterwards so the
			// caller reads from where it was.
			impl.seek(streamPosition);

			int readed;
			while (len > 0)
			{
				int size = (len > bs.length ? bs.length : (int) len);
				readed = in.read(bs, 0, size);
				// The source ran out first: the position is restored before throwing, and the
				// bytes appended so far stay buffered.
				if (readed == -1)
				{
					impl.seek(pos);
					throw new IOException("End of file");
				}
				len -= readed;
				impl.write(bs, 0, readed);
			}
			impl.seek(pos);
		}
		catch (Throwable ex)
		{
			// Rethrows any failure, checked IOException included, without wrapping, so the calling
			// read sees the original exception.
			throw RAStreamInput.<RuntimeException>sneakyThrow(ex);
		}
	}

	public long length() throws IOException
	{
		// 0 counts as unknown and is replaced by in.available(), which is only an estimate of the
		// bytes still unread.
		if (streamLength == 0)
		{
			streamLength = in.available();
		}
		return streamLength;
	}

	// Rethrows the given throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

}
