/*
 * Holds one SQL array in memory as a Java array whose element type follows a java.sql.Types code,
 * and fills it by parsing a vector of strings. The type and an optional Format come from the
 * constructor or setBaseType and must be set before setValue, which sizes the array through
 * createArray and then parses each string with the matching parser. getArray, getLength,
 * getBaseType and getBaseTypeName then report what setValue built.
 */
package jet.datasource.hds;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

public class ArrayImpl implements Array {

	/**
	 * The default VARCHAR means an instance built with the no-arg constructor stores a String[].
	 */
	int type = java.sql.Types.VARCHAR;
	/**
	 * When null, each type's own parser is used; otherwise numeric types need parseObject to yield
	 * a Number, and date types cast it to SimpleDateFormat.
	 */
	Format format = null;
	/**
	 * Held as Object because it may be a primitive array such as int[] or an object array such as
	 * BigDecimal[].
	 */
	Object array = null;
	int size = 0;
	
	//按数组的基本类型解析字符串向量中的每个元素并填入数组
	public void setValue(Vector v) throws ParseException,NumberFormatException{
		// size must be set first because createArray reads it for the new array's length.
		size = v.size();
		// With an empty vector no new array is made, so array keeps what it held before while size
		// becomes 0.
		if (size > 0) {
			array = this.createArray();
		}
		for (int i = 0; i < v.size(); i++) {
			// Every element must be a String, or the cast throws ClassCastException.
			String value = (String) v.elementAt(i);
			switch (type) {
				case java.sql.Types.BIT:
					((boolean[]) array)[i] = new Boolean(value).booleanValue();
					break;
				case java.sql.Types.TINYINT:
					((byte[]) array)[i] = Byte.parseByte(value);
					break;
				case java.sql.Types.BIGINT:
					((long[]) array)[i] =
						format == null
							? Long.parseLong(value)
							: ((Number) format.parseObject(value)).longValue();
					break;
				case java.sql.Types.DECIMAL:
				case java.sql.Types.NUMERIC:
					((BigDecimal[]) array)[i] =
						format == null
							? (new BigDecimal(value))
							: (new BigDecimal(((Number) format.parseObject(value)).toString()));
					break;
				case java.sql.Types.INTEGER:
					((int[]) array)[i] =
						format == null
							? Integer.parseInt(value)
							: ((Number) format.parseObject(value)).intValue();
					break;
				case java.sql.Types.SMALLINT:
					((short[]) array)[i] =
						format == null
							? Short.parseShort(value)
							: ((Number) format.parseObject(value)).shortValue();
					break;
				case java.sql.Types.REAL:
				case java.sql.Types.FLOAT:
					((float[]) array)[i] = (format == null
							? new Float(value)
							: (Number) format.parseObject(value)).floatValue();
					break;
				case java.sql.Types.DOUBLE:
					((double[]) array)[i] = (format == null
							? new Double(value)
							: (Number) format.parseObject(value)).doubleValue();
					break;
				case java.sql.Types.DATE:
					Date dd =
						format == null
							? java.sql.Date.valueOf(value.trim())
							: ((SimpleDateFormat) format).parse(value);
					((java.sql.Date[]) array)[i] = new java.sql.Date(dd.getTime());
					break;
				case java.sql.Types.TIME:
					Date td =
						format == null
							? Time.valueOf(value.trim())
							: ((SimpleDateFormat) format).parse(value);
					((java.sql.Time[]) array)[i] = new java.sql.Time(td.getTime());
					break;
				case java.sql.Types.TIMESTAMP:
					Date timestamp =
						format == null
							? Timestamp.valueOf(value)
							: ((SimpleDateFormat) format).parse(value);
					((java.sql.Timestamp[]) array)[i] = new Timestamp(timestamp.getTime());
					break;
				case java.sql.Types.LONGVARCHAR:
				case java.sql.Types.VARCHAR:
				case java.sql.Types.CHAR:
					((String[])array)[i] = value;
					break;
				// For other type codes createArray returned null, so nothing is stored.
				default:
					break;
			}
		}
	}
	
