/*
 * Random-access reader over a byte array. The constructor marks position zero, so seek rewinds
 * with reset and then skips forward by the offset. Position, length and saving come from the
 * wrapped JByteArrayInputStream.
 */
package jet.ie.io;

import java.io.DataInputStream;
import java.io.IOException;

import jet.util.RandomInputable;

public class RAByteArrayInputStream extends DataInputStream implements RandomInputable
{
	public RAByteArrayInputStream(byte[] bytes)
	{
		super(new JByteArrayInputStream(bytes));
		in.mark(0);
	}

	public void saveTo(String path) throws IOException
	{
		((JByteArrayInputStream) in).saveTo(path);

	}

	public void seek(long offset) throws IOException
	{
		in.reset();
		// ByteArrayInputStream.skip stops at the end of the data, so an offset past the end leaves
		// the position at the end.
		in.skip(offset);
	}

	public long getPosition() throws IOException
	{
		return ((JByteArrayInputStream) in).getPosition();
	}

	public long length() throws IOException
	{
		return ((JByteArrayInputStream) in).length();
	}

}
