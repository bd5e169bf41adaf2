package jet.util;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import jet.connect.DbArray;
import jet.connect.DbNumber;
import jet.connect.DbValue;

/**
 * DecimalFormat for the numeric database values. A whole number is formatted from its long value,
 * so large integers keep every digit, any other from its double value; a null value gives "".
 */
public class AllNumberFormat extends DecimalFormat implements DbValueFormat
{
	public AllNumberFormat()
	{
	}

	public AllNumberFormat(String pattern)
	{
		super(pattern);
	}

	public AllNumberFormat(String pattern, DecimalFormatSymbols symbols)
	{
		super(pattern, symbols);
	}

	public String format(DbValue value)
	{
		// A non-null value must be a DbNumber, or the cast throws ClassCastException.
		if (value.isNull())
		{
			return "";
		}
		DbNumber number = (DbNumber) value;
		long l = number.longValue();
		double d = number.doubleValue();
		// When the long and double views agree, the value is whole and goes through format(long).
		// For example, 3.0 is formatted as 3L, while 3.5 stays a double.
		return (double) l == d ? format(l) : format(d);
	}

	/**
	 * Formats each element of the array value, joined by separator.
	 */
	public String format(DbValue value, String separator)
	{
		if (value.isNull())
		{
			return "";
		}
		Object array = ((DbArray) value).getValue();
		String result = null;
		for (int i = 0; i < Array.getLength(array); i++)
		{
			// Each element goes through format(Object), so it must be a Number. Anything else
			// makes DecimalFormat throw IllegalArgumentException.
			String s = format(Array.get(array, i));
			// An empty array leaves result null, so the method returns null instead of "".
			result = (i == 0) ? s : result + separator + s;
		}
		return result;
	}

	public String getPattern()
	{
		return toPattern();
	}

	public String getLocalizedPattern()
	{
		return toLocalizedPattern();
	}
}
