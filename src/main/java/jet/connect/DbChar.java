/*
 * Holds one string cell value with a null flag and fills it from a JDBC ResultSet, a
 * JRHierarchicalDataset, another DbChar or raw bytes. Strings read from the database are cut to
 * the column precision (except LONGVARCHAR and CLOB), may be re-decoded as ISO-8859-1 according to
 * the descriptor's encode flags, and then go through Converter when the descriptor carries both
 * conversion codes. Comparison treats two nulls as equal and orders null before any string, and
 * raw bytes use the descriptor's encoding name.
 */
package jet.connect;

import java.io.UnsupportedEncodingException;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import jet.datasource.JRHierarchicalDataset;
import jet.log.JRLogger;
import jet.util.Converter;

public class DbChar extends DbValue {

    public String value = "";
    private static JRLogger log = (JRLogger) JRLogger.getLogger(DbChar.class.getName());

    public final String get() {
        return value;
    }

    public final void set(String value) {
        this.value = value;
        bNull = (this.value == null);
    }

    public void set(ResultSet rset, int column) throws SQLException {
        if (desc.sqlType == Types.CLOB) {
            try {
                Clob clob = rset.getClob(column);
                if (clob != null) {
                    // JDBC CLOB positions start at 1, so this copies the full content as one
                    // string.
                    value = clob.getSubString(1, (int)clob.length());
                } else {
                    // A null Clob falls back to getString; a null result is handled by the null
                    // checks below.
                    value = rset.getString(column);
                }
            } catch (SQLException se) {
                if (log.isDebugEnabled()) {
                    log.error("", se);
                }
                throw se;
            }
        } else {
            value = rset.getString(column);
        }
        // The null flag comes from wasNull and is also forced on whenever the string came back
        // null.
        bNull = rset.wasNull();
        if (value == null) {
            bNull = true;
        } else {
            try {
                // Fixed-size string types are cut to the precision, e.g. precision 5 turns
                // "abcdefgh" into "abcde"; LONGVARCHAR and CLOB keep their full length.
                if (getColDesc().getSqlType() != Types.LONGVARCHAR &&
                    getColDesc().getSqlType() != Types.CLOB &&
                    value.length() > getColDesc().getPrecision()) {
                    value = value.substring(0, getColDesc().getPrecision());
                }
                
                // Without NOTAUTOENCODE the string is re-decoded only when some character is above
                // 255; with NOTAUTOENCODE set, the ENCODE flag alone decides and every value is
                // re-decoded.
                if (!desc.isNotAutoEncode()) {
                    int len = value.length();
                    boolean isEuc = false;
                    // auto encode if value have char that int value > 255
                    for (int i=0;i<len;i++) {
                        if ((int)value.charAt(i) > 255) {
                            isEuc = true;
                            break;
                        }
                    }
                    if (isEuc) {
                        // Encodes with the platform default charset, then maps each resulting byte
                        // to one ISO-8859-1 character.
                        value = new String(value.getBytes(), "8859_1");
                    }
                } else if (desc.isEncode()) {
                    value = new String(value.getBytes(), "8859_1");
                }
            } catch (Exception e) {}
            
            // Convert encoding for string
            if (desc.convertFrom != -1 && desc.convertTo != -1) {
                value = Converter.convertString(value, desc.convertFrom, desc.convertTo);
            }
        }
    }

    /**
     * Applies the same precision cut and Converter step as the ResultSet variant, but no automatic
     * ISO-8859-1 re-decoding.
     */
    public void set(JRHierarchicalDataset dataset, int index) throws SQLException {
        value = dataset.getString(index);
        bNull = dataset.wasNull();
        if (value == null) {
            bNull = true;
        } else {
            try {
                if (getColDesc().getSqlType() != Types.LONGVARCHAR &&
                    getColDesc().getSqlType() != Types.CLOB &&
                    value.length() > getColDesc().getPrecision()) {
                    value = value.substring(0, getColDesc().getPrecision());
                }
            } catch (Exception e) {
            }

            // Convert encoding for string
            if (desc.convertFrom != -1 && desc.convertTo != -1) {
                value = Converter.convertString(value, desc.convertFrom, desc.convertTo);
            }
        }
    }
    
