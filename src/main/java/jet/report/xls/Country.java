/*
 * Writes and reads the two country codes of a COUNTRY record as shorts, a 4-byte body.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * COUNTRY record: the default (user interface) and current (system) country codes.
 */
public class Country extends Biff
{
	/**
	 * Both codes start at 1, so a new record written without input carries 1 for each.
	 */
	short defaultCountry = 1;
	short currentCountry = 1;

	public Country()
	{
		length = 4;
	}

	public int output(RandomAccessStream out) throws IOException
	{
		super.output(out);
		writeShort(out, defaultCountry);
		writeShort(out, currentCountry);
		return length + 4;
	}

	public void input(RandomAccessStream in) throws IOException
	{
		defaultCountry = readShort(in);
		currentCountry = readShort(in);
	}

	public final int opcode()
	{
		return COUNTRY;
	}
}
