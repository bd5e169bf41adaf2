package jet.util;

import jet.connect.DbValue;

/**
 * Formats database values by a pattern.
 */
public interface DbValueFormat
{
	public String format(DbValue value);

	/**
	 * Formats the elements of an array value, joined by separator.
	 */
	public String format(DbValue value, String separator);

	/**
	 * The implementations return the pattern in its non-localized form (toPattern).
	 */
	public String getPattern();
}
