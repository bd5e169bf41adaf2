/*
 * Writes a record whose body is the single two-byte value cv; input reads nothing, so cv keeps
 * whatever the constructor set.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class InterfaceHDR extends Biff
{

	/**
	* cv Codepage vector, WORD for each language
	*/
	short cv;

	public int output(RandomAccessStream wb) throws IOException
	{
		super.output(wb);
		writeShort(wb, cv);
		// Four header bytes are added to the two-byte body, giving six.
		return length + 4;
	}

	public InterfaceHDR(short _cv)
	{
		length = 2;
		cv = _cv;
	}

	public void input(RandomAccessStream wb) throws IOException
	{
	}

	public final int opcode()
	{
		return INTERFACEHDR;
	}
}
