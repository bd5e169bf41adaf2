package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * BEGIN chart record: opens the block of records that belong to the one before it; no body.
 */
public class Begin extends Biff
{
	public Begin()
	{
		length = 0;
	}

	public int output(RandomAccessStream out) throws IOException
	{
		super.output(out);
		return length + 4;
	}

	public void input(RandomAccessStream in) throws IOException
	{
	}

	public final int opcode()
	{
		return 0x1033;
	}
}