	public ArrayImpl() {

	}

	public ArrayImpl(int type, Format format) {
		this.type = type;
		this.format = format;
	}

	public Object getArray() throws SQLException {
		// Returns the internal array itself, so changes made by the caller show up here; it is
		// null before any non-empty setValue.
		return array;
	}

	public Object getArray(Map map) throws SQLException {
		return null;
	}

	public Object getArray(long index, int count) throws SQLException {
		return null;
	}

	public Object getArray(long index, int count, Map map) throws SQLException {
		return null;
	}

	public ResultSet getResultSet() throws SQLException {
		return null;
	}

	public ResultSet getResultSet(Map map) throws SQLException {
		return null;
	}

	public ResultSet getResultSet(long index, int count) throws SQLException {
		return null;
	}

	public ResultSet getResultSet(long index, int count, Map map) throws SQLException {
		return null;
	}

	public int getBaseType() throws SQLException {
		return type;
	}

	public void setBaseType(int baseType) throws SQLException {
		// Changes only how the next setValue builds and parses; the array already held is not
		// converted.
		type = baseType;
	}

	/**
	 * Uses the type and size fields; FLOAT and REAL share float[] exactly as setValue writes them,
	 * and any type code not listed, ARRAY included, gives null.
	 */
	private Object createArray() {
		switch (type) {
			case java.sql.Types.BIT :
				return new boolean[size];
			case java.sql.Types.TINYINT :
				return new byte[size];
			case java.sql.Types.BIGINT :
				return new long[size];
			case java.sql.Types.DECIMAL :
			case java.sql.Types.NUMERIC :
				return new BigDecimal[size];
			case java.sql.Types.INTEGER :
				return new int[size];
			case java.sql.Types.SMALLINT :
				return new short[size];
			case java.sql.Types.FLOAT :
			case java.sql.Types.REAL:
				return new float[size];
			case java.sql.Types.DOUBLE :
				return new double[size];
			case java.sql.Types.DATE :
				return new java.sql.Date[size];
			case java.sql.Types.TIME :
				return new java.sql.Time[size];
			case java.sql.Types.TIMESTAMP :
				return new java.sql.Timestamp[size];
			case java.sql.Types.LONGVARCHAR:
			case java.sql.Types.VARCHAR:
			case java.sql.Types.CHAR:
				return new String[size];
		}
		return null;
	}

	public int getLength(){
		// This is the count from the last setValue, not the length of the held array.
		return size;
	}
	
	public String getBaseTypeName() throws SQLException {
		switch (type) {
			case java.sql.Types.BIT :
				return "BIT";
			case java.sql.Types.TINYINT :
				return "TINYINT";
			case java.sql.Types.BIGINT :
				return "BIGINT";
			case java.sql.Types.DECIMAL :
				return "DECIMAL";
			case java.sql.Types.NUMERIC :
				return "NUMERIC";
			case java.sql.Types.INTEGER :
				return "INTEGER";
			case java.sql.Types.SMALLINT :
				return "SMALLINT";
			case java.sql.Types.FLOAT :
				return "FLOAT";
			case java.sql.Types.REAL:
				return "REAL";
			case java.sql.Types.DOUBLE :
				return "DOUBLE";
			case java.sql.Types.DATE :
				return "DATE";
			case java.sql.Types.TIME :
				return "TIME";
			case java.sql.Types.TIMESTAMP :
				return "TIMESTAMP";
			case java.sql.Types.LONGVARCHAR:
				return "LONGVARCHAR";
			case java.sql.Types.VARCHAR:
				return "VARCHAR";
			case java.sql.Types.CHAR:
				return "CHAR";
			case java.sql.Types.ARRAY:
				return "ARRAY";
			default:
				// Any unlisted code is reported as VARCHAR, even though no array is built for it.
				return "VARCHAR";
			
		}
	}

	public void free() throws SQLException {
		// Only the array reference is dropped; size keeps the old count.
		array = null;
	}

}
