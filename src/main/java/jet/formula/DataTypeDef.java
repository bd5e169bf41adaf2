/*
 * Extends the basic type codes of DataType with array codes 12 to 22, range codes 23 to 30, a
 * security-context code 31 and four variance subkinds 33 to 36, and converts between these codes,
 * JDBC type codes, display names and value classes. Static initializers run in source order. They
 * first load one value class per code 0 to 31 into typeClasses, then build the reverse map
 * classToType from it and add the four variance family classes, and finally create the logger.
 * isAssignableFrom, isBasic, isArray, isRange and isVariance classify codes by numeric bounds and
 * explicit cases. makeData turns a code into a new empty value object, giving the basic codes
 * default column descriptions.
 */
package jet.formula;

import java.util.Hashtable;

import jet.connect.DbBigInt;
import jet.connect.DbBinary;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDouble;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.log.JRLogger;

/** Extented DataType support and related static methods
 */

public class DataTypeDef extends DataType
{
  	/** ARRAY */
  	public static final int array = 11;

   	/** INTEGERARRAY */
	public static final int INTEGERARRAY = 12;
	/** NUMBERARRAY */
	public static final int NUMBERARRAY = 13;
	/** CURRENCYARRAY */
	public static final int CURRENCYARRAY = 14;
	/** BOOLEANARRAY */
	public static final int BOOLEANARRAY = 15;
	/** STRINGARRAY */
	public static final int STRINGARRAY = 16;
	/** DATEARRAY */
	public static final int DATEARRAY = 17;
	/** TIMEARRAY */
	public static final int TIMEARRAY = 18;
	/** DATETIMEARRAY **/
	public static final int DATETIMEARRAY = 19;

	/** BINARYARRAY */
	public static final int BINARYARRAY = 20;
	/** TEXTARRAY */
	public static final int TEXTARRAY = 21;
	/** IMAGEARRAY */
	public static final int IMAGEARRAY = 22;

	/** RANGE */
	public static final int range = 22;

  	/** INTEGERRANGE */
	public static final int INTEGERRANGE = 23;
	/** NUMBERRANGE */
	public static final int NUMBERRANGE = 24;
	/** CURRENCYRANGE */
	public static final int CURRENCYRANGE = 25;
	/** BOOLEANRANGE */
	public static final int BOOLEANRANGE = 26;
	/** STRINGRANGE */
	public static final int STRINGRANGE = 27;
	/** DATERANGE */
	public static final int DATERANGE = 28;
	/** TIMERANGE */
	public static final int TIMERANGE = 29;
	/** DATETIMERANGE **/
	public static final int DATETIMERANGE = 30;
	/** SECURITYCONTEXT */
	public static final int SECURITYCONTEXT = 31;
	/** Number of types that have a class in typeClasses */
	public static final int TOTALTYPE = 32;

	/** NUMVARIANCE */
	public static final int NUMVARIANCE = 33;
	/** TIMEVARIANCE */
	public static final int TIMEVARIANCE = 34;
	/** ARYVARIANCE */
	public static final int ARYVARIANCE = 35;
	/** RNGVARIANCE */
	public static final int RNGVARIANCE = 36;

	/** TYPE INFORMATION
	 *	Using to turn the int to string type.
	 *	This is useful for output the data type information.
	 */
	private static final String[] typeNames =
										{	"'UNKNOWN TYPE'",
											"'INTEGER'",
											"'NUMBER'",
											"'CURRENCY'",
											"'BOOLEAN'",
											"'STRING'",
											"'DATE'",
											"'TIME'",
											"'DATETIME'",
											"'BINARY'",
											"'LONGSTRING'",
											"'IMAGE'",
											"'INTEGERARRAY'",
											"'NUMBERARRAY'",
											"'CURRENCYARRAY'",
											"'BOOLEANARRAY'",
											"'STRINGARRAY'",
											"'DATEARRAY'",
											"'TIMEARRAY'",
											"'DATETIMEARRAY'",
											"'BINARYARRAY'",
											"'LONGSTRINGARRAY'",
											"'IMAGEARRAY'",
											"'INTEGERRANGE'",
											"'NUMBERRANGE'",
											"'CURRENCYRANGE'",
											"'BOOLEANRANGE'",
											"'STRINGRANGE'",
											"'DATERANGE'",
											"'TIMERANGE'",
											"'DATETIMERANGE'",
											"'SECURITYCONTEXT'"};

