/*
 * Adds readers to DataInputStream for the length-prefixed formats used here. Big decimals are a
 * short length, two's-complement bytes and a caller-given scale. Strings sit in fixed-width padded
 * slots, binary and strings carry an int length, and dates are millisecond longs. A version number
 * can also be set, and its major and minor parts are taken through VersionTools.
 */
package jet.ie.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;

import jet.util.VersionControlable;
import jet.util.VersionTools;

public class PJFDataInput extends DataInputStream implements VersionControlable
{
	int version = 0;

	public PJFDataInput(InputStream in)
	{
		super(in);
	}

	public long readUTC() throws IOException
	{
		return readLong();
	}

	public BigDecimal readBigDecimal(int scale) throws IOException
	{
		short len = readShort();
		if (len < 0)
		{
			throw new IOException("bad data in readBigDecimal:" + len);
		}
		byte[] bs = new byte[len];
		readFully(bs, 0, len);
		return new BigDecimal(new BigInteger(bs), scale);
	}

	public long readOffset() throws IOException
	{
		return readLong();
	}

	public String readFixedString(int len, String encoding) throws IOException
	{
		short rLen = readShort();
		// The stored length may not exceed the slot width or be negative.
		if (rLen > len)
		{
			throw new IOException("bad data in readFixedString:" + rLen + ">" + len);
		}
		if (rLen < 0)
		{
			throw new IOException("bad data in readFixedString:" + rLen);
		}
		byte[] bytes = new byte[rLen];
		readFully(bytes, 0, rLen);

		String result = new String(bytes, encoding);
		// Skips the slot padding so the stream ends after the slot, e.g. len 20 with rLen 5 reads
		// 5 bytes then skips 15.
		skipBytes(len - rLen);
		return result;
	}

	public byte[] readVariantBinary() throws IOException
	{
		int len = readInt();
		return readLengthBytes(len);
	}

	public String readVariantString(String encoding) throws IOException
	{
		int len = readInt();
		byte[] bytes = readLengthBytes(len);
		return new String(bytes, encoding);
	}

	private byte[] readLengthBytes(int len) throws IOException
	{
		if (len < 0)
		{
			throw new IOException("bad data length:" + len);
		}
		// Starts with at most 8192 bytes and doubles, up to len, only as data arrives, so a
		// corrupt huge length hits end of stream before it is allocated; e.g. len 20000 grows
		// 8192, 16384, 20000.
		byte[] bytes = new byte[Math.min(len, 8192)];
		int filled = 0;
		while (filled < len)
		{
			if (filled == bytes.length)
			{
				bytes = Arrays.copyOf(bytes, (int) Math.min((long) len, (long) bytes.length * 2));
			}
			readFully(bytes, filled, bytes.length - filled);
			// readFully filled the buffer to its end or threw, so filled catches up with its
			// length.
			filled = bytes.length;
		}
		return bytes;
	}

	public void setVersion(int ver)
	{
		this.version = ver;
	}

	public int getVersion()
	{
		return version;
	}

	/**
	 * Reads exactly len bytes as a two's-complement value; unlike readBigDecimal, no length prefix
	 * is read.
	 */
	public BigInteger readBigInteger(int len) throws IOException
	{
		byte[] bs = new byte[len];
		readFully(bs, 0, len);
		return new BigInteger(bs);
	}

	public int getMajorVersion()
	{
		return VersionTools.getMajorVersion(version);
	}

	public Date readDate() throws IOException
	{
		long time = readLong();
		Date d = new Date();
		d.setTime(time);
		return d;
	}

	public int getMinorVersion()
	{
		return VersionTools.getMinorVersion(version);
	}
}
