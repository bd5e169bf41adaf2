/*
 * Holds an INTEGER as a primitive int plus bNull. Reads from a ResultSet or dataset check wasNull,
 * because getInt returns 0 for SQL NULL. As an exact kind, it compares through BigDecimal with
 * other exact kinds in DbNumber.compare, and as doubles with REAL and DOUBLE.
 */
package jet.connect;

import java.sql.ResultSet;
import java.sql.SQLException;

import jet.datasource.JRHierarchicalDataset;

/**
 * INTEGER value.
 */
public class DbInteger extends DbNumber {

    public int value;

    public DbInteger() {
    }

    /**
     * Builds a non-null value with no column descriptor.
     */
    public DbInteger(int value) {
        this.value = value;
        bNull = false;
    }

    public DbInteger(DbColDesc desc) {
        super(desc);
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
        bNull = false;
    }

    public void set(DbValue v) {
        value = ((DbInteger) v).value;
        bNull = v.bNull;
    }

    public void set(ResultSet rs, int column) throws SQLException {
        value = rs.getInt(column);
        // Must follow getInt directly, or a SQL NULL reads as 0.
        bNull = rs.wasNull();
    }

    public void set(JRHierarchicalDataset ds, int column) throws SQLException {
        value = ds.getInt(column);
        bNull = ds.wasNull();
    }

    public void setValue(String s) {
        if (s == null) {
            // Null text keeps the old number and only sets the flag. Integer.parseInt throws
            // NumberFormatException on text that is not a number or is outside the int range.
            bNull = true;
        } else {
            set(Integer.parseInt(s.trim()));
        }
    }

    void setNumber(DbNumber n) {
        // The cast keeps the low 32 bits: 3000000000L becomes -1294967296. A DECIMAL 12.9 becomes
        // 12 through longValue.
        value = (int) n.longValue();
    }

    public double doubleValue() {
        return value;
    }

    public long longValue() {
        return (long) value;
    }

    public String toString() {
        // The text is the plain decimal form, which setValue reads back.
        return bNull ? "NULL" : Integer.toString(value);
    }

    public Object clone() {
        DbInteger v = new DbInteger(desc);
        v.value = value;
        v.bNull = bNull;
        return v;
    }
}
