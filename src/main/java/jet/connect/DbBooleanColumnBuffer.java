/*
 * Keeps a boolean column as one flag per row, copied from and into DbBit values and written to or
 * read from a stream as one byte per row in row order.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DbBooleanColumnBuffer extends DbColumnBuffer {

    boolean[] buffer;

    public DbBooleanColumnBuffer(DbColDesc colDesc, int capacity) {
        super(colDesc, capacity);
        buffer = new boolean[capacity];
    }

    protected void writeValueToFile(DataOutput outStream) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            outStream.writeBoolean(buffer[i]);
        }
    }

    public boolean[] getBuffer() {
        return buffer;
    }

    public void updateCell(int row, DbValue key) {
        // Rows never written hold false, the Java default for the array.
        buffer[row] = ((DbBit) key).get();
    }

    public void refreshFromCell(int row, DbValue key) {
        ((DbBit) key).set(buffer[row]);
    }

    public void clearMem() {
        super.clearMem();
        buffer = null;
    }

    protected void readValueFromFile(DataInput inStream) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = inStream.readBoolean();
        }
    }

}
