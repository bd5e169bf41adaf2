/*
 * Writes and reads a DIMENSIONS record with a 14-byte body: two 4-byte row numbers, two 2-byte
 * column numbers and a reserved short.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * DIMENSIONS record: first row, last row (ints), first column, last column (shorts) and a reserved short.
 */
public class Dimensions extends Biff
{
	int firstRow;
	int lastRow;
	int firstCol;
	/**
	 * The columns are kept as ints, but the constructor takes shorts and output writes them as
	 * 2-byte values, so only the short range is carried.
	 */
	int lastCol;

	public Dimensions()
	{
		length = 14;
	}

	public Dimensions(int firstRow, int lastRow, short firstCol, short lastCol)
	{
		this.firstRow = firstRow;
		this.lastRow = lastRow;
		this.firstCol = firstCol;
		this.lastCol = lastCol;
		length = 14;
	}

	public int output(RandomAccessStream out) throws IOException
	{
		super.output(out);
		writeInt(out, firstRow);
		writeInt(out, lastRow);
		writeShort(out, firstCol);
		writeShort(out, lastCol);
		// The reserved short is written as 0 to fill out the 14 bytes.
		writeShort(out, 0);
		return length + 4;
	}

	public void input(RandomAccessStream in) throws IOException
	{
		firstRow = readInt(in);
		lastRow = readInt(in);
		firstCol = readShort(in);
		lastCol = readShort(in);
		// Skips the reserved short.
		readShort(in);
	}

	public final int opcode()
	{
		return DIMENSIONS;
	}
}
