/*
 * Writes a two-byte body of two single-byte counts, which the constructor sets to zero, giving six
 * bytes in all.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class Mms extends Biff
{
	byte addCount;
	byte delCount;

	public int output(RandomAccessStream wb) throws IOException
	{
		super.output(wb);
		wb.writeByte(addCount);
		wb.writeByte(delCount);
		return length + 4;
	}

	public Mms()
	{
		length = 2;
		addCount = 0;
		delCount = 0;
	}

	public final int opcode()
	{
		return MMS;
	}
}
