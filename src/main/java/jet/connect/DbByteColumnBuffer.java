/*
 * Stores one TINYINT value per row in a byte array sized to the row count, next to the null and
 * ready flags kept by DbColumnBuffer. Rows are copied to and from DbTinyInt values, and the whole
 * array is serialized as one byte per row after the flag bytes.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DbByteColumnBuffer extends DbColumnBuffer {

    byte[] buffer;

    public DbByteColumnBuffer(DbColDesc colDesc, int size) {
        super(colDesc, size);
        buffer = new byte[size];
    }

    protected void writeValueToFile(DataOutput out) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            out.writeByte(buffer[i]);
        }
    }

    protected void readValueFromFile(DataInput in) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = in.readByte();
        }
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public void updateCell(int pos, DbValue src) {
        // The cast to byte keeps only the low 8 bits of the value.
        buffer[pos] = (byte)((DbTinyInt)src).get();
    }

    public void refreshFromCell(int pos, DbValue dest) {
        ((DbTinyInt)dest).set(buffer[pos]);
    }

    public void clearMem() {
        super.clearMem();
        buffer = null;
    }

}
