/*
 * Holds one report parameter: its name, type, prompt, format pattern, allowed range limits and
 * list of candidate values, and turns user text into typed database values and back again. Text
 * enters through setValue, setValues and setLimit, goes through parseValue (and, for checked
 * entries, a range check), and is stored as DbValue objects in the values and limits vectors.
 * index chooses the current value among them, and the display and internal string forms are cached
 * in value and inValue. The static helpers walk tables of parameters keyed by upper-cased name to
 * find parameters that list other parameters in their values or import them.
 */
package jet.formula;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import jet.JResource;
import jet.connect.DbBigInt;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbNumber;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.exception.InvalidParameterException;
import jet.log.JRLogger;
import jet.util.StringToolKit;

/**
 * Every parse and format method branches on symbolInfo.type, so applyType must run before any
 * value or limit is parsed.
 */
public class ParamDesc {
	private static JRLogger log;
	public static final String TYPE_INTEGER = "Integer";
	public static final String TYPE_NUMBER = "Number";
	public static final String TYPE_STRING = "String";
	public static final String TYPE_CURRENCY = "Currency";
	public static final String TYPE_BOOLEAN = "Boolean";
	public static final String TYPE_DATE = "Date";
	public static final String TYPE_TIME = "Time";
	public static final String TYPE_DATETIME = "DateTime";
	public static final String TYPE_PARAMETER = "Parameters";
	public static final String TYPE_PARAMETER_SEPARATOR1 = "@";
	public static final String TYPE_PARAMETER_SEPARATOR2 = ",";
	public static final Locale defaultLocale = Locale.getDefault();
	/**
	 * These are DateFormat style codes: 1 is DateFormat.LONG, used for display dates, and 2 is
	 * DateFormat.MEDIUM, used for display times.
	 */
	public static final int dateStyle = 1;
	public static final int timeStyle = 2;
	/**
	 * Column modes stored in isColumn. A non-null binding forces SORTORDER in the main
	 * constructor, and PSEUDO changes both how values are merged and how parameters are compared.
	 */
	public static final int NORMAL = 0;
	public static final int GROUPSORT = 1;
	public static final int AUTO = 2;
	public static final int IMPORT = 3;
	public static final int PSEUDO = 4;
	public static final int SORTORDER = 5;
	public String name;
	public String type;
	public String promptText;
	/**
	 * Display text of the current value as produced by getDisplayValue. inValue holds the same
	 * value in the fixed internal form from valueToString.
	 */
	public String value;
	public String inValue;
	/**
	 * Its type field chooses the parse and format branch for every value. applyType fills it in.
	 */
	private SymbolInfo symbolInfo;
	private DbColDesc desc;
	private DbValue currentValue;
	/**
	 * One of NORMAL through SORTORDER. Any value above zero counts as a column parameter in
	 * isColumnCal.
	 */
	private int isColumn;
	String column;
	Vector columns;
	private boolean distinct;
	private boolean required;
	/**
	 * Range bounds as DbValue objects, with slot 0 read as the minimum and slot 1 as the maximum
	 * by checkRange. A slot is null when its text was empty.
	 */
	private Vector limits;
	/**
	 * Candidate values as parsed DbValue objects. index selects one of them, and -1 means the last
	 * one.
	 */
	private Vector values;
	private Vector showValues;
	/**
	 * Input positions that setValues rejected. setShowValues removes the same positions from the
	 * display list so the two lists stay aligned.
	 */
	private Vector invalidIndexes;
	private String pattern;
	/**
	 * Position of the current value in values, or -1 for the last element. setDefaultIndex maps
	 * any out-of-range request to -1.
	 */
	private int index;
	private int operation;
	private String binding;
	/**
	 * Platform file.encoding, read once in the static block. Date parsing and display re-encode
	 * text only when a parameter's encoding differs from it.
	 */
	private static String defaultEncoding;
	private String encoding;
	private Vector defaultValues;
	String dataSource;
	private String importSql;
	private Vector importParams;
	/**
	 * Parameters that import this one. It stays null until addReferParamToVsortParams registers
	 * the first importer.
	 */
	private Vector referedBy;
	private static Class ownClass;
	
	/**
	 * Copies the candidate lists only when this parameter imports others. The default index is
	 * taken over in every case, and setDefaultIndex clamps it to this parameter's own value count.
	 */
	public void transferValues(ParamDesc mpd)
	{
		if(isReferOther())
		{
			values.clear();
			showValues.clear();
			values.addAll(mpd.values);
			showValues.addAll(mpd.showValues);
		}
		setDefaultIndex(mpd.index);
	}

	public void setDataSource(String s) {
		dataSource = s;
	}

	public String getDataSource() {
		return dataSource;
	}

	/**
	 * Compares text case-insensitively, checking the true words before the false words, so a word
	 * present in both lists yields true. Returns null when nothing matches so the caller can build
	 * its own error.
	 */
	private Boolean matchChoice(String text, String trueWords[], String falseWords[]) {
		for (int i = 0; i < trueWords.length; i++) {
			if (text.equalsIgnoreCase(trueWords[i]))
				return new Boolean(true);
		}

		for (int j = 0; j < falseWords.length; j++) {
			if (text.equalsIgnoreCase(falseWords[j]))
				return new Boolean(false);
		}

		return null;
	}

	/**
	 * Weaker than equals: the default index is ignored, but the column mode must match. Limits are
	 * compared pairwise through their internal strings from getLimit. For NORMAL parameters this
	 * one's values only need to be a subset of the other's. For other modes both lists need the
	 * same size, and each own value must appear in the other's.
	 */
	public boolean isSimilar(ParamDesc mpd) {
		boolean flag = getPrompt().equalsIgnoreCase(mpd.getPrompt())
				&& getType().equalsIgnoreCase(mpd.getType())
				&& getFormat().equalsIgnoreCase(mpd.getFormat())
				&& getOperation() == mpd.getOperation()
				&& getBeColumn() == mpd.getBeColumn();
		if (flag) {
			// PSEUDO parameters must also share the column name and the same columns in the same
			// order; the loop walks the list from the end.
			if (isColumn == PSEUDO) {
				if (column.equals(mpd.column)
						&& columns.size() == mpd.columns.size()) {
					for (int i = columns.size(); --i >= 0;) {
						if (!columns.elementAt(i).equals(
								mpd.columns.elementAt(i))) {
							return false;
						}
					}

				} else {
					return false;
				}
			}
			Vector otherLimits = mpd.getLimit();
			Vector ownLimits = getLimit();
			if (otherLimits.size() == ownLimits.size()) {
				for (int j = 0; flag && j < otherLimits.size(); j++) {
					if (!((String) otherLimits.elementAt(j))
							.equalsIgnoreCase((String) ownLimits
									.elementAt(j))) {
						flag = false;
						break;
					}
				}

			} else {
				flag = false;
			}
			if (flag) {
				Vector otherValues = mpd.getValues();
				Vector ownValues = getValues();
				// Example for NORMAL: own values [A,B] against other [A,B,C] pass, because 2 ≤ 3
				// and both A and B are contained. The reverse comparison fails on the size check.
				if (isColumn == NORMAL) {
					if (ownValues.size() <= otherValues.size()) {
						for (int k = 0; flag && k < ownValues.size(); k++)
							flag = otherValues.contains(ownValues.elementAt(k));

					} else {
						flag = false;
					}
				} else if (ownValues.size() == otherValues.size()) {
					for (int l = 0; flag && l < ownValues.size(); l++) {
						if (!otherValues.contains(ownValues.elementAt(l)))
							return false;
						else
							continue;
					}

				} else {
					flag = false;
				}
				return flag;
			}
		}
		return flag;
	}

	public boolean isDistinct() {
		return distinct;
	}

	/**
	 * Unlike isSimilar, requires the same default index and ignores the column mode. Values are
	 * compared as internal strings by containment, so order does not matter when the counts match.
	 */
	public boolean equals(ParamDesc mpd) {
		boolean flag = getPrompt().equalsIgnoreCase(mpd.getPrompt())
				&& getType().equalsIgnoreCase(mpd.getType())
				&& getFormat().equalsIgnoreCase(mpd.getFormat())
				&& getDefaultIndex() == mpd.getDefaultIndex()
				&& getOperation() == mpd.getOperation();
		if (flag) {
			Vector otherLimits = mpd.getLimit();
			Vector ownLimits = getLimit();
			if (otherLimits.size() == ownLimits.size()) {
				for (int i = 0; flag && i < otherLimits.size(); i++) {
					flag = ((String) otherLimits.elementAt(i))
							.equalsIgnoreCase((String) ownLimits.elementAt(i));
				}

			} else {
				flag = false;
			}
			if (flag) {
				Vector otherValues = mpd.getValues();
				Vector ownValues = getValues();
				if (otherValues.size() == ownValues.size()) {
					for (int j = 0; flag && j < otherValues.size(); j++)
						flag = ownValues.contains(otherValues.elementAt(j));

				}
			}
		}
		return flag;
	}

