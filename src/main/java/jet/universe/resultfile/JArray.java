/*
 * Wraps a Java array already in memory as a JDBC Array: getArray returns the held array itself or
 * a new slice, every getResultSet variant throws SQLException, and free drops the reference.
 */
package jet.universe.resultfile;

import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import jet.connect.Db;

/**
 * A java.sql.Array over an array already in memory (int[], String[], ...), of the given SQL
 * base type. The elements are handed out as they are held.
 */
public class JArray implements java.sql.Array {

    private Object array;
    private int baseType;

    public JArray(Object array, int baseType) {
        this.array = array;
        this.baseType = baseType;
    }

    public String getBaseTypeName() throws SQLException {
        return Db.toTypeString(baseType);
    }

    public int getBaseType() throws SQLException {
        return baseType;
    }

    public Object getArray() throws SQLException {
        return array;
    }

    /**
     * The type map is ignored: elements are returned without any custom mapping.
     */
    public Object getArray(Map map) throws SQLException {
        return array;
    }

    /**
     * count elements from the 1-based index.
     */
    public Object getArray(long index, int count) throws SQLException {
        // Checks the range against the array's length. For a length-5 array, index 4 with count 2
        // passes (3+2=5), while count 3 fails (6>5); index 6 with count 0 passes and returns an
        // empty array.
        if (index < 1 || count < 0 || index - 1 + count > Array.getLength(array)) {
            throw new SQLException("Index " + index + " and count " + count + " are out of the array");
        }
        // The slice has the same component type, so an int[] gives an int[]. The copy starts at
        // index - 1, turning the 1-based JDBC index into a 0-based one.
        Object part = Array.newInstance(array.getClass().getComponentType(), count);
        System.arraycopy(array, (int) index - 1, part, 0, count);
        return part;
    }

    public Object getArray(long index, int count, Map map) throws SQLException {
        return getArray(index, count);
    }

    public ResultSet getResultSet() throws SQLException {
        throw new SQLException("Not supported");
    }

    public ResultSet getResultSet(Map map) throws SQLException {
        throw new SQLException("Not supported");
    }

    public ResultSet getResultSet(long index, int count) throws SQLException {
        throw new SQLException("Not supported");
    }

    public ResultSet getResultSet(long index, int count, Map map) throws SQLException {
        throw new SQLException("Not supported");
    }

    public void free() throws SQLException {
        array = null;
    }
}
