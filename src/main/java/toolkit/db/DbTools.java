/*
 * Static helpers for building SQL text: they turn option codes into display labels, decide whether
 * an identifier must be wrapped in a quote character, escape string literals, negate or mirror
 * comparison operators, and scan raw SQL for :name and @name parameter markers. Some state is
 * process-wide and shared by every caller: sQuoteChar, which setQuoteChar replaces and which
 * quotedWhenNeed, canCastAsSQLIdentifier and makeQuotedString read, and the per-letter
 * correlationCounters that getCorrelationNameOfTable advances. getFirstParameterNameInString
 * returns the first marker and cuts the caller's buffer to the text after it, so the same buffer
 * can be passed again to reach the next marker.
 */
package toolkit.db;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.log.JRLogger;

/**
 * Holds no instance state; every field and method is static.
 */
public class DbTools
{
	public static final String DBN_MS_SQL_SERVER = "Microsoft SQL Server";
	public static final String DBN_MS_ACCESS = "ACCESS";
	public static final String DBN_ORACLE = "Oracle";
	public static final String DBN_MS_TEXT = "TEXT";
	public static final String DBN_XDB = "XDB";

	/**
	 * Codes returned by isWhichDB; DB_OTHER is what it returns for null or for a name matching
	 * none of its prefixes.
	 */
	public static final int DB_OTHER = 0;
	public static final int DB_MS_SQL_SERVER = 1;
	public static final int DB_MS_ACCESS = 2;
	public static final int DB_XDB = 3;
	public static final int DB_MS_TEXT = 4;

	/**
	 * Qualification codes, turned into labels by getQualifyOptionStringFromInt.
	 */
	public static final int OPT_1P = 0;
	public static final int OPT_2P = 1;
	public static final int OPT_3P = 2;

	public static final String STR_OPT_1P = "Unqualified";
	public static final String STR_OPT_2P = "2Part";
	public static final String STR_OPT_3P = "3Part";


	/**
	 * READ_ONLY_DEFAULT means no preference, so mergeReadOnly keeps the source setting when the
	 * target holds it.
	 */
	public static final int READ_ONLY_DEFAULT = 0;
	public static final int READ_ONLY_TRUE = 1;
	public static final int READ_ONLY_FALSE = -1;

	public static final String STR_READ_ONLY_DEFAULT = "Default";
	public static final String STR_READ_ONLY_TRUE = "Read Only";
	public static final String STR_READ_ONLY_FALSE = "Read Write";

	/**
	 * TRANSACTION_DEFAULT is a marker outside the real levels that mergeTransactionIsolation reads
	 * as "no preference"; the other five values equal the java.sql.Connection constants of the
	 * same names.
	 */
	public static final int TRANSACTION_DEFAULT = -333221;
	public static final int TRANSACTION_NONE = 0;
	public static final int TRANSACTION_READ_UNCOMMITTED = 1;
	public static final int TRANSACTION_READ_COMMITTED = 2;
	public static final int TRANSACTION_REPEATABLE_READ = 4;
	public static final int TRANSACTION_SERIALIZABLE = 8;

	public static final String STR_TRANSACTION_DEFAULT = "Default";
	public static final String STR_TRANSACTION_NONE = "None";
	public static final String STR_TRANSACTION_READ_UNCOMMITTED = "Read Uncommitted";
	public static final String STR_TRANSACTION_READ_COMMITTED = "Read Committed";
	public static final String STR_TRANSACTION_REPEATABLE_READ = "Repeatable Read";
	public static final String STR_TRANSACTION_SERIALIZABLE = "Serializable";

	/**
	 * Codes turned into labels by getExtraNamePatternFromInt.
	 */
	public static final int EXTRA_NAME_JDBC = 0;   //default(JDBC) pattern
	public static final int EXTRA_NAME_USERDEFINED = 1;

	public static final String STR_EXTRA_NAME_JDBC = "Default(JDBC)";
	public static final String STR_EXTRA_NAME_USERDEFINED = "User Defined";

	//below is default jdbc extra name chars;
	public static final String STR_JDBC_EXTRA_NAME_CHARS = "";
	public static final String STR_JDBC_QUOTE_CHAR = "\"";
	public static final String STR_EXTRA_KEYWORDS = "";

	/**
	 * Codes turned into labels by getEncodingPatternFromInt.
	 */
	public static final int ENCODING_AUTO = 0;
	public static final int ENCODING_YES = 1;
	public static final int ENCODING_NO = 2;

	public static final String STR_ENCODING_AUTO = "Auto";
	public static final String STR_ENCODING_YES = "Yes";
	public static final String STR_ENCODING_NO = "No";

	/**
	 * Matched case-insensitively as a URL prefix by hasJdbcOdbcBridge.
	 */
	public static final String JDBC_ODBC_BRIDGE = "jdbc:odbc:";
   public final static String strSUNJDBCODBCBridge = "sun.jdbc.odbc.JdbcOdbcDriver";
   public final static String strMicrosoftJDBCODBCBridge = "com.ms.jdbc.odbc.JdbcOdbcDriver";

	public static final String JDBC_MIREVO_OBJECT_PROTOCAL = "jdbc:mirevo:object";

	public static String sExtraNameChar = STR_JDBC_EXTRA_NAME_CHARS;
	/**
	 * Process-wide quote character; setQuoteChar replaces it for every later caller of
	 * quotedWhenNeed(String), canCastAsSQLIdentifier(String) and makeQuotedString.
	 */
	public static String sQuoteChar = STR_JDBC_QUOTE_CHAR;
	public static String strExtraKeywords = STR_EXTRA_KEYWORDS;

