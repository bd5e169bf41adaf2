package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * DSF record: 1 when the file also holds a double stream (BIFF5 and BIFF8), 0 here.
 */
public class Dsf extends Biff
{
	/**
	 * value starts at 0, so no double stream is declared unless it changes.
	 */
	short value;

	public Dsf()
	{
		length = 2;
	}

	public int output(RandomAccessStream out) throws IOException
	{
		super.output(out);
		writeShort(out, value);
		return length + 4;
	}

	public void input(RandomAccessStream in) throws IOException
	{
		value = readShort(in);
	}

	public final int opcode()
	{
		return DSF;
	}
}
