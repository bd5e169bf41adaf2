package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * EOF record: ends the globals, a sheet or a chart substream; no body.
 */
public class Eof extends Biff
{
	public Eof()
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
		return 0xa;
	}
}
