package jet.ie.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import jet.util.RandomAccessable;

/**
 * The writing twin of PJFDataInput: writes the values of a result file. getPosition is the
 * position in the underlying output when that output is random accessible, else the number of
 * bytes written so far.
 */
public class PJFDataOutput extends DataOutputStream
{
	public PJFDataOutput(OutputStream out)
	{
		super(out);
	}

	/**
	 * The time goes out as a plain eight-byte long.
	 */
	public void writeUTC(long time) throws IOException
	{
		writeLong(time);
	}

	public long getPosition() throws IOException
	{
		if (out instanceof RandomAccessable)
		{
			// Flush first so buffered bytes reach the output before its position is read.
			flush();
			return ((RandomAccessable) out).getPosition();
		}
		// size() stops counting at Integer.MAX_VALUE.
		return size();
	}
}
