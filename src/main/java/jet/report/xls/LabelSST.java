/*
 * Extends the blank-cell record with a four-byte index, which output writes after the inherited
 * row, column and format fields.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class LabelSST extends Blank
{
	int index;

	public int output(RandomAccessStream wb) throws IOException
	{
		super.output(wb);
		writeInt(wb, index);
		return length + 4;
	}

	public LabelSST(int _row, int _col, int _xfIndex, int _index)
	{
		super(_row, _col, _xfIndex);
		index = _index;
		// Set after the super call, so the ten-byte body of three shorts plus the int replaces any
		// length the Blank constructor assigns.
		length = 10;
	}

	LabelSST()
	{
	}

	public void input(RandomAccessStream wb) throws IOException
	{
		row = readShort(wb);
		col = readShort(wb);
		ixfe = readShort(wb);
		index = readInt(wb);
	}

	public final int opcode()
	{
		return LABELSST;
	}
}