	/**
	 * Maps the type name case-insensitively to a DataType code. "Parameters" is stored as STRING.
	 * An unknown name is logged and left as VARIANCE, which parseValue later rejects. The original
	 * spelling of the type name is still kept in this.type.
	 */
	private void applyType(String type) {
		int dataType = DataType.VARIANCE;
		if (type.equalsIgnoreCase(TYPE_INTEGER))
			dataType = DataType.INTEGER;
		else if (type.equalsIgnoreCase(TYPE_NUMBER))
			dataType = DataType.NUMBER;
		else if (type.equalsIgnoreCase(TYPE_STRING))
			dataType = DataType.STRING;
		else if (type.equalsIgnoreCase(TYPE_CURRENCY))
			dataType = DataType.CURRENCY;
		else if (type.equalsIgnoreCase(TYPE_BOOLEAN))
			dataType = DataType.BOOLEAN;
		else if (type.equalsIgnoreCase(TYPE_DATE))
			dataType = DataType.DATE;
		else if (type.equalsIgnoreCase(TYPE_TIME))
			dataType = DataType.TIME;
		else if (type.equalsIgnoreCase(TYPE_DATETIME))
			dataType = DataType.DATETIME;
		else if (type.equalsIgnoreCase(TYPE_PARAMETER))
			dataType = DataType.STRING;
		else if (log.isErrorEnabled())
			log.error((new StringBuffer()).append("Invalid parameter type ")
					.append(type).append("!").toString());
		this.type = type;
		// Creates the column descriptor that every new DbValue in parseValue is built on. The
		// constructor relies on it being non-null when it calls setColName right after.
		desc = DataType.toDbColDesc(dataType, -1, -1);
		symbolInfo.setInfo(name, null, dataType, -1, SymbolInfo.PARFLD, -1, true);
	}

	public Vector getColumns() {
		return columns;
	}

	/**
	 * Validation goes through setValue, so a valid entry also becomes the current value and may be
	 * appended to values.
	 */
	public void check(String s, Locale locale) throws InvalidParameterException {
		setValue(s, locale);
	}

	/**
	 * Rebuilds the copy through the full constructor from internal string forms. The constructor
	 * reparses them with a null locale, which is why valueToString output must stay readable by
	 * parseValue with flag false. The columns vector, and the showValues vector when it is
	 * non-empty, are passed as the same objects rather than as copies.
	 */
	public Object clone() {
		ParamDesc mpd = new ParamDesc(getName(), getType(), getPrompt(),
				getLimit(), getValues(), getFormat(), getOperation(),
				getDefaultIndex(), getBeColumn(), getColumn(), getColumns(),
				getShowValues(), getBinding(), isDistinct(), isRequired());
		// The import SQL is set after construction, so the constructor's setValues call sees
		// importSql as null and merges values normally.
		mpd.setImportSql(getImportSql());
		return mpd;
	}

	public void setColumns(Vector vector) {
		columns = vector;
	}

	public void clearMem() {
		limits.removeAllElements();
		values.removeAllElements();
	}

	public boolean IsParameters() {
		return type.equals("Parameters");
	}

	public void clearReferedBy() {
		if (referedBy != null) {
			referedBy.clear();
			referedBy = null;
		}
	}

	/**
	 * Lazily chooses the current value through initParam in the default locale. On failure it logs
	 * and returns null, so callers must handle null.
	 */
	public DbValue getValue() {
		if (currentValue == null)
			try {
				initParam(defaultLocale);
			} catch (InvalidParameterException invalidparameterexception) {
				if (log.isErrorEnabled())
					log.error("", invalidparameterexception);
				return null;
			}
		return currentValue;
	}

	/**
	 * Same lazy initialisation as getValue, but failures give an empty string instead of null.
	 */
	public String getStrValue() {
		if (currentValue == null)
			try {
				initParam(defaultLocale);
			} catch (InvalidParameterException invalidparameterexception) {
				if (log.isErrorEnabled())
					log.error("", invalidparameterexception);
				return "";
			}
		return valueToString(currentValue);
	}

	/**
	 * Reads the selected entry without touching currentValue. Example: values [1,2,3] with index
	 * -1 give "3". An empty list gives "".
	 */
	public String getDefaultValue() {
		String s = "";
		if (values.size() > 0) {
			DbValue value = null;
			if (index == -1)
				value = (DbValue) values.lastElement();
			else
				value = (DbValue) values.elementAt(index);
			if (value != null)
				s = valueToString(value);
		}
		return s;
	}

	/**
	 * Integer parser. With flag set and a pattern present, the user pattern must consume the whole
	 * string. Otherwise the locale number format runs with parseIntegerOnly, so "1.5" stops at the
	 * dot, fails the full-length check and is rejected, while "1,234" in an English locale parses
	 * to 1234.
	 */
	private Number parseNumber(String s, Locale locale, boolean flag)
			throws InvalidParameterException {
		Number number = null;
		ParsePosition parseposition = new ParsePosition(0);
		if (flag && pattern != "") {
			DecimalFormatSymbols decimalformatsymbols = new DecimalFormatSymbols(
					locale);
			DecimalFormat decimalformat = new DecimalFormat(pattern,
					decimalformatsymbols);
			number = (Number) decimalformat.parseObject(s, parseposition);
			if (parseposition.getIndex() != s.length())
				number = null;
			if (number == null)
				throw new InvalidParameterException(JResource.getMessage(
						"FML_USERFORMAT", pattern));
		} else {
			DecimalFormat localeFormat = (DecimalFormat) NumberFormat
					.getNumberInstance(locale);
			parseposition = new ParsePosition(0);
			// Integer-only parsing rejects fractions here instead of letting longValue truncate
			// them later in parseValue.
			localeFormat.setParseIntegerOnly(true);
			number = localeFormat.parse(s, parseposition);
			if (parseposition.getIndex() != s.length())
				number = null;
			if (number == null) {
				DecimalFormatSymbols localeSymbols = localeFormat
						.getDecimalFormatSymbols();
				// Builds a sample such as "#,###" from the locale's digit and grouping symbols for
				// the error message.
				String samplePattern = (new StringBuffer()).append(
						localeSymbols.getDigit()).append("").append(
						localeSymbols.getGroupingSeparator()).append(
						"").append(localeSymbols.getDigit()).append("")
						.append(localeSymbols.getDigit()).append("")
						.append(localeSymbols.getDigit()).append("")
						.toString();
				throw new InvalidParameterException(JResource.getMessage(
						"FML_VALIDFML", samplePattern));
			}
		}
		return number;
	}

	public String getValueMeaning() {
		return getDisplayValue(currentValue, Locale.getDefault());
	}

	/**
	 * Same structure as parseNumber but fractions are allowed. The error message shows the
	 * locale's own localized pattern.
	 */
	private Number parseDouble(String s, Locale locale, boolean flag)
			throws InvalidParameterException {
		Number number = null;
		if (flag && pattern != "") {
			ParsePosition position = new ParsePosition(0);
			DecimalFormatSymbols symbols = new DecimalFormatSymbols(
					locale);
			DecimalFormat userFormat = new DecimalFormat(pattern,
					symbols);
			number = (Number) userFormat.parseObject(s, position);
			if (position.getIndex() != s.length())
				number = null;
			if (number == null)
				throw new InvalidParameterException(JResource.getMessage(
						"FML_USERFORMAT", pattern));
		} else {
			ParsePosition position = new ParsePosition(0);
			DecimalFormat localeFormat = (DecimalFormat) NumberFormat
					.getNumberInstance(locale);
			number = localeFormat.parse(s, position);
			if (position.getIndex() != s.length())
				number = null;
			if (number == null)
				throw new InvalidParameterException(JResource.getMessage(
						"FML_VALIDFML", localeFormat.toLocalizedPattern()));
		}
		return number;
	}