    public String toString() {
        if (bNull) {
            return "NULL";
        } else {
            return value;
        }
    }

    public DbChar() {}

    public DbChar(String value) {
        this.value = value;
        bNull = (this.value == null);
    }

    public DbChar(DbColDesc colDesc) {
        super(colDesc);
    }

    /**
     * Copies the string and null flag from another DbChar; any other DbValue subtype fails the
     * cast with ClassCastException.
     */
    public void set(DbValue value) {
        this.value = ((DbChar) value).value;
        this.bNull = value.bNull;
    }

    public void setValue(String value) {
        this.value = value;
        bNull = (this.value == null);
    }

    /**
     * Two nulls compare equal, and null sorts below any non-null string. Results are normalized to
     * -1, 0 or 1, e.g. "apple" against "banana" gives -1. Ignore-case mode compares upper-cased
     * copies and applies only when a descriptor is present.
     */
    public int compareTo(DbValue value) {
        DbChar dc = (DbChar) value;
        if (dc.bNull) {
            if (bNull) {
                return 0; // NULL value treat equals
            }
            return 1;
        } else if (bNull) {
            if (dc.bNull) {
                return 0; // NULL value treat equals
            }
            return -1;
        }
        int ret = 0;
        if (desc != null && desc.isIgnoreCase()) {
            ret = this.value.toUpperCase().compareTo(((DbChar) value).value.toUpperCase());
        } else {
            ret = this.value.compareTo(((DbChar) value).value);
        }
        if (ret == 0) {
            return 0;
        } else if (ret < 0) {
            return -1;
        }
        return 1;
    }

    /**
     * Two nulls are equal whatever text they hold; non-null values use exact String.equals,
     * without consulting the ignore-case flag.
     */
    public boolean equals(DbValue value) {
        if (!(value instanceof DbChar)) {
            return false;
        }
        DbChar dc = (DbChar) value;
        if (dc.bNull != bNull) {
            return false;
        }
        if (bNull) {
            return true;
        }
        return this.value.equals(dc.value);
    }

    /**
     * The copy shares the descriptor and the immutable string.
     */
    public Object clone() {
        DbChar ret = new DbChar(desc);
        ret.bNull = bNull;
        ret.value = value;
        return ret;
    }

    /**
     * With ENCODE set, this reverses the read-time mapping: it takes the ISO-8859-1 bytes, decodes
     * them with the platform default charset, and stores the result back in value before returning
     * it.
     */
    public String toConvertString() {
        if (bNull) {
            return "NULL";
        } else {
            if (desc.isEncode()) {
                try {
                    value = new String(value.getBytes("8859_1"));
                } catch (Exception e) {}
            }
            return value;
        }
    }
    
    /**
     * A null cell yields an empty array. An unsupported encoding name is logged only when debug is
     * enabled, and the method then returns null.
     */
    public byte[] getRaw() {
        byte[] b = null;
        try {
            if (bNull) {
                b = new byte[0];
            } else {
                b = value.getBytes(desc.getEncodingName());
            }
        } catch (UnsupportedEncodingException uec) {
            if (log.isDebugEnabled()) {
                log.error("", uec);
            }
        }
        return b;
    }
    
    /**
     * A null array marks the cell null but leaves the previous string in value. An unsupported
     * encoding leaves both the string and the flag unchanged.
     */
    public void setRaw(byte[] b) {
        try {
            if (b == null) {
                bNull = true;
            } else {
                value = new String(b, desc.getEncodingName());
                bNull = false;
            }
        } catch (UnsupportedEncodingException uec) {
            if (log.isDebugEnabled()) {
                log.error("", uec);
            }
        }
    }

}
