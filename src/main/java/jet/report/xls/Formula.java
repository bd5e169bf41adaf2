package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * FORMULA cell record: row, column and XF index from Blank, the cached result as a double, option
 * flags, a reserved int, then the parsed expression (tokens) with its length. Worksheet.addFormula
 * compiles text into tokens.
 */
public class Formula extends Blank
{
	double value;
	short options;
	String text;
	byte[] tokens;
	short tokenLength;

	Formula()
	{
	}

	public Formula(int row, int col, int ixfe, String text)
	{
		super(row, col, ixfe);
		this.text = text;
	}

	public int output(RandomAccessStream raf) throws IOException
	{
		// The body is computed at output time, so tokens set after construction still count.
		// Blank's row, column and XF take 6 bytes, the value 8, options 2, reserved 4 and the
		// token length 2, which makes 22 bytes before the tokens.
		length = 22 + tokenLength;
		super.output(raf);
		writeLong(raf, Double.doubleToLongBits(value));
		writeShort(raf, options);
		// The reserved int is always written as 0; input reads it and drops it.
		writeInt(raf, 0);
		writeShort(raf, tokenLength);
		raf.writeByteArray(tokens);
		return length + 4;
	}

	public int getLength()
	{
		// This is the 22-byte body plus the 4-byte header, the same as output returns.
		return 26 + tokenLength;
	}

	public void input(RandomAccessStream raf) throws IOException
	{
		super.input(raf);
		value = Double.longBitsToDouble(readLong(raf));
		options = readShort(raf);
		readInt(raf);
		tokenLength = readShort(raf);
		tokens = raf.readByteArray(tokenLength);
	}

	public int opcode()
	{
		return FORMULA;
	}
}
