package jet.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Random-access file with the RandomInputOutputable members.
 */
public class RAFile extends RandomAccessFile implements RandomInputOutputable
{
	public RAFile(String name, String mode) throws FileNotFoundException
	{
		super(name, mode);
	}

	public RAFile(File file, String mode) throws FileNotFoundException
	{
		super(file, mode);
	}

	public long getPosition() throws IOException
	{
		// RandomAccessable's name for the file pointer.
		return getFilePointer();
	}

	/**
	 * Copies the whole file to path; the position is kept.
	 */
	public void saveTo(String path) throws IOException
	{
		long pos = getFilePointer();
		FileOutputStream out = new FileOutputStream(path);
		try
		{
			byte[] buf = new byte[8192];
			// Copies from the start whatever the current position.
			seek(0);
			int n;
			// buf is never empty, so read gives -1, never 0, and only at the end.
			while ((n = read(buf)) > 0)
			{
				out.write(buf, 0, n);
			}
		}
		finally
		{
			// The output file is closed first, and the position is restored even when the copy
			// fails.
			out.close();
			seek(pos);
		}
	}
}
