package jet.util;

import java.lang.reflect.Array;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import jet.connect.DbArray;
import jet.connect.DbNumber;
import jet.connect.DbValue;

/**
 * DecimalFormat for the numeric database values. Integer types are formatted from their long
 * value, the others from their double value; a null value gives "".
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
		if (value.isNull())
		{
			return "";
		}
		switch (value.getSqlType())
		{
			case Types.BIGINT:
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.TINYINT:
				return format(((DbNumber) value).longValue());
			default:
				return format(((DbNumber) value).doubleValue());
		}
	}

	/**
	 * Formats each element of the array value, joined by separator; an empty array gives null.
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
			String s = format(Array.get(array, i));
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
