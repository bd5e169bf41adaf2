/*
 * Holds an SQL DATE as milliseconds in the inherited value field, with bNull as the null marker.
 * It can be filled from a JDBC ResultSet, a hierarchical dataset, a java.sql.Date or yyyy-mm-dd
 * text, and prints back through java.sql.Date. Only the ResultSet read moves the value to the
 * JVM's time zone.
 */
package jet.connect;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;

import jet.datasource.JRHierarchicalDataset;

/**
 * DATE value in milliseconds; its text form is that of java.sql.Date (yyyy-mm-dd).
 */
public class DbDate extends DbDateTime {

    public DbDate() {
    }

    public DbDate(DbColDesc desc) {
        super(desc);
    }

    /**
     * A null date gives a null value.
     */
    public DbDate(Date date) {
        // When date is null nothing is set, so bNull keeps its default of true from DbValue.
        if (date != null) {
            set(date.getTime());
        }
    }

    public Date getDate() {
        return new Date(value);
    }

    /**
     * A null date gives a null value.
     */
    public void setDate(Date v) {
        // A null argument only sets the flag; the old milliseconds stay in value but isNull
        // reports true.
        bNull = (v == null);
        if (v != null) {
            value = v.getTime();
        }
    }

    public void set(ResultSet rs, int column) throws SQLException {
        Date d = rs.getDate(column);
        bNull = (d == null);
        if (d != null) {
            value = d.getTime();
        }
        // Runs after bNull is set, so a SQL NULL returns early. For example, with an original zone
        // of UTC and a JVM zone one hour ahead, the value grows by 3600000 ms.
        convertToJVMTimeZone();
    }

    public void set(JRHierarchicalDataset ds, int column) throws SQLException {
        Date d = ds.getDate(column);
        bNull = (d == null);
        if (d != null) {
            value = d.getTime();
        }
    }

    public void setValue(String s) {
        if (s == null) {
            // Date.valueOf throws IllegalArgumentException for trimmed text that is not in
            // yyyy-[m]m-[d]d form.
            bNull = true;
        } else {
            set(Date.valueOf(s.trim()).getTime());
        }
    }

    public String toString() {
        return bNull ? "NULL" : getDate().toString();
    }

    public Object clone() {
        DbDate v = new DbDate(desc);
        v.value = value;
        v.bNull = bNull;
        return v;
    }
}
