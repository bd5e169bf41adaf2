/*
 * Collects format constants and helpers: the byte width each SQL column type takes in a stored
 * record, indentation strings, detection of blob column types and the encoded length of a string.
 */
package jet.ie;

import java.io.UTFDataFormatException;
import java.sql.Types;

import jet.connect.DbBuffer;
import jet.connect.DbColDesc;

public class PJFAux
{
	public static final byte[] PJF_TAG={'P','J','F'};
	public static final int PJF_VER_NO=0x0002001d;
	public static final String DEFAULT_ENCODING="8859_1";

	public final static int BooleanSize=1;
	public final static int ByteSize=1;
	public final static int UnsignedByteSize=1;
	public final static int ShortSize=2;
	public final static int UnsignedShortSize=2;
	public final static int IntSize=4;
	public final static int LongSize=8;
	public final static int FloatSize=4;
	public final static int DoubleSize=8;
	public final static int OffsetSize=LongSize;
	public final static int UTCSize=8;
	public final static int NanosSize=4;

	/**
	 * Fixed-size types map to their primitive width. Character and binary types take a two-byte
	 * length plus precision, so a VARCHAR of precision 20 takes 22 bytes. Blob types hold only an
	 * offset, and unlisted types throw.
	 */
	public static int getColLength(DbColDesc colDesc)
	{
		int colType=colDesc.getSqlType();
		int result;
		switch (colType)
		{
			case Types.BIT:
				result=BooleanSize;break;
			case Types.TINYINT:
				result=ByteSize;break;
			case Types.BIGINT:
				result=LongSize;break;
			case Types.LONGVARBINARY:
			case Types.LONGVARCHAR:
				result=OffsetSize;break;
			case Types.VARBINARY:
			case Types.BINARY:
			case Types.CHAR:
			case Types.VARCHAR:
				result=ShortSize+colDesc.getPrecision();break;
			case Types.NUMERIC:
			case Types.DECIMAL:
				// Besides setting the returned size, this writes the computed decimal byte count
				// into the descriptor.
				colDesc.bigDecimalLength=DbBuffer.decimalNeedBytes(colDesc);
				result=ShortSize+colDesc.bigDecimalLength;break;
			case Types.INTEGER:
				result=IntSize;break;
			case Types.SMALLINT:
				result=ShortSize;break;
			case Types.FLOAT:
				result=DoubleSize;break;
			case Types.DOUBLE:
				result=DoubleSize;break;
			case Types.REAL:
				result=FloatSize;break;
			case Types.DATE:
				result=LongSize;break;
			case Types.TIME:
				result=LongSize;break;
			case Types.TIMESTAMP:
				result=UTCSize+NanosSize;break;
			default:
				throw new RuntimeException("cannot support SQL type:"+colType);
		}
		return result;
	}

    static String spaces="                                                        ";
    public static String indent(int level)
    {
        // Gives four spaces per level; a level whose width exceeds the length of spaces throws
        // StringIndexOutOfBoundsException.
        return spaces.substring(0,4*level);
    }

    public static boolean isBlobCol(int colType)
    {
        // These are the same two types that getColLength stores as an offset.
        boolean result=false;
        switch(colType)
        {
            case Types.LONGVARBINARY:
            case Types.LONGVARCHAR:
                result=true;
        }
        return result;
    }
    public static int UTFSize(String value) throws UTFDataFormatException
    {
        // Counts bytes as DataOutput.writeUTF encodes them: one byte for 1 to 0x7F, two for 0 and
        // up to 0x7FF, and three above that. The result adds the two-byte length prefix, so "aé€"
        // gives 1+2+3+2 = 8. More than 65535 encoded bytes throws.
        int strlen = value.length();
        int utflen = 0;

        for (int i = 0; i < strlen; i++) {
            int c = value.charAt(i);
            if ((c >= 0x0001) && (c <= 0x007F)) {
                utflen++;
            } else if (c > 0x07FF) {
                utflen += 3;
            } else {
                utflen += 2;
            }
        }

        if (utflen > 65535)
            throw new UTFDataFormatException();
        return utflen+2;

    }
}
