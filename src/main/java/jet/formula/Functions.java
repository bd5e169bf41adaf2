package jet.formula;

import java.util.Calendar;

import jet.connect.DbBigInt;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbDouble;
import jet.connect.DbValue;
import jet.connect.Record;

/**
 * The built-in functions of the formula language. The parser finds them by reflection (name
 * matched ignoring case, parameter classes giving the argument types, the return class the result
 * type); generated formulas call them on their formulafunctions instance and the syntax tree
 * through syntaxtree.Function. Every function gives a null value when an argument is null.
 */
public class Functions
{
	/** The formula object running these functions, set by JavaFormula. */
	public JavaFormula javaFormula;

	/** The record the running formula is evaluated on. */
	protected Record rec;

	/**
	 * Names of the functions a summary may apply to its group values; a summary's specFunc is the
	 * index in this list.
	 */
	private static final String[] specFuncs = { "Year", "Month", "Day" };

	/**
	 * Set before each evaluation; functions that read rec see this record.
	 */
	public void setEnvironment(Record rec)
	{
		this.rec = rec;
	}

	/**
	 * -1 for a null or unknown name; the name is matched ignoring case.
	 */
	public static int getSpecFuncByName(String name)
	{
		// A null name skips the loop and gives -1.
		for (int i = 0; name != null && i < specFuncs.length; i++)
			if (specFuncs[i].equalsIgnoreCase(name))
				return i;
		return -1;
	}

	public static String getSpecFuncName(int code)
	{
		// code must be 0 to 2, as getSpecFuncByName returns; -1 throws
		// ArrayIndexOutOfBoundsException.
		return specFuncs[code];
	}

	private static boolean isNull(DbValue a, DbValue b)
	{
		// b may be null for one-argument functions, but a must not be null.
		return a.bNull || (b != null && b.bNull);
	}

	public DbBigInt Abs(DbBigInt x)
	{
		return isNull(x, null) ? new DbBigInt() : new DbBigInt(Math.abs(x.value));
	}

	public DbDouble Abs(DbDouble x)
	{
		return isNull(x, null) ? new DbDouble() : new DbDouble(Math.abs(x.value));
	}

	/**
	 * Half away from zero to the given number of decimals: Round(2.345, 2) gives 2.35.
	 */
	public DbDouble Round(DbDouble x, DbBigInt decimals)
	{
		if (isNull(x, decimals))
			return new DbDouble();
		// Going through Double.toString keeps the decimal digits as shown: the double nearest
		// 2.345 lies just below it and would round to 2.34. A negative decimals rounds to the left
		// of the point, so Round(1234, -2) gives 1200.
		return new DbDouble(new java.math.BigDecimal(Double.toString(x.value))
				.setScale((int)decimals.value, java.math.BigDecimal.ROUND_HALF_UP).doubleValue());
	}

	public DbBigInt Length(DbChar s)
	{
		return isNull(s, null) ? new DbBigInt() : new DbBigInt(s.value.length());
	}

	public DbChar UpperCase(DbChar s)
	{
		return isNull(s, null) ? new DbChar() : new DbChar(s.value.toUpperCase());
	}

	public DbChar LowerCase(DbChar s)
	{
		return isNull(s, null) ? new DbChar() : new DbChar(s.value.toLowerCase());
	}

	public DbChar Trim(DbChar s)
	{
		return isNull(s, null) ? new DbChar() : new DbChar(s.value.trim());
	}

	/**
	 * The first n characters, or the whole string when it is shorter.
	 */
	public DbChar Left(DbChar s, DbBigInt n)
	{
		if (isNull(s, n))
			return new DbChar();
		// Clamped while still a long, so a huge n cannot wrap when cast to int; a negative n gives
		// "" and Left("abc", 5) gives "abc".
		return new DbChar(s.value.substring(0, (int)Math.max(0, Math.min(n.value, s.value.length()))));
	}

	/**
	 * The last n characters, or the whole string when it is shorter.
	 */
	public DbChar Right(DbChar s, DbBigInt n)
	{
		if (isNull(s, n))
			return new DbChar();
		int len = s.value.length();
		// Right("abcd", 2) starts at 4 - 2 = 2 and gives "cd"; a negative n gives "".
		return new DbChar(s.value.substring(len - (int)Math.max(0, Math.min(n.value, len))));
	}

	public DbChar ToText(DbBigInt x)
	{
		return isNull(x, null) ? new DbChar() : new DbChar(String.valueOf(x.value));
	}

	public DbChar ToText(DbDouble x)
	{
		return isNull(x, null) ? new DbChar() : new DbChar(String.valueOf(x.value));
	}

	public DbDouble ToNumber(DbChar s)
	{
		// Text that is not a number throws NumberFormatException instead of giving null.
		return isNull(s, null) ? new DbDouble() : new DbDouble(Double.parseDouble(s.value.trim()));
	}

	/**
	 * Text in the form yyyy-mm-dd.
	 */
	public DbDate ToDate(DbChar s)
	{
		// Any other form throws IllegalArgumentException from java.sql.Date.valueOf.
		return isNull(s, null) ? new DbDate() : new DbDate(java.sql.Date.valueOf(s.value.trim()));
	}

	public DbBigInt Year(DbDate d)
	{
		return datePart(d, Calendar.YEAR, 0);
	}

	/**
	 * 1 for January.
	 */
	public DbBigInt Month(DbDate d)
	{
		// Calendar.MONTH counts from 0, hence the offset of 1.
		return datePart(d, Calendar.MONTH, 1);
	}

	public DbBigInt Day(DbDate d)
	{
		return datePart(d, Calendar.DAY_OF_MONTH, 0);
	}

	private static DbBigInt datePart(DbDate d, int field, int offset)
	{
		if (isNull(d, null))
			return new DbBigInt();
		// Uses the default time zone, so the parts follow the local calendar for the millisecond
		// value.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(d.value);
		return new DbBigInt(c.get(field) + offset);
	}
}