	/**
	 * Entries follow type-code order 0 to 31, like typeNames and typeClasses, so a new code needs
	 * an entry at the same index in all three arrays.
	 */
	public static final String[] typeClass=
										{	"fDbField",						// VARIANCE
											"DbBigInt",						// INTEGER
											"DbDouble",						// NUMBER
											"fCurrency",					// CURRENCY
											"DbBit",						// BOOLEAN
											"DbChar",						// STRING
											"DbDate",						// DATE
											"DbTime",						// TIME
											"DbTimestamp",					// DATETIME
											"DbBinary",						// BINARY
											"fText",						// TEXT
											"fImage",						// IMAGE
											"fIntArray",					// INTEGERARRAY
											"fNumArray",					// NUMBERARRAY
											"fCurArray",					// CURRENCYARRAY
											"fBoolArray",					// BOOLEANARRAY
											"fStrArray",					// STRINGARRAY
											"fDateArray",					// DATEARRAY
											"fTimeArray",					// TIMEARRAY
											"fDateTimeArray",				// DATETIMEARRAY
											"fBinaryArray",					// BINARYARRAY
											"fTextArray",					// LONGSTRINGARRAY
											"fImageArray",					// IMAGEARRAY
											"fIntRange",					// INTEGERRANGE
											"fNumRange",					// NUMBERRANGE
											"fCurRange",					// CURRENCYRANGE
											"fBoolRange",					// BOOLEANRANGE
											"fStrRange",					// STRINGRANGE
											"fDateRange",					// DATERANGE
											"fTimeRange",					// TIMERANGE
											"fDateTimeRange",				// DATETIMERANGE
											"DbSecurityContext"};			// SECURITYCONTEXT

