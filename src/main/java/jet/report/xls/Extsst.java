package jet.report.xls;

import java.io.IOException;
import java.util.Vector;

import util.RandomAccessStream;

/**
 * EXTSST record: the number of strings per bucket of the SST, then one Isstinf (stream position and
 * offset in its record) per bucket.
 */
public class Extsst extends Biff
{
	short dsst;
	Vector isstinfs = new Vector();

	public Extsst()
	{
		length = 2;
	}

	public Extsst(short dsst)
	{
		this.dsst = dsst;
		length = 2;
	}

	public int output(RandomAccessStream out) throws IOException
	{
		// The length is recomputed here so buckets added after construction are counted.
		length = getLength() - 4;
		super.output(out);
		writeShort(out, dsst);
		for (int i = 0; i < isstinfs.size(); i++)
			((Isstinf) isstinfs.elementAt(i)).output(out, this);
		return length + 4;
	}

	public int getLength()
	{
		// The sum is 2 for dsst, 8 per bucket and 4 for the header, so 3 buckets give 30.
		return 2 + 8 * isstinfs.size() + 4;
	}

	public void input(RandomAccessStream in) throws IOException
	{
		dsst = readShort(in);
		// Clearing first keeps a second read from adding buckets.
		isstinfs.clear();
		for (int i = (length - 2) / 8; i > 0; i--)
		{
			Isstinf inf = new Isstinf(readInt(in), readShort(in));
			// The reserved short after each offset is skipped.
			readShort(in);
			isstinfs.addElement(inf);
		}
	}

	public final int opcode()
	{
		return EXTSST;
	}
}
