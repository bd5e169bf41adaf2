package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * END chart record: closes the block opened by BEGIN; no body.
 */
public class End extends Biff
{
	public End()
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
		return 0x1034;
	}
}