	/**
	 * Indexed by type code 0 to 31, so its length of 32 equals TOTALTYPE. Codes 33 to 36 have no
	 * slot, and DataTypeDef.DataTypeToClass throws ArrayIndexOutOfBoundsException for them.
	 */
	private static Class[] typeClasses = new Class[32];
	private static Class fDbFieldClass						= loadClass("jet.formula.fDbField");
	/**
	 * These cache fields get their null initializers in source order before the following static
	 * block runs, so every ternary there takes its loading branch. Moving a declaration below that
	 * block would let its null initializer overwrite the loaded class.
	 */
	private static Class dbValueClass						= null;
	private static Class dbBigIntClass						= null;
	private static Class dbDoubleClass						= null;
	private static Class fCurrencyClass						= null;
	private static Class dbBitClass							= null;
	private static Class dbCharClass						= null;
	private static Class dbDateClass						= null;
	private static Class dbTimeClass						= null;
	private static Class dbTimestampClass					= null;
	private static Class dbBinaryClass						= null;
	private static Class fTextClass							= null;
	private static Class fImageClass						= null;
	private static Class fIntArrayClass						= null;
	private static Class fNumArrayClass						= null;
	private static Class fCurArrayClass						= null;
	private static Class fBoolArrayClass					= null;
	private static Class fStrArrayClass						= null;
	private static Class fDateArrayClass					= null;
	private static Class fTimeArrayClass					= null;
	private static Class fDateTimeArrayClass				= null;
	private static Class fBinaryArrayClass					= null;
	private static Class fTextArrayClass					= null;
	private static Class fImageArrayClass					= null;
	private static Class fIntRangeClass						= null;
	private static Class fNumRangeClass						= null;
	private static Class fCurRangeClass						= null;
	private static Class fBoolRangeClass					= null;
	private static Class fStrRangeClass						= null;
	private static Class fDateRangeClass					= null;
	private static Class fTimeRangeClass					= null;
	private static Class fDateTimeRangeClass				= null;
	private static Class dbSecurityContextClass				= null;
	/**
	 * Fills typeClasses so that each index equals its type code. loadClass throws
	 * NoClassDefFoundError for a missing class, and since that is an Error it propagates unwrapped
	 * and DataTypeDef fails to initialize.
	 */
	static
	{
		// Slot 0, VARIANCE, holds jet.connect.DbValue, which makeData instantiates by reflection
		// for code 0.
		typeClasses[ 0 ] = dbValueClass!=null?dbValueClass:(dbValueClass=loadClass("jet.connect.DbValue"));
		typeClasses[ 1 ] = dbBigIntClass!=null?dbBigIntClass:(dbBigIntClass=loadClass("jet.connect.DbBigInt"));
		typeClasses[ 2 ] = dbDoubleClass!=null?dbDoubleClass:(dbDoubleClass=loadClass("jet.connect.DbDouble"));
		typeClasses[ 3 ] = fCurrencyClass!=null?fCurrencyClass:(fCurrencyClass=loadClass("jet.formula.fCurrency"));
		typeClasses[ 4 ] = dbBitClass!=null?dbBitClass:(dbBitClass=loadClass("jet.connect.DbBit"));
		typeClasses[ 5 ] = dbCharClass!=null?dbCharClass:(dbCharClass=loadClass("jet.connect.DbChar"));
		typeClasses[ 6 ] = dbDateClass!=null?dbDateClass:(dbDateClass=loadClass("jet.connect.DbDate"));
		typeClasses[ 7 ] = dbTimeClass!=null?dbTimeClass:(dbTimeClass=loadClass("jet.connect.DbTime"));
		typeClasses[ 8 ] = dbTimestampClass!=null?dbTimestampClass:(dbTimestampClass=loadClass("jet.connect.DbTimestamp"));
		typeClasses[ 9 ] = dbBinaryClass!=null?dbBinaryClass:(dbBinaryClass=loadClass("jet.connect.DbBinary"));
		typeClasses[ 10 ] = fTextClass!=null?fTextClass:(fTextClass=loadClass("jet.formula.fText"));
		typeClasses[ 11 ] = fImageClass!=null?fImageClass:(fImageClass=loadClass("jet.formula.fImage"));
		typeClasses[ 12 ] = fIntArrayClass!=null?fIntArrayClass:(fIntArrayClass=loadClass("jet.formula.fIntArray"));
		typeClasses[ 13 ] = fNumArrayClass!=null?fNumArrayClass:(fNumArrayClass=loadClass("jet.formula.fNumArray"));
		typeClasses[ 14 ] = fCurArrayClass!=null?fCurArrayClass:(fCurArrayClass=loadClass("jet.formula.fCurArray"));
		typeClasses[ 15 ] = fBoolArrayClass!=null?fBoolArrayClass:(fBoolArrayClass=loadClass("jet.formula.fBoolArray"));
		typeClasses[ 16 ] = fStrArrayClass!=null?fStrArrayClass:(fStrArrayClass=loadClass("jet.formula.fStrArray"));
		typeClasses[ 17 ] = fDateArrayClass!=null?fDateArrayClass:(fDateArrayClass=loadClass("jet.formula.fDateArray"));
		typeClasses[ 18 ] = fTimeArrayClass!=null?fTimeArrayClass:(fTimeArrayClass=loadClass("jet.formula.fTimeArray"));
		typeClasses[ 19 ] = fDateTimeArrayClass!=null?fDateTimeArrayClass:(fDateTimeArrayClass=loadClass("jet.formula.fDateTimeArray"));
		typeClasses[ 20 ] = fBinaryArrayClass!=null?fBinaryArrayClass:(fBinaryArrayClass=loadClass("jet.formula.fBinaryArray"));
		typeClasses[ 21 ] = fTextArrayClass!=null?fTextArrayClass:(fTextArrayClass=loadClass("jet.formula.fTextArray"));
		typeClasses[ 22 ] = fImageArrayClass!=null?fImageArrayClass:(fImageArrayClass=loadClass("jet.formula.fImageArray"));
		typeClasses[ 23 ] = fIntRangeClass!=null?fIntRangeClass:(fIntRangeClass=loadClass("jet.formula.fIntRange"));
		typeClasses[ 24 ] = fNumRangeClass!=null?fNumRangeClass:(fNumRangeClass=loadClass("jet.formula.fNumRange"));
		typeClasses[ 25 ] = fCurRangeClass!=null?fCurRangeClass:(fCurRangeClass=loadClass("jet.formula.fCurRange"));
		typeClasses[ 26 ] = fBoolRangeClass!=null?fBoolRangeClass:(fBoolRangeClass=loadClass("jet.formula.fBoolRange"));
		typeClasses[ 27 ] = fStrRangeClass!=null?fStrRangeClass:(fStrRangeClass=loadClass("jet.formula.fStrRange"));
		typeClasses[ 28 ] = fDateRangeClass!=null?fDateRangeClass:(fDateRangeClass=loadClass("jet.formula.fDateRange"));
		typeClasses[ 29 ] = fTimeRangeClass!=null?fTimeRangeClass:(fTimeRangeClass=loadClass("jet.formula.fTimeRange"));
		typeClasses[ 30 ] = fDateTimeRangeClass!=null?fDateTimeRangeClass:(fDateTimeRangeClass=loadClass("jet.formula.fDateTimeRange"));
		typeClasses[ 31 ] = dbSecurityContextClass!=null?dbSecurityContextClass:(dbSecurityContextClass=loadClass("jet.connect.DbSecurityContext"));
	}

