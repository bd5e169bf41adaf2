package jet.connect;

import java.util.Date;
import java.util.TimeZone;

/**
 * Base of the date and time values: value is the time in milliseconds since 1970.
 */
public abstract class DbDateTime extends DbValue {

    public long value;

    public DbDateTime() {
    }

    public DbDateTime(DbColDesc desc) {
        super(desc);
    }

    public long get() {
        return value;
    }

    public void set(long value) {
        this.value = value;
        bNull = false;
    }

    /**
     * Throws ClassCastException unless v is a date or time kind. setValue below takes any kind.
     */
    public void set(DbValue v) {
        value = ((DbDateTime) v).value;
        bNull = v.bNull;
    }

    public void setValue(DbValue v) {
        if (v instanceof DbDateTime) {
            value = ((DbDateTime) v).value;
            bNull = v.bNull;
        } else {
            super.setValue(v);
        }
    }

    public Date toUtilDate() {
        return new Date(value);
    }

    /**
     * The driver reads the wall-clock time in the JVM's zone; when the column names the zone the
     * data was written in, the value is moved to the same wall-clock time in that zone.
     */
    protected void convertToJVMTimeZone() {
        if (bNull || desc == null || desc.getOriginalTimeZone() == null) {
            return;
        }
        TimeZone from = TimeZone.getTimeZone(desc.getOriginalTimeZone());
        // Example: with the JVM at UTC+1 (3600000) and the original zone at UTC-5 (-18000000),
        // value grows by 21600000, which is six hours. Both offsets are read at the unshifted
        // instant.
        value += TimeZone.getDefault().getOffset(value) - from.getOffset(value);
    }

    /**
     * Nulls sort first; gives -1, 0 or 1.
     */
    public int compareTo(DbValue v) {
        int c = compareNull(v);
        if (c != 2) {
            return c;
        }
        // Any two date or time kinds compare by milliseconds, so a DATE and a TIMESTAMP can be
        // equal.
        long o = ((DbDateTime) v).value;
        return value < o ? -1 : (value > o ? 1 : 0);
    }

    public boolean equals(DbValue v) {
        // The instanceof test keeps other kinds from reaching the cast in compareTo.
        return v instanceof DbDateTime && compareTo(v) == 0;
    }
}
