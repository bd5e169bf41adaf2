/*
 * Presents a DbRecordModel's column descriptors through the JDBC ResultSetMetaData interface. The
 * constructor copies each descriptor's name into a local array, which setColumnName can later
 * overwrite. Each column also gets a table-name slot that stays null until setTableName fills it.
 * Precision, scale, SQL type, nullability and currency are read live from the model's descriptor;
 * several other queries return fixed answers, and the rest throw a bare SQLException. A column
 * index is used directly as the descriptor position and array slot, so index 0 is the first
 * descriptor.
 */
package jet.connect;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class AdMetaData implements ResultSetMetaData {
    private DbRecordModel recordModel;
    private String[] columnName;
    private String[] tableNames;

    public int getPrecision(int column) throws SQLException {
        return recordModel.getColDesc(column).getPrecision();
    }

    public String getCatalogName(int column) throws SQLException {
        throw new SQLException();
    }

    public boolean isDefinitelyWritable(int column) throws SQLException {
        throw new SQLException();
    }

    public boolean isSigned(int column) throws SQLException {
        return false;
    }

    public int getColumnCount() throws SQLException {
        // the last column is not counted
        int myinput = recordModel.getColDescs().length;
        // With five descriptors it reports 4; with none it reports 0 instead of -1.
        if (myinput > 0)
            return (myinput - 1);
        else return 0;
    }

    public boolean isReadOnly(int column) throws SQLException {
        return true;
    }

    public AdMetaData(DbRecordModel recordModel) {
        this.recordModel = recordModel;
        // Both arrays cover every descriptor, including the last one that getColumnCount leaves
        // out, so that column can still be named.
        int size = recordModel.getColDescs().length;
        columnName = new String[size];
        tableNames = new String[size];
        for (int i = 0; i < size; i++) {
            columnName[i] = recordModel.getColDesc(i).getColName();
        }
    }

    public boolean isCaseSensitive(int column) throws SQLException {
        throw new SQLException();
    }

    public boolean isCurrency(int column) throws SQLException {
        return recordModel.getColDesc(column).isCurrency();
    }

    public String getColumnName(int column) throws SQLException {
        return columnName[column];
    }

    public int getScale(int column) throws SQLException {
        return recordModel.getColDesc(column).getScale();
    }

    public String getTableName(int column) throws SQLException {
        return tableNames[column];
    }

    public int getColumnDisplaySize(int column) throws SQLException {
        // Every column reports the same width, whatever its type or content.
        return 100;
    }

    public int getColumnType(int column) throws SQLException {
        return recordModel.getColDesc(column).getSqlType();
    }

    public String getColumnTypeName(int column) throws SQLException {
        throw new SQLException();
    }

    public String getColumnClassName(int column) throws SQLException {
        throw new SQLException();
    }

    public void setColumnName(int index, String name) throws SQLException {
        columnName[index] = name;
    }

    public void setTableName(int index, String name) throws SQLException {
        tableNames[index] = name;
    }

    public boolean isAutoIncrement(int column) throws SQLException {
        throw new SQLException();
    }

    public String getColumnLabel(int column) throws SQLException {
        // No separate label is kept, so a name set through setColumnName also becomes the label.
        return getColumnName(column);
    }

    public boolean isSearchable(int column) throws SQLException {
        return false;
    }

    public boolean isWritable(int column) throws SQLException {
        return false;
    }

    public int isNullable(int column) throws SQLException {
        return recordModel.getColDesc(column).getNullable();
    }

    public String getSchemaName(int column) throws SQLException {
        throw new SQLException();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Only this object itself can be handed out; it wraps nothing else.
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException("Not a wrapper of " + iface.getName());
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this);
    }

}
