/*
 * Holds REAL and FLOAT values as a primitive float plus bNull. Reads check wasNull, because
 * getFloat returns 0 for SQL NULL. isExact is false, so comparisons against any numeric kind widen
 * to double and use Double.compare.
 */
package jet.connect;

import java.sql.ResultSet;
import java.sql.SQLException;

import jet.datasource.JRHierarchicalDataset;

/**
 * REAL and FLOAT value.
 */
public class DbReal extends DbNumber {

    public float value;

    public DbReal() {
    }

    /**
     * Builds a non-null value with no column descriptor.
     */
    public DbReal(float value) {
        this.value = value;
        bNull = false;
    }

    public DbReal(DbColDesc desc) {
        super(desc);
    }

    public float get() {
        return value;
    }

    public void set(float value) {
        this.value = value;
        bNull = false;
    }

    public void set(DbValue v) {
        value = ((DbReal) v).value;
        bNull = v.bNull;
    }

    public void set(ResultSet rs, int column) throws SQLException {
        value = rs.getFloat(column);
        // Must follow getFloat directly to tell SQL NULL from 0.0f.
        bNull = rs.wasNull();
    }

    public void set(JRHierarchicalDataset ds, int column) throws SQLException {
        value = ds.getFloat(column);
        bNull = ds.wasNull();
    }

    public void setValue(String s) {
        if (s == null) {
            // Null text only sets the flag. Float.parseFloat throws NumberFormatException on bad
            // text.
            bNull = true;
        } else {
            set(Float.parseFloat(s.trim()));
        }
    }

    void setNumber(DbNumber n) {
        // Narrowing rounds to the nearest float, and magnitudes past the float range become
        // Infinity.
        value = (float) n.doubleValue();
    }

    public double doubleValue() {
        // Widening shows the float's binary approximation: 0.1f gives 0.10000000149011612, and
        // compare sees that value.
        return value;
    }

    public long longValue() {
        // The cast truncates toward zero: 2.9f gives 2.
        return (long) value;
    }

    boolean isExact() {
        return false;
    }

    public String toString() {
        // Float.toString prints the shortest text that reads back to the same float.
        return bNull ? "NULL" : Float.toString(value);
    }

    public Object clone() {
        DbReal v = new DbReal(desc);
        v.value = value;
        v.bNull = bNull;
        return v;
    }
}