	/**
	 * Turns text into a Date. A user pattern is used when flag is set and a pattern exists.
	 * Otherwise the locale's strict styles are tried in order: four styles for DATE or TIME, or
	 * all sixteen date/time style pairs for DATETIME. The first format that consumes the whole
	 * string wins, and if none does the error lists every pattern that was tried.
	 */
	private Date parseDateTime(String s, int dataType, Locale locale, boolean flag)
			throws InvalidParameterException {
		Date date = null;
		if (flag && pattern != "") {
			ParsePosition position = new ParsePosition(0);
			DateFormatSymbols dateformatsymbols = new DateFormatSymbols(locale);
			SimpleDateFormat userFormat = new SimpleDateFormat(pattern,
					dateformatsymbols);
			date = (Date) userFormat.parseObject(s, position);
			if (date != null && position.getIndex() != s.length())
				date = null;
			if (date == null) {
				String message = JResource.getMessage("FML_USERFORMAT", pattern);
				log.fatal(message, new InvalidParameterException(message));
				throw new InvalidParameterException(message);
			}
		} else {
			SimpleDateFormat localeFormats[] = null;
			// Only DATE, TIME and DATETIME are handled here; parseValue calls this method only
			// from those three branches.
			switch (dataType) {
			case DataType.DATE:
				localeFormats = new SimpleDateFormat[4];
				localeFormats[0] = (SimpleDateFormat) DateFormat
						.getDateInstance(DateFormat.SHORT, locale);
				localeFormats[1] = (SimpleDateFormat) DateFormat
						.getDateInstance(DateFormat.MEDIUM, locale);
				localeFormats[2] = (SimpleDateFormat) DateFormat
						.getDateInstance(DateFormat.LONG, locale);
				localeFormats[3] = (SimpleDateFormat) DateFormat
						.getDateInstance(DateFormat.FULL, locale);
				break;

			case DataType.TIME:
				localeFormats = new SimpleDateFormat[4];
				localeFormats[0] = (SimpleDateFormat) DateFormat
						.getTimeInstance(DateFormat.SHORT, locale);
				localeFormats[1] = (SimpleDateFormat) DateFormat
						.getTimeInstance(DateFormat.MEDIUM, locale);
				localeFormats[2] = (SimpleDateFormat) DateFormat
						.getTimeInstance(DateFormat.LONG, locale);
				localeFormats[3] = (SimpleDateFormat) DateFormat
						.getTimeInstance(DateFormat.FULL, locale);
				break;

			case DataType.DATETIME:
				localeFormats = new SimpleDateFormat[16];
				localeFormats[0] = (SimpleDateFormat) DateFormat
						.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
				localeFormats[1] = (SimpleDateFormat) DateFormat
						.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale);
				localeFormats[2] = (SimpleDateFormat) DateFormat
						.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG, locale);
				localeFormats[3] = (SimpleDateFormat) DateFormat
						.getDateTimeInstance(DateFormat.SHORT, DateFormat.FULL, locale);
				localeFormats[4] = (SimpleDateFormat) DateFormat
						.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale);
				localeFormats[5] = (SimpleDateFormat) DateFormat
						.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
				localeFormats[6] = (SimpleDateFormat) DateFormat
						.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, locale);
				localeFormats[7] = (SimpleDateFormat) DateFormat
						.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.FULL, locale);
				localeFormats[8] = (SimpleDateFormat) DateFormat
						.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, locale);
				localeFormats[9] = (SimpleDateFormat) DateFormat
						.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM, locale);
				localeFormats[10] = (SimpleDateFormat) DateFormat
						.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, locale);
				localeFormats[11] = (SimpleDateFormat) DateFormat
						.getDateTimeInstance(DateFormat.LONG, DateFormat.FULL, locale);
				localeFormats[12] = (SimpleDateFormat) DateFormat
						.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT, locale);
				localeFormats[13] = (SimpleDateFormat) DateFormat
						.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM, locale);
				localeFormats[14] = (SimpleDateFormat) DateFormat
						.getDateTimeInstance(DateFormat.FULL, DateFormat.LONG, locale);
				localeFormats[15] = (SimpleDateFormat) DateFormat
						.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, locale);
				break;
			}
			int j = 0;
			do {
				// Stops at the first successful parse or once every format has been tried.
				if (date != null || j >= localeFormats.length)
					break;
				String localizedPattern = localeFormats[j].toLocalizedPattern();
				// When the parameter's encoding differs from the platform one, the localized
				// pattern is re-applied after converting its bytes. An unsupported encoding leaves
				// the pattern as it was.
				if (!encoding.equals(defaultEncoding))
					try {
						String encodedPattern = new String(localizedPattern.getBytes(encoding));
						localeFormats[j].applyLocalizedPattern(encodedPattern);
					} catch (UnsupportedEncodingException unsupportedencodingexception) {
					}
				// Strict mode rejects out-of-range fields such as month 13 instead of rolling them
				// over.
				localeFormats[j].setLenient(false);
				DateFormatSymbols symbols = localeFormats[j]
						.getDateFormatSymbols();
				// Emptying the zone name table keeps the locale's time zone names out of the
				// formats used for matching.
				symbols.setZoneStrings(new String[0][0]);
				localeFormats[j].setDateFormatSymbols(symbols);
				ParsePosition position = new ParsePosition(0);
				date = localeFormats[j].parse(s.trim(), position);
				// A match counts only when the position reached the end of the input, so trailing
				// text after a valid date makes this format fail.
				if (date != null && position.getIndex() != s.length())
					date = null;
				j++;
			} while (true);
			// All formats failed. The message names each tried pattern on its own indented line
			// before the error is logged and thrown.
			if (date == null) {
				String message = JResource.getMessage("FML_VALIDFML1");
				for (int k = 0; k < localeFormats.length; k++)
					message = (new StringBuffer()).append(message).append("\n    ")
							.append(localeFormats[k].toLocalizedPattern())
							.toString();

				clearFormats(localeFormats);
				if (log.isFatalEnabled())
					log.fatal(message, new InvalidParameterException(message));
				throw new InvalidParameterException(message);
			}
			clearFormats(localeFormats);
		}
		if (log.isDebugEnabled())
			log.debug((new StringBuffer()).append(
					"Parse Date Time Parameter with Format\nValue: ").append(s)
					.append("\nDataType: ").append(dataType).append("\nLocale: ")
					.append(locale).append("\nReturn: ").append(date)
					.toString());
		return date;
	}

	/**
	 * Formats a value for the user in the given locale. A format pattern, when set, replaces the
	 * locale style for numbers, booleans, dates, times and timestamps. Null or SQL-null values
	 * give "". Date and timestamp output uses the default time zone.
	 */
	public String getDisplayValue(DbValue dbvalue, Locale locale) {
		String s = "";
		if (dbvalue == null || dbvalue.isNull())
			return s;
		switch (symbolInfo.type) {
		case DataType.INTEGER:
			// Integers are formatted as long and numbers as double. The long style shows thousands
			// grouping, for example 1234567 becomes "1,234,567" in an English locale.
			if (pattern != "")
				s = (new DecimalFormat(pattern)).format(new Long(
						((DbNumber) dbvalue).longValue()));
			else
				s = NumberFormat.getNumberInstance(locale).format(
						((DbNumber) dbvalue).longValue());
			break;

		case DataType.NUMBER:
			if (pattern != "")
				s = (new DecimalFormat(pattern)).format(new Double(
						((DbNumber) dbvalue).doubleValue()));
			else
				s = NumberFormat.getNumberInstance(locale).format(
						((DbNumber) dbvalue).doubleValue());
			break;

		case DataType.CURRENCY:
			if (pattern != "")
				s = (new DecimalFormat(pattern))
						.format(((DbDecimal) dbvalue).value);
			else
				s = NumberFormat.getCurrencyInstance(locale).format(
						((DbDecimal) dbvalue).value);
			break;

		case DataType.BOOLEAN:
			// A boolean pattern "Yes/No" shows true as "Yes" and false as "No". See splitTrueFalse
			// for patterns without a slash.
			if (pattern != "") {
				String as[] = splitTrueFalse(pattern);
				s = ((DbBit) dbvalue).value ? as[0] : as[1];
			} else {
				s = (new String(dbvalue.toString()));
			}
			break;

		case DataType.STRING:
			try {
				// Unless the pattern names UTF8, the raw bytes are read as ISO-8859-1, which
				// mirrors how parseValue stored them.
				if (!pattern.startsWith("UTF8")) {
					s = new String(((DbChar) dbvalue).getRaw(), "8859_1");
					break;
				}
				s = new String(((DbChar) dbvalue).value);
			} catch (UnsupportedEncodingException unsupportedencodingexception) {
				if (log.isErrorEnabled())
					log.error("", unsupportedencodingexception);
			}
			break;

		case DataType.DATE:
			SimpleDateFormat simpledateformat;
			// Dates use DateFormat.LONG in the locale when no pattern is set. Zone names are
			// removed, and the result is re-encoded when the parameter encoding differs from the
			// platform one.
			if (pattern != "")
				simpledateformat = new SimpleDateFormat(pattern);
			else
				simpledateformat = (SimpleDateFormat) DateFormat
						.getDateInstance(dateStyle, locale);
			DateFormatSymbols dateformatsymbols = simpledateformat
					.getDateFormatSymbols();
			dateformatsymbols.setZoneStrings(new String[0][0]);
			simpledateformat.setDateFormatSymbols(dateformatsymbols);
			simpledateformat.setTimeZone(TimeZone.getDefault());
			s = simpledateformat.format(new Date(((DbDate) dbvalue).value));
			if (!encoding.equals(defaultEncoding))
				try {
					s = new String(s.getBytes(encoding));
				} catch (UnsupportedEncodingException unsupportedencodingexception1) {
				}
			break;

		case DataType.TIME:
			// Times use MEDIUM style, and timestamps use LONG date with MEDIUM time, unless a
			// pattern replaces them.
			if (pattern != "")
				s = (new SimpleDateFormat(pattern)).format(new Date(
						((DbTime) dbvalue).value));
			else
				s = DateFormat.getTimeInstance(timeStyle, locale).format(
						new Date(((DbTime) dbvalue).value));
			break;

		case DataType.DATETIME:
			Date date1 = ((DbTimestamp) dbvalue).toUtilDate();
			if (pattern != "") {
				DateFormat dateformat = new SimpleDateFormat(pattern);
				dateformat.setTimeZone(TimeZone.getDefault());
				s = dateformat.format(date1);
				break;
			}
			DateFormat dateformat1 = DateFormat
					.getDateTimeInstance(dateStyle, timeStyle, locale);
			dateformat1.setTimeZone(TimeZone.getDefault());
			s = dateformat1.format(date1);
			break;

		default:
			s = dbvalue.toString();
			break;
		}
		return s;
	}

	/**
	 * Parses with the user pattern honoured (flag true) and checks the range, then makes the
	 * result current. A new value is appended with index -1, so it becomes the last and current
	 * entry. A value already present moves index to its existing position instead. Returns the
	 * display text.
	 */
	public String setValue(String s, Locale locale)
			throws InvalidParameterException {
		DbValue dbvalue = parseChecked(s, locale, true);
		currentValue = dbvalue;
		s = valueToString(dbvalue);
		String displayText = getDisplayValue(dbvalue, locale);
		// Membership uses the DbValue's own equals, so an equal value entered twice does not grow
		// the list.
		if (!values.contains(dbvalue)) {
			values.addElement(dbvalue);
			index = -1;
			inValue = s;
			value = getDisplayValue(dbvalue, locale);
		} else {
			index = values.indexOf(dbvalue);
			value = getDisplayValue(dbvalue, locale);
			inValue = valueToString(dbvalue);
		}
		return displayText;
	}

	public void setEncoding(String s) {
		encoding = s;
	}

	public static void getRelatedParamDescsByParam(
			Hashtable hashtable, Vector vector,
			ParamDesc mpd) {
		if (mpd.type.equals("Parameters")) {
			Vector paramValues = mpd.getValues();
			for (int i = 0; i < paramValues.size(); i++) {
				String names[] = splitValue(paramValues.get(i).toString());
				for (int j = 0; j < names.length; j++) {
					ParamDesc mpd1 = (ParamDesc) hashtable.get(names[j].toString()
							.toUpperCase());
					if (mpd1 != null) {
						// Skipping parameters already collected stops the recursion on cycles such
						// as A naming B and B naming A.
						if (vector.contains(mpd1))
							continue;
						vector.add(mpd1);
						getRelatedParamDescsByParam(hashtable, vector, mpd1);
					}
				}

			}

		}
	}

	/**
	 * Removes from the table, in place, every parameter that some other parameter's values name.
	 * What remains are the top-level parameters that nothing refers to.
	 */
	public static void getFirstLevelParam(
			Hashtable hashtable) {
		Vector vector = getReferPara(hashtable);
		for (int i = 0; i < vector.size(); i++) {
			ParamDesc mpd = (ParamDesc) vector.get(i);

			if (hashtable.containsKey(mpd.getName().toUpperCase()))
				hashtable.remove(mpd.getName().toUpperCase());
		}

	}

	/**
	 * Order follows the Hashtable's key enumeration, so the result order is not the order of
	 * insertion.
	 */
	public static Vector changedHashToVector(Hashtable hashtable) {
		Vector vector = new Vector();
		if (hashtable != null) {
			for (Enumeration enumeration = hashtable.keys(); enumeration
					.hasMoreElements(); ) {
				ParamDesc mpd = (ParamDesc) hashtable.get(enumeration
						.nextElement());

				if (mpd != null) {
					vector.add(mpd);
				}
			}

		}
		return vector;
	}

	public String toString() {
		return (new StringBuffer()).append("(").append(name).append(",")
				.append(value.toString()).append(")").toString();
	}

	/**
	 * Like valueToString except that commas are removed from integers and numbers and currency
	 * uses DbValue.toString. Example: 1234567 formats as "1,234,567" in an English default locale
	 * and becomes "1234567". getLimit uses this form.
	 */
	private String toInternalString(DbValue dbvalue) {
		int dataType = symbolInfo.type;
		String s = "";
		if (dbvalue == null || dbvalue.isNull())
			return s;
		switch (dataType) {
		case DataType.INTEGER:
			s = StringToolKit.replaceAll(new String(NumberFormat
					.getNumberInstance(defaultLocale).format(
							((DbNumber) dbvalue).longValue())), ",", "");
			break;

		case DataType.NUMBER:
			NumberFormat numberformat = NumberFormat.getNumberInstance(defaultLocale);
			numberformat.setMaximumFractionDigits(340);
			s = StringToolKit.replaceAll(new String(numberformat.format(
					((DbNumber) dbvalue).doubleValue())), ",", "");
			break;

		case DataType.CURRENCY:
			s = dbvalue.toString();
			break;

		case DataType.BOOLEAN:
			s = new String(((DbBit) dbvalue).value ? "TRUE" : "FALSE");
			break;

		case DataType.STRING:
			if (pattern == "")
				s = new String(((DbChar) dbvalue).getRaw());
			else
				try {
					s = new String(((DbChar) dbvalue).getRaw(), pattern);
				} catch (UnsupportedEncodingException unsupportedencodingexception) {
					s = new String(((DbChar) dbvalue).getRaw());
				}
			break;

		case DataType.DATE:
			SimpleDateFormat simpledateformat = new SimpleDateFormat(
					"yyyy-MM-dd z");
			DateFormatSymbols dateformatsymbols = simpledateformat
					.getDateFormatSymbols();
			dateformatsymbols.setZoneStrings(new String[0][0]);
			simpledateformat.setDateFormatSymbols(dateformatsymbols);
			s = simpledateformat.format(((DbDate) dbvalue).getDate());
			break;

		case DataType.TIME:
			s = (new Time(((DbTime) dbvalue).value)).toString();
			break;

		case DataType.DATETIME:
			DateFormat dateformat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS");
			dateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
			s = dateformat.format(((DbTimestamp) dbvalue).toUtilDate());
			break;

		default:
			if (log.isErrorEnabled())
				log.error((new StringBuffer()).append(dbvalue).append(
						" Unknow parameter type!").toString());
			break;
		}
		return s;
	}

	public Vector getDefaultValues() {
		return defaultValues;
	}

	private void clearFormats(SimpleDateFormat asimpledateformat[]) {
		for (int i = 0; i < asimpledateformat.length; i++)
			asimpledateformat[i] = null;

	}

	/**
	 * Formats every candidate through getDisplayValue, in list order.
	 */
	public Vector getDisplayValues(Locale locale) {
		int i = values.size();
		Vector vector = new Vector(i);
		for (int j = 0; j < i; j++)
			vector.addElement(getDisplayValue((DbValue) values.elementAt(j),
					locale));

		return vector;
	}

	/**
	 * Returns new strings in valueToString's internal form, so changing the result leaves values
	 * untouched.
	 */
	public Vector getValues() {
		int i = values.size();
		Vector vector = new Vector(i);
		for (int j = 0; j < i; j++)
			vector.addElement(valueToString((DbValue) values.elementAt(j)));

		return vector;
	}

	/**
	 * Replaces candidate values from text, position by position. Entries below the old count
	 * overwrite in place and later entries are appended (duplicates skipped unless PSEUDO).
	 * Leftover old entries are trimmed for non-PSEUDO parameters. Example: old [a,b,c] with input
	 * ["x","y"] becomes [x,y,c] and then [x,y]. Bad entries are recorded and reported together
	 * after the loop.
	 */
	public void setValues(Vector vector, Locale locale)
			throws InvalidParameterException {
		// With import SQL the list is rebuilt from scratch, and stale invalid positions are
		// dropped so setShowValues removes the right rows.
		if (importSql != null && importSql.trim().length() != 0) {
			invalidIndexes.clear();
			values.clear();
		}
		int inputCount = vector.size();
		int oldCount = values.size();
		// A null locale means the texts are internal strings: parsing falls back to the default
		// locale, and the fixed internal formats are tried first (flag false).
		boolean noLocale = locale == null;
		locale = noLocale ? defaultLocale : locale;
		String errors = "";
		for (int k = 0; k < inputCount; k++) {
			String text = (String) vector.elementAt(k);
			if (text != null)
				try {
					DbValue dbvalue = parseChecked(text, locale, !noLocale);
					// Valid entries stay stored even when other entries fail, because the
					// exception is thrown only after the whole input is processed.
					if (k < oldCount)
						values.setElementAt(dbvalue, k);
					else if (isColumn == PSEUDO)
						values.addElement(dbvalue);
					else if (!values.contains(dbvalue))
						values.addElement(dbvalue);
				} catch (InvalidParameterException invalidparameterexception) {
					invalidIndexes.addElement(new Integer(k));
					errors = (new StringBuffer()).append(errors).append("\n\"").append(text)
							.append("\": ").append(
									invalidparameterexception.getMessage())
							.toString();
				}
			else
				invalidIndexes.addElement(new Integer(k));
		}

		// PSEUDO parameters keep their surplus old entries. For other modes anything beyond the
		// input count is cut.
		if (isColumn != PSEUDO) {
			int l = values.size();
			while (--l >= inputCount)
				values.removeElementAt(l);
		}
		if (errors.length() > 0)
			throw new InvalidParameterException(errors);
		else
			return;
	}

	/**
	 * For each parameter this one imports, inserts its name into sortParams just before this
	 * parameter's name (or at the front), so imported parameters come first. It also records the
	 * imported parameter in importedParamTable, adds this parameter to its referedBy, and recurses
	 * into that parameter's own imports.
	 */
	public void addReferParamToVsortParams(
			Hashtable hashtable,
			Hashtable importedParamTable, Vector sortParams) {
		if (importParams.size() != 0) {
			ParamDesc mpd = null;
			for (Enumeration enumeration = importParams.elements(); enumeration
					.hasMoreElements();) {
				String paramName = (String) enumeration.nextElement();
				String key = paramName.toUpperCase();
				mpd = (ParamDesc) hashtable.get(key);
				// sortParams holds names as written in importParams. Only the table lookups are
				// upper-cased.
				if (!sortParams.contains(paramName))
					sortParams.insertElementAt(paramName, sortParams.indexOf(name) != -1 ? sortParams
							.indexOf(name) : 0);
				if (importedParamTable.get(key) == null && mpd != null)
					importedParamTable.put(key, mpd);
				// Creates referedBy on first use. The contains check keeps one entry per importer
				// even when this method runs repeatedly.
				if (mpd != null && mpd.referedBy == null)
					mpd.referedBy = new Vector();
				if (mpd != null && !mpd.referedBy.contains(this))
					mpd.referedBy.add(this);
				if (mpd != null && mpd.importParams.size() != 0)
					mpd.addReferParamToVsortParams(hashtable, importedParamTable,
							sortParams);
			}

		}
	}

	/**
	 * Used once, by the static block, to get this class for the logger name. A missing class
	 * becomes NoClassDefFoundError.
	 */
	private static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Applies getRelatedParamDescsByParam to every entry, giving all parameters named by any
	 * "Parameters"-type parameter, each once.
	 */
	public static Vector getReferPara(Hashtable hashtable) {
		Vector vector = new Vector();
		Enumeration enumeration = hashtable.keys();
		while (enumeration.hasMoreElements()) {
			getRelatedParamDescsByParam(hashtable, vector, (ParamDesc) hashtable
					.get(enumeration.nextElement()));
		}
		return vector;
	}

	/**
	 * With mpd1 null, answers whether any parameter in vector imports mpd while mpd itself is in
	 * vector. Otherwise it asks only whether mpd1 imports mpd and mpd is in vector. A null vector
	 * gives false.
	 */
	public static boolean isImportByPara(ParamDesc mpd,
			ParamDesc mpd1, Vector vector) {
		if (vector == null)
			return false;
		boolean flag = false;
		ParamDesc mpd2 = null;
		if (mpd1 == null) {
			for (int i = 0; i < vector.size(); i++) {
				mpd2 = (ParamDesc) vector.get(i);
				if (mpd2.getImportParams().contains(mpd.name)
						&& vector.contains(mpd))
					return true;
			}

		} else {
			flag = vector.contains(mpd)
					&& mpd1.importParams.contains(mpd.name);
		}
		return flag;
	}

	/**
	 * True for every mode above NORMAL. Negative values count as not a column.
	 */
	public boolean isColumnCal() {
		if (isColumn <= 0)
			return false;
		else
			return true;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String s) {
		column = s;
	}

	/**
	 * JetOperation.checkRange reports 0 for in range, -1 for below the minimum, and any other
	 * value as above the maximum. The message quotes the breached bound from slot 0 or slot 1 in
	 * display form.
	 */
	private void checkRange(DbValue dbvalue, Locale locale)
			throws InvalidParameterException {
		int i = JetOperation.checkRange(operation, limits, dbvalue);
		if (i != 0) {
			String s = JResource.getMessage(i != -1 ? "FML_CMPMAX"
					: "FML_CMPMIN", getDisplayValue((DbValue) limits
					.elementAt(i != -1 ? 1 : 0), locale));

			throw new InvalidParameterException(JResource.getMessage(
					"FML_CMPBEYOND", s));
		} else {
			return;
		}
	}

	/**
	 * Keys are upper-cased names, which is the key form the lookup helpers here expect. A later
	 * parameter with the same upper-cased name replaces an earlier one.
	 */
	public static Hashtable changedVectorToHash(Vector vector) {
		Hashtable hashtable = new Hashtable();
		if (vector != null) {
			for (int i = 0; i < vector.size(); i++) {
				ParamDesc mpd = (ParamDesc) vector.get(i);

				if (mpd != null)
					hashtable.put(mpd.getName().toUpperCase(), mpd);
			}

		}
		return hashtable;
	}

	public String getFormat() {
		return pattern;
	}

	/**
	 * An empty argument becomes the literal "" that the parse and format branches test for no
	 * pattern.
	 */
	public void setFormat(String s) {
		pattern = s.length() <= 0 ? "" : s;
	}

	public void setRequired(boolean flag) {
		required = flag;
	}

	/**
	 * Name and type must be non-empty. With candidates present, the current value follows index
	 * (-1 meaning last). Without candidates, an empty string is parsed, which gives a SQL-null
	 * value for every type except STRING, where it is an empty string.
	 */
	public void initParam(Locale locale) throws InvalidParameterException {
		if (name.equals(""))
			throw new InvalidParameterException(JResource
					.getMessage("FML_ERRNAME"));
		if (type.equals(""))
			throw new InvalidParameterException(JResource
					.getMessage("FML_ERRTYPE"));
		if (values.size() > 0) {
			if (index == -1)
				currentValue = (DbValue) values.lastElement();
			else
				currentValue = (DbValue) values.elementAt(index);
			inValue = valueToString(currentValue);
			value = getDisplayValue(currentValue, Locale.getDefault());
		} else {
			currentValue = parseValue("", defaultLocale, false);
			value = "";
			inValue = "";
		}
	}

	public Vector getReferedBy() {
		return referedBy;
	}

	/**
	 * True when importParams names at least one parameter.
	 */
	public boolean isReferOther() {
		if (importParams != null && importParams.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Replaces all limits at once. Every entry is parsed and unchecked, and empty entries keep
	 * their position as null. On any parse error, or when JetOperation.checkOrder reports 1, the
	 * previous limits are restored and an exception is thrown. When it reports -1 the limits are
	 * dropped entirely. On success the candidate values are cleared.
	 */
	public void setLimit(Vector vector, Locale locale)
			throws InvalidParameterException {
		// A null locale marks internal-form input, as in setValues.
		boolean noLocale = locale == null;
		int inputCount = vector.size();
		locale = noLocale ? defaultLocale : locale;
		// Shallow copy kept so that a failure can restore the old limits.
		Vector previousLimits = (Vector) limits.clone();
		limits.removeAllElements();
		String errors = "";
		for (int j = 0; j < inputCount; j++) {
			String text = (String) vector.elementAt(j);
			if (text != null && text.length() > 0)
				try {
					DbValue dbvalue = parseValue(text, locale, !noLocale);
					limits.addElement(dbvalue);
				} catch (InvalidParameterException invalidparameterexception) {
					// Only the last failing entry's message survives, because this assignment
					// replaces errors rather than appending to it. All entries are still parsed first.
					errors = (new StringBuffer()).append("\n\"").append(text)
							.append("\": ").append(
									invalidparameterexception.getMessage())
							.toString();
				}
			else
				limits.addElement(null);
		}

		if (errors.length() > 0) {
			limits = previousLimits;
			throw new InvalidParameterException(JResource.getMessage(
					"FML_INVALIDLIMIT", errors));
		}
		// Only the codes -1 and 1 change the outcome; any other result keeps the parsed limits.
		int order = JetOperation.checkOrder(1, limits);
		if (order == -1)
			limits = new Vector(6);
		else if (order == 1) {
			limits = previousLimits;
			throw new InvalidParameterException(JResource.getMessage(
					"FML_INVALIDLIMIT", JResource.getMessage("FML_LIMITMATCH")));
		}
		// Clearing values here also affects the constructor, which sets limits before values for
		// this reason.
		values.removeAllElements();
	}

	/**
	 * Replaces a single bound. Slot i must already exist or setElementAt throws. Unlike the vector
	 * form, the new bound is parsed with the user pattern and range-checked against the remaining
	 * bounds.
	 */
	public void setLimit(String s, Locale locale, int i)
			throws InvalidParameterException {
		Vector previousLimits = (Vector) limits.clone();
		if (s.length() > 0)
			try {
				// Clearing the slot first keeps the old bound out of the range check that
				// parseChecked runs on the new one.
				limits.setElementAt(null, i);
				DbValue dbvalue = parseChecked(s, locale, true);
				limits.setElementAt(dbvalue, i);
			} catch (InvalidParameterException invalidparameterexception) {
				limits = previousLimits;
				throw new InvalidParameterException((new StringBuffer())
						.append("\"").append(s).append("\": ").append(
								invalidparameterexception.getMessage())
						.toString());
			}
		else
			limits.setElementAt(null, i);
		// Same order check and fallbacks as the vector form; on success the candidate values are
		// cleared as well.
		int order = JetOperation.checkOrder(1, limits);
		if (order == -1)
			limits = new Vector(6);
		else if (order == 1) {
			limits = previousLimits;
			throw new InvalidParameterException(JResource.getMessage(
					"FML_INVALIDLIMIT", JResource.getMessage("FML_LIMITMATCH")));
		}
		values.removeAllElements();
	}

	/**
	 * Returns fresh strings from toInternalString, with null slots as "".
	 */
	public Vector getLimit() {
		Vector vector = limits;
		int i = vector.size();
		Vector vector1 = new Vector(i);
		for (int j = 0; j < i; j++)
			vector1.addElement(toInternalString((DbValue) vector.elementAt(j)));

		return vector1;
	}

	/**
	 * Tries the plain locale number format first and falls back to the locale currency format only
	 * when the plain parse does not consume the whole string. Example: "$12.50" in a US locale
	 * fails the number parse at the dollar sign and then parses as 12.5. A user pattern, when
	 * allowed by flag, is used alone.
	 */
	private Number parseCurrency(String s, Locale locale, boolean flag)
			throws InvalidParameterException {
		Number number = null;
		ParsePosition parseposition = new ParsePosition(0);
		if (flag && pattern != "") {
			DecimalFormatSymbols decimalformatsymbols = new DecimalFormatSymbols(
					locale);
			DecimalFormat decimalformat = new DecimalFormat(pattern,
					decimalformatsymbols);
			number = (Number) decimalformat.parseObject(s, parseposition);
			if (parseposition.getIndex() != s.length())
				number = null;
			if (number == null)
				throw new InvalidParameterException(JResource.getMessage(
						"FML_USERFORMAT", pattern));
		} else {
			DecimalFormat numberFormat = (DecimalFormat) NumberFormat
					.getNumberInstance(locale);
			DecimalFormat currencyFormat = (DecimalFormat) NumberFormat
					.getCurrencyInstance(locale);
			ParsePosition numberPosition = new ParsePosition(0);
			number = numberFormat.parse(s, numberPosition);
			if (numberPosition.getIndex() != s.length()) {
				ParsePosition currencyPosition = new ParsePosition(0);
				number = currencyFormat.parse(s, currencyPosition);
				if (currencyPosition.getIndex() != s.length())
					number = null;
			}
			if (number == null)
				throw new InvalidParameterException(JResource.getMessage(
						"FML_VALIDFORMAT",
						new Object[] { numberFormat.toLocalizedPattern(),
								currencyFormat.toLocalizedPattern() }));
		}
		return number;
	}

	/**
	 * Accepts the configured true and false words (default "true" and "false") or "1" and "0",
	 * ignoring case. Example: pattern "Yes/No" and input "yes" gives true. Anything else throws,
	 * and the message names the accepted words.
	 */
	private boolean parseBoolean(String s, Locale locale, boolean flag)
			throws InvalidParameterException {
		String trueWord;
		String falseWord;
		if (flag && pattern != "") {
			String words[] = splitTrueFalse(pattern);
			trueWord = words[0];
			falseWord = words[1];
		} else {
			trueWord = "true";
			falseWord = "false";
		}
		String trueWords[] = new String[2];
		trueWords[0] = trueWord;
		trueWords[1] = "1";
		String falseWords[] = new String[2];
		falseWords[0] = falseWord;
		falseWords[1] = "0";
		Boolean choice = matchChoice(s, trueWords, falseWords);
		if (choice != null)
			return choice.booleanValue();
		// The message depends on the pattern, not on flag. With a pattern it quotes the pattern's
		// words even when flag was false and "true" and "false" were the words tested.
		if (pattern == "")
			throw new InvalidParameterException(JResource.getMessage(
					"FML_VALIDFORMAT", new String[] { "true", "false" }));
		else
			throw new InvalidParameterException(JResource.getMessage(
					"FML_USERFORMAT", (new StringBuffer()).append(
							"TRUE = \"").append(trueWord).append("\" , FALSE = \"")
									.append(falseWord).append("\"").toString()));
	}

	public Vector getDisplayLimit(Locale locale) {
		int i = limits.size();
		Vector vector = new Vector(i);
		for (int j = 0; j < i; j++)
			vector.addElement(getDisplayValue((DbValue) limits.elementAt(j),
					locale));

		return vector;
	}

	/**
	 * Parses internal-form text (flag false) without a range check.
	 */
	public DbValue parseInternalValue(String s)
			throws InvalidParameterException {
		return parseValue(s, defaultLocale, false);
	}

	public boolean isRequired() {
		return required;
	}

	/**
	 * One level only: the parameters named directly in obj, each once, in the order named. Empty
	 * for any other type.
	 */
	public static Vector getFirstLevelRelatedParamByValue(
			Hashtable hashtable, ParamDesc mpd,
			Object obj) {
		Vector vector = new Vector();
		if (mpd.type.equals("Parameters")) {
			String names[] = splitValue(obj.toString());
			for (int i = 0; i < names.length; i++) {
				ParamDesc mpd1 = (ParamDesc) hashtable.get(names[i].toString()
						.toUpperCase());
				if (mpd1 != null && !vector.contains(mpd1))
					vector.add(mpd1);
			}

			return vector;
		} else {
			return vector;
		}
	}

	/**
	 * Like getAllRelatedParamByValue, but from each found parameter it follows only its default
	 * value, not every candidate.
	 */
	public static void getFirstShowParamDescs(
			Hashtable hashtable, Vector vector,
			ParamDesc mpd, Object obj) {
		if (mpd.type.equals("Parameters")) {
			String names[] = splitValue(obj.toString());
			for (int i = 0; i < names.length; i++) {
				ParamDesc mpd1 = (ParamDesc) hashtable.get(names[i].toString()
						.toUpperCase());
				if (mpd1 != null && !vector.contains(mpd1)) {
					vector.add(mpd1);
					getFirstShowParamDescs(hashtable, vector, mpd1, mpd1
							.getDefaultValue());
				}
			}

		}
	}

	public static String[] splitValue(String s) {
		StringTokenizer stringtokenizer = new StringTokenizer(s, "@");
		String tokens[] = new String[stringtokenizer.countTokens()];
		for (int i = 0; i < tokens.length; i++) {
			String token = stringtokenizer.nextToken().trim();
			if (token.endsWith(","))
				token = token.substring(0, token.length() - ",".length());
			tokens[i] = token;
		}

		return tokens;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	/**
	 * Walks the importer chain of mpd depth-first, adding only importers whose upper-cased name is
	 * a key of hashtable and recursing only through them. mpd must already have a referedBy list,
	 * created by addReferParamToVsortParams.
	 */
	public void getReferByParame(Vector vector,
			ParamDesc mpd, Hashtable hashtable) {
		Vector vector1 = mpd.getReferedBy();
		for (int i = 0; i < vector1.size(); i++) {
			ParamDesc mpd1 = (ParamDesc) vector1.get(i);
			if (hashtable.containsKey(mpd1.getName().toUpperCase())) {
				vector.add(mpd1);
				if (mpd1.isReferedBy())
					getReferByParame(vector, mpd1, hashtable);
			}
		}

	}

	/**
	 * Removes positions from the last recorded to the first, so earlier removals do not shift
	 * later ones. Example: invalid [1,3] removes 3 and then 1.
	 */
	public void setShowValues(Vector vector) {
		showValues = vector;
		for (int i = invalidIndexes.size(); --i >= 0;)
			showValues.removeElementAt(((Integer) invalidIndexes.elementAt(i))
					.intValue());

	}

	/**
	 * With import SQL the display list is returned even when empty. Otherwise an empty list falls
	 * back to values, which hold DbValue objects rather than strings.
	 */
	public Vector getShowValues() {
		if (importSql != null && importSql.length() != 0)
			return showValues;
		if (showValues != null && showValues.size() != 0)
			return showValues;
		else
			return values;
	}

	/**
	 * Central parser. Text of every type except STRING is trimmed, and empty text gives a value
	 * marked SQL-null. With flag false, the fixed internal forms written by valueToString are
	 * tried first and locale formats serve as fallback. With flag true, text goes straight to the
	 * user-pattern or locale parsers.
	 */
	private DbValue parseValue(String s, Locale locale, boolean flag)
			throws InvalidParameterException {
		int dataType = symbolInfo.type;
		if (dataType != DataType.STRING)
			s = s.trim();
		DbValue dbvalue = null;
		switch (dataType) {
		case DataType.INTEGER:
			dbvalue = new DbBigInt(desc);
			if (s.equals("")) {
				dbvalue.bNull = true;
			} else {
				((DbBigInt) dbvalue).value = parseNumber(s, locale, flag)
						.longValue();
				dbvalue.bNull = false;
			}
			break;

		case DataType.NUMBER:
			dbvalue = new DbDouble(desc);
			if (s.equals("")) {
				dbvalue.bNull = true;
			} else {
				((DbDouble) dbvalue).value = parseDouble(s, locale, flag)
						.doubleValue();
				dbvalue.bNull = false;
			}
			break;

		case DataType.CURRENCY:
			// The amount is widened through double, so the BigDecimal holds the double's exact
			// binary value rather than the decimal text.
			dbvalue = new DbDecimal(desc);
			if (s.equals("")) {
				dbvalue.bNull = true;
			} else {
				((DbDecimal) dbvalue).value = new BigDecimal(parseCurrency(s,
						locale, flag).doubleValue());
				dbvalue.bNull = false;
			}
			break;

		case DataType.BOOLEAN:
			dbvalue = new DbBit(desc);
			if (s.equals("")) {
				dbvalue.bNull = true;
			} else {
				((DbBit) dbvalue).value = parseBoolean(s, locale, flag);
				dbvalue.bNull = false;
			}
			break;

		case DataType.STRING:
			// Strings are never SQL-null. Without a pattern the platform bytes are stored as
			// ISO-8859-1 characters; with a non-UTF8 pattern the bytes in that charset are stored
			// the same way; UTF8 patterns keep the text as is.
			dbvalue = new DbChar(desc);
			try {
				if (pattern == "")
					((DbChar) dbvalue).value = new String(s.getBytes(),
							"8859_1");
				else if (!pattern.startsWith("UTF8"))
					((DbChar) dbvalue).value = new String(s.getBytes(pattern),
							"8859_1");
				else
					((DbChar) dbvalue).value = s;
			} catch (UnsupportedEncodingException unsupportedencodingexception) {
				throw new InvalidParameterException(unsupportedencodingexception
						.getClass().getName()
						+ " : " + unsupportedencodingexception.getMessage());
			}
			dbvalue.bNull = false;
			break;

		case DataType.DATE:
			dbvalue = new DbDate(desc);
			if (s.equals("")) {
				dbvalue.bNull = true;
			} else {
				java.util.Date date = null;
				// Internal forms are tried in order: "yyyy-MM-dd z", then java.sql.Date's
				// "yyyy-[m]m-[d]d". Any failure just moves on to the next form.
				if (!flag) {
					try {
						SimpleDateFormat simpledateformat = new SimpleDateFormat(
								"yyyy-MM-dd z");
						DateFormatSymbols dateformatsymbols = simpledateformat
								.getDateFormatSymbols();
						dateformatsymbols.setZoneStrings(new String[0][0]);
						simpledateformat
								.setDateFormatSymbols(dateformatsymbols);
						date = simpledateformat.parse(s);
					} catch (Exception exception) {
						date = null;
					}
					if (date == null)
						try {
							date = java.sql.Date.valueOf(s);
						} catch (IllegalArgumentException illegalargumentexception) {
							date = null;
						}
				}
				if (date == null)
					date = parseDateTime(s, dataType, locale, flag);
				((DbDate) dbvalue).value = date.getTime();
				dbvalue.bNull = false;
			}
			break;

		case DataType.TIME:
			if (dbvalue == null)
				dbvalue = new DbTime(desc);
			if (s.equals("")) {
				dbvalue.bNull = true;
			} else {
				java.util.Date date1 = null;
				// Internal time form is java.sql.Time's "hh:mm:ss"; a failure is logged at debug
				// level only.
				if (!flag)
					try {
						date1 = Time.valueOf(s);
					} catch (Exception exception1) {
						if (log.isDebugEnabled())
							log.debug((new StringBuffer()).append(
									"Parse Time Parameter\n").append(s).append(
									"\n").append(exception1.getMessage())
									.toString());
						date1 = null;
					}
				if (date1 == null)
					date1 = new Time(parseDateTime(s, dataType, locale, flag)
							.getTime());
				((DbTime) dbvalue).value = date1.getTime();
				dbvalue.bNull = false;
			}
			break;

		case DataType.DATETIME:
			if (dbvalue == null)
				dbvalue = new DbTimestamp(desc);
			if (s.equals("")) {
				dbvalue.bNull = true;
			} else {
				java.sql.Timestamp timestamp = null;
				// Internal timestamp form is "yyyy-MM-dd HH:mm:ss.SSS" read in GMT, matching what
				// valueToString writes.
				if (!flag)
					try {
						DateFormat dateformat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss.SSS");
						dateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
						timestamp = new Timestamp(dateformat.parse(s).getTime());
					} catch (Exception exception2) {
						if (log.isDebugEnabled())
							log.debug((new StringBuffer()).append(
									"Parse Time Parameter\n").append(s).append(
									"\n").append(exception2.getMessage())
									.toString());
						timestamp = null;
					}
				if (timestamp == null)
					timestamp = new Timestamp(parseDateTime(s, dataType, locale, flag)
							.getTime());
				((DbTimestamp) dbvalue).set(timestamp);
			}
			break;

		default:
			throw new InvalidParameterException((new StringBuffer()).append(
					"Invalid parameter type ").append(type).append("!")
					.toString());
		}
		return dbvalue;
	}

	public boolean isValuesNotEmpty() {
		if (values.size() <= 0)
			return false;
		else
			return true;
	}

	public String getImportSql() {
		return importSql;
	}

	public void setImportSql(String s) {
		importSql = s;
	}

	public Vector getImportParams() {
		return importParams;
	}

	public void setImportParams(Vector vector) {
		importParams = vector;
	}

	public int getOperation() {
		return operation;
	}

	public void setDistinct(boolean flag) {
		distinct = flag;
	}

	/**
	 * Makes sure a current value exists first, then copies the given value into it. currentValue
	 * can be the same object as an entry of values, since initParam and setDefaultIndex assign
	 * entries directly. The display text is built from the argument.
	 */
	public void set(DbValue dbvalue) {
		if (currentValue == null)
			getValue();
		if (currentValue != null)
			currentValue.setValue(dbvalue);
		else
			currentValue = (DbValue) dbvalue.clone();
		inValue = valueToString(currentValue);
		value = getDisplayValue(dbvalue, Locale.getDefault());
	}

	/**
	 * Creates an untyped parameter with empty lists. applyType is not called, so symbolInfo has no
	 * type yet.
	 */
	public ParamDesc() 
	{
		symbolInfo = new SymbolInfo();
		desc = null;
		currentValue = null;
		isColumn = 0;
		limits = new Vector(2);
		values = new Vector(6);
		showValues = new Vector(6);
		invalidIndexes = new Vector(6);
		pattern = "";
		index = -1;
		operation = -1;
		binding = null;
		encoding = defaultEncoding;
		defaultValues = new Vector();
		importSql = null;
		importParams = new Vector();
		referedBy = null;
	}

	/**
	 * Delegates with no binding, so the column mode stays NORMAL.
	 */
	public ParamDesc(String paramName, String paramType, String prompt, Vector limitList, Vector valueList,
			String format, int paramOperation, int defaultIndex) {
		this(paramName, paramType, prompt, limitList, valueList, format, paramOperation, defaultIndex, null);
	}

	public ParamDesc(String paramName, String paramType, String prompt, Vector limitList, Vector valueList,
			String format, int paramOperation, int defaultIndex, String bindingName) {
		this(paramName, paramType, prompt, limitList, valueList, format, paramOperation, defaultIndex, 0, null, null, new Vector(6),
				bindingName);
	}

	public ParamDesc(String paramName, String paramType, String prompt, Vector limitList, Vector valueList,
			String format, int paramOperation, int defaultIndex, int columnMode) {
		this(paramName, paramType, prompt, limitList, valueList, format, paramOperation, defaultIndex, columnMode, null, null, new Vector(6),
				null);
	}

	public ParamDesc(String paramName, String paramType, String prompt, Vector limitList, Vector valueList,
			String format, int paramOperation, int defaultIndex, int columnMode, String columnName, Vector columnList,
			Vector showValueList, String bindingName) {
		this(paramName, paramType, prompt, limitList, valueList, format, paramOperation, defaultIndex, columnMode, columnName, columnList, showValueList, bindingName,
				false, false);
	}

	/**
	 * Order matters here. applyType must come before desc.setColName and before any parsing, and
	 * the pattern must be set before values because STRING parsing reads it even when flag is
	 * false. isColumn is still NORMAL while setValues runs, so duplicate defaults are dropped
	 * whatever columnMode is given.
	 */
	public ParamDesc(String paramName, String paramType, String prompt, Vector limitList, Vector valueList,
			String format, int paramOperation, int defaultIndex, int columnMode, String columnName, Vector columnList,
			Vector showValueList, String bindingName, boolean distinctValues, boolean requiredValue) 
	{
		symbolInfo = new SymbolInfo();
		desc = null;
		currentValue = null;
		isColumn = 0;
		limits = new Vector(2);
		values = new Vector(6);
		showValues = new Vector(6);
		invalidIndexes = new Vector(6);
		pattern = "";
		index = -1;
		operation = -1;
		binding = null;
		encoding = defaultEncoding;
		defaultValues = new Vector();
		importSql = null;
		importParams = new Vector();
		referedBy = null;
		type = paramType;
		name = paramName;
		promptText = prompt;
		operation = paramOperation;
		binding = bindingName;
		applyType(paramType);
		defaultValues = valueList;
		desc.setColName(paramName);
		distinct = distinctValues;
		required = requiredValue;
		String errors = "";
		if (format != null && format.length() > 0) {
			pattern = format;
			// For String parameters the pattern doubles as the column's encoding name.
			if (type.equalsIgnoreCase(TYPE_STRING))
				desc.setEncodingName(pattern);
		} else {
			pattern = "";
		}
		// Limit and value errors are collected into errors and logged rather than thrown, so
		// construction always completes.
		if (limitList != null && limitList.size() > 0)
			try {
				setLimit(limitList, null);
			} catch (InvalidParameterException invalidparameterexception) {
				errors = (new StringBuffer()).append(errors)
						.append(invalidparameterexception.getMessage())
						.toString();
			}
		// Limits are set before values because setLimit clears the values list.
		if (valueList != null && valueList.size() > 0)
			try {
				setValues(valueList, null);
			} catch (InvalidParameterException invalidparameterexception1) {
				errors = (new StringBuffer()).append(errors)
						.append(invalidparameterexception1.getMessage())
						.toString();
			}
		// Chooses the current value and fills inValue and value, so getValue below finds
		// currentValue already set.
		setDefaultIndex(defaultIndex);
		inValue = getDefaultValue();
		if (values.size() > 0)
			value = getDisplayValue(getValue(), Locale.getDefault());
		else
			value = "";
		// Any binding name overrides the requested column mode with SORTORDER.
		isColumn = bindingName != null ? SORTORDER : columnMode;
		column = columnName;
		columns = columnList != null ? columnList : new Vector();
		// Assigned after setValues, so invalid positions from the default values are not removed
		// from this display list.
		showValues = showValueList;
		if (errors.length() > 0 && log.isErrorEnabled())
			log.error((new StringBuffer()).append("init Parameter\n").append(
					name).append(": ").append(errors).toString());
	}

	public boolean isColumn() {
		if (isColumn == NORMAL)
			return false;
		else
			return true;
	}

	/**
	 * True as soon as any entry in the table has the "Parameters" type; a null table gives false.
	 */
	public static boolean hasNestedPara(Hashtable hashtable) {
		boolean flag = false;
		if (hashtable == null)
			return flag;
		for (Enumeration enumeration = hashtable.keys(); enumeration
				.hasMoreElements();) {
			ParamDesc mpd = (ParamDesc) hashtable
					.get(enumeration.nextElement());
			if (mpd.type.equals("Parameters")) {
				flag = true;
				break;
			}
		}

		return flag;
	}

	public void setBeColumn(int i) {
		isColumn = i;
	}

	public int getBeColumn() {
		return isColumn;
	}

	/**
	 * Splits "On/Off" at the first slash into "On" and "Off". Without a slash the whole pattern is
	 * the true word and "false" is the false word.
	 */
	private static String[] splitTrueFalse(String s) {
		String trueText = null;
		String falseText = null;
		int i = s.indexOf("/");
		if (i != -1) {
			trueText = s.substring(0, i);
			falseText = s.substring(i + 1);
		} else {
			trueText = s;
			falseText = "false";
		}
		String texts[] = new String[2];
		texts[0] = trueText;
		texts[1] = falseText;
		return texts;
	}

	public String getBinding() {
		return binding;
	}

	public void setBinding(String s) {
		binding = s;
	}

	public int getDefaultIndex() {
		return index;
	}

	public SymbolInfo getInfo() {
		return symbolInfo;
	}

	/**
	 * Example: with 3 values, i = 5 or -1 gives index -1, and the last value becomes current. With
	 * no values, index becomes -1 and the cached strings are cleared, but currentValue is left
	 * unchanged.
	 */
	public void setDefaultIndex(int i) {
		int j = values.size() - 1;
		if (i == -1 || i > j)
			index = -1;
		else
			index = i;
		if (j == -1) {
			inValue = "";
			value = "";
		} else {
			inValue = getDefaultValue();
			currentValue = index != -1 ? (DbValue) values.elementAt(index)
					: (DbValue) values.lastElement();
			value = getDisplayValue(currentValue, Locale.getDefault());
		}
	}

	public boolean isReferedBy() {
		if (referedBy != null && referedBy.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Produces the canonical stored form in the default locale. Integers and numbers keep grouping
	 * separators, numbers keep every fraction digit, and currency includes the symbol, while
	 * dates, times and timestamps use fixed formats, with timestamps in GMT. parseValue with the
	 * flag false reads these forms back.
	 */
	private String valueToString(DbValue dbvalue) {
		int dataType = symbolInfo.type;
		String s = "";
		if (dbvalue == null || dbvalue.isNull())
			return s;
		switch (dataType) {
		case DataType.INTEGER:
			s = new String(NumberFormat.getNumberInstance(defaultLocale).format(
					((DbNumber) dbvalue).longValue()));
			break;

		case DataType.NUMBER:
			NumberFormat numberformat = NumberFormat.getNumberInstance(defaultLocale);
			numberformat.setMaximumFractionDigits(340);
			s = new String(numberformat.format(((DbNumber) dbvalue).doubleValue()));
			break;

		case DataType.CURRENCY:
			s = new String(NumberFormat.getCurrencyInstance(defaultLocale)
					.format(((DbDecimal) dbvalue).value));
			break;

		case DataType.BOOLEAN:
			s = new String(((DbBit) dbvalue).value ? "TRUE" : "FALSE");
			break;

		case DataType.STRING:
			if (pattern == "")
				s = new String(((DbChar) dbvalue).getRaw());
			else
				try {
					s = new String(((DbChar) dbvalue).getRaw(), pattern);
				} catch (UnsupportedEncodingException unsupportedencodingexception) {
					s = new String(((DbChar) dbvalue).getRaw());
				}
			break;

		case DataType.DATE:
			// The zone name table is emptied before formatting so the z field does not print the
			// locale's zone names. parseValue uses the same setup when it reads this form back.
			SimpleDateFormat simpledateformat = new SimpleDateFormat(
					"yyyy-MM-dd z");
			DateFormatSymbols dateformatsymbols = simpledateformat
					.getDateFormatSymbols();
			dateformatsymbols.setZoneStrings(new String[0][0]);
			simpledateformat.setDateFormatSymbols(dateformatsymbols);
			s = simpledateformat.format(((DbDate) dbvalue).getDate());
			break;

		case DataType.TIME:
			s = (new Time(((DbTime) dbvalue).value)).toString();
			break;

		case DataType.DATETIME:
			DateFormat dateformat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS");
			dateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
			s = dateformat.format(((DbTimestamp) dbvalue).toUtilDate());
			break;

		default:
			if (log.isErrorEnabled())
				log.error((new StringBuffer()).append(dbvalue).append(
						" Unknow parameter type!").toString());
			break;
		}
		return s;
	}

	/**
	 * Initialises lazily like getValue. On failure it logs and returns null.
	 */
	public DbColDesc getColDesc() {
		try {
			if (currentValue == null)
				initParam(defaultLocale);
			return currentValue.getColDesc();
		} catch (InvalidParameterException invalidparameterexception) {
			if (log.isErrorEnabled())
				log.error("", invalidparameterexception);
		}
		return null;
	}

	public String getPrompt() {
		return promptText;
	}

	public void setPrompt(String s) {
		promptText = s;
	}

	/**
	 * Range checks only non-null values, so an empty entry never breaches a limit.
	 */
	private DbValue parseChecked(String s, Locale locale, boolean flag)
			throws InvalidParameterException {
		DbValue dbvalue = parseValue(s, locale, flag);
		if (!dbvalue.isNull())
			checkRange(dbvalue, locale);
		return dbvalue;
	}

	/**
	 * Recursively collects the parameters named by obj and then by every candidate value of each
	 * one found. The contains check prevents revisiting, which also stops cycles.
	 */
	public static void getAllRelatedParamByValue(
			Hashtable hashtable, Vector vector,
			ParamDesc mpd, Object obj) {
		if (mpd.type.equals("Parameters")) {
			String names[] = splitValue(obj.toString());
			for (int i = 0; i < names.length; i++) {
				ParamDesc mpd1 = (ParamDesc) hashtable.get(names[i].toString()
						.toUpperCase());
				if (mpd1 != null && !vector.contains(mpd1)) {
					vector.add(mpd1);
					Vector paramValues = mpd1.getValues();
					for (int j = 0; j < paramValues.size(); j++)
						getAllRelatedParamByValue(hashtable, vector, mpd1,
								paramValues.get(j).toString());

				}
			}

		}
	}

	/**
	 * True when any parameter in vector imports at least one other.
	 */
	public static boolean hasImportParam(Vector vector) {
		boolean flag = false;
		for (int i = 0; i < vector.size(); i++) {
			ParamDesc mpd = (ParamDesc) vector.get(i);
			if (mpd.getImportParams() != null
					&& mpd.getImportParams().size() != 0) {
				flag = true;
				break;
			}
		}

		return flag;
	}

	static {
		// Caches this class, names the logger after it, and records the platform encoding that new
		// instances take as their own.
		log = (JRLogger) JRLogger.getLogger(((ownClass != null) ? ownClass : (ownClass = loadClass("jet.formula.ParamDesc"))).getName());
		defaultEncoding = System.getProperty("file.encoding");
	}
}
