package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Class represents a column buffer of Database message or result set.
 * Implements functions to store/fetch column buffer to/from disk.
 */
public class DbTimestampColumnBuffer extends DbLongColumnBuffer {

    /**
     * Creates timestamp column buffer.
     * @param desc column meta data
     * @param nRows row count
     */
    public DbTimestampColumnBuffer(DbColDesc desc, int nRows) {
        super(desc, nRows);
        // One nanos entry per row, parallel to the inherited long buffer.
        nanos = new int[nRows];
    }

    /**
     * Writes column buffer to disk.
     * @param s output stream
     * @throws IOException can not write to disk
     */
    protected void writeValueToFile(DataOutput s) throws IOException {
        // The layout is all row longs first, then one int of nanos per row. readValueFromFile
        // reads them back in the same order.
        super.writeValueToFile(s);
        for (int i = 0; i < nanos.length; i++) {
            s.writeInt(nanos[i]);
        }
    }

    /**
     * Updates data cell in the buffer in memory.
     * @param rowNo row index
     * @param dbValue the new value
     */
    public void updateCell(int rowNo, DbValue dbValue) {
        // Milliseconds and nanos are kept in separate arrays, so refreshFromCell restores both.
        buffer[rowNo] = ((DbTimestamp)dbValue).get();
        nanos[rowNo] = ((DbTimestamp)dbValue).getNanos();
    }
    /**
     * Returns nanos attribute.
     * @return nanos attribute
     */
    public int[] getNanos() {
        return nanos;
    }
    /**
     * Updates the given value from the data cell in memory.
     * @param rowNo row index
     * @param dbValue the value to fill
     */
    public void refreshFromCell(int rowNo, DbValue dbValue) {
        ((DbTimestamp)dbValue).set(buffer[rowNo]);
        ((DbTimestamp)dbValue).setNanos(nanos[rowNo]);
    }
    public void clearMem() {
        super.clearMem();
        // After this, the buffer cannot be written, read or updated until nanos is allocated
        // again.
        nanos= null;

    }
    /**
     * Reads column buffer from disk.
     * @param s input stream
     * @throws IOException can not read from disk
     */
    protected void readValueFromFile(DataInput s) throws IOException {
        super.readValueFromFile(s);
        for (int i = 0; i < nanos.length; i++) {
            // Fills the existing array in place, so it must still hold nRows entries.
            nanos[i] = s.readInt();
        }
    }

    int[] nanos;

}
