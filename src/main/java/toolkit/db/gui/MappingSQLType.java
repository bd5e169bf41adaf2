/*
 * Translates column types between four vocabularies: JDBC java.sql.Types codes, short display
 * names such as "Integer" or "Currency", Java type names such as "int" or "java.math.BigDecimal",
 * and rows of default column properties. The display-name pair mapSQLTypeToInt and
 * mapSQLTypeToString and the Java-name pair mappingIntToSQLType and mappingSQLTypeToInt both pass
 * through JDBC codes. mapColType rewrites a few codes to standard ones before conversion, and
 * getColumnProperty(String) chains the Java-name lookup into the code-to-row switch. All state is
 * static: lookup tables filled once in the static initializer and a logger used only for
 * unrecognized codes.
 */
package toolkit.db.gui;

import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.Hashtable;

import jet.log.JRLogger;

/**
 * 功能 将 sql type 映射 String 类型
 */
public class MappingSQLType {
    public static final String TYPE_INTEGER = "Integer";

    public static final String TYPE_NUMBER = "Number";

    public static final String TYPE_STRING = "String";

    public static final String TYPE_DECIMAL = "Decimal";

    public static final String TYPE_CURRENCY = "Currency";

    public static final String TYPE_BOOLEAN = "Boolean";

    public static final String TYPE_DATE = "Date";

    public static final String TYPE_TIME = "Time";

    public static final String TYPE_DATETIME = "DateTime";

    public static final String TYPE_BINARY = "Binary";

    public static final String TYPE_NULL = "Null";

    /**
     * 对应存储在数据库中的JDBC SQL标准类型
     */
    public static final String[] strSQLType = {"String", "java.math.BigDecimal", "boolean",
            "byte", "short", "int", "long", "float", "double", "java.io.InputStream",
            "java.sql.Date", "java.sql.Time", "java.sql.Timestamp",};

    /**
     * Same name that mappingIntToSQLType falls back to, so an unlisted JDBC code and this default
     * agree.
     */
    public static final String strDefaultSQLType = "String";

    /**
     * Four ints per type, one row for each entry of strSQLType in the same order (String through
     * java.sql.Timestamp), plus a last all-zero row for anything else; getColumnProperty returns
     * these row arrays themselves, so callers must treat them as read-only.
     */
    public static final int[][] iColProperty = {
            // VARCHAR
            {254, 254, 0, 0},
            // NUMERIC
            {18, 20, 20, 10},
            // BIT (Boolean)
            {1, 1, 0, 2},
            // TINYINT (byte)
            {3, 1, 0, 10},
            // SMALLINT (short)
            {5, 2, 0, 10},
            // INTEGER
            {10, 4, 0, 10},
            // BIGINT (long)
            {19, 8, 0, 10},
            // REAL (float)
            {7, 4, 2, 10},
            // DOUBLE
            {15, 8, 2, 10},
            // LONGVARBINARY (InputStream)
            {-1, -1, 0, 0},
            // DATE (java.sql.Date)
            {8, 8, 0, 0},
            // TIME(java.sql.Time)
            {16, 16, 0, 10},
            // TIMESTAMP (java.sql.Timestamp)
            {23, 16, 3, 10},
            // Unknown
            {0, 0, 0, 0}};

    /**
     * Row indexes into iColProperty and strSQLType, not JDBC codes: VARCHAR here is 0 while
     * java.sql.Types.VARCHAR is 12, which is why getColumnProperty switches on the qualified Types
     * constants.
     */
    public static final int VARCHAR = 0;

    public static final int NUMERIC = 1;

    public static final int BIT = 2;

    public static final int TINYINT = 3;

    public static final int SMALLINT = 4;

    public static final int INTEGER = 5;

    public static final int BIGINT = 6;

    public static final int REAL = 7;

    public static final int DOUBLE = 8;

    public static final int LONGVARBINARY = 9;

    public static final int DATE = 10;

    public static final int TIME = 11;

    public static final int TIMESTAMP = 12;

    public static final int UNKNOWN = 13;

    /**
     * column nullable
     */
    public static final String[] strNullable = {"NO_NULLS", "NULLABLE", "NULLABLE_UNKNOWN"};

    /**
     * Caches the Class resolved for the logger name; it is declared before the logger so it is
     * still null when the logger initializer runs, which then fills it through classForName.
     */
    private static Class mappingSQLTypeClass;

    // 增加Logger机制
    private static JRLogger logger = (JRLogger) JRLogger.getLogger(((mappingSQLTypeClass != null) ? mappingSQLTypeClass
            : (mappingSQLTypeClass = classForName("toolkit.db.gui.MappingSQLType")))
            .getName());

