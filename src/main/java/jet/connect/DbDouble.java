/*
 * Holds a DOUBLE as a primitive plus the bNull flag. Driver reads use wasNull because getDouble
 * returns 0 for SQL NULL. isExact is false, so DbNumber.compare orders it against any other
 * numeric kind with Double.compare.
 */
package jet.connect;

import java.sql.ResultSet;
import java.sql.SQLException;

import jet.datasource.JRHierarchicalDataset;

/**
 * DOUBLE value.
 */
public class DbDouble extends DbNumber {

    public double value;

    public DbDouble() {
    }

    /**
     * Builds a non-null value with no column descriptor.
     */
    public DbDouble(double value) {
        this.value = value;
        bNull = false;
    }

    public DbDouble(DbColDesc desc) {
        super(desc);
    }

    public double get() {
        return value;
    }

    public void set(double value) {
        this.value = value;
        bNull = false;
    }

    public void set(DbValue v) {
        value = ((DbDouble) v).value;
        bNull = v.bNull;
    }

    public void set(ResultSet rs, int column) throws SQLException {
        value = rs.getDouble(column);
        // wasNull must follow getDouble directly to tell SQL NULL from a real 0.0.
        bNull = rs.wasNull();
    }

    public void set(JRHierarchicalDataset ds, int column) throws SQLException {
        value = ds.getDouble(column);
        bNull = ds.wasNull();
    }

    public void setValue(String s) {
        if (s == null) {
            // Null text only sets the flag; value keeps its old number. Other text goes through
            // Double.parseDouble, which throws NumberFormatException on bad input.
            bNull = true;
        } else {
            set(Double.parseDouble(s.trim()));
        }
    }

    void setNumber(DbNumber n) {
        // A large DECIMAL can lose digits when it passes through double.
        value = n.doubleValue();
    }

    public double doubleValue() {
        return value;
    }

    public long longValue() {
        // The cast truncates toward zero: -2.7 gives -2, NaN gives 0, and values out of range
        // clamp to Long.MIN_VALUE or Long.MAX_VALUE.
        return (long) value;
    }

    boolean isExact() {
        return false;
    }

    public String toString() {
        // Double.toString gives forms such as 1.0E7, which setValue parses back.
        return bNull ? "NULL" : Double.toString(value);
    }

    public Object clone() {
        DbDouble v = new DbDouble(desc);
        v.value = value;
        v.bNull = bNull;
        return v;
    }
}
