/*
 * Maps java.sql.Types codes to XML Schema built-in type names and back. getType uses a switch;
 * getSQLType uses the index-aligned SQLTYPES and XSDTYPES arrays; getFallbackType picks a broader
 * type for a small numeric code.
 */
package jet.export.xml;

import java.sql.Types;

 /**
 *
 * The mapping between sql data types and xml schema types.
 * 
 *
 */
public class XSTypes {
	public static int STRINGTYPE = 1;
	
	public static final int NULLTYPE = 0;

	public static final String COLOR = "hexBinary";
	
	// Sql data types
	public final static int[] SQLTYPES = {
		Types.BIT, Types.INTEGER, Types.SMALLINT, Types.TINYINT, 
		Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, 
		Types.BIGINT, Types.BIGINT, Types.BIGINT, Types.INTEGER, 
		Types.SMALLINT, Types.INTEGER, Types.FLOAT, Types.DOUBLE,
		Types.DECIMAL, Types.VARCHAR, Types.DATE, Types.TIME, Types.TIMESTAMP, Types.LONGVARBINARY
	};
	
	// The mapping for xml schema data types.
	public final static String[] XSDTYPES = {
		"boolean",  "int",  "short", 
		"byte",  "integer",  "nonPositiveInteger",  "negativeInteger",  "nonNegativeInteger",  "unsignedLong",  "long",  "unsignedInt",  "unsignedShort",  "unsignedByte",
		"positiveInteger", "float", "double", "decimal", "string", "date", "time", "dateTime", COLOR
	};
	
	// Returns the xml schema type for sql data type
	public static String getType(int type)
	{
		String result = "anySimpleType";
		
		switch (type)
		{
			case Types.BIT			: result = "boolean";
									  break;
			case Types.TINYINT		: result = "byte";
									  break;
			case Types.SMALLINT  	: result = "short";
									  break;
			case Types.INTEGER 		: result = "integer";
									  break;
			case Types.BIGINT 		: result = "long";
									  break;
			case Types.FLOAT 		: 
			case Types.REAL 		: result = "float";
									  break;
			case Types.DOUBLE 		: result = "double";
									  break;
			case Types.NUMERIC 		: 
			case Types.DECIMAL 		: result = "decimal";
									  break;
			case Types.CHAR 		:
			case Types.VARCHAR 		: 
			case Types.LONGVARCHAR 	: result = "string";
									  break;
			case Types.DATE 		: result = "date";
									  break;
			case Types.TIME 		: result = "time";
									  break;
			case Types.TIMESTAMP 	: result = "dateTime";
									  break;
			case Types.BINARY 			:
			case Types.LONGVARBINARY 	: 
			case Types.VARBINARY 		: result = "hexBinary";
									  	  break;
			
			case 0:
			  					result = null;
			  					break;		

		}
		
		return result;
	}

	// Returns sql data type for the xml type.
	public static final int getSQLType(String xsdType)
	{
		int i = XSDTYPES.length;
		
		while (--i>-1)
		{
			if (XSDTYPES[i].equals(xsdType))	
				return SQLTYPES[i];
		}
		
		return -1;
	}

	/**
	 * Code 1 gives "boolean", codes 4 and 5 give "decimal", and every other code gives "string".
	 */
	static String getFallbackType(int type)
	{
		String result = "string";
		
		switch (type)
		{
			case 1			: 
				result = "boolean";
				break;
			case 4 	: 
			case 5		: 
			  	result = "decimal"; break;
				  
		}
		
		return result;
	}
}