	/**
	 * Keys are Class objects and values are boxed type codes; the table is filled only during
	 * static initialization.
	 */
	private static Hashtable classToType;
	/**
	 * Must run after the block that fills typeClasses: run earlier, Hashtable.put would throw
	 * NullPointerException on the still-null entries.
	 */
	static
	{
		classToType = new Hashtable(50);
		for (int i = 0; i < typeClasses.length; i++)
		{
			// The class is the key and its index is the code, so the DbChar class maps to 5. The
			// 32 classes are all distinct, so no put overwrites another.
			classToType.put(typeClasses[i],new Integer(i));
		}
	}
	/**
	 * Cache fields for the variance family classes, declared before the block that loads them so
	 * their null initializers run first.
	 */
	private static Class dbNumberClass						= null;
	private static Class dbDateTimeClass					= null;
	private static Class fArrayClass						= null;
	private static Class fRangeClass						= null;

	private static Class dataTypeDefClass					= null;

	private static JRLogger log;
	static
	{
		// These family classes map to variance codes rather than to typeClasses slots: DbNumber to
		// NUMVARIANCE 33, DbDateTime to TIMEVARIANCE 34, fArray to 35 and fRange to 36. A lookup
		// matches only the exact Class object and never searches superclasses.
		classToType.put(dbNumberClass!=null?dbNumberClass:(dbNumberClass				=loadClass("jet.connect.DbNumber")),		new Integer(NUMVARIANCE));
		classToType.put(dbDateTimeClass!=null?dbDateTimeClass:(dbDateTimeClass			=loadClass("jet.connect.DbDateTime")),	new Integer(TIMEVARIANCE));
		classToType.put(fArrayClass!=null?fArrayClass:(fArrayClass						=loadClass("jet.formula.fArray")),						new Integer(ARYVARIANCE));
		classToType.put(fRangeClass!=null?fRangeClass:(fRangeClass						=loadClass("jet.formula.fRange")),						new Integer(RNGVARIANCE));

		// Created last and used only by makeData to report construction failures; the logger is
		// named after the fully qualified DataTypeDef class.
		log = (JRLogger)JRLogger.getLogger((dataTypeDefClass!=null?dataTypeDefClass:(dataTypeDefClass=loadClass("jet.formula.DataTypeDef")) ).getName());
	}

	/**
	 * @param var
	 * @param dbValue
	 * @return datatype var is assignable from dbValue's datatype or not
	 */
	public static boolean isAssignableFrom(int var,int dbValue)
	{
		// var is the code of the target and dbValue the code of the incoming value. VARIANCE
		// accepts anything, INTEGER and NUMBER accept each other, and CURRENCY and NUMVARIANCE
		// accept all three numeric codes. TIMEVARIANCE accepts DATE, TIME and DATETIME, and the
		// array and range variances defer to isArray and isRange. Example:
		// isAssignableFrom(CURRENCY, NUMBER) is true, but isAssignableFrom(NUMBER, CURRENCY) is
		// false.
		switch(var)
		{
			case VARIANCE:
				return true;
			case INTEGER:
				switch(dbValue)
				{
					case INTEGER:
					case NUMBER:
						return true;
					default:
						return false;
				}
			case NUMBER:
				switch(dbValue)
				{
					case INTEGER:
					case NUMBER:
						return true;
					default:
						return false;
				}
			case CURRENCY:
				switch(dbValue)
				{
					case INTEGER:
					case NUMBER:
					case CURRENCY:
						return true;
					default:
						return false;
				}
			case NUMVARIANCE:
				switch(dbValue)
				{
					case INTEGER:
					case NUMBER:
					case CURRENCY:
						return true;
					default:
						return false;
				}
			case TIMEVARIANCE:
				switch(dbValue)
				{
					case DATE:
					case TIME:
					case DATETIME:
						return true;
					default:
						return false;
				}
			// Any code from 12 to 22 qualifies, so isAssignableFrom(ARYVARIANCE, STRINGARRAY) is
			// true.
			case ARYVARIANCE:
				return isArray(dbValue);
			// isRange counts every code above 22, so SECURITYCONTEXT 31 and the variance codes 33
			// to 36 also pass here.
			case RNGVARIANCE:
				return isRange(dbValue);
			// All other codes, including STRING and each array or range code, accept only
			// themselves; DATE, for example, does not accept DATETIME.
			default:
				return dbValue==var;
		}
	}

