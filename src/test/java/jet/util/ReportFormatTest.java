/*
 * Checks the DbValueFormat objects that ReportFormat.getOneFormat gives for numbers, dates and
 * arrays by pattern, locale and time zone. It also checks number patterns converted between
 * standard and localized symbols.
 */
package jet.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.sql.Date;
import java.sql.Types;
import java.util.Locale;
import java.util.TimeZone;

import jet.connect.DbArray;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDouble;

import org.junit.jupiter.api.Test;

class ReportFormatTest
{
	@Test
	void formatsNumbersByPatternAndLocale()
	{
		DbValueFormat us = ReportFormat.getOneFormat(Types.DOUBLE, "#,##0.00", Locale.US);
		assertEquals("1,234.50", us.format(new DbDouble(1234.5)));
		assertEquals("#,##0.00", us.getPattern());
		// A second request with the same type, pattern and locale returns the same instance.
		assertSame(us, ReportFormat.getOneFormat(Types.DOUBLE, "#,##0.00", Locale.US));
		assertEquals("1.234,50", ReportFormat.getOneFormat(Types.DOUBLE, "#,##0.00", Locale.GERMANY)
			.format(new DbDouble(1234.5)));
		DbDouble nothing = new DbDouble();
		// A DbDouble set to null formats as an empty string.
		nothing.setNull();
		assertEquals("", us.format(nothing));
	}

	@Test
	void formatsDatesAndArrays()
	{
		TimeZone utc = TimeZone.getTimeZone("UTC");
		DbValueFormat f = ReportFormat.getOneFormat(Types.DATE, "yyyy/MM/dd", Locale.US, utc);
		// 86400000 ms is exactly one day after the epoch, so in UTC it is 1970/01/02.
		assertEquals("1970/01/02", f.format(new DbDate(new Date(86400000L))));

		DbArray days = new DbArray(new DbColDesc("", Types.DATE, 10, 0, 1));
		days.setValue(new long[] { 0L, 86400000L }, 2);
		// Each element is formatted with the date pattern, and the elements are joined with the
		// given separator.
		assertEquals("1970/01/01; 1970/01/02", f.format(days, "; "));

		DbArray nums = new DbArray(new DbColDesc("", Types.INTEGER, 10, 0, 1));
		nums.setValue(new int[] { 1000, 2 }, 2);
		assertEquals("1,000|2", ReportFormat.getOneFormat(Types.INTEGER, "#,###", Locale.US).format(nums, "|"));
	}

	@Test
	void localizesPatterns()
	{
		// For the German locale the grouping and decimal symbols swap, and normalizing swaps them
		// back.
		assertEquals("#.##0,00", ReportFormat.localizeFormatPattern("#,##0.00", Types.DOUBLE, Locale.GERMANY));
		assertEquals("#,##0.00", ReportFormat.normalizeFormatPattern("#.##0,00", Types.DOUBLE, Locale.GERMANY));
	}
}
