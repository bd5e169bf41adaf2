package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * FORMAT record: a number format string and the index cells refer to it by through their XF.
 */
public class Format extends Biff
{
	short index;
	BUnicode format;

	public Format()
	{
	}

	/**
	 * The format string is stored as UTF-16 with a 2-byte count, as BIFF8 wants, whatever the
	 * encoding.
	 */
	public Format(short index, String format, String encoding)
	{
		this.index = index;
		this.format = new BUnicode(format);
		this.format.setHighByte(true);
		// The body is 2 bytes for the index plus the string as BUnicode encodes it. output adds
		// the 4-byte record header.
		length = 2 + this.format.getLength();
	}

	public int output(RandomAccessStream out) throws IOException
	{
		super.output(out);
		writeShort(out, index);
		format.output(out, this);
		return length + 4;
	}

	public void input(RandomAccessStream in) throws IOException
	{
		index = readShort(in);
		// On input the string is read back as the stream gives it. The no-arg constructor never
		// sets length.
		format = new BUnicode(false);
		format.input(in, this);
	}

	public final int opcode()
	{
		return FORMAT;
	}
}
