/*
 * Writes and reads the two-byte body of a DEFCOLWIDTH record.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * DEFCOLWIDTH record: default column width in characters.
 */
public class DefColWidth extends Biff
{
	/**
	 * No constructor takes the width, so it is 0 until input or package code sets the field.
	 */
	short width;

	public DefColWidth()
	{
		length = 2;
	}

	public int output(RandomAccessStream out) throws IOException
	{
		super.output(out);
		writeShort(out, width);
		return length + 4;
	}

	public void input(RandomAccessStream in) throws IOException
	{
		width = readShort(in);
	}

	public final int opcode()
	{
		return DEFCOLWIDTH;
	}
}
