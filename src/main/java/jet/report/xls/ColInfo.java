/*
 * Writes and reads one COLINFO record: five shorts for the column range, width, XF index and
 * options, then a reserved short, making a 12-byte body. The returned length + 4 adds the 4-byte
 * record header to the body.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * COLINFO record: width (1/256 character), XF index and options of a range of columns.
 */
public class ColInfo extends Biff
{
	short firstCol;
	short lastCol;
	short width;
	short xfIndex;
	short options;

	public ColInfo()
	{
		length = 12;
	}

	public ColInfo(short firstCol, short lastCol, short width, short xfIndex, short options)
	{
		this.firstCol = firstCol;
		this.lastCol = lastCol;
		this.width = width;
		this.xfIndex = xfIndex;
		this.options = options;
		length = 12;
	}

	public int output(RandomAccessStream out) throws IOException
	{
		super.output(out);
		writeShort(out, firstCol);
		writeShort(out, lastCol);
		writeShort(out, width);
		writeShort(out, xfIndex);
		writeShort(out, options);
		// The reserved trailing short is written as 0 so the body reaches its 12 bytes.
		writeShort(out, 0);
		return length + 4;
	}

	public void input(RandomAccessStream in) throws IOException
	{
		firstCol = readShort(in);
		lastCol = readShort(in);
		width = readShort(in);
		xfIndex = readShort(in);
		options = readShort(in);
		// Reads and drops the reserved short so the stream stands at the next record.
		readShort(in);
	}

	public final int opcode()
	{
		return COLINFO;
	}
}
