/*
 * Holds an SQL TIME as milliseconds in the inherited value field, with bNull as the null marker.
 * It can be filled from a ResultSet, a hierarchical dataset, a java.sql.Time or hh:mm:ss text, and
 * prints back through java.sql.Time. Only the ResultSet read shifts the value with
 * convertToJVMTimeZone, and only when the column names an original zone.
 */
package jet.connect;

import java.sql.Time;
import java.sql.ResultSet;
import java.sql.SQLException;

import jet.datasource.JRHierarchicalDataset;

/**
 * TIME value in milliseconds; its text form is that of java.sql.Time (hh:mm:ss).
 */
public class DbTime extends DbDateTime {

    public DbTime() {
    }

    public DbTime(DbColDesc desc) {
        super(desc);
    }

    /**
     * A null time gives a null value.
     */
    public DbTime(Time time) {
        // When time is null nothing is set, so bNull keeps its default of true.
        if (time != null) {
            set(time.getTime());
        }
    }

    public Time getTime() {
        return new Time(value);
    }

    /**
     * A null time gives a null value.
     */
    public void setTime(Time v) {
        // A null argument only sets the flag and leaves the old milliseconds in value.
        bNull = (v == null);
        if (v != null) {
            value = v.getTime();
        }
    }

    public void set(ResultSet rs, int column) throws SQLException {
        Time d = rs.getTime(column);
        bNull = (d == null);
        if (d != null) {
            value = d.getTime();
        }
        // Called after bNull is set so that a SQL NULL is skipped. The dataset read below makes no
        // such shift.
        convertToJVMTimeZone();
    }

    public void set(JRHierarchicalDataset ds, int column) throws SQLException {
        Time d = ds.getTime(column);
        bNull = (d == null);
        if (d != null) {
            value = d.getTime();
        }
    }

    public void setValue(String s) {
        if (s == null) {
            // Time.valueOf throws IllegalArgumentException unless the trimmed text is in hh:mm:ss
            // form.
            bNull = true;
        } else {
            set(Time.valueOf(s.trim()).getTime());
        }
    }

    public String toString() {
        // Time.toString prints hh:mm:ss only, so any milliseconds in value are lost in the text
        // form.
        return bNull ? "NULL" : getTime().toString();
    }

    public Object clone() {
        DbTime v = new DbTime(desc);
        v.value = value;
        v.bNull = bNull;
        return v;
    }
}
