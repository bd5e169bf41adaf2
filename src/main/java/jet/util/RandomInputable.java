package jet.util;

import java.io.DataInput;
import java.io.IOException;

/**
 * Random-access source of the DataInput values.
 */
public interface RandomInputable extends RandomAccessable, DataInput
{
	public int read() throws IOException;

	public int read(byte[] buffer) throws IOException;

	public int read(byte[] buffer, int offset, int count) throws IOException;

	public void close() throws IOException;

	/**
	 * Writes the whole content to the file path.
	 */
	public void saveTo(String path) throws IOException;
}
