package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * INTERFACEEND record: closes the INTERFACEHDR block; no body.
 */
public class InterfaceEND extends Biff
{
	public InterfaceEND()
	{
		length = 0;
	}

	public int output(RandomAccessStream out) throws IOException
	{
		super.output(out);
		return length + 4;
	}

	public void input(RandomAccessStream in) throws IOException
	{
	}

	public final int opcode()
	{
		return 0xe2;
	}
}