    /**
     * Maps each Java type name of strSQLType to its JDBC code; the literals below are the
     * java.sql.Types values that mappingIntToSQLType maps back to the same name, e.g. "int" -> 4
     * (Types.INTEGER) -> "int". NUMERIC and DECIMAL both give "java.math.BigDecimal", but this
     * table sends that name back only to 2, NUMERIC.
     */
    static Hashtable javaTypeToSqlType = new Hashtable();

    /**
     * Maps the names in strNullable to the matching ResultSetMetaData nullability constants; read
     * by mappingNullableType.
     */
    static Hashtable nullableToInt = new Hashtable();
    
	static {
		javaTypeToSqlType.put("boolean", new Integer(-7));
		javaTypeToSqlType.put("byte", new Integer(-6));
		javaTypeToSqlType.put("short", new Integer(5));
		javaTypeToSqlType.put("int", new Integer(4));
		javaTypeToSqlType.put("long", new Integer(-5));
		javaTypeToSqlType.put("float", new Integer(7));
		javaTypeToSqlType.put("double", new Integer(8));
		javaTypeToSqlType.put("java.math.BigDecimal", new Integer(2));
		javaTypeToSqlType.put("String", new Integer(12));
		javaTypeToSqlType.put("java.sql.Date", new Integer(91));
		javaTypeToSqlType.put("java.sql.Time", new Integer(92));
		javaTypeToSqlType.put("java.sql.Timestamp", new Integer(93));
		javaTypeToSqlType.put("java.io.InputStream", new Integer(-4));


		nullableToInt.put("NO_NULLS", new Integer(ResultSetMetaData.columnNoNulls));
		nullableToInt.put("NULLABLE", new Integer(ResultSetMetaData.columnNullable));
		nullableToInt.put("NULLABLE_UNKNOWN", new Integer(ResultSetMetaData.columnNullableUnknown));

	}

    /**
     * Takes a display name, not a Java type name (mappingSQLTypeToInt handles those). Comparison
     * is exact and case-sensitive; a null argument throws NullPointerException and any other
     * unknown name gives Types.OTHER. Not an exact inverse of mapSQLTypeToString: Types.SMALLINT
     * -> "Integer" -> Types.INTEGER, and Types.VARCHAR -> "String" -> Types.LONGVARCHAR.
     */
    public static final int mapSQLTypeToInt(String strSQLType) {

        if (strSQLType.equals(TYPE_BOOLEAN))
            return Types.BIT;

        if (strSQLType.equals(TYPE_INTEGER))
            return Types.INTEGER;

        if (strSQLType.equals(TYPE_NUMBER))
            return Types.DOUBLE;

        if (strSQLType.equals(TYPE_CURRENCY))
            return Types.DECIMAL;

        if (strSQLType.equals(TYPE_STRING))
            return Types.LONGVARCHAR;

        if (strSQLType.equals(TYPE_DATE))
            return Types.DATE;

        if (strSQLType.equals(TYPE_TIME))
            return Types.TIME;
        if (strSQLType.equals(TYPE_DATETIME))
            return Types.TIMESTAMP;

        if (strSQLType.equals(TYPE_BINARY))
            return Types.LONGVARBINARY;

        if (strSQLType.equals(TYPE_NULL))
            return Types.NULL;

        return Types.OTHER;
    }

    /**
     * Collapses JDBC codes into display names, several codes per name; codes not listed, such as
     * Types.BLOB or Types.OTHER, give the empty string rather than null.
     */
    public static final String mapSQLTypeToString(int intType) {

        switch (intType) {

            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.TINYINT:
            case Types.BIGINT:
                return TYPE_INTEGER;

            case Types.NUMERIC:
            case Types.REAL:
            case Types.FLOAT:
            case Types.DOUBLE:
                return TYPE_NUMBER;

            case Types.DECIMAL:
                // 货币
                return TYPE_CURRENCY;

            case Types.BIT:
                return TYPE_BOOLEAN;

            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
                return TYPE_STRING;

            case Types.DATE:
                return TYPE_DATE;

            case Types.TIME:
                return TYPE_TIME;

            case Types.TIMESTAMP:
                return TYPE_DATETIME;

            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                return TYPE_BINARY;

            case Types.NULL:
                return TYPE_NULL;
            
            }
            return "";
    }

    /**
     * Gives the Java type name for a JDBC code, the inverse of javaTypeToSqlType; codes not
     * listed, including Types.FLOAT and Types.BINARY, fall through to "String".
     */
    public static String mappingIntToSQLType(int intType) {
    	
        switch (intType) {
        	
	        case Types.CHAR:
	        case Types.VARCHAR:
	        case Types.LONGVARCHAR:
                return "String";
                
            case Types.NUMERIC:
            case Types.DECIMAL:
                return "java.math.BigDecimal";

            case Types.BIT:
                return "boolean";

            case Types.TINYINT:
                return "byte";

            case Types.SMALLINT:
                return "short";

            case Types.INTEGER:
                return "int";

            case Types.BIGINT:
                return "long";

            case Types.REAL:
                return "float";

            case Types.DOUBLE:
                return "double";

            case Types.LONGVARBINARY:
                return "java.io.InputStream";

            case Types.DATE:
                return "java.sql.Date";

            case Types.TIME:
                return "java.sql.Time";

            case Types.TIMESTAMP:
                return "java.sql.Timestamp";                
                
            }
            
            // default at all string
            return "String";
    }

