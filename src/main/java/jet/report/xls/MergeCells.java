/*
 * Holds a list of Region objects and writes them as a count followed by eight bytes per region;
 * input reads the count and appends that many regions.
 */
package jet.report.xls;

import java.io.IOException;
import java.util.Vector;

import util.RandomAccessStream;

public class MergeCells extends Biff
{
	Vector regions = new Vector();

	public int output(RandomAccessStream wb) throws IOException
	{
		int count = regions.size();
		// Recomputes length from the current region count before the header is written, so regions
		// added after construction are counted; three regions give a 26-byte body.
		this.getLength();
		super.output(wb);
		writeShort(wb, (short) count);
		for (int i = 0; i < count; i++)
		{
			Region r = (Region) regions.elementAt(i);
			r.output(wb, this);
		}
		// The same total that getLength returns: thirty for three regions.
		return 2 + 8 * count + 4;
	}

	public void input(RandomAccessStream wb) throws IOException
	{
		short count = readShort(wb);
		for (int i = 0; i < count; i++)
		{
			// Appends, so any regions already in the list stay ahead of those read.
			regions.add(new Region().input(wb, this));
		}
	}

	public int opcode()
	{
		return MERGECELLS;
	}

	public int getLength()
	{
		length = 2;
		int count = regions.size();
		length += count * 8;
		return length + 4;
	}

}
