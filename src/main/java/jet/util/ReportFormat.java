/*
 * Supplies report column formatting by SQL type code: the list of candidate patterns offered for a
 * column, a sample value to preview them, conversion of patterns between canonical and
 * locale-specific form, and the format objects themselves. getMoreFormat builds the per-type
 * pattern list and, when asked, passes each entry through localizeFormatPattern with the default
 * locale, while normalizeFormatPattern goes the other way. getOneFormat keeps format objects in
 * three static tables keyed by pattern, plus locale and zone hash codes for numbers and dates, so
 * repeated calls share one instance. Unknown types throw Error in getExampleValue and
 * getOneFormat, but pass through unchanged in the two pattern converters.
 */
package jet.util;

import java.sql.Time;
import java.sql.Types;
import java.text.DateFormatSymbols;
import java.text.DecimalFormatSymbols;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbTime;
import jet.connect.DbValue;

public class ReportFormat {
	/**
	 * These shorter overloads delegate with localization turned off.
	 */
	public static Vector getMoreFormat(DbColDesc colInfo) {
		return getMoreFormat(colInfo, false);
	}
	
	/**
	 * The column precision becomes the width used for the CHAR pattern.
	 */
	public static Vector getMoreFormat(DbColDesc colInfo, boolean localizedNumberFormat) {
		return getMoreFormat(colInfo.getSqlType(), 
				colInfo.getPrecision(), localizedNumberFormat);
	}
	
	public static Vector getMoreFormat(int sqlType, int colWidth) {
		return getMoreFormat(sqlType, colWidth, false);
	}
	
	/**
	 * Always returns a new Vector; a type with no case below, such as a binary type, yields an
	 * empty Vector rather than null.
	 */
	public static Vector getMoreFormat(int sqlType, int colWidth, boolean localizedNumberFormat) {

		Vector moreFormats;
		int i, len;
		String pattern;
		
		moreFormats = new Vector();		
		
		switch(sqlType) {
		case java.sql.Types.CHAR:
			// one 'X' per column position
			StringBuffer sb = new StringBuffer(colWidth);
			// For example, width 5 gives "XXXXX", and width 0 gives an empty string as the first
			// entry.
			for (i  = 0; i < colWidth; i++) {
				sb.append('X');
			}
			moreFormats.addElement(sb.toString()); 
			
			// The encoding names follow the width pattern as further choices for character
			// columns.
			moreFormats.addElement("BIG5");
			moreFormats.addElement("GBK");
			moreFormats.addElement("EUCJIS");
			moreFormats.addElement("UTF8");
			break;

		case java.sql.Types.VARCHAR:
		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.CLOB:
			// Variable-length text gets one fixed placeholder instead of a width-based pattern,
			// since its length is not bounded by the precision.
			moreFormats.addElement("XXXXXXXXX...");
			
			moreFormats.addElement("BIG5");
			moreFormats.addElement("GBK");
			moreFormats.addElement("EUCJIS");
			moreFormats.addElement("UTF8");
			break;

		case java.sql.Types.BIGINT:
		case java.sql.Types.INTEGER:
		case java.sql.Types.SMALLINT:
		case java.sql.Types.TINYINT:
			moreFormats.addElement("#####");
			moreFormats.addElement("#,###");
			break;
			
		case java.sql.Types.DECIMAL:
		case java.sql.Types.NUMERIC:
		case java.sql.Types.DOUBLE:
		case java.sql.Types.FLOAT:
		case java.sql.Types.REAL:
			moreFormats.addElement("#,###.00");
			moreFormats.addElement("#,###.##");
			moreFormats.addElement("$#,###.00");
			moreFormats.addElement("$#,###.##");
			moreFormats.addElement("($#,###.00)");
			moreFormats.addElement("($#,###.##)");
			moreFormats.addElement("#,###.00%");
			moreFormats.addElement("#,###.##%");
			moreFormats.addElement("#####");
			moreFormats.addElement("#,###");
			break;
			
		case java.sql.Types.DATE:
			moreFormats.addElement("MM/dd/yy");
			moreFormats.addElement("MM/dd/yyyy");
			moreFormats.addElement("yyyy-MM-dd");
			moreFormats.addElement("yy-MM-dd");
			moreFormats.addElement("MMMMM d, yyyy");
			break;
			
		case java.sql.Types.TIME:
			moreFormats.addElement("hh:mm:ss");
			moreFormats.addElement("hh:mm a");
			moreFormats.addElement("hh:mm:ss a");
			moreFormats.addElement("HH:mm");
			break;
			
		case java.sql.Types.TIMESTAMP:
			moreFormats.addElement("MM/dd/yy");
			moreFormats.addElement("MM/dd/yyyy");
			moreFormats.addElement("yyyy-MM-dd");
			moreFormats.addElement("yy-MM-dd");
			moreFormats.addElement("MMMMM d, yyyy");
			moreFormats.addElement("hh:mm:ss");
			moreFormats.addElement("hh:mm a");
			moreFormats.addElement("hh:mm:ss a");
			moreFormats.addElement("yyyy-MM-dd hh:mm:ss");
			break;
			
		case java.sql.Types.BIT:
			moreFormats.addElement("True/False");
			moreFormats.addElement("T/F");
			moreFormats.addElement("1/0");
			break;				
			
		case java.sql.Types.ARRAY:
			moreFormats.addElement("XXXXXXXXX...");
			break;
		}
		
		if (!localizedNumberFormat) {
			return moreFormats;
		}		
		
		// The entries are copied, and the original Vector is emptied and refilled, so the object
		// returned is the one created above, holding localized entries in the same order.
		Vector oldFormats = moreFormats;
		moreFormats = (Vector)oldFormats.clone();
		oldFormats.removeAllElements();
		
		// localize each format
		for (i = 0, len = moreFormats.size(); i < len; i++) {
			pattern = (String)moreFormats.elementAt(i);
			// This uses the JVM default locale, not one supplied by the caller; a pattern the
			// format class rejects comes back unchanged.
			pattern = localizeFormatPattern(pattern, sqlType, Locale.getDefault());
			
			oldFormats.addElement(pattern);
		}
		return oldFormats;
	}
	