	public static String DEF_DATE_FORMAT = "yyyy-MM-dd";
	public static String DEF_TIME_FORMAT = "HH:mm:ss";
	public static String DEF_TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	/**
	 * One counter per letter a to z, indexed through correlationIndex and shared
	 * case-insensitively, so tables starting with "E" and "e" draw from the same counter; this
	 * class never resets them.
	 */
	private static int[] correlationCounters = new int[26];

	/**
	 * The position of each entry is the code isSpecialField returns, so USER_NAME and ROLE_NAME
	 * below must stay equal to these indexes.
	 */
	public static final String[] SPECIAL_FIELDS = new String[]
	{
		"UserName"
		, "RoleName"
	};

	/**
	 * Returned by isSpecialField when the name matches no entry of SPECIAL_FIELDS.
	 */
	public static final int NORMAL_FIELD = -1;
	public static final int USER_NAME = 0;
	public static final int ROLE_NAME = 1;

	/**
	 * Read only by printSQLExceptionMessage.
	 */
	private static JRLogger logger = (JRLogger)JRLogger.getLogger(DbTools.class.getName());
	public static int unx = 10;

	/**
	 * Maps an isolation code to its label; any code not in the switch keeps the "Unsupported
	 * Transaction Level" text.
	 */
	public static String getTransactionStringFromInt(int isolation)
	{
		String strResult = "Unsupported Transaction Level";
		{
			switch(isolation)
			{
				case TRANSACTION_DEFAULT:
					strResult = STR_TRANSACTION_DEFAULT;
					break;

				case TRANSACTION_NONE:
					strResult = STR_TRANSACTION_NONE;
					break;

				case TRANSACTION_READ_COMMITTED:
					strResult = STR_TRANSACTION_READ_COMMITTED;
					break;

				case TRANSACTION_READ_UNCOMMITTED:
					strResult = STR_TRANSACTION_READ_UNCOMMITTED;
					break;

				case TRANSACTION_REPEATABLE_READ:
					strResult = STR_TRANSACTION_REPEATABLE_READ;
					break;

				case TRANSACTION_SERIALIZABLE:
					strResult = STR_TRANSACTION_SERIALIZABLE;
					break;

				default:
					break;
			}
		}
		return strResult;
	}

	/**
	 * Maps a read-only code to its label, with a fallback text for any other value.
	 */
	public static String getReadOnlyStringFromInt(int iReadOnly)
	{
		String strResult = "Unsupported Read Only Level";

		switch(iReadOnly)
		{
			case READ_ONLY_DEFAULT:
				strResult = STR_READ_ONLY_DEFAULT;
				break;

			case READ_ONLY_TRUE:
				strResult = STR_READ_ONLY_TRUE;
				break;

			case READ_ONLY_FALSE:
				strResult = STR_READ_ONLY_FALSE;
				break;

			default:
				strResult = "Unsupported Read Only Level";
				break;
		}
		return strResult;
	}

	/**
	 * Maps an encoding code to its label; any other value yields the fallback text set on the
	 * first line.
	 */
	public static String getEncodingPatternFromInt(int iPattern)
	{
		String strResult = "Unsupported extra name pattern";

		switch(iPattern)
		{
			case ENCODING_AUTO:
				strResult = STR_ENCODING_AUTO;
				break;

			case ENCODING_YES:
				strResult = STR_ENCODING_YES;
				break;

			case ENCODING_NO:
				strResult = STR_ENCODING_NO;
				break;

			default:
				strResult = "Unsupported extra name pattern";
				break;
		}
		return strResult;
	}

	/**
	 * Maps an extra-name pattern code to its label, with a fallback text for any other value.
	 */
	public static String getExtraNamePatternFromInt(int iPattern)
	{
		String strResult = "Unsupported extra name pattern";

		switch(iPattern)
		{
			case EXTRA_NAME_JDBC:
				strResult = STR_EXTRA_NAME_JDBC;
				break;

			case EXTRA_NAME_USERDEFINED:
				strResult = STR_EXTRA_NAME_USERDEFINED;
				break;

			default:
				strResult = "Unsupported extra name pattern";
				break;
		}
		return strResult;
	}

	/**
	 * Maps a qualification code to its label, with a fallback text for any other value.
	 */
	public static String getQualifyOptionStringFromInt(int iOpt)
	{
		String strResult = "Unsupported Qualify Option";

		switch(iOpt)
		{
			case OPT_1P:
				strResult = STR_OPT_1P;
				break;

			case OPT_2P:
				strResult = STR_OPT_2P;
				break;

			case OPT_3P:
				strResult = STR_OPT_3P;
				break;

			default:
				strResult = "Unsupported Qualify Option";
				break;
		}
		return strResult;
	}

	/**
	 * The target wins unless it is READ_ONLY_DEFAULT; e.g. source READ_ONLY_TRUE (1) with target
	 * READ_ONLY_FALSE (-1) gives -1, while target 0 gives back 1.
	 */
	public static int mergeReadOnly(int nSourceReadOnly, int nTargetReadOnly)
	{
		if(nTargetReadOnly != DbTools.READ_ONLY_DEFAULT)
		{
			nSourceReadOnly = nTargetReadOnly;
		}
		return nSourceReadOnly;
	}

	/**
	 * Wraps the identifier in sQuoteChar when canCastAsSQLIdentifier(String) rejects it; that
	 * check accepts names already wrapped in the quote, so they come back as they are. With the
	 * default quote, order id becomes "order id" and emp_1 stays emp_1.
	 */
	public static String quotedWhenNeed(String strIdentifier)
	{
		if(!DbTools.canCastAsSQLIdentifier(strIdentifier))
		{
			strIdentifier = DbTools.sQuoteChar + strIdentifier + DbTools.sQuoteChar;
		}
		return strIdentifier;
	}

