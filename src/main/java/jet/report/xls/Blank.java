/*
 * Writes and reads a cell record that carries no value: a row, a column and an ixfe value, each 16
 * bits, for a 6-byte body. BoolErr extends it and appends its own two bytes after these.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class Blank extends Biff
{
    public static final int META = 0x40;

    int row;

	int col;

	int ixfe;

	public void setCol(int col)
	{
		this.col = col;
	}

	public int getCol()
	{
		return col;
	}

	public int output(RandomAccessStream raf)
			throws IOException
	{
		// The header must come first; it uses length, which the main constructor sets to 6 for the
		// three shorts.
		super.output(raf);

		writeShort(raf, row);

		writeShort(raf, (short)col);

		writeShort(raf, (short)ixfe);
		
		return length + 4;
	}

	public Blank(int row, int col, int ixfe)
    {
        this.row = row;
        this.col = col;
        this.ixfe = ixfe;
    	length = 6;
    }
    
    Blank()
    {
    }
    
	public void input(RandomAccessStream raf)
			throws IOException
	{
		// Reads in the same order output writes; readShort sign-extends, so rows of 0x8000 and
		// above become negative ints.
		row = readShort(raf);
		col = readShort(raf);
		ixfe = readShort(raf);
	}

	public int opcode()
	{
		return BLANK;
	}

	public void setIxfe(int ixfe)
	{
		this.ixfe = ixfe;
	}

	public int getIxfe()
	{
		return ixfe;
	}

	public void setRow(int row)
	{
		this.row = row;
	}

	public int getRow()
	{
		return row;
	}
}
