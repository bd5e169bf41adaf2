/*
 * Holds a TINYINT as a short plus bNull, read with getShort and wasNull so that SQL NULL is told
 * apart from 0. It converts and compares as an exact numeric kind through DbNumber, in the same
 * way as SMALLINT.
 */
package jet.connect;

import java.sql.ResultSet;
import java.sql.SQLException;

import jet.datasource.JRHierarchicalDataset;

/**
 * TINYINT value, held as a short so unsigned drivers' 0..255 fit.
 */
public class DbTinyInt extends DbNumber {

    public short value;

    public DbTinyInt() {
    }

    public DbTinyInt(DbColDesc desc) {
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
        value = ((DbTinyInt) v).value;
        bNull = v.bNull;
    }

    public void set(ResultSet rs, int column) throws SQLException {
        // getShort returns 0 for SQL NULL; the wasNull check that follows marks the null.
        value = rs.getShort(column);
        bNull = rs.wasNull();
    }

    public void set(JRHierarchicalDataset ds, int column) throws SQLException {
        value = ds.getShort(column);
        bNull = ds.wasNull();
    }

    public void setValue(String s) {
        // Null text only sets the flag. parseShort accepts any short, so text up to 32767 is
        // taken, not just 0..255.
        if (s == null) {
            bNull = true;
        } else {
            set(Short.parseShort(s.trim()));
        }
    }

    void setNumber(DbNumber n) {
        // The narrowing keeps the low 16 bits: 70000 becomes 4464.
        value = (short) n.longValue();
    }

    public double doubleValue() {
        return value;
    }

    public long longValue() {
        // The short widens to long with no cast needed.
        return value;
    }

    public String toString() {
        return bNull ? "NULL" : Short.toString(value);
    }

    public Object clone() {
        DbTinyInt v = new DbTinyInt(desc);
        v.value = value;
        v.bNull = bNull;
        return v;
    }
}
