package jet.connect;

import java.math.BigDecimal;

/**
 * Base of the numeric values. Values of different numeric kinds compare and convert by number.
 */
public abstract class DbNumber extends DbValue {

    public DbNumber() {
    }

    public DbNumber(DbColDesc desc) {
        super(desc);
    }

    public abstract double doubleValue();

    public abstract long longValue();

    public int intValue() {
        return (int) longValue();
    }

    /**
     * The value as a decimal; exact for the integer and decimal kinds.
     */
    BigDecimal decimalValue() {
        // Exact only for the integer kinds. DbDecimal overrides it to keep its fraction.
        return BigDecimal.valueOf(longValue());
    }

    /**
     * False for the floating kinds, which compare as doubles.
     */
    boolean isExact() {
        return true;
    }

    /**
     * Takes the number of another numeric kind.
     */
    abstract void setNumber(DbNumber n);

    public void setValue(DbValue value) {
        // setNumber writes only the number, so bNull is cleared after it. Non-numeric values are
        // parsed from their text.
        if (value == null || value.isNull()) {
            setNull();
        } else if (value instanceof DbNumber) {
            setNumber((DbNumber) value);
            bNull = false;
        } else {
            setValue(value.toString());
        }
    }

    /**
     * Nulls sort first; two exact kinds compare exactly, others as doubles. Gives -1, 0 or 1.
     */
    public int compare(DbNumber n) {
        int c = compareNull(n);
        if (c != 2) {
            return c;
        }
        // Exact kinds compare as BigDecimal, so longs past 2^53 stay distinct. Scale is ignored,
        // so 2.0 equals 2.
        if (isExact() && n.isExact()) {
            c = decimalValue().compareTo(n.decimalValue());
        } else {
            // Double.compare puts NaN above every number and -0.0 below 0.0.
            c = Double.compare(doubleValue(), n.doubleValue());
        }
        // BigDecimal.compareTo and Double.compare promise only a sign, so the result is brought to
        // -1, 0 or 1.
        return c < 0 ? -1 : (c > 0 ? 1 : 0);
    }

    public int compareTo(DbValue value) {
        // A non-numeric argument throws ClassCastException. equals checks the kind first.
        return compare((DbNumber) value);
    }

    public boolean equals(DbValue value) {
        return value instanceof DbNumber && compare((DbNumber) value) == 0;
    }
}
