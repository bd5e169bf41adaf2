/*
 * Holds NUMERIC and DECIMAL values as a BigDecimal, where a null reference and bNull stay in step.
 * Every read and parse goes through set(BigDecimal), so setting a null BigDecimal marks the value
 * null. setNumber converts other numeric kinds: exact kinds via decimalValue, floating kinds via
 * their double. Comparison comes from DbNumber and is exact, because isExact keeps its default of
 * true.
 */
package jet.connect;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

import jet.datasource.JRHierarchicalDataset;

/**
 * NUMERIC and DECIMAL value; a null BigDecimal means a null value.
 */
public class DbDecimal extends DbNumber {

    public BigDecimal value;

    public DbDecimal() {
    }

    public DbDecimal(DbColDesc desc) {
        super(desc);
    }

    public BigDecimal get() {
        return value;
    }

    public void set(BigDecimal value) {
        this.value = value;
        // This line keeps the invariant that value is null exactly when bNull is true.
        bNull = (value == null);
    }

    public void set(DbValue v) {
        value = ((DbDecimal) v).value;
        bNull = v.bNull;
    }

    public void set(ResultSet rs, int column) throws SQLException {
        set(rs.getBigDecimal(column));
    }

    public void set(JRHierarchicalDataset ds, int column) throws SQLException {
        set(ds.getBigDecimal(column));
    }

    /**
     * new BigDecimal throws NumberFormatException on bad text; " 12.50 " becomes 12.50 with scale
     * 2.
     */
    public void setValue(String s) {
        set(s == null ? null : new BigDecimal(s.trim()));
    }

    void setNumber(DbNumber n) {
        // BigDecimal.valueOf(double) goes through Double.toString, so a double 0.1 becomes 0.1 and
        // not its full binary expansion. DbNumber.setValue clears bNull after this call.
        value = n.isExact() ? n.decimalValue() : BigDecimal.valueOf(n.doubleValue());
    }

    BigDecimal decimalValue() {
        return value;
    }

    /**
     * Callers must check isNull first, since value is a null reference then.
     */
    public double doubleValue() {
        return value.doubleValue();
    }

    /**
     * The fraction is dropped: 12.9 gives 12.
     */
    public long longValue() {
        return value.longValue();
    }

    public String toString() {
        return bNull ? "NULL" : value.toString();
    }

    public Object clone() {
        DbDecimal v = new DbDecimal(desc);
        // BigDecimal is immutable, so the clone can share the same instance.
        v.value = value;
        v.bNull = bNull;
        return v;
    }
}