	/**
	 * Works like the one-argument form, but with an explicit quote, and with any character in
	 * strNameChars allowed anywhere in the name, first position included; e.g. with "$" as
	 * strNameChars, a$b is left unquoted.
	 */
	public static String quotedWhenNeed(String strIdentifier, String strNameChars, String quote)
	{
		// A name already wrapped in the quote is returned at once, so calling this twice never
		// quotes twice.
		if(strIdentifier.startsWith(quote) && strIdentifier.endsWith(quote))
		{
			return strIdentifier;
		}

		boolean bresult = canCastAsSQLIdentifier(strIdentifier, strNameChars);
		if(!bresult)
		{
			strIdentifier = quote + strIdentifier + quote;
		}
		return strIdentifier;
	}

	/**
	 * Also quotes any name that SQLKeywords.isKeywords reports as a keyword for strExtraKeywords.
	 */
	public static String quotedWhenNeed(String strIdentifier, String strNameChars, String quote, String strExtraKeywords)
	{
		if(strIdentifier.startsWith(quote) && strIdentifier.endsWith(quote))
		{
			return strIdentifier;
		}
		// With a backtick quote the extra name characters are dropped, so only ASCII letters,
		// digits and underscores let a name stay unquoted.
		if(quote.equals("`"))
		{
			strNameChars = "";
		}

		boolean bresult = canCastAsSQLIdentifier(strIdentifier, strNameChars, strExtraKeywords);
		if(!bresult)
		{
			strIdentifier = quote + strIdentifier + quote;
		}
		return strIdentifier;
	}

	/**
	 * Accepts a name wrapped in the active quote, or one that starts with an ASCII letter or
	 * underscore and goes on with ASCII letters, digits or underscores; e.g. _x9 passes, 2nd and
	 * café fail. The name must be non-empty, or charAt(0) throws.
	 */
	public static boolean canCastAsSQLIdentifier(String name)
	{
		//a name already quoted counts as an SQL identifier
		String strQuoteChar;
		// A blank quote would make startsWith and endsWith true for every name, so the double
		// quote is used in its place.
		if (sQuoteChar.trim().length() > 0)
	   {
			strQuoteChar = sQuoteChar;
	   }
	   else
	   {
		   strQuoteChar = STR_JDBC_QUOTE_CHAR;
		}

		if(name.startsWith(strQuoteChar) && name.endsWith(strQuoteChar))
		{
			return true;
		}


		char c = name.charAt(0);

		// Check if the first character is of the correct definition
		if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && c != '_')
		{
			return false;
		}

