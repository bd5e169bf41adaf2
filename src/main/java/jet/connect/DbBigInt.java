/*
 * A long held together with a null flag; it is filled from a long, another DbBigInt, a JDBC or
 * hierarchical dataset column, or text, and is read back as a long or a double.
 */
package jet.connect;

import java.sql.ResultSet;
import java.sql.SQLException;

import jet.datasource.JRHierarchicalDataset;

/**
 * BIGINT value; the formula engine keeps all its integers in this kind.
 */
public class DbBigInt extends DbNumber {

    public long value;

    public DbBigInt() {
    }

    public DbBigInt(long value) {
        this.value = value;
        bNull = false;
    }

    public DbBigInt(DbColDesc desc) {
        super(desc);
    }

    public long get() {
        return value;
    }

    public void set(long value) {
        this.value = value;
        bNull = false;
    }

    public void set(DbValue v) {
        value = ((DbBigInt) v).value;
        // The cast means any other DbValue kind throws ClassCastException; the null flag is copied
        // along with the value.
        bNull = v.bNull;
    }

    public void set(ResultSet rs, int column) throws SQLException {
        value = rs.getLong(column);
        // getLong gives 0 for an SQL NULL, so wasNull must be read straight after it to tell NULL
        // from a real 0.
        bNull = rs.wasNull();
    }

    public void set(JRHierarchicalDataset ds, int column) throws SQLException {
        value = ds.getLong(column);
        bNull = ds.wasNull();
    }

    /**
     * Null text marks the value null but keeps the old number; other text is trimmed first, so "
     * 42 " gives 42, and non-numeric text throws NumberFormatException.
     */
    public void setValue(String s) {
        if (s == null) {
            bNull = true;
        } else {
            set(Long.parseLong(s.trim()));
        }
    }

    void setNumber(DbNumber n) {
        // Leaves bNull as it was, unlike set(long).
        value = n.longValue();
    }

    public double doubleValue() {
        return value;
    }

    public long longValue() {
        return value;
    }

    public String toString() {
        return bNull ? "NULL" : Long.toString(value);
    }

    public Object clone() {
        DbBigInt v = new DbBigInt(desc);
        v.value = value;
        v.bNull = bNull;
        return v;
    }
}
