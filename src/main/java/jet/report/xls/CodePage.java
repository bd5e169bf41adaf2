package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * CODEPAGE record: the code page of the strings, 1200 for UTF-16 in BIFF8.
 */
public class CodePage extends Biff
{
	short cv;

	/**
	 * cv stays 0 here until input reads it from a record.
	 */
	public CodePage()
	{
		length = 2;
	}

	public CodePage(short cv)
	{
		this.cv = cv;
		length = 2;
	}

	public int output(RandomAccessStream out) throws IOException
	{
		super.output(out);
		writeShort(out, cv);
		// The return is the 2-byte body plus the 4-byte record header.
		return length + 4;
	}

	public void input(RandomAccessStream in) throws IOException
	{
		cv = readShort(in);
	}

	public final int opcode()
	{
		return CODEPAGE;
	}
}
