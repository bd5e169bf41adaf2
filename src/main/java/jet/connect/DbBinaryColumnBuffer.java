/*
 * Keeps a binary column as one byte array per row and moves the rows to and from a stream, reading
 * each one back as exactly colDesc.precision bytes.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DbBinaryColumnBuffer extends DbColumnBuffer {

    byte[][] buffer;

    public DbBinaryColumnBuffer(DbColDesc colDesc, int capacity) {
        super(colDesc, capacity);
        buffer = new byte[capacity][];
    }

    protected void writeValueToFile(DataOutput outStream) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            // An empty row is written as precision zero bytes, so the reader, which takes
            // precision bytes per row, stays aligned.
            outStream.write(buffer[i] != null ? buffer[i] : new byte[colDesc.precision]);
        }
    }

    public byte[][] getBuffer() {
        return buffer;
    }

    public void updateCell(int row, DbValue key) {
        // The key's array is stored by reference, not copied.
        buffer[row] = ((DbBinary) key).get();
    }

    public void refreshFromCell(int row, DbValue key) {
        ((DbBinary) key).set(buffer[row]);
    }

    public void clearMem() {
        super.clearMem();
        buffer = null;
    }

    protected void readValueFromFile(DataInput inStream) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = new byte[colDesc.precision];
            inStream.readFully(buffer[i]);
        }
    }
}