	/**
	 * Builds a value for previewing a format: 1000 for integer types, true for BIT, "sample" for
	 * text, a 12:12:12 time for all three date and time types, and 100.0 for decimals. CLOB, ARRAY
	 * and any other type fall to the default and throw Error.
	 */
	static public DbValue getExampleValue(int sqlType) {
		
		DbValue v = null;
		switch(sqlType) {
		case java.sql.Types.BIGINT:
		case java.sql.Types.INTEGER:
		case java.sql.Types.SMALLINT:
		case java.sql.Types.TINYINT:
			v = new DbInteger(DbValue.INTEGER_DESC);
			((DbInteger)v).set(1000);
			break;
		case java.sql.Types.BIT:
			// BIT builds its own column description here instead of using a shared descriptor
			// constant.
			v = new DbBit(new DbColDesc("", java.sql.Types.BIT, 30, 0, 2));
			((DbBit)v).set(true);
			break;
		case java.sql.Types.CHAR:
		case java.sql.Types.VARCHAR:
		case java.sql.Types.LONGVARCHAR:
			v = new DbChar(DbValue.CHAR_DESC);
			((DbChar)v).set("sample");
			break;
		case java.sql.Types.DATE:
		case java.sql.Types.TIME:
		case java.sql.Types.TIMESTAMP:
			v = new DbTime(DbValue.TIME_DESC);
			((DbTime)v).setTime(new Time(12,12,12));
			break;
		case java.sql.Types.DECIMAL:
		case java.sql.Types.DOUBLE:
		case java.sql.Types.FLOAT:
		case java.sql.Types.NUMERIC:
		case java.sql.Types.REAL:
			v = new DbDouble(DbValue.DOUBLE_DESC);
			((DbDouble)v).set(100.0);
			break;
		default:
			throw new Error("Unknown Data Type: " + sqlType);
		}
		
		return v;
	}
	
