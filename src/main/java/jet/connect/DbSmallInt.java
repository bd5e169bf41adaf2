/*
 * Holds a SMALLINT as a primitive short plus bNull. Reads check wasNull, because getShort returns
 * 0 for SQL NULL. As an exact kind, DbNumber.compare compares it through BigDecimal with other
 * exact kinds.
 */
package jet.connect;

import java.sql.ResultSet;
import java.sql.SQLException;

import jet.datasource.JRHierarchicalDataset;

/**
 * SMALLINT value.
 */
public class DbSmallInt extends DbNumber {

    public short value;

    public DbSmallInt() {
    }

    /**
     * Builds a non-null value with no column descriptor.
     */
    public DbSmallInt(short value) {
        this.value = value;
        bNull = false;
    }

    public DbSmallInt(DbColDesc desc) {
        super(desc);
    }

    public short get() {
        return value;
    }

    public void set(short value) {
        this.value = value;
        bNull = false;
    }

    public void set(DbValue v) {
        value = ((DbSmallInt) v).value;
        bNull = v.bNull;
    }

    public void set(ResultSet rs, int column) throws SQLException {
        value = rs.getShort(column);
        // Must follow getShort directly, or a SQL NULL reads as 0.
        bNull = rs.wasNull();
    }

    public void set(JRHierarchicalDataset ds, int column) throws SQLException {
        value = ds.getShort(column);
        bNull = ds.wasNull();
    }

    public void setValue(String s) {
        if (s == null) {
            // Null text only sets the flag. Short.parseShort throws NumberFormatException for text
            // outside -32768..32767.
            bNull = true;
        } else {
            set(Short.parseShort(s.trim()));
        }
    }

    void setNumber(DbNumber n) {
        // The cast keeps the low 16 bits: 40000 becomes -25536, and 7.9 becomes 7 through
        // longValue.
        value = (short) n.longValue();
    }

    public double doubleValue() {
        return value;
    }

    public long longValue() {
        return (long) value;
    }

    public String toString() {
        // The text is the plain decimal form, which setValue reads back.
        return bNull ? "NULL" : Short.toString(value);
    }

    public Object clone() {
        DbSmallInt v = new DbSmallInt(desc);
        v.value = value;
        v.bNull = bNull;
        return v;
    }
}