    /**
     * Codes in the first group come back as they are, a few others are rewritten, and anything
     * else is logged at error level and returned unchanged, so no input is rejected.
     */
    public static final int mapColType(int colType) {

        switch (colType) {
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            case Types.NUMERIC:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.TINYINT:
            case Types.BIGINT:
            case Types.REAL:
            case Types.FLOAT:
            case Types.DOUBLE:
            case Types.BIT:
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
            case Types.DECIMAL:
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
            case Types.NULL:
            case Types.ARRAY:
            case Types.BLOB:
            case Types.CLOB:
                break;
            case -10:
                colType = Types.LONGVARCHAR;
                break;
            case -9:
                colType = Types.VARCHAR;
                break;
            case -8:
                colType = Types.CHAR;
                break;
            // 9, 10, 11 -> DATE, TIME, TIMESTAMP
            case 9:
            case 10:
            case 11:
                // Adding 82 turns 9, 10, 11 into 91, 92, 93, the values of Types.DATE, TIME and
                // TIMESTAMP; e.g. 10 + 82 = 92, Types.TIME.
                colType += 82;
                break;
            default:
                if (logger.isErrorEnabled())
                    logger.error("MappingSQLType\n" + colType + " unknow type!");
                break;
        }

        return colType;
    }

    /**
     * A ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so class
     * initialization fails instead of leaving the logger unset.
     */
    private static Class classForName(final String name) {

        try {
            return (Class.forName(name));
        }

        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Takes a Java type name, not a display name: "int" -> 4 -> row 5 {10, 4, 0, 10}. A name
     * missing from javaTypeToSqlType makes the lookup yield null and intValue throw
     * NullPointerException.
     */
    public static int[] getColumnProperty(String sqlStrType) {

        return getColumnProperty(mappingSQLTypeToInt(sqlStrType));
    } 

    /**
     * NUMERIC and DECIMAL share row 1; every code without a case, including CHAR, LONGVARCHAR and
     * FLOAT, gets the all-zero last row.
     */
    public static int[] getColumnProperty(int intSqlType) {

        int[] colProperty;

        switch (intSqlType) {
            case Types.VARCHAR:

                // VARCHAR
                colProperty = iColProperty[0];
                break;
            case Types.NUMERIC:
            case Types.DECIMAL:
                // NUMERIC
                colProperty = iColProperty[1];
                break;
            case Types.BIT:
                // BIT
                colProperty = iColProperty[2];
                break;
            case Types.TINYINT:
                // TINYINT
                colProperty = iColProperty[3];
                break;
            case Types.SMALLINT:
                // SMALLINT
                colProperty = iColProperty[4];
                break;
            case Types.INTEGER:
                // INTEGER
                colProperty = iColProperty[5];
                break;
            case Types.BIGINT:
                // BIGINT
                colProperty = iColProperty[6];
                break;
            case Types.REAL:
                // REAL
                colProperty = iColProperty[7];
                break;
            case Types.DOUBLE:
                // DOUBLE
                colProperty = iColProperty[8];
                break;
            case Types.LONGVARBINARY:
                // InputStream
                colProperty = iColProperty[9];
                break;
            case Types.DATE:
                // DATE
                colProperty = iColProperty[10];
                break;
            case Types.TIME:
                // TIME
                colProperty = iColProperty[11];
                break;
            case Types.TIMESTAMP:
                // TIMESTAMP
                colProperty = iColProperty[12];
                break;
            default:
                colProperty = iColProperty[13];
                break;
        }

        return colProperty;
    }

    /**
     * Looks up a Java type name such as "double" (-> 8); unlike mapSQLTypeToInt it has no
     * fallback, so an unknown or null name throws NullPointerException.
     */
    public static int mappingSQLTypeToInt(String strType) {

        Integer intType = (Integer) javaTypeToSqlType.get(strType);
        return intType.intValue();
    }

    /**
     * Accepts only the three names of strNullable, e.g. "NULLABLE" ->
     * ResultSetMetaData.columnNullable; any other string throws NullPointerException.
     */
    public static int mappingNullableType(String strNullableType) {

        Integer intNullableType = (Integer) nullableToInt.get(strNullableType);
        return intNullableType.intValue();
    }
}
