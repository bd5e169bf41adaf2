package jet.ie;

import java.io.IOException;

import jet.connect.DbBigInt;
import jet.connect.DbChar;
import jet.connect.DbDateTime;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbReal;
import jet.connect.DbSmallInt;
import jet.connect.DbTimestamp;
import jet.connect.DbTinyInt;
import jet.connect.DbValue;
import jet.ie.io.PJFDataInput;

/**
 * Reads a single value of a result file (a group value or a constant column value): a boolean
 * that is true for a null value, then, for a value that is not null, the value in the form of its
 * type: int, short, byte (as short), long, float, double, the decimal as PJFDataInput reads it,
 * dates and times as a long of milliseconds (timestamps followed by an int of nanoseconds), text
 * as UTF, and any other type as its text in UTF.
 */
public class ReaderTools
{
	public static void readDbValue(DbValue value, PJFDataInput in) throws IOException
	{
		// The null flag comes first for every type; a null value reads no further bytes.
		if (in.readBoolean())
		{
			value.setNull();
			return;
		}
		// The first matching instanceof wins, so a type placed after one it extends would never be
		// reached.
		if (value instanceof DbInteger)
			((DbInteger) value).set(in.readInt());
		else if (value instanceof DbSmallInt)
			((DbSmallInt) value).set(in.readShort());
		else if (value instanceof DbTinyInt)
			((DbTinyInt) value).set(in.readShort());
		else if (value instanceof DbBigInt)
			((DbBigInt) value).set(in.readLong());
		else if (value instanceof DbReal)
			((DbReal) value).set(in.readFloat());
		else if (value instanceof DbDouble)
			((DbDouble) value).set(in.readDouble());
		else if (value instanceof DbDecimal)
			((DbDecimal) value).set(in.readBigDecimal(value.getColDesc().getScale()));
		else if (value instanceof DbTimestamp)
			((DbTimestamp) value).set(in.readLong(), in.readInt());
		else if (value instanceof DbDateTime)
			((DbDateTime) value).set(in.readLong());
		else if (value instanceof DbChar)
			((DbChar) value).set(in.readUTF());
		else
			value.setValue(in.readUTF());
	}
}
