/*
 * Carries one short that input reads and output writes after the record header, making a two-byte
 * body and six bytes in all.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class Iteration extends Biff
{

	short value;

	public int output(RandomAccessStream wb) throws IOException
	{
		super.output(wb);
		writeShort(wb, value);
		return length + 4;
	}

	public Iteration()
	{
		length = 2;
	}

	public void input(RandomAccessStream wb) throws IOException
	{
		value = readShort(wb);
	}

	public final int opcode()
	{
		return ITERATION;
	}
}