		// Check if the remaining characters
		for (int i = 1; i < name.length(); i++)
		{
			c = name.charAt(i);

			if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && c != '_' && (c < '0' || c > '9'))
			{
				return false;
			}
		}

		// All characters seem to be fine
		return true;
	}

	/**
	 * Same letter, digit and underscore rules as the one-argument form, plus each character in
	 * strNameChars; there is no quote or keyword check, and an empty name makes charAt(0) throw.
	 */
	public static boolean canCastAsSQLIdentifier(String name, String strNameChars)
	{
		char c = name.charAt(0);

		if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && c != '_' && strNameChars.indexOf(c) == -1)
		{
			return false;
		}

		for (int i = 1; i < name.length(); i++)
		{
			c = name.charAt(i);

			if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && c != '_' && (c < '0' || c > '9') && strNameChars.indexOf(c) == -1)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Unlike the other two overloads, a leading underscore passes only when strNameChars contains
	 * it; a name that passes the character checks is still rejected when SQLKeywords.isKeywords
	 * finds it among strKeywords.
	 */
	public static boolean canCastAsSQLIdentifier(String name, String strNameChars, String strKeywords)
	{
		char c = name.charAt(0);

		if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && strNameChars.indexOf(c) == -1)
		{
			return false;
		}

		for (int i = 1; i < name.length(); i++)
		{
			c = name.charAt(i);
			if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && c != '_' && (c < '0' || c > '9') && strNameChars.indexOf(c) == -1)
			{
				return false;
			}
		}
		return !SQLKeywords.isKeywords(strKeywords, name);
	}

	/**
	 * Maps a one-letter string to 0..25 regardless of case; e.g. "E" and "e" both give 4, while
	 * "3", "ab" and null give -1.
	 */
	private static int correlationIndex(String correlationName)
	{
		if (correlationName == null || correlationName.length() != 1)
			return -1;

		char c = correlationName.charAt(0);

		if (c >= 'a' && c <= 'z')
			return c - 'a';
		else if (c >= 'A' && c <= 'Z')
			return c - 'A';
		else
			return -1;
	}

	/**
	 * Renders the full stack trace into a string by printing it to a StringWriter.
	 */
	public static String getStackTraceString(Exception e)
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		return sw.toString();
	}

	/**
	 * Returns the trimmed text up to the first '(' or the whole trimmed text when there is none;
	 * e.g. " aaa.max(bbb) " gives "aaa.max". A null argument throws.
	 */
	public static String getFirstName(String result)
	{
		String strTn = null;
		int i;
		
		//in case the table has column like aaa.max(bbb)
		result = result.trim();
		for (i = 0; i < result.length(); i++)
		{
			if (result.charAt(i) == '(')
			{
				break;
			}
		}
		return result.substring(0, i);
	}

	/**
	 * Reads the first four bytes as a little-endian int and ignores any later bytes; a null array
	 * or one shorter than four gives 0. E.g. {1, 2, 0, 0} gives 0x0201 = 513.
	 */
	public static int bytesToInt(byte[] dataFld)
	{
		int result;
		int i = 0;
		if(dataFld != null && dataFld.length >= 4)
		{
			// Each byte is masked after shifting because Java bytes are signed; without the masks
			// a byte such as 0x80 would sign-extend and set every higher bit.
			result = ((dataFld[i++] & 0xff)
			| ((dataFld[i++] << 8) & 0xff00)
			| ((dataFld[i++] << 16) & 0xff0000)
			| ((dataFld[i++] << 24) & 0xff000000));
		}
		else
		{
			result = 0;
		}
		return result;
	}


	/**
	 * Inverse of bytesToInt: writes the int low byte first, so 513 becomes {1, 2, 0, 0}.
	 */
	public static byte[] intToBytes(int dataFld)
	{
		int i = 0;
		byte[] result = new byte[4];

		result[i++] = (byte)(dataFld & 0xff);
		result[i++] = (byte)((dataFld >> 8) & 0xff);
		result[i++] = (byte)((dataFld >> 16) & 0xff);
		result[i++] = (byte)((dataFld >> 24) & 0xff);

		return result;
	}

	/**
	 * Logs the whole exception at error level when that level is on and returns its message; null
	 * gives "".
	 */
	public static String printSQLExceptionMessage(SQLException e)
	{
		if(e == null)
		{
			return "";
		}

		if(logger.isErrorEnabled())
		{
			logger.error("", e);
		}

		return e.getMessage();
	}

	/**
	 * Every element must be a PsqlSelColumn, or the cast throws; scanning from the end does not
	 * change the result, and null or empty gives false.
	 */
	public static boolean hasCompCols(Vector columns)
	{
		if(columns != null)
		{
			for(int i = columns.size() - 1; i >= 0; i--)
			{
				if(((PsqlSelColumn)columns.elementAt(i)).isCompCol())
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds a correlation name from the table's first character plus a number. An index of 1 or
	 * less always gives suffix 1 and leaves the counters untouched; a larger index takes the next
	 * value of the shared counter for that letter. E.g. for "employee", the first two calls with
	 * an index of 2 give "e0" and then "e1".
	 */
	public static String getCorrelationNameOfTable(int unInTmpIndex, String table)
	{
		//This is the prefix of correlation name. For instance, table employ has correlation name e1, e2 and so on, and e is
		//the prefix of the correation name.
		String correlationNamePrefix = "";

		//This is the correlation name of the object in tmptable
		String tmpcorrelationName = "";
		int nFirstIndex = 0; //0 for default

		if(table.length() > 0)
		{
			correlationNamePrefix = table.substring(0, 1);
			nFirstIndex = DbTools.correlationIndex(correlationNamePrefix);
			// A first character that is not a letter falls back to counter 0, which it shares with
			// tables starting with 'a' or 'A'.
			if(nFirstIndex < 0)
			{
				nFirstIndex = 0;
			}
		}

		int iCorCount = 1;
		if(unInTmpIndex > 1)
		{
			//index value is first letter of correlation name( no matter upper or lower case )
			//counter value is the count value for that correlation.
			iCorCount = (DbTools.correlationCounters[nFirstIndex])++;

			//keep the count to at most 2 digits
			iCorCount %= 100;

		}
		tmpcorrelationName = correlationNamePrefix + String.valueOf(iCorCount);
		return tmpcorrelationName;
	}

	/**
	 * Doubles each single quote unless it is already doubled, e.g. it's becomes it''s while a''b
	 * stays as it is; null comes back as null.
	 */
	public static String replaceQuotes(String oldString)
	{
		if (oldString == null)
		{
			return oldString;
		}

		StringBuffer buffer = new StringBuffer(oldString);

		// Walking from the end means each insert only shifts characters already looked at.
		for (int i = buffer.length() - 1; i >= 0; i--)
		{
			if (buffer.charAt(i) == '\'')
			{
				if (i > 0)
				{
					if (buffer.charAt(i - 1) != '\'')
					{
						buffer.insert(i, '\'');
					}
					else
					{
						// Steps over the first quote of an existing pair, so the pair is kept and
						// not doubled again; three quotes in a row become four.
						i--;
					}
				}
				else
				{
					buffer.insert(i, '\'');
				}
			}
		}

		// When nothing was inserted, the original instance is returned, not a copy.
		if (buffer.length() > oldString.length())
		{
			return buffer.toString();
		}
		else

		{
			return oldString;
		}
	}

	/**
	 * Wraps the escaped value in single quotes, e.g. O'Neil gives 'O''Neil'; null gives an empty
	 * literal ''.
	 */
	public static String makeSqlString(String st)
	{
		if (st != null)
		{
			return "'" + replaceQuotes(st) + "'";
		}
		else
		{
			return "''";
		}
	}
	/**
	 * Wraps in double quotes, but the escaping is replaceQuotes, which doubles single quotes;
	 * double quotes inside st are left as they are.
	 */
	public static String makeDqString(String st)
	{
		if (st != null)
		{
			return "\"" + replaceQuotes(st) + "\"";
		}
		else
		{
			return "\"\"";
		}
	}

	/**
	 * Reads the vector in groups of four strings (connector, left, operator, right) and joins each
	 * group with spaces around the operator; a trailing incomplete group is dropped. With 7
	 * elements, one group is built and the last three are ignored. Null gives null; an empty
	 * vector gives "".
	 */
	public static String convertToAndExpressionString(Vector v)
	{
		String results = "";
		if (v == null)
		{
			return null;
		}

		int counts = v.size();
		for (int i = 0; i < counts; i++)
		{
			String connector = "";
			// Together with the loop's own increment, the three in-body increments advance i by
			// four for each group.
			connector = (String)  v.elementAt(i++);

			if (i >= counts)
			{
				break;
			}
			String leftExpression = (String)  v.elementAt(i++);

			if (i >= counts)
			{
				break;
			}
			String operator = (String)  v.elementAt(i++);
			if (i >= counts)
			{
				break;
			}
			String rightExpression = (String)  v.elementAt(i);

			connector.trim();
			leftExpression.trim();
			operator.trim();
			rightExpression.trim();

			if (connector != "")
			{
				connector = " " + connector + " ";
			}
			operator = " " + operator + " ";
			results = results + connector + leftExpression + operator + rightExpression;
		}
		return results;
	}

	/**
	 * Mirrors a comparison so it holds with the operands swapped: a > b is b < a. Every other
	 * operator, and null, comes back unchanged.
	 */
	public static String getReversedOperator(String op)
	{
		String strResult = op;

		if (op == null)
		{
			return strResult;
		}

		if (op.equals(">"))
		{
			strResult = "<";
		}

		else
		if (op.equals("<"))
		{
			strResult = ">";
		}

		else
		if (op.equals(">="))
		{
			strResult = "<=";
		}

		else
		if (op.equals("<="))
		{
			strResult = ">=";
		}
		return strResult;
	}

	/**
	 * Converts an SQL comparison to formula syntax: "=" gives "==" and "<>" gives "!="; any other
	 * operator is returned trimmed, and null or blank gives "".
	 */
	public static String toFmlOperator(String expOp)
	{
		String strResult = "";
		//The operator is used by formula
		String strFOp;

		if ((expOp != null) && (expOp.trim().length() > 0))
		{
			strFOp = expOp.trim();
		}
		else
		{
			return strResult;
		}

		if (strFOp.equals("="))
		{
			strFOp = "==";
		}

		else
		if (strFOp.equals("<>"))
		{
			strFOp = "!=";
		}

		else
		if (strFOp.equals(">"))
		{
			strFOp = ">";
		}

		else
		if (strFOp.equals("<"))
		{
			strFOp = "<";
		}

		else
		if (strFOp.equals(">="))
		{
			strFOp = ">=";
		}
		else
		if (strFOp.equals("<="))
		{
			strFOp = "<=";
		}

		return strFOp;
	}

	/**
	 * StringTokenizer skips empty tokens and trims nothing, so "a,,b" gives {"a", "b"} and " a, b"
	 * gives {" a", " b"}.
	 */
	public static String[] toArray(String commaSeparatedString)
	{
		StringTokenizer st = new StringTokenizer(commaSeparatedString, ",");
		Vector v = new Vector();

		while (st.hasMoreElements())
		{
			String str = (String) st.nextElement();

			v.addElement(str);
		}
		String[] nameArray = new String[v.size()];

		for (int i = 0, n = nameArray.length; i < n; i++)
		{
			nameArray[i] = (String)v.elementAt(i);
		}
		return nameArray;
	}


	/**
	 * Collects parameter names in order of appearance, with duplicates kept. States: 0 outside, 1
	 * reading a bare name after ':' or '@', 2 reading a double-quoted name, 3 inside a
	 * single-quoted literal, whose text is skipped. E.g. where a = :id and b = @"my col" gives
	 * ["id", "my col"].
	 */
	public static Vector getMappingNamesInRawSql(String sql)
	{
		Vector ret = new Vector(10);
		// look for @name and @"name".
		if (sql == null || sql.trim().length() == 0)
		{
			return ret;
		}

		int state = 0;
		StringBuffer name = new StringBuffer();
		for (int i = 0, n = sql.length(); i < n; i++)
		{
			char c = sql.charAt(i);
			switch (state)
			{
			case 0: // no matching yet
				if (c == ':' || c == '@')
				{
					state = 1;
					name.setLength(0);
				}
				else
				if (c == '\'')
				{
					state = 3;
					//skip inside the pair of single quotation
				}
				break;

			case 1: // @ or : is matched.
				if (c == '\"')
				{
					state = 2;
				}
				else
				if ((Character.isLetterOrDigit(c) || c == '_'))
				{
					name.append(c);
				}
				else
				{
					state = 0;
					ret.addElement(name.toString());
					// Stepping back lets the character that ended the name be read again in state
					// 0, where it may start another marker or a literal; "a::b" therefore gives
					// ["", "b"].
					i--;
				}
				break;

			case 2: // @ or : with ".
				if (c == '\"')
				{
					state = 0;
					ret.addElement(name.toString());
				}
				else
				{
					name.append(c);
				}
				break;

			case 3: // inside single quotation
				if (c == '\'')
				{
					state = 0;
					//end skip
				}
				break;
			}
		}

		// End of string, check state
		if (state == 0 || state == 3)
		{
			return ret;
		}

		// End of string, but state is not done.
		ret.addElement(name.toString());
		return ret;
	}

	/**
	*   It is used to concatenate vectors. The order of the input vector0 and vector1 is
	*   considered. The new orders is the index of vector0 content followed by the contents
	*   of vector1.
	*/

	public static Vector concatVectors(Vector vector0, Vector vector1)
	{

		// Builds a new vector with vector0's elements followed by vector1's; a null argument
		// counts as empty, and the elements themselves are shared, not copied.
		Vector concat = new Vector();
		int i = 0;

		if (vector0 != null)
		{
			for (i = 0; i < vector0.size(); i++)
			{
				concat.addElement(vector0.elementAt(i));
			}
		}

		if (vector1 != null)
		{
			for (i = 0; i < vector1.size(); i++)
			{
				concat.addElement(vector1.elementAt(i));
			}
			return concat;
		}
		return concat;
	}

	/**
	 * Replaces desVec's contents with srcVec's elements; both must be non-null. Passing the same
	 * vector twice leaves it empty, since it is cleared before it is read.
	 */
	public static void copyVector(Vector desVec, Vector srcVec)
	{
		if (!desVec.isEmpty())
		{
			desVec.removeAllElements();
		}

		if (!srcVec.isEmpty())
		{
			for (int i = 0, n = srcVec.size(); i < n; i++)
			{
				desVec.addElement(srcVec.elementAt(i));
			}
		}
		else
		{
			return;
		}
	}

	/**
	 * Updates only the keys des already has, taking the value from src when src has one; keys
	 * found only in src are ignored. put only replaces existing values here, so des gains no
	 * entries while its keys are being enumerated.
	 */
	public static void updateHT(Hashtable src, Hashtable des)
	{
		Enumeration e = des.keys();

		while (e.hasMoreElements())
		{
			Object key = e.nextElement();
			Object value = src.get(key);
			if (value != null)
			{
				des.put(key, value);
			}
		}
	}

	/**
	 * Adds each src entry whose key des lacks; values already in des win, the opposite of
	 * updateHT.
	 */
	public static void copyHT(Hashtable src, Hashtable des)
	{
		Enumeration e = src.keys();

		while (e.hasMoreElements())
		{
			Object key = e.nextElement();
			Object value = src.get(key);
			if (value != null && !des.containsKey(key))
			{
				des.put(key, value);
			}
		}
	}

	/**
	 * The preferred level wins unless it is TRANSACTION_DEFAULT; e.g. (TRANSACTION_READ_COMMITTED,
	 * TRANSACTION_SERIALIZABLE) gives 8.
	 */
	public static int mergeTransactionIsolation(int isolationlevel, int preferedIsolation)
	{
		int result = isolationlevel;

		if(preferedIsolation != TRANSACTION_DEFAULT)
		{
			result = preferedIsolation;
		}
		return result;
	}

	/**
	 * Upper-cases the name and matches it against each prefix in turn; e.g. "Text driver" gives
	 * DB_MS_TEXT. Null or an unmatched name gives DB_OTHER (0).
	 */
	public static int isWhichDB(String strDBType)
	{
		int result = 0;


		if(strDBType != null)
		{
			strDBType = strDBType.toUpperCase();

			if(strDBType.startsWith(DBN_MS_ACCESS))
			{
				result = DB_MS_ACCESS;
			}
			else
			if(strDBType.startsWith(DBN_MS_SQL_SERVER.toUpperCase()))
			{
				result = DB_MS_SQL_SERVER;
			}
			else
			if(strDBType.startsWith(DBN_MS_TEXT))
			{
				result = DB_MS_TEXT;
			}
			else
			if(strDBType.startsWith(DBN_XDB))
			{
				result = DB_XDB;
			}

		}
		return result;
	}

	public static String getFirstParameterNameInString(StringBuffer sql, StringBuffer pureSql)
	{
		if (sql == null)
		{
			return null;
		}

		int status = 0;
		int length = sql.length();
		StringBuffer ret = new StringBuffer();
		// pureSql is cleared first, so it never keeps text from an earlier call.
		pureSql.setLength(0);
		int pos2 = 0;

		for (int pos = 0; pos < length; pos++)
		{
			char c = sql.charAt(pos);
			switch (status)
			{
				case 0: // init stage
					if (c == ':' || c == '@')
					{
						status = 1;
						ret.setLength(0);
					}
					else if (c == '"')
					{
						// Records where the quoted segment begins in pureSql: the opening quote is
						// not copied, so "Emp" adds Emp, and an empty pair adds a single quote
						// character.
						pos2 = pureSql.length();
						status = 3;
					}
					else
					{
					pureSql.append(c);
					}
					break;

				case 1: // @ or : is matched.
					if (c == '\"')
					{
						status = 2;
					}
					else if ((Character.isLetterOrDigit(c) || c == '_'))
					{
						ret.append(c);
					}
					else
					{
						// A bare name ends here, so sql keeps the ending character and everything
						// after it.
						delete(sql, pos);
						return ret.toString();
					}
					break;

				case 2: // @ or : with ".
					if (c == '\"')
					{
						// The +1 also drops the closing quote of a quoted name.
						delete(sql, pos + 1);
						return ret.toString();
					}
					else
					{
						ret.append(c);
					}
					break;

				case 3: // inside double quotation
					if (c == '"')
					{
						if (pos2 == pureSql.length())
						{
							pureSql.append('"');
						}
						status = 0;
					}
					else
					{
					  pureSql.append(c);
					}
					break;

				default:
					break;
			}

		}

		// End of string, check status
		if (status == 1)
		{
			// A bare name at the very end leaves sql empty.
			delete(sql, length);
			return ret.toString();

		}

		if(status == 3)
		{
			// An unterminated quoted segment gets its opening quote back at the recorded position.
			pureSql.insert(pos2, '"');
		}

		return null;
	}

	/**
	 * Same marker scan as getFirstParameterNameInString, but each double-quoted segment is copied
	 * to pureSql with both of its quotes.
	 */
	public static String getFirstParameterNameInString2(StringBuffer sql, StringBuffer pureSql)
	{
		if (sql == null)
		{
			return null;
		}

		int status = 0;
		int length = sql.length();
		StringBuffer ret = new StringBuffer();
		pureSql.setLength(0);
		int pos2 = 0;

		for (int pos = 0; pos < length; pos++)
		{
			char c = sql.charAt(pos);
			switch (status)
			{
				case 0: // init stage
					if (c == ':' || c == '@')
					{
						status = 1;
						ret.setLength(0);
					}
					else if (c == '"')
					{
						pureSql.append('"');
						status = 3;
					}
					else
					{
						pureSql.append(c);
					}
					break;

				case 1: // @ or : is matched.
					if (c == '\"')
					{
						status = 2;
					}
					else if ((Character.isLetterOrDigit(c) || c == '_'))
					{
						ret.append(c);
					}
					else
					{
						delete(sql, pos);
						return ret.toString();
					}
					break;

				case 2: // @ or : with ".
				 if (c == '\"')
					{
						delete(sql, pos + 1);
						return ret.toString();
					}
					else
					{
						ret.append(c);
					}
					break;

				case 3: // inside double quotation
					if (c == '"')
					{
						pureSql.append('"');
						status = 0;
					}
					else
					{
					  pureSql.append(c);
					}
					break;

				default:
					break;
			}

		}

		// End of string, check status
		if (status == 1)
		{
			delete(sql, length);
			return ret.toString();

		}

		if(status == 3)
		{
			pureSql.insert(pos2, '"');
		}

		return null;

	}

	/**
	 * Drops the first pos characters of st in place; pos equal to the length empties it, and a
	 * larger pos makes substring throw.
	 */
	public static void delete(StringBuffer st, int pos)
	{
		String s = st.toString().substring(pos);
		st.setLength(0);
		for(int i = 0, n = s.length(); i < n; i++)
		{
			st.append(s.charAt(i));
		}
	}

	/**
	 * Returns the logical negation of an operator; each pair maps both ways, so negating twice
	 * gives back the input. Outer-join marks "(+)" and "*" are kept on their side and only the
	 * comparison flips, e.g. "*>=" gives "*<". Matching is exact and case-sensitive, so "LIKE" and
	 * unknown operators come back unchanged.
	 */
	public static String getNotOperator(String expOp)
	{
		String strFOp = expOp;
		if(expOp == null)
		{
			return strFOp;
		}

		//The result not operator string
		if(expOp.equals("="))
		{
			strFOp = "<>";
		}
		else
		if(expOp.equals(">"))
		{
			strFOp = "<=";
		}
		else
		if(expOp.equals("<"))
		{
			strFOp = ">=";
		}
		else
		if(expOp.equals(">="))
		{
			strFOp = "<";
		}
		else
		if(expOp.equals("<="))
		{
			strFOp = ">";
		}
		else
		if(expOp.equals("<>"))
		{
			strFOp = "=";
		}
		else
		if(expOp.equals("between"))
		{
			strFOp = "not between";
		}
		else
		if(expOp.equals("like"))
		{
			strFOp = "not like";
		}
		else
		if(expOp.equals("in"))
		{
			strFOp = "not in";
		}
		else
		if(expOp.equals("exists"))
		{
			strFOp = "not exists";
		}
		else
		if(expOp.equals("is null"))
		{
			strFOp = "is not null";
		}
		else
		if(expOp.equals("not between"))
		{
			strFOp = "between";
		}
		else
		if(expOp.equals("not like"))
		{
			strFOp = "like";
		}
		else
		if(expOp.equals("not in"))
		{
			strFOp = "in";
		}
		else
		if(expOp.equals("not exists"))
		{
			strFOp = "exists";
		}
		else
		if(expOp.equals("is not null"))
		{
			strFOp = "is null";
		}
		else
		if(expOp.equals("(+)="))
		{
			strFOp = "(+)<>";
		}
		else
		if(expOp.equals("(+)>"))
		{
			strFOp = "(+)<=";
		}
		else
		if(expOp.equals("(+)<"))
		{
			strFOp = "(+)>=";
		}
		else
		if(expOp.equals("(+)>="))
		{
			strFOp = "(+)<";
		}
		else
		if(expOp.equals("(+)<="))
		{
			strFOp = "(+)>";
		}
		else
		if(expOp.equals("(+)<>"))
		{
			strFOp = "(+)=";

		}
		else
		if(expOp.equals("=(+)"))
		{
			strFOp = "<>(+)";

		}
		else
		if(expOp.equals(">(+)"))
		{
			strFOp = "<=(+)";
		}
		else
		if(expOp.equals("<(+)"))
		{
			strFOp = ">=(+)";
		}
		else
		if(expOp.equals(">=(+)"))
		{
			strFOp = "<(+)";
		}
		else
		if(expOp.equals("<=(+)"))
		{
			strFOp = ">(+)";
		}
		else
		if(expOp.equals("<>(+)"))
		{
			strFOp = "=(+)";
		}
		else
		if(expOp.equals("*="))
		{
			strFOp = "*<>";
		}
		else
		if(expOp.equals("*>"))
		{
			strFOp = "*<=";
		}
		else
		if(expOp.equals("*<"))
		{
			strFOp = "*>=";
		}
		else
		if(expOp.equals("*>="))
		{
			strFOp = "*<";
		}
		else
		if(expOp.equals("*<="))
		{
			strFOp = "*>";

		}
		else
		if(expOp.equals("*<>"))
		{
			strFOp = "*=";
		}
		else
		if(expOp.equals("=*"))
		{
			strFOp = "<>*";

		}
		else
		if(expOp.equals(">*"))
		{
			strFOp = "<=*";
		}
		else
		if(expOp.equals("<*"))
		{
			strFOp = ">=*";
		}
		else
		if(expOp.equals(">=*"))
		{
			strFOp = "<*";
		}
		else
		if(expOp.equals("<=*"))
		{
			strFOp = ">*";
		}
		else
		if(expOp.equals("<>*"))
		{
			strFOp = "=*";
		}

		return strFOp;
	}

	/**
	 * Affects every later caller; a blank value makes canCastAsSQLIdentifier fall back to a double
	 * quote and makeQuotedString fall back to a single quote.
	 */
	public static void setQuoteChar(String strNameChar)
	{
		sQuoteChar = strNameChar;
	}

	public static String getQuoteChar()
	{
		return sQuoteChar;
	}

	/**
	 * Gives the table's correlation name when there is one, else the column's table name, and ""
	 * when the column has no PsqlTable.
	 */
	public static String getColumnsTableName(PsqlSelColumn col)
	{
		String strCorrelationName = "";

		PsqlTable psqlTbl = col.getPsqlTable();
		if(psqlTbl != null)
		{
			strCorrelationName = psqlTbl.getCorrelationName();
			if(strCorrelationName == null)    //there isn't a correlation name, use the table name
			{
				strCorrelationName = col.getTableName();
			}
		}
		return strCorrelationName;
	}

	/**
	 * Null-safe equality: two nulls are equal, and one null is never equal to a string.
	 */
	public static boolean isStringSame(String comp1, String comp2)
	{
		if(comp1 == null || comp2 == null)
		{
			if(comp1 == null && comp2 == null)
			{
				return true;
			}
			return false;
		}

		if(comp1.equals(comp2))
		{
			return true;
		}

		return false;
	}

  /**
   * Like isStringSame, but null also equals ""; e.g. (null, "") is true and (null, " ") is false.
   */
  public static boolean isStringSameNull(String comp1, String comp2)
	{
		if(comp1 == null || comp2 == null)
		{
			if(comp1 == null && comp2 == null)
			{
				return true;
			}
			if(comp1 == null)
			{
				if(comp2.length() == 0)
				{
					return true;
				}
				return false;
			}
			else
			{
				if(comp1.length() == 0)
				{
					return true;
				}
				return false;
			}
		}

		if(comp1.equals(comp2))
		{
			return true;
		}

		return false;
	}

	/**
	 * Returns the first non-computed column whose qualifier from getColumnsTableName and whose
	 * name equal the arguments exactly; because a correlation name is used when one exists, an
	 * aliased table's columns match only on the alias. compCols must be non-null.
	 */
	public static PsqlSelColumn getPsqlSelColumnByTableAndName(String strTable, String strColumn, Vector compCols)
	{
		PsqlSelColumn psqlSelCol = null;

		int count = compCols.size();
		for(int i = 0; i < count; i++)
		{
			psqlSelCol = (PsqlSelColumn)compCols.elementAt(i);
			if(!psqlSelCol.isCompCol())
			{
				String strCompColTableName = getColumnsTableName(psqlSelCol);
				if(strCompColTableName.equals(strTable) && psqlSelCol.getName().equals(strColumn))
				{
					return psqlSelCol;
				}
			}
		}

		return null;
	}

	public static void setCertainTableByCorrelationName(String strCorrelationName)
	{
		if(strCorrelationName.length() > 0)
		{
			String strFTable = strCorrelationName.substring(0, 1);
			int iFTable = correlationIndex(strFTable);
			int iSTable = Integer.valueOf(strCorrelationName.substring(1)).intValue();
		}
	}

	/**
	 * Case-insensitive prefix test, so "JDBC:ODBC:sales" gives true; null gives false.
	 */
	public static boolean hasJdbcOdbcBridge(String strURL)
	{
		boolean bResult = false;
		if(strURL != null)
		{
			bResult = strURL.regionMatches(true, 0, JDBC_ODBC_BRIDGE, 0, JDBC_ODBC_BRIDGE.length());
		}
		return bResult;
	}

   /**
    * A missing os.name property gives false.
    */
   public static boolean isWindows()
	{
		String strOsName = System.getProperty("os.name");
		if (strOsName == null)
		{
			return false;
		}
		return strOsName.startsWith("Windows");
	}

	/**
	 * The input is lower-cased before the prefix test; null gives false.
	 */
	public static boolean isMirevoObjProtocal(String strPortal)
	{
		if(strPortal == null)
		{
			return false;
		}
		if(strPortal.toLowerCase().startsWith(JDBC_MIREVO_OBJECT_PROTOCAL))
		{
			return true;
		}
		return false;
	}

	/**
	 * Wraps with sQuoteChar, or with a single quote when sQuoteChar is blank; quotes inside the
	 * value are not escaped, and null comes back as null.
	 */
	public static String makeQuotedString(String strOriginal)
	{
		if(strOriginal != null)
		{
			String strQuoteChar = "'";   //follow SQL standard
			if(sQuoteChar.trim().length() != 0)
			{
				strQuoteChar = sQuoteChar;
			}
			strOriginal = strQuoteChar + strOriginal + strQuoteChar;
		}
		return strOriginal;
	}

	/**
	 * Case-insensitive, so "username" gives USER_NAME (0); fieldName must be non-null.
	 */
	public static int isSpecialField(String fieldName)
	{
		for(int j = SPECIAL_FIELDS.length, i = 0; i < j; ++i)
		{
			if(fieldName.equalsIgnoreCase(SPECIAL_FIELDS[i]))
			{
				return i;
			}
		}
		return NORMAL_FIELD;
	}

	/**
	 * Case-sensitive equals over the elements; a null string or vector gives false.
	 */
	public static boolean hasTheStringInVector(String theStr, Vector theVector)
	{
		boolean bResult = false;
		if(theVector == null || theStr == null)
		{
			return false;
		}

		int counts = theVector.size();
		for(int i = 0; i < counts; i++)
		{
			Object strElem = theVector.elementAt(i);
			if(theStr.equals(strElem))
			{
				bResult = true;
				break;
			}
		}
		return bResult;
	}

	/**
	 * Computed columns keep their bare name; the others become qualifier.name, e.g. "e1.id", where
	 * the qualifier comes from getColumnsTableName, so a column with no table becomes ".id".
	 */
	public static Vector getNamesByColumns(Vector cols)
	{
		Vector vctResult = new Vector();

		int counts = cols.size();
		for(int i = 0; i < counts; i++)
		{
			PsqlSelColumn col = (PsqlSelColumn)cols.elementAt(i);

			String strName = "";

			if(col.isCompCol())
			{
				strName = col.getName();
			}
			else
			{
				strName = getColumnsTableName(col).concat(".").concat(col.getName());
			}
			vctResult.addElement(strName);
		}
		return vctResult;
	}

}
