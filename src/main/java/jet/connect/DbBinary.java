/*
 * A byte array whose null stands for SQL NULL; it is filled from JDBC, a hierarchical dataset,
 * another DbBinary or hex text, and is ordered, compared and printed byte by byte.
 */
package jet.connect;

import java.sql.ResultSet;
import java.sql.SQLException;

import jet.datasource.JRHierarchicalDataset;

/**
 * Binary value (BINARY, VARBINARY, LONGVARBINARY, BLOB); a null array means a null value. Its text
 * form is two hex digits a byte.
 */
public class DbBinary extends DbValue {

    public byte[] value;

    public DbBinary() {
    }

    public DbBinary(DbColDesc desc) {
        super(desc);
    }

    public byte[] get() {
        return value;
    }

    public void set(byte[] value) {
        this.value = value;
        // The null flag always follows the array, so set(null) is the one way to make the value
        // null through this method.
        bNull = (value == null);
    }

    public void set(DbValue v) {
        // Shares the other value's array rather than copying it.
        value = ((DbBinary) v).value;
        bNull = v.bNull;
    }

    public void set(ResultSet rs, int column) throws SQLException {
        set(rs.getBytes(column));
    }

    public void set(JRHierarchicalDataset ds, int column) throws SQLException {
        set(ds.getBytes(column));
    }

    public void setValue(String s) {
        if (s == null) {
            set((byte[]) null);
            return;
        }
        s = s.trim();
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            // Each pair of hex digits becomes one byte: "0AFF" has length 4, so it gives two
            // bytes, 0x0A and 255, which is cast to -1; a non-hex pair throws
            // NumberFormatException.
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        set(b);
    }

    /**
     * Nulls first, then byte by byte unsigned, a shorter prefix first.
     */
    public int compareTo(DbValue v) {
        int c = compareNull(v);
        // The values are compared only when compareNull gives 2; any other result is returned as
        // the answer.
        if (c != 2) {
            return c;
        }
        byte[] o = ((DbBinary) v).value;
        int n = Math.min(value.length, o.length);
        for (int i = 0; i < n; i++) {
            if (value[i] != o[i]) {
                // Masking with 0xFF compares bytes as 0 to 255, so 0x80 (-128 signed) sorts after
                // 0x7F.
                return (value[i] & 0xFF) < (o[i] & 0xFF) ? -1 : 1;
            }
        }
        // Equal up to the shorter length, the shorter array comes first: {1,2} against {1,2,3}
        // gives -1.
        return value.length == o.length ? 0 : (value.length < o.length ? -1 : 1);
    }

    public boolean equals(DbValue v) {
        return v instanceof DbBinary && compareTo(v) == 0;
    }

    public String toString() {
        if (bNull) {
            return "NULL";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length; i++) {
            // A byte of -1 gives (-1 >> 4) & 0xF = 15 and -1 & 0xF = 15, so "ff", which is made
            // "FF" by the upper-casing below.
            sb.append(Character.forDigit((value[i] >> 4) & 0xF, 16)).append(Character.forDigit(value[i] & 0xF, 16));
        }
        return sb.toString().toUpperCase();
    }

    public Object clone() {
        DbBinary v = new DbBinary(desc);
        // The clone shares this array, so changing its bytes in place changes both values.
        v.value = value;
        v.bNull = bNull;
        return v;
    }
}
