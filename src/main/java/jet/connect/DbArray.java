/*
 * Holds one SQL array value as a plain Java array chosen by the element type in desc.sqlType:
 * boolean, byte, short, int, long, float, double, BigDecimal or String. Date, time and timestamp
 * elements become a long array of milliseconds, and timestamp nanoseconds are kept in a parallel
 * int array. Values arrive from a JDBC ResultSet, a JRHierarchicalDataset, another DbArray or a
 * raw setValue call, and these set methods record the null state in bNull. toString, clone and
 * toSqlArray all switch on the same element type, so value must have the array class that matches
 * desc.sqlType.
 */
package jet.connect;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import jet.datasource.JRHierarchicalDataset;
import jet.universe.resultfile.JArray;

import toolkit.db.gui.MappingSQLType;

/**
 * This class represents array data type.
 * Date, time and timestamp elements are held as milliseconds in a long array.
 */

public class DbArray extends DbValue {

    /**
     * A typed array whose class follows desc.sqlType; null until a value is set.
     */
    Object value = null;
    /**
     * Per-element nanoseconds, filled only for timestamp arrays, with the same length as value.
     */
    int[] nanos = null;

    public void set(Array ar) throws SQLException {
        // The cast in each case requires the driver to return exactly that Java array type; any
        // type not listed leaves value and nanos untouched.
        switch (desc.sqlType) {
            //array of bit
            case Types.BIT:
                boolean[] ba = (boolean[]) ar.getArray();
                value = ba.clone();
                break;
            //array of byte
            case Types.TINYINT:
                byte[] b = (byte[]) ar.getArray();
                value = b.clone();
                break;
            //array of short
            case Types.SMALLINT:
                short[] s = (short[]) ar.getArray();
                value = s.clone();
                break;
            //array of int
            case Types.INTEGER:
                int[] i = (int[]) ar.getArray();
                value = i.clone();
                break;
            //array of long
            case Types.BIGINT:
                long[] l = (long[]) ar.getArray();
                value = l.clone();
                break;
            //array of numeric
            case Types.NUMERIC:
            case Types.DECIMAL:
                BigDecimal[] dd = (BigDecimal[]) ar.getArray();
                value = dd.clone();
                break;
            //array of float
            case Types.FLOAT:
            case Types.REAL:
                float[] f = (float[]) ar.getArray();
                value = f.clone();
                break;
            //array of double
            case Types.DOUBLE:
                double[] d = (double[]) ar.getArray();
                value = d.clone();
                break;
            //array of string
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
                String[] st = (String[]) ar.getArray();
                value = st.clone();
                break;
            //array of date
            case Types.DATE: {
                Date[] dt = (Date[]) ar.getArray();
                // Only the millisecond instant is kept, so each Date element becomes its getTime
                // value.
                value = new long[dt.length];
                for (int j = 0; j < dt.length; j++)
                    ((long[]) value)[j] = dt[j].getTime();
                break;
            }
            //array of time
            case Types.TIME: {
                Time[] t = (Time[]) ar.getArray();
                value = new long[t.length];
                for (int j = 0; j < t.length; j++)
                    ((long[]) value)[j] = t[j].getTime();
                break;
            }
            //array of timestamp
            case Types.TIMESTAMP: {
                Timestamp[] t = (Timestamp[]) ar.getArray();
                value = new long[t.length];
                nanos = new int[t.length];
                for (int j = 0; j < t.length; j++) {
                    ((long[]) value)[j] = t[j].getTime();
                    // Timestamp.getNanos returns the whole fractional second, e.g. 123456789 for
                    // .123456789, and it is stored beside the millisecond value.
                    nanos[j] = t[j].getNanos();
                }
                break;
            }
        }
    }

    public void set(ResultSet rs, int columnIndex) throws SQLException {
        Array ar = rs.getArray(columnIndex);
        // wasNull is checked after getArray, as JDBC requires, and a null column leaves value as
        // it was.
        if (rs.wasNull()) {
            bNull = true;
        } else {
            // resolve the element type from the array's base type
            if (desc.sqlType == Types.ARRAY) {
                // This rewrites the descriptor itself, so later rows of the column are already
                // typed and skip the mapping; it must happen before set(ar) picks its case.
                desc.setSqlType(MappingSQLType.mapColType(ar.getBaseType()));
            }
            set(ar);
            bNull = false;
        }
    }

    public void set(JRHierarchicalDataset ds, int columnIndex) throws SQLException {
        Array ar = ds.getArray(columnIndex);
        if (ds.wasNull()) {
            bNull = true;
        } else {
            set(ar);
            bNull = false;
        }
    }

    public void set(DbValue dv) {
        bNull = dv.bNull;
        // The source's array is shared rather than copied, and nanos is not carried over, so a
        // timestamp target keeps its own nanos.
        value = ((DbArray) dv).value;
    }

