package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * DEFAULTROWHEIGHT record: option flags and the default row height in twips.
 */
public class DefRowHeight extends Biff
{
	short options;
	/**
	 * Heights are in twips, 20 per point, so a 12.75-point row is 255.
	 */
	short defaultHeight;

	public DefRowHeight()
	{
		length = 4;
	}

	public int output(RandomAccessStream out) throws IOException
	{
		super.output(out);
		writeShort(out, options);
		writeShort(out, defaultHeight);
		return length + 4;
	}

	public void input(RandomAccessStream in) throws IOException
	{
		options = readShort(in);
		defaultHeight = readShort(in);
	}

	/**
	 * Bit 0: the default height does not match the default font.
	 */
	public void setIncompatible(boolean set)
	{
		// Only bit 0 changes; the other option bits keep their state.
		options = (short) (set ? options | 1 : options & ~1);
	}

	public final int opcode()
	{
		return DEFROWHEIGHT;
	}
}
