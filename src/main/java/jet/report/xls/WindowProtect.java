/*
 * Holds a two-byte protect value and writes it after the base record output; output reports the
 * body length plus four.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class WindowProtect extends Biff
{

	short protect;
	public final int opcode()
	{
			return WINDOWPROTECT;
	}
	public WindowProtect()
	{
		length = 2;
	}

	public int output(RandomAccessStream out)
		throws IOException
	{
		super.output(out);
		writeShort(out, protect);
		return length + 4;
	}
}
