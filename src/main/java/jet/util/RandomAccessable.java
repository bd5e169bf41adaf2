package jet.util;

import java.io.IOException;

/**
 * Something with a position that can be moved, and a length.
 */
public interface RandomAccessable
{
	public void seek(long position) throws IOException;

	public long getPosition() throws IOException;

	public long length() throws IOException;

	public int skipBytes(int count) throws IOException;
}
