package jet.connect;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import jet.datasource.JRHierarchicalDataset;

/**
 *  Timestamp data in Database.
 */
public class DbTimestamp extends DbDateTime
{
    /**
     * Fractional second in nanoseconds, as Timestamp.getNanos returns it. value holds epoch
     * milliseconds and may repeat the millisecond part of nanos until normalize removes it.
     */
    public int nanos;
    public Timestamp getTimestamp()
    {
        // The constructor fills a fraction from value's milliseconds, then setNanos replaces the
        // whole fraction, so the result's fraction comes from nanos.
        Timestamp ts = new Timestamp(value);
        ts.setNanos(nanos);
        return ts;
    }

    public void setTimestamp(Timestamp ts)
    {
        set(ts);
    }

    public Date toUtilDate()
    {
        // Adds the whole milliseconds held in nanos. For example, value 5000 and nanos 123456789
        // give 5123, and the sub-millisecond digits are dropped.
        return new Date(value + (long)nanos/(1000*1000));
    }

    public void set(long time, int nanoseconds)
    {
        value = time;
        nanos = nanoseconds;
        bNull = false;
        normalize();
    }

     
    public void set(Timestamp ts)
    {
        value = ts.getTime();
        nanos = ts.getNanos();
        bNull = false;
        normalize();
    }

    public void set(ResultSet rs, int col) throws SQLException
    {
        Timestamp ts = rs.getTimestamp(col);
        if (ts != null)
        {
            // wasNull is read straight after getTimestamp. On a null column, value and nanos keep
            // whatever they held before.
            bNull = rs.wasNull();
            value = ts.getTime();
            nanos = ts.getNanos();
        }
        else 
        {
            bNull = true;
        }
        // value includes millisec
        // normalize millisec, in ms
        normalize();
        // Only this ResultSet overload shifts into the JVM time zone; the dataset overload below
        // does not.
        convertToJVMTimeZone();
    }

    public void set(JRHierarchicalDataset ds, int col) throws SQLException
    {
        Timestamp ts = ds.getTimestamp(col);
        if (ts != null)
        {
            bNull = ds.wasNull();
            value = ts.getTime();
            nanos = ts.getNanos();
        }
        else 
        {
            bNull = true;
        }
        // value includes millisec
        // normalize millisec, in ms
        normalize();
    }

    public DbTimestamp()
    { 
        super(); 
    }
    public DbTimestamp(Timestamp ts)
    {
        value = ts.getTime();
        nanos = ts.getNanos();
        normalize();
        bNull = false;
    }
    public DbTimestamp(DbColDesc cd)
    {
        super(cd);
    }
    public String toString()
    {
        if (bNull)
            return "NULL";
        else
            return getTimestamp().toString();
    }

    /**
     * set value from a DbTimeStamp Object
     *
     * @param get_from  DbValue to set from
     */
    public void set(DbValue get_from)
    {
        // These casts throw ClassCastException unless get_from is a DbTimestamp.
        value = ((DbTimestamp)get_from).value;
        nanos = ((DbTimestamp)get_from).nanos;
        bNull = get_from.bNull;
        normalize();
    }

    /**
     * Set the value. Always use this form for assigning values from one DbValue
     * to another. The DbMemNull methods cannot be used since there is lurking
     * danger of attempting to store encoded values from one format to another "raw".
     * <p>
     * It is essential that type of value and this.getType() are same.
     * @param val  value to set,
     */
    public void setValue(DbValue val)
    {
        if (val instanceof DbTimestamp)
            set(val);
        else
            super.setValue(val);
    }

    /**
     *  Set a DbTimestamp from String in standard format.
     *  @param s String in format outputted by java.sql.Timestamp.toString(),
     *  as, YYYY-MM-DD HH:MM:SS.fffffffff
     */
    public void setValue(String s)
    {
        // Timestamp.valueOf throws IllegalArgumentException for text not in that format, and the
        // fields are then left unchanged.
        Timestamp ts = Timestamp.valueOf(s);
        value = ts.getTime();
        nanos = ts.getNanos();
        bNull = false;
        normalize();
    }

    /**
     *  T.compareTo(V) compare two timestamps
     *  @param arg  DbTimestamp
     *  @return returns <0, if T < arg, 0 if T==, >0 if T >
     */
    public int compareTo(DbValue arg)
    {
        DbTimestamp tsarg = (DbTimestamp)arg;
        int cmp = super.compareTo(arg);
        // Nanos only break ties. When this value is null, the base result stands.
        if (cmp == 0 && !bNull)
        {
            // base values are equal, so the nanos decide
            if (nanos < tsarg.nanos)
                cmp = -1;
            else if (nanos > tsarg.nanos)
                cmp = 1;
        }

        return cmp;
    }

    /**
     * Drops the millisecond part from value when nanos already carries it. For example, value 5123
     * with nanos 123000000 gives 5123 - 123 = 5000, a whole second, so value becomes 5000. With
     * nanos 0, value is left as it is.
     */
    private void normalize()
    {   
        //Values, which ends with 000, are normalized.
        //This value, 12:00:00.000, has 000 at the end.
        //So, it can be changed to 000000000.(nano seconds).
        if((value - nanos/(1000*1000))%1000 == 0)
            value -= nanos/(1000*1000);//Assume this is milli seconds              
    }

    public boolean equals(DbValue obj)
    {
        // Two nulls are equal, and a null never equals a non-null.
        if (((DbTimestamp)obj).bNull != bNull)
            return false;
        if (bNull)
            return true;
        return nanos == ((DbTimestamp)obj).nanos && super.equals(obj);
    }

    public void setNanos(int nanos)
    {
        // This does not normalize, so value keeps any milliseconds it holds.
        this.nanos = nanos;
    }

    public int getNanos()
    {
        return this.nanos;
    }

    public Object clone() 
    {
        DbTimestamp dupl_ts = new DbTimestamp(desc);
        dupl_ts.bNull = bNull;
        dupl_ts.value = value;
        dupl_ts.nanos = nanos;

        normalize();
        return dupl_ts;
    }

}
