/*
 * Writes and reads the single short of an FNGROUPCOUNT record. The no-argument constructor leaves
 * the count at 0 for input to fill.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * FNGROUPCOUNT record: the number of built-in function groups (14 in Excel 97).
 */
public class FngroupCount extends Biff
{
	short count;

	public FngroupCount()
	{
		length = 2;
	}

	public FngroupCount(short count)
	{
		this.count = count;
		// The body is 2 bytes whatever the count is.
		length = 2;
	}

	public int output(RandomAccessStream out) throws IOException
	{
		super.output(out);
		writeShort(out, count);
		return length + 4;
	}

	public void input(RandomAccessStream in) throws IOException
	{
		count = readShort(in);
	}

	public final int opcode()
	{
		return FNGROUPCOUNT;
	}
}
