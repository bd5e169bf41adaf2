package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * EXTERNSHEET record: the count of XTI entries, then the entries (supporting book, first and last
 * sheet), which 3-D references in formulas index.
 */
public class ExternSheet extends Biff
{
	short count;
	Xti[] xtis;

	public ExternSheet()
	{
	}

	public ExternSheet(short count, Xti[] xtis)
	{
		this.count = count;
		this.xtis = xtis;
		// Each XTI takes 6 bytes, so 3 entries give 2 + 18 = 20.
		length = 2 + 6 * count;
	}

	public int output(RandomAccessStream out) throws IOException
	{
		super.output(out);
		writeShort(out, count);
		// The loop is bounded by count, not xtis.length, so xtis must hold at least count entries.
		for (int i = 0; i < count; i++)
			xtis[i].output(out, this);
		return length + 4;
	}

	public void input(RandomAccessStream in) throws IOException
	{
		count = readShort(in);
		xtis = new Xti[count];
		for (int i = 0; i < count; i++)
		{
			xtis[i] = new Xti();
			xtis[i].input(in, this);
		}
	}

	public final int opcode()
	{
		return EXTERNSHEET;
	}
}
