/*
 * Keeps one long per row for BIGINT columns, copied to and from DbBigInt values;
 * DbDateColumnBuffer reuses this array and its serialization.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DbLongColumnBuffer extends DbColumnBuffer {

    long[] buffer;

    public DbLongColumnBuffer(DbColDesc colDesc, int size) {
        super(colDesc, size);
        buffer = new long[size];
    }

    /**
     * Writes eight bytes per row for every slot, so a 3-row column writes 3 flag bytes and then 24
     * value bytes.
     */
    protected void writeValueToFile(DataOutput out) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            out.writeLong(buffer[i]);
        }
    }

    protected void readValueFromFile(DataInput in) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = in.readLong();
        }
    }

    public long[] getBuffer() {
        return buffer;
    }
    
    public void updateCell(int pos, DbValue src) {
        buffer[pos] = ((DbBigInt)src).get();
    }
    
    public void refreshFromCell(int pos, DbValue dest) {
        ((DbBigInt)dest).set(buffer[pos]);
    }
    
    public void clearMem() {
        super.clearMem();
        buffer = null;
    }

}
