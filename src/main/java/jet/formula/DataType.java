package jet.formula;

import jet.connect.DbColDesc;

/**
 *	Enumeration of OLAP and OLTP datatypes supported by JetReport.
 *	Variance is basic and does not have location, but its descendants must.
 *	Array is basic and does not have fixed size, but its descendants must.
 *	Range is basic and does not  have fixed upper and lower limit, but its descendants must.
 */

public class DataType
{
	/** VARIANCE */
	public static final int VARIANCE = 0;
	/** INTEGER */
	public static final int INTEGER = 1;
	/** NUMBER */
	public static final int NUMBER = 2;
	/** CURRENCY */
	public static final int CURRENCY = 3;
	/** BOOLEAN */
	public static final int BOOLEAN = 4;
	/** STRING */
	public static final int STRING = 5;
	/** DATE */
	public static final int DATE = 6;
	/** TIME */
	public static final int TIME = 7;
	/** DATETIME */
	public static final int DATETIME = 8;
	/** BINARY */
	public static final int BINARY = 9;
	/** TEXT (DbText) */
	public static final int TEXT = 10;
	/** IMAGE */
	public static final int IMAGE = 11;

	/** MAPPING from FPS to corresponding SQL TYPES */
	private static final int[] sqlTypes =
	{
		-26803, //VARIANCE = 0
		java.sql.Types.BIGINT, //INTEGER = 1
		java.sql.Types.DOUBLE, //NUMBER = 2
		java.sql.Types.DECIMAL, //CURRENCY = 3
		java.sql.Types.BIT, //BOOLEAN = 4
		java.sql.Types.VARCHAR, //STRING = 5
		java.sql.Types.DATE, //DATE = 6
		java.sql.Types.TIME, //TIME = 7
		java.sql.Types.TIMESTAMP, //DATETIME = 8
		java.sql.Types.VARBINARY, //BINARY = 9
		java.sql.Types.LONGVARCHAR, //TEXT = 10
		java.sql.Types.LONGVARBINARY, //IMAGE = 11
	};

	/** toColDesc
	 *	@param type the columns data type
	 *	@param dbSize the size, -1 for the default
	 *	@param scale the scale, -1 for the default
	 *  @return DbColDesc
	 */
	public static final DbColDesc toDbColDesc(int type, int dbSize, int scale)
	{
		// The type code indexes sqlTypes directly, so a code outside 0..11 throws
		// ArrayIndexOutOfBoundsException before any default below applies.
		int sqlType = FmlToSql(type);
		int size, precision;
		// A dbSize or scale of -1 picks the per-type default; any other value, including 0, is
		// used as given.
		switch(type)
		{
			case INTEGER: //java.sql.Types.BIGINT
				size = dbSize == -1 ? 15 : dbSize;
				precision = scale == -1 ? 0 : scale;
				break;
			case NUMBER: //java.sql.Types.DOUBLE
				size = dbSize == -1 ? 15 : dbSize;
				precision = scale == -1 ? 2 : scale;
				break;
			case CURRENCY://java.sql.Types.DECIMAL
				size = dbSize == -1 ? 19 : dbSize;
				precision = scale == -1 ? 2 : scale;
				break;
			case BOOLEAN://java.sql.Types.BIT
				size = dbSize == -1 ? 1 : dbSize;
				precision = scale == -1 ? 0 : scale;
				break;
			case STRING: //java.sql.Types.VARCHAR
				size = dbSize == -1 ? 255 : dbSize;
				precision = scale == -1 ? 0 : scale;
				break;
			case DATE: //java.sql.Types.DATE = 6
				size = dbSize == -1 ? 15 : dbSize;
				precision = scale == -1 ? 0 : scale;
				break;
			case TIME:
				size = dbSize == -1 ? 15 : dbSize;
				precision = scale == -1 ? 0 : scale;
				break;
			case DATETIME:
				size = dbSize == -1 ? 15 : dbSize;
				precision = scale == -1 ? 0 : scale;
				break;
			case BINARY:
				size = dbSize == -1 ? 255 : dbSize;
				precision = scale == -1 ? 0 : scale;
				break;
			case TEXT:
				// TEXT and IMAGE ignore dbSize and scale and always get size 0 and precision 0.
				size = 0;
				precision = 0;
				break;
			case IMAGE:
				size = 0;
				precision = 0;
				break;
			default:
				size = 0;
				precision = 0;
		}

		// The column has no name; the last argument is 2 for every type.
		DbColDesc result = new DbColDesc(null, sqlType, size, precision,  2);

		// Only CURRENCY is flagged, so a DECIMAL column from NUMBER-like input stays a plain
		// number.
		if(type == CURRENCY)
			result.setCurrency(true);

   		return result;
	}

	/** FmlToSql
	 *	@param type the columns FPS data type see DataType
	 *  @return int jdbc.types
	 */
	public static final int FmlToSql(int type)
	{
		// Valid only for the basic codes 0..11; array and range codes are past the end of
		// sqlTypes.
		return sqlTypes[type];
	}
}