	/**
	 * SqlToFml
	 * map sql type(java.sql.types) to fds. integer and numeric types will be
	 * treated as currency if it is currency field.
	 * @param type int
	 * @param bCurrency boolean
	 * @return int
	 */
	public static final int SqlToFml(int type, boolean bCurrency)
	{
		// Only the bCurrency flag decides currency, and only for the integer and floating or
		// decimal JDBC types. SqlToFml(Types.DECIMAL, true) gives CURRENCY 3 and
		// SqlToFml(Types.DECIMAL, false) gives NUMBER 2; all other listed types ignore the flag.
		switch (type)
		{
			case java.sql.Types.BIT :
				return BOOLEAN;
			case java.sql.Types.TINYINT :
			case java.sql.Types.INTEGER :
			case java.sql.Types.SMALLINT :
			case java.sql.Types.BIGINT :
				// All four integer widths collapse to INTEGER, and FmlToSql maps INTEGER back to
				// BIGINT, so a TINYINT or SMALLINT column does not round-trip to its original JDBC
				// type.
				return bCurrency ? CURRENCY : INTEGER;
			case java.sql.Types.DOUBLE :
			case java.sql.Types.FLOAT :
			case java.sql.Types.REAL :
			case java.sql.Types.DECIMAL :
			case java.sql.Types.NUMERIC :
				return bCurrency ? CURRENCY : NUMBER;
			case java.sql.Types.BINARY :
			case java.sql.Types.VARBINARY :
				return BINARY;
			case java.sql.Types.CHAR :
			case java.sql.Types.VARCHAR :
				return STRING;
			case java.sql.Types.DATE :
				return DATE;
			case java.sql.Types.TIME :
				return TIME;
			case java.sql.Types.TIMESTAMP :
				return DATETIME;
			// CLOB and BLOB fold into the same codes as the long character and binary types.
			case java.sql.Types.LONGVARCHAR :
			case java.sql.Types.CLOB :
				return TEXT;
			case java.sql.Types.LONGVARBINARY :
			case java.sql.Types.BLOB :
				return IMAGE;
			// Any unlisted JDBC type, such as Types.OTHER, becomes VARIANCE 0 instead of failing.
			default :
				return VARIANCE;
		}

	}

	/** isBasic
	 *	This method identify weither the written type is basic or not
	 *  @param type the int values data type
	 *	@return true if the type is a basic type
	 */
	public static final boolean isBasic(int type)
	{
		// Codes 0 to 11, VARIANCE through IMAGE, are basic. The test has only an upper bound, so
		// negative codes also count as basic.
		if (type <= 11)
			return true;
		else
			return false;

	}

	/** isArray
	 *	This method identify weither the written type is array or not
	 *  @param type the int values data type
	 *	@return true if the type is an array type
	 */
	public static final boolean isArray(int type)
	{
		// Codes 12 to 22. The bounds match the constant array, which equals IMAGE at 11, and
		// IMAGEARRAY at 22.
		if (type > 11 && type<= 22)
			return true;
		else
			return false;
	}

	/** isRange
	 *	This method identify weither the written type is a range type
	 *  @param type the int values data type
	 *	@return true if the type is above the array types
	 */
	public static final boolean isRange(int type)
	{
		// The test has no upper bound, so SECURITYCONTEXT 31, TOTALTYPE 32 and the variance codes
		// 33 to 36 count as ranges here along with 23 to 30.
		if (type > 22)
			return true;
		else
			return false;
	}

