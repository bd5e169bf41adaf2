package jet.datasource;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * A data source of nested branches (dotted paths such as "a.b"), read like a ResultSet: next
 * moves the named branch to its next row, and the getters read column index (1-based) of the
 * branch last moved.
 */
public interface JRHierarchicalDataset {

    /**
     * Moves only the named branch and returns false when that branch has no more rows; the getters
     * then read this branch.
     */
    public boolean next(String branch) throws SQLException;

    /**
     * As in ResultSet, this is true when the last getter read SQL NULL, and a primitive getter
     * then returns 0 or false.
     */
    public boolean wasNull() throws SQLException;

    public String getString(int index) throws SQLException;

    public boolean getBoolean(int index) throws SQLException;

    public short getShort(int index) throws SQLException;

    public int getInt(int index) throws SQLException;

    public long getLong(int index) throws SQLException;

    public float getFloat(int index) throws SQLException;

    public double getDouble(int index) throws SQLException;

    public BigDecimal getBigDecimal(int index) throws SQLException;

    public Date getDate(int index) throws SQLException;

    public Time getTime(int index) throws SQLException;

    public Timestamp getTimestamp(int index) throws SQLException;

    public byte[] getBytes(int index) throws SQLException;

    public Array getArray(int index) throws SQLException;

    public void close() throws SQLException;
}
