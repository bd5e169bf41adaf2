package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * DELTA record: the maximum change of an iteration, as an IEEE double.
 */
public class Delta extends Biff
{
	double maxChange;

	public Delta()
	{
		length = 8;
	}

	public int output(RandomAccessStream out) throws IOException
	{
		super.output(out);
		// Writing the raw bits lets input restore the exact same double.
		writeLong(out, Double.doubleToLongBits(maxChange));
		return length + 4;
	}

	public void input(RandomAccessStream in) throws IOException
	{
		maxChange = Double.longBitsToDouble(readLong(in));
	}

	public final int opcode()
	{
		return DELTA;
	}
}
