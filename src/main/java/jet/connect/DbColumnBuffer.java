/*
 * Adds a per-row flag byte to column storage: the nullFlag bit marks a stored non-null value, and
 * the readyFlag bit marks a row that has been written. Subclasses hold the values in a typed array
 * of the same length and supply the cell copy and value serialization. This class handles the null
 * state and writes or reads the flag bytes ahead of the values.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class DbColumnBuffer extends DbColumn {

    // This flag should not use 0 value. we use this flag with & operator.
    static byte readyFlag = 0x02;

    protected byte[] flags;
    int size;

    /**
     * Must mirror writeToFile: size flag bytes come first, then the subclass's values.
     */
    public final void readFromFile(DataInput in) throws IOException {
        in.readFully(flags);
        readValueFromFile(in);
    }

    protected abstract void readValueFromFile(DataInput in) throws IOException;

    /**
     * Zeroes only the flags, so every row reads as null and not ready while the value arrays keep
     * their contents.
     */
    public void reset() {
        for (int i = 0; i < flags.length; i++) {
            flags[i] = 0;
        }
    }

    public DbColumnBuffer(DbColDesc colDesc, int size) {
        super(colDesc);
        this.size = size;
        flags = new byte[size];
    }

    protected abstract void writeValueToFile(DataOutput out) throws IOException;

    public final void writeToFile(DataOutput out) throws IOException {
        out.write(flags);
        writeValueToFile(out);
    }

    /**
     * With nullable 0 the null flag is ignored and the cell is always copied.
     */
    public final void refreshValue(int pos, DbValue dest) {
        if (colDesc.getNullable() != 0 && isNull(pos)) {
            dest.setNull();
        } else {
            refreshFromCell(pos, dest);
        }
    }
    
    /**
     * A null source clears nullFlag and leaves the old cell value in place; in both cases the row
     * is marked ready.
     */
    public final void updateValue(int pos, DbValue src) {
        if (src.isNull()) {
            flags[pos]&=~nullFlag;
        } else {
            flags[pos] |= nullFlag;
            updateCell(pos, src);
        }
        flags[pos] |= readyFlag;
    }

    /**
     * The bit is inverted: a set bit means a value is present, so a freshly zeroed row reads as
     * null.
     */
    public final boolean isNull(int pos) {
        if ((flags[pos] & nullFlag) == nullFlag) {
            return false;
        }
        return true;
    }

    public final boolean isReady(int pos) {
        if ((flags[pos] & readyFlag) != readyFlag) {
            return false;
        }
        return true;
    }
    
    public void clearMem() {
        super.clearMem();
        flags = null;
    }

}
