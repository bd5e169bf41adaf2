/*
 * Byte-array input stream that also reports its read position and length and can write its whole
 * buffer to a file.
 */
package jet.ie.io;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class JByteArrayInputStream extends ByteArrayInputStream
{

	public JByteArrayInputStream(byte[] buf)
	{
		super(buf);
	}

	public void saveTo(String path) throws IOException
	{
		FileOutputStream raf = new FileOutputStream(path);
		// Rewinds the read position as a side effect; the write uses count, so all bytes are saved
		// whatever pos was.
		pos = 0;
		raf.write(buf, 0, count);
		raf.close();
	}

	public long getPosition() throws IOException
	{
		return pos;
	}

	public long length() throws IOException
	{
		return count;
	}
}