    public String toString() {
        if (bNull)
            return "";
        // Elements are separated and surrounded by single spaces, e.g. an int array {1, 2} gives
        // "[ 1 2 ]"; an unlisted type gives "[ ]".
        String s = "[ ";
        switch (desc.sqlType) {
            //array of bit
            case Types.BIT: {
                boolean[] ba = (boolean[]) value;
                for (int i = 0; i < ba.length; i++)
                    s += ba[i] + " ";
            }
            break;
            //array of tinyint
            case Types.TINYINT: {
                byte[] b = (byte[]) value;
                for (int i = 0; i < b.length; i++)
                    s += b[i] + " ";
            }
            break;
            //array of short
            case Types.SMALLINT: {
                short[] sh = (short[]) value;
                for (int i = 0; i < sh.length; i++)
                    s += sh[i] + " ";
            }
            break;
            //array of int
            case Types.INTEGER: {
                int[] ints = (int[]) value;
                for (int i = 0; i < ints.length; i++)
                    s += ints[i] + " ";
            }
            break;
            //array of long
            case Types.BIGINT: {
                long[] lo = (long[]) value;
                for (int i = 0; i < lo.length; i++)
                    s += lo[i] + " ";
            }
            break;
            //array of float
            case Types.FLOAT:
            case Types.REAL: {
                float[] f = (float[]) value;
                for (int i = 0; i < f.length; i++)
                    s += f[i] + " ";
            }
            break;
            //array of double
            case Types.DOUBLE: {
                double[] dd = (double[]) value;
                for (int i = 0; i < dd.length; i++)
                    s += dd[i] + " ";
            }
            break;
            //array of decimal
            case Types.NUMERIC:
            case Types.DECIMAL: {
                BigDecimal[] bd = (BigDecimal[]) value;
                for (int i = 0; i < bd.length; i++)
                    s += bd[i] + " ";
            }
            break;
            //array of string
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR: {
                String[] st = (String[]) value;
                for (int i = 0; i < st.length; i++)
                    s += st[i] + " ";
            }
            break;
            //array of date or time
            case Types.DATE:
            case Types.TIME: {
                long[] millis = (long[]) value;
                for (int i = 0; i < millis.length; i++)
                    s += new Date(millis[i]) + " ";
            }
            break;
            //array of timestamp
            case Types.TIMESTAMP: {
                long[] t = (long[]) value;
                for (int i = 0; i < t.length; i++)
                    s += new Date(t[i] + nanos[i] / 1000000) + " ";
            }
            break;
        }
        return s + ']';
    }

    public DbArray() {

    }

    public DbArray(DbColDesc desc) {
        super(desc);
    }

    /**
     * Text input is ignored; the value stays as it was.
     */
    public void setValue(String s) {

    }

    public void setValue(Object o, int length) {
        // Any positive length marks the value present; zero or less marks it null while still
        // keeping o, so an empty array reads as null.
        value = o;
        if (length > 0)
            bNull = false;
        else bNull = true;
    }

    public Object getValue() {
        return value;
    }

    public Array toSqlArray() {
        // Passes the held array itself and the current element type to JArray.
        return new JArray(value, desc.sqlType);
    }

    public int compareTo(DbValue o) {
        // No ordering is defined for arrays: every comparison returns 0.
        return 0;
    }

    public boolean equals(DbValue o) {
        // Returns false for any argument, including this same object.
        return false;
    }

    public void setNanos(int[] nanos) {
        // These nanos are used by toString and clone alongside the millisecond array, index for
        // index.
        this.nanos = nanos;
    }

    public int[] getNanos() {
        return nanos;
    }

    public Object clone() {
        // The copy gets a fresh DbArray on the same descriptor; each element array is cloned,
        // which is shallow for BigDecimal and String elements.
        DbArray retval = new DbArray(desc);
        retval.bNull = this.bNull;
        if (!bNull) {
            Object args = null;
            switch (desc.sqlType) {
                //array of bit
                case Types.BIT: {
                    args = ((boolean[]) value).clone();
                }
                break;
                //array of tinyint
                case Types.TINYINT: {
                    args = ((byte[]) value).clone();
                }
                break;
                //array of short
                case Types.SMALLINT: {
                    args = ((short[]) value).clone();
                }
                break;
                //array of int
                case Types.INTEGER: {
                    args = ((int[]) value).clone();
                }
                break;
                //array of long
                case Types.BIGINT: {
                    args = ((long[]) value).clone();
                }
                break;
                //array of float
                case Types.FLOAT:
                case Types.REAL: {
                    args = ((float[]) value).clone();
                }
                break;
                //array of double
                case Types.DOUBLE: {
                    args = ((double[]) value).clone();
                }
                break;
                case Types.NUMERIC:
                case Types.DECIMAL: {
                    args = ((BigDecimal[]) value).clone();
                }
                break;
                //array of string
                case Types.CHAR:
                case Types.VARCHAR:
                case Types.LONGVARCHAR: {
                    args = ((String[]) value).clone();
                }
                break;
                //array of date or time
                case Types.DATE:
                case Types.TIME: {
                    args = ((long[]) value).clone();
                }
                break;
                //array of timestamp
                case Types.TIMESTAMP: {
                    args = ((long[]) value).clone();
                    // The nanos array is shared with the copy, not cloned, while the millisecond
                    // array is cloned.
                    retval.nanos = nanos;
                }
                break;
            }
            retval.value = args;
        } else
            retval.value = null;
        return retval;
    }

}
