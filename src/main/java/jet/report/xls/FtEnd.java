package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * ftEnd sub-record of OBJ: ends the list of sub-records; no body.
 */
public class FtEnd extends Biff
{
	public FtEnd()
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
		return 0x0;
	}
}
