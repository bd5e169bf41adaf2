package jet.util;

import java.sql.Types;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import jet.connect.DbArray;
import jet.connect.DbDateTime;
import jet.connect.DbValue;

/**
 * SimpleDateFormat for the date, time and timestamp database values; a null value gives "".
 */
public class DateTimeFormat extends SimpleDateFormat implements DbValueFormat
{
	public DateTimeFormat()
	{
	}

	public DateTimeFormat(String pattern)
	{
		super(pattern);
	}

	public DateTimeFormat(String pattern, DateFormatSymbols symbols)
	{
		super(pattern, symbols);
	}

	public DateTimeFormat(String pattern, TimeZone zone)
	{
		super(pattern);
		// The zone is set after construction, so formatting uses this zone instead of the default.
		setTimeZone(zone);
	}

	public DateTimeFormat(String pattern, DateFormatSymbols symbols, TimeZone zone)
	{
		super(pattern, symbols);
		setTimeZone(zone);
	}

	public String format(DbValue value)
	{
		if (value.isNull())
		{
			return "";
		}
		// A non-null value must be a DbDateTime, or the cast throws ClassCastException.
		return format(((DbDateTime) value).toUtilDate());
	}

	/**
	 * Formats each element of the array value, joined by separator.
	 * The elements are epoch milliseconds, plus the nanos for timestamps.
	 */
	public String format(DbValue value, String separator)
	{
		if (value.isNull())
		{
			return "";
		}
		DbArray array = (DbArray) value;
		long[] times = (long[]) array.getValue();
		int[] nanos = array.getNanos();
		// Nanos count only for TIMESTAMP arrays that carry them. Dates and times use the millis
		// alone.
		boolean timestamp = value.getSqlType() == Types.TIMESTAMP && nanos != null;
		String result = null;
		// For timestamps, nanos must be at least as long as times.
		for (int i = 0; i < times.length; i++)
		{
			// nanos / 1000000 adds whole milliseconds: 123456789 ns adds 123 ms, and the
			// sub-millisecond rest is dropped.
			String s = format(new Date(timestamp ? times[i] + nanos[i] / 1000000 : times[i]));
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