	/**
	 * Turns a canonical pattern into its form for the given locale by building the type's format
	 * object from it and reading back the localized pattern. CLOB and any type not listed are
	 * returned as given.
	 */
	static public String localizeFormatPattern(String pattern, int sqlType, Locale locale)
	{
		String lp;
		
		try {
			switch (sqlType) {
			case java.sql.Types.CHAR:
			case java.sql.Types.VARCHAR:
			case java.sql.Types.LONGVARCHAR:
				CharBinaryFormat di = new CharBinaryFormat (pattern);
				lp = di.getLocalizedPattern();
				break;

			case java.sql.Types.BIGINT:
			case java.sql.Types.INTEGER:
			case java.sql.Types.SMALLINT:
			case java.sql.Types.TINYINT:
			case java.sql.Types.DECIMAL:
			case java.sql.Types.DOUBLE:
			case java.sql.Types.FLOAT:
			case java.sql.Types.NUMERIC:
			case java.sql.Types.REAL:
				DecimalFormatSymbols dfs = new DecimalFormatSymbols(locale);
				AllNumberFormat nf = new AllNumberFormat(pattern,dfs);
				lp = nf.getLocalizedPattern();
				break;
			case java.sql.Types.DATE:
			case java.sql.Types.TIME:
			case java.sql.Types.TIMESTAMP:
				DateFormatSymbols dfs1 = new DateFormatSymbols(locale);
				DateTimeFormat df = new DateTimeFormat(pattern, dfs1);
				lp = df.getLocalizedPattern();
				break;
				
			case java.sql.Types.BIT:
				BitFormat bf = new BitFormat(pattern);
				lp = bf.getLocalizedPattern();
				break;
				
				default:
					lp = pattern;
				break;
			}
		} catch (IllegalArgumentException e) {
			lp = pattern;
		}
		
		/* A bare "#" is widened to the default integer pattern. */
		if (lp.equals("#")) {
			lp = "#####";
		}
		return lp;
	}
	
	/**
	 * The inverse of localizeFormatPattern: it parses a pattern written with the locale's symbols
	 * and returns the canonical pattern, with the same fallback to the input on
	 * IllegalArgumentException.
	 */
	static public String normalizeFormatPattern(String pattern, int sqlType, Locale locale) {
		String np;
		try {
			switch (sqlType) {
			case java.sql.Types.CHAR:
			case java.sql.Types.VARCHAR:
			case java.sql.Types.LONGVARCHAR:
				CharBinaryFormat di = new CharBinaryFormat();
				di.applyLocalizedPattern(pattern);
				np = di.getPattern();
				break;

			case java.sql.Types.BIGINT:
			case java.sql.Types.INTEGER:
			case java.sql.Types.SMALLINT:
			case java.sql.Types.TINYINT:
			case java.sql.Types.DECIMAL:
			case java.sql.Types.DOUBLE:
			case java.sql.Types.FLOAT:
			case java.sql.Types.NUMERIC:
			case java.sql.Types.REAL:
				DecimalFormatSymbols dfs = new DecimalFormatSymbols(locale);
				AllNumberFormat nf = new AllNumberFormat();
				// The symbols must be set before applyLocalizedPattern so that the pattern's
				// characters are read with this locale's meaning; the date branch below follows
				// the same order.
				nf.setDecimalFormatSymbols(dfs);
				nf.applyLocalizedPattern(pattern);
				np= nf.getPattern();
				break;
			case java.sql.Types.DATE:
			case java.sql.Types.TIME:
			case java.sql.Types.TIMESTAMP:
				DateFormatSymbols dfs1 = new DateFormatSymbols(locale);
				DateTimeFormat df = new DateTimeFormat();
				df.setDateFormatSymbols(dfs1);
				df.applyLocalizedPattern(pattern);
				np = df.getPattern();
				break;
				
			case java.sql.Types.BIT:
				BitFormat bf = new BitFormat();
				bf.applyLocalizedPattern(pattern);
				np = bf.getPattern();
				break;
			
			default:
				np = pattern;
				break;
			}
		} catch (IllegalArgumentException e) {
			np = pattern;
		}
		
		/* A bare "#" is widened to the default integer pattern. */
		if (np.equals("#")) {
			np = "#####";
		}
		return np;
	}

	
	/**
	 * These caches are shared by all callers, and nothing here removes entries. Hashtable
	 * synchronizes each get and put, but a get followed by a put is not one step, so two threads
	 * may each build a format and the later put replaces the earlier one.
	 */
	private static Hashtable dateFormatCache = new Hashtable();
	private static Hashtable numberFormatCache = new Hashtable();
	/**
	 * This table is keyed by the pattern alone and is shared by the text and BIT branches, so one
	 * pattern string used under both types returns whichever object was stored first.
	 */
	private static Hashtable simpleFormatCache = new Hashtable();
	
