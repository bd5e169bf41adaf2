/*
 * Reads and writes a body of one short; output returns the body length plus four.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * UNITS chart record: always 0.
 */
public class Units extends Biff
{
	short units;

	public Units()
	{
		// Two bytes: the size of the single short that output writes.
		length = 2;
	}

	public int output(RandomAccessStream out) throws IOException
	{
		super.output(out);
		writeShort(out, units);
		return length + 4;
	}

	public void input(RandomAccessStream in) throws IOException
	{
		units = readShort(in);
	}

	public final int opcode()
	{
		return UNITS;
	}
}
