/*
 * Carries the single short of a DATE1904 record through output and input.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * DATE1904 record: 1 when dates count from 1904, 0 for the 1900 system.
 */
public class Date1904 extends Biff
{
	/**
	 * Left at 0 unless input or package code sets it, so a new record writes the 1900 system.
	 */
	short value;

	public Date1904()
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
		return DATE1904;
	}
}
