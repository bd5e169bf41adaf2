/*
 * Keeps one int per row for INTEGER columns, copied to and from DbInteger values, and serializes
 * them as four bytes per row after the flag bytes.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DbIntegerColumnBuffer extends DbColumnBuffer {

    int[] buffer;

    public DbIntegerColumnBuffer(DbColDesc colDesc, int size) {
        super(colDesc, size);
        buffer = new int[size];        
    }

    protected void writeValueToFile(DataOutput out) throws IOException {
            for (int i = 0; i < buffer.length; i++) {
                out.writeInt(buffer[i]);
            }    
    }

    /**
     * Reads exactly as many ints as the array holds, so the reader must be built with the same
     * size as the writer; 3 rows consume 12 bytes.
     */
    protected void readValueFromFile(DataInput in) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = in.readInt();
        }
    }

    public int[] getBuffer() {
        return buffer;
    }

    public void updateCell(int pos, DbValue src) {
        buffer[pos] = ((DbInteger) src).get();
    }

    public void refreshFromCell(int pos, DbValue dest) {
        ((DbInteger)dest).set(buffer[pos]);
    }
    
    public void clearMem() {
        super.clearMem();
        buffer = null;
    }

}
