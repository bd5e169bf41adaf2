/*
 * A boolean held with a null flag; it is filled from a boolean, another DbBit, a JDBC or
 * hierarchical dataset column, or text, and it orders false before true.
 */
package jet.connect;

import java.sql.ResultSet;
import java.sql.SQLException;

import jet.datasource.JRHierarchicalDataset;

/**
 * BIT and BOOLEAN value; false sorts before true.
 */
public class DbBit extends DbValue {

    public boolean value;

    public DbBit() {
    }

    public DbBit(boolean value) {
        this.value = value;
        bNull = false;
    }

    public DbBit(DbColDesc desc) {
        super(desc);
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
        bNull = false;
    }

    public void set(DbValue v) {
        value = ((DbBit) v).value;
        bNull = v.bNull;
    }

    public void set(ResultSet rs, int column) throws SQLException {
        // getBoolean gives false for an SQL NULL, so wasNull is checked right after it to tell
        // NULL from a stored false.
        value = rs.getBoolean(column);
        bNull = rs.wasNull();
    }

    public void set(JRHierarchicalDataset ds, int column) throws SQLException {
        value = ds.getBoolean(column);
        bNull = ds.wasNull();
    }

    /**
     * "true" in any case, or "1", is true; any other text is false.
     */
    public void setValue(String s) {
        if (s == null) {
            // Null text sets only the flag; the previous boolean stays in value.
            bNull = true;
        } else {
            // Trimming lets " TRUE " read as true; "yes", "0" and "" all read as false.
            s = s.trim();
            set(s.equalsIgnoreCase("true") || s.equals("1"));
        }
    }

    public int compareTo(DbValue v) {
        int c = compareNull(v);
        if (c != 2) {
            return c;
        }
        boolean o = ((DbBit) v).value;
        // With both values non-null, false against true gives -1, true against false gives 1, and
        // equal values give 0.
        return value == o ? 0 : (value ? 1 : -1);
    }

    public boolean equals(DbValue v) {
        // Requires a DbBit and a compareTo of 0, so two nulls count as equal only if compareNull
        // makes them so.
        return v instanceof DbBit && compareTo(v) == 0;
    }

    public String toString() {
        return bNull ? "NULL" : String.valueOf(value);
    }

    public Object clone() {
        // Copies the descriptor through the constructor, then the value and the null flag.
        DbBit v = new DbBit(desc);
        v.value = value;
        v.bNull = bNull;
        return v;
    }
}