	/** isVariance
	 *	This method identify weither the written type is a language variance type
	 *  @param type the int values data type
	 *	@return true if the type is a variance basic type
	 */
	public static final boolean isVariance(int type)
	{
		// Only these five codes count, and VARIANCE 0 is the only one of them with a slot in
		// typeClasses.
		switch (type)
		{
			case DataTypeDef.VARIANCE :
			case DataTypeDef.NUMVARIANCE:
			case DataTypeDef.TIMEVARIANCE:
			case DataTypeDef.ARYVARIANCE:
			case DataTypeDef.RNGVARIANCE:
				return true;
			default :
				return false;
		}

	}

	//DataType_To_String
	public static String toString(int type)
	{
		// Returns the quoted name: toString(INTEGER) gives 'INTEGER' with its single quotes, code
		// 0 gives 'UNKNOWN TYPE' and TEXT shows as 'LONGSTRING'. The array has 32 entries, so
		// codes 32 and above throw ArrayIndexOutOfBoundsException.
		return typeNames[type];
	}

	/**
	 * The type name without the enclosing quotes.
	 * @param type int
	 * @return String
	 */
	public static String toTypeString(int type)
	{
		// Drops the first and last characters, which are the quotes, so 'DATE' becomes DATE; this
		// depends on every name being wrapped in quotes.
		return typeNames[type].substring(1, typeNames[type].length() - 1);
	}

	//DataType_To_Class
	public static Class DataTypeToClass(int type)
	{
		// Has the same 0 to 31 bounds as typeClasses; code 0 returns DbValue, not a more specific
		// class.
		return typeClasses[type];
	}

	public static int ClassToDataType(Class clsType) throws Exception
	{
		// Looks up the exact key. For a class not in the table, get returns null and the unboxing
		// then throws NullPointerException. Example: the DbTimestamp class gives 8 and the fArray
		// class gives 35.
		return ((Integer)classToType.get(clsType)).intValue();
	}

	private static Class loadClass(String className)
	{
		try
		{
			// Class.forName also initializes the named class, so its static code runs while
			// DataTypeDef is being initialized.
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			// Turns the checked exception into an Error so loadClass can be called from field
			// initializers and static blocks, which cannot throw checked exceptions. The message
			// is kept, but the cause is not attached.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Returns a new empty value object for a type code, or null when construction fails.
	 */
	public static DbValue makeData(int fldType)
	{
		try
		{
			// Only basic codes get a column description with toDbColDesc defaults: STRING gets
			// VARCHAR with size 255, and CURRENCY gets DECIMAL with size 19, precision 2 and the
			// currency flag. Other codes pass null.
			DbColDesc dbFld = isBasic(fldType)?DataType.toDbColDesc(fldType, -1, -1):null;
			switch(fldType)
			{
				case DataType.INTEGER:
					return new DbBigInt(dbFld);
				case DataType.NUMBER:
					return new DbDouble(dbFld);
				case DataType.CURRENCY:
					return new fCurrency(dbFld);
				case DataType.BOOLEAN:
					return new DbBit(dbFld);
				case DataType.STRING:
					return new DbChar(dbFld);
				case DataType.DATE:
					return new DbDate(dbFld);
				case DataType.TIME:
					return new DbTime(dbFld);
				case DataType.DATETIME:
					return new DbTimestamp(dbFld);
				case DataType.BINARY:
					return new DbBinary(dbFld);
				case DataType.TEXT:
					return new fText(dbFld);
				case DataType.IMAGE:
					return new fImage(dbFld);
				// VARIANCE 0 and every non-basic code are built through the no-argument
				// constructor of their typeClasses entry, so the description built for VARIANCE is
				// not used. Codes 32 and above throw an index error here, which the catch turns
				// into null.
				default:
					return (DbValue)typeClasses[fldType].newInstance();
			}
		}
		catch (Exception ex)
		{
			// Every failure, including reflection errors and out-of-range or negative codes, is
			// logged only when error logging is enabled and then ends in the null return, so
			// callers must check for null.
			if(log.isErrorEnabled())
				log.error("",ex);
		}
		return null;
	}
}
