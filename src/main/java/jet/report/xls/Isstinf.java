/*
 * Holds a four-byte offset and a two-byte count and writes them through a Biff's helpers as an
 * eight-byte entry, padded with a zero short.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class Isstinf
{
	int ib;
	short cb;

	void output(RandomAccessStream wb, Biff b) throws IOException
	{
		b.writeInt(wb, ib);
		b.writeShort(wb, cb);
		b.writeShort(wb, (short) 0);
	}

	public Isstinf(int _ib, short _cb)
	{
		ib = _ib;
		cb = _cb;
	}

}