	/**
	 * Returns a cached format for the given SQL type and pattern.
	 * @param sqlType
	 * @param pattern
	 * @param locale
	 * @param zone
	 * @return the format, or null for types that have none
	 */
	static public DbValueFormat getOneFormat( int sqlType, String pattern, Locale locale, TimeZone zone ) {
		
		String key, lkey, zkey;
		DbValueFormat frmt = null;
		
		// Only the first case leaves frmt null; every other listed type returns a format object.
		switch ( sqlType ) {
			case -26803 :
				// no format is used for this type
				break;
			case Types.CHAR :
			case Types.VARCHAR :
			case Types.LONGVARCHAR :
			case Types.CLOB:
			// These text-like and numbered codes all share CharBinaryFormat.
			case 2004 :
				frmt = (DbValueFormat) simpleFormatCache.get(pattern);
				if (frmt == null) {
					frmt = new CharBinaryFormat(pattern);
					simpleFormatCache.put(pattern, frmt);
				}
				break;

			case Types.BIGINT :
			case Types.INTEGER :
			case Types.SMALLINT :
			case Types.TINYINT :
			case Types.DECIMAL :
			case Types.DOUBLE :
			case Types.FLOAT :
			case Types.NUMERIC :
			case Types.REAL :
				// Key example: a locale whose hash code is 12345 with pattern "#,###" gives
				// "12345_#,###", and a null locale gives "null_#,###".
				lkey = (locale == null)?"null":("" + locale.hashCode());
				key = lkey + "_" + pattern;
				frmt = (DbValueFormat) numberFormatCache.get(key);
				if (frmt == null) {
					// A null locale leaves the symbols to the AllNumberFormat constructor's own
					// default.
					if (locale == null) {
						frmt = new AllNumberFormat(pattern);
					} else {
						frmt = new AllNumberFormat(pattern, new DecimalFormatSymbols(locale));
					}
					numberFormatCache.put(key, frmt);
				}
				break;
				
			case Types.DATE :
			case Types.TIME :
			case Types.TIMESTAMP :
				zkey = (zone == null)?"null":("" + zone.hashCode());
				lkey = (locale == null)?"null":("" + locale.hashCode());
				// With no locale and no zone, pattern "MM/dd/yy" is keyed as "null_null_MM/dd/yy".
				key = lkey + "_" + zkey + "_" + pattern;
				frmt = (DbValueFormat) dateFormatCache.get(key);
				if (frmt == null) {
					// The four constructor calls cover each null and non-null combination of
					// locale and zone.
					if (locale == null) {
						if (zone == null) {
							frmt = new DateTimeFormat( pattern);
						} else {
							frmt = new DateTimeFormat( pattern, zone);
						}
					} else {
						if (zone == null) {
							frmt = new DateTimeFormat( pattern, new DateFormatSymbols(locale));
						} else {
							frmt = new DateTimeFormat( pattern, new DateFormatSymbols(locale), zone);
						}
					}
					dateFormatCache.put(key, frmt);
				}
				break;
			
			case Types.BIT :
				// BIT formats ignore both locale and zone.
				frmt = (DbValueFormat) simpleFormatCache.get(pattern);
				if (frmt == null) {
					frmt = new BitFormat(pattern) ;
					simpleFormatCache.put(pattern, frmt);
				}
				break;
				
			default :
				// Error is not an Exception, so callers that catch Exception will not intercept
				// it.
				throw new Error("Unknown Data Type: " + sqlType);
		}
		
		return frmt;
	}
	
	/**
	 * Each shorter overload fills the next missing argument with null, first the zone and then the
	 * locale.
	 */
	static public DbValueFormat getOneFormat( int sqlType, String pattern, Locale locale) {
		return getOneFormat(sqlType, pattern, locale, null);
	}

	static public DbValueFormat getOneFormat( int sqlType, String pattern) {
		return getOneFormat(sqlType, pattern, null);
	}
}
