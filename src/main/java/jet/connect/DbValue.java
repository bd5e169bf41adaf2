package jet.connect;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import jet.datasource.JRHierarchicalDataset;
import jet.util.DbValueable;
import jet.util.QuickSortableNode;

/**
 * One value of a column. bNull is the null marker and desc the column it belongs to; each
 * subclass holds the value in the Java type of its SQL type.
 */
public abstract class DbValue implements QuickSortableNode, DbValueable, Cloneable {

    /**
     * Descriptors for values made without a column. One instance is shared by every user.
     */
    public static final DbColDesc INTEGER_DESC = new DbColDesc("", Types.INTEGER, 10, 0, 2);
    public static final DbColDesc DOUBLE_DESC = new DbColDesc("", Types.DOUBLE, 15, 0, 2);
    public static final DbColDesc CHAR_DESC = new DbColDesc("", Types.VARCHAR, Integer.MAX_VALUE, 0, 2);
    public static final DbColDesc DATE_DESC = new DbColDesc("", Types.DATE, 10, 0, 2);
    public static final DbColDesc TIME_DESC = new DbColDesc("", Types.TIME, 8, 0, 2);

    /**
     * Starts true, so a new value is null until something sets it.
     */
    public boolean bNull = true;
    public DbColDesc desc;

    public DbValue() {
    }

    public DbValue(DbColDesc desc) {
        this.desc = desc;
    }

    /**
     * Makes the value class that holds the column's SQL type; types with no class of their own
     * are held as text.
     */
    public static DbValue makeDbValue(DbColDesc desc) {
        // This test comes before the type switch, so an array column gets DbArray whatever its
        // element type.
        if (desc.isArray()) {
            return new DbArray(desc);
        }
        switch (desc.sqlType) {
            case Types.BIT:
            case Types.BOOLEAN:
                return new DbBit(desc);
            case Types.TINYINT:
                return new DbTinyInt(desc);
            case Types.SMALLINT:
                return new DbSmallInt(desc);
            case Types.INTEGER:
                return new DbInteger(desc);
            case Types.BIGINT:
                return new DbBigInt(desc);
            case Types.FLOAT:
            case Types.REAL:
                return new DbReal(desc);
            case Types.DOUBLE:
                return new DbDouble(desc);
            case Types.NUMERIC:
            case Types.DECIMAL:
                return new DbDecimal(desc);
            case Types.DATE:
                return new DbDate(desc);
            case Types.TIME:
                return new DbTime(desc);
            case Types.TIMESTAMP:
                return new DbTimestamp(desc);
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            case Types.BLOB:
                return new DbBinary(desc);
            // Any type not listed above, such as VARCHAR or CLOB, is held as text.
            default:
                return new DbChar(desc);
        }
    }

    public DbColDesc getColDesc() {
        return desc;
    }

    public void setColDesc(DbColDesc desc) {
        this.desc = desc;
    }

    public int getSqlType() {
        // Needs desc. Values built with the no-arg constructor have none until setColDesc.
        return desc.sqlType;
    }

    public boolean isNull() {
        return bNull;
    }

    public void setNull() {
        bNull = true;
    }

    public boolean isCurrency() {
        return desc != null && desc.isCurrency();
    }

    public abstract void set(DbValue value);

    public abstract void set(ResultSet rs, int column) throws SQLException;

    public abstract void set(JRHierarchicalDataset ds, int column) throws SQLException;

    /**
     * Parses the text form of the value, the same form toString gives.
     */
    public abstract void setValue(String s);

    /**
     * Takes a value of any kind: a null stays null, others go through their text form.
     */
    public void setValue(DbValue value) {
        // Null is checked first so that the "NULL" text form is never parsed. The conversion
        // relies on toString and setValue(String) using one text form.
        if (value == null || value.isNull()) {
            setNull();
        } else {
            setValue(value.toString());
        }
    }

    /**
     * Nulls sort first; the result is -1, 0 or 1.
     */
    public abstract int compareTo(DbValue value);

    /**
     * Sorting nodes that are not DbValue throws ClassCastException.
     */
    public int compareTo(QuickSortableNode node) {
        return compareTo((DbValue) node);
    }

    public abstract boolean equals(DbValue value);

    public abstract Object clone();

    /**
     * Null order shared by the subclasses: 2 when neither side is null, else the result.
     */
    int compareNull(DbValue value) {
        // Two nulls are equal, and a null sorts before any value. 2 lies outside -1..1, so callers
        // can tell that both sides are present.
        if (bNull) {
            return value.bNull ? 0 : -1;
        }
        return value.bNull ? 1 : 2;
    }
}
