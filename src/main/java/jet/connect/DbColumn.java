/*
 * Base type for per-row column storage: it holds a descriptor plus abstract operations that store
 * a value at a row position, read it back into a DbValue, test for null, reset and serialize. The
 * static factory picks a concrete storage class from the descriptor's flags and SQL type.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.sql.Types;

public abstract class DbColumn {

    // This flag should not use 0 value. we use this flag with & operator.
    static byte nullFlag = 0x01; 
    
    DbColDesc colDesc;

    public DbColumn(DbColDesc colDesc) {
        this.colDesc = colDesc;
    }

    /**
     * Checks run in order: constant, then groupable or group level, then array, and only then the
     * SQL type, so a constant VARCHAR column becomes a DbConstantColumn. FLOAT and REAL share
     * float storage, and NUMERIC and DECIMAL share BigDecimal storage. Any type not listed leaves
     * the result null.
     */
    public static DbColumn makeDbColumn(DbColDesc colDesc, int size) {
        DbColumn dcBuf = null;
        if (colDesc.isConstant()) {
            dcBuf = new DbConstantColumn(colDesc);
        } else 
        	if (colDesc.isGroupable() || colDesc.isGroupLevel()) {
            dcBuf = new DbGroupColumnBuffer(colDesc);
        } else if (colDesc.isArray()) {
            dcBuf = new DbArrayColumnBuffer(colDesc, size);
        } else {
            switch (colDesc.sqlType) {
                case Types.BIT :
                    dcBuf = new DbBooleanColumnBuffer(colDesc, size);
                    break;
                case Types.TINYINT :
                    dcBuf = new DbByteColumnBuffer(colDesc, size);
                    break;
                case Types.SMALLINT :
                    dcBuf = new DbShortColumnBuffer(colDesc, size);
                    break;
                case Types.INTEGER :
                    dcBuf = new DbIntegerColumnBuffer(colDesc, size);
                    break;
                case Types.BIGINT :
                    dcBuf = new DbLongColumnBuffer(colDesc, size);
                    break;
                case Types.FLOAT :
                case Types.REAL :
                    dcBuf = new DbFloatColumnBuffer(colDesc, size);
                    break;
                case Types.DOUBLE :
                    dcBuf = new DbDoubleColumnBuffer(colDesc, size);
                    break;
                case Types.NUMERIC :
                case Types.DECIMAL :
                    dcBuf = new DbBigDecimalColumnBuffer(colDesc, size);
                    break;
                case Types.DATE :
                    dcBuf = new DbDateColumnBuffer(colDesc, size);
                    break;
                case Types.TIME :
                    dcBuf = new DbTimeColumnBuffer(colDesc, size);
                    break;
                case Types.CHAR :
                case Types.VARCHAR :
                	dcBuf = new DbStringColumnBuffer(colDesc, size);
                	break;
                case Types.TIMESTAMP :
                    dcBuf = new DbTimestampColumnBuffer(colDesc, size);
                    break;
                case Types.LONGVARBINARY :
                case Types.BLOB :
                    dcBuf = new DbLongVarBinaryColumnBuffer(colDesc, size);
                    break;
                case Types.BINARY :
                    dcBuf = new DbBinaryColumnBuffer(colDesc, size);
                    break;
                case Types.LONGVARCHAR :
                case Types.CLOB :
                    dcBuf = new DbLongVarCharColumnBuffer(colDesc, size);
                    break;
            }
        }
        // Buffer-backed columns get a zeroed flag array of size bytes, one per row, so every row
        // starts null and not ready.
        if (dcBuf instanceof DbColumnBuffer) {
            ((DbColumnBuffer)dcBuf).flags = new byte[size];
        }
        return dcBuf;
    }

    public DbColDesc getColDesc() {
        return colDesc;
    }

    public abstract void reset();
    
    /**
     * In DbColumnBuffer, updateValue and refreshValue handle a row's null state and call
     * updateCell and refreshFromCell to move only the raw value.
     */
    public abstract void updateValue(int pos, DbValue src);
    public abstract void updateCell(int pos, DbValue src);
    public abstract void refreshFromCell(int pos, DbValue dest);
    
    public abstract void refreshValue(int pos, DbValue dest);

    public abstract boolean isNull(int pos);
    
    public abstract void writeToFile(DataOutput out) throws IOException;
    public abstract void readFromFile(DataInput in) throws IOException;

    /**
     * Drops the descriptor reference, so the column can't be used afterwards.
     */
    public void clearMem() {
        colDesc = null;
    }
    
}
