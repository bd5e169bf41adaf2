/*
 * Keeps one float per row for FLOAT and REAL columns, copied to and from DbReal values; the array
 * is serialized as four bytes per row.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DbFloatColumnBuffer extends DbColumnBuffer {
    
    float[] buffer;

    public DbFloatColumnBuffer(DbColDesc colDesc, int size) {
        super(colDesc, size);
        buffer = new float[size];
    }
    
    /**
     * Every slot is written whatever its flags say, e.g. 10 rows give 40 value bytes after 10 flag
     * bytes.
     */
    protected void writeValueToFile(DataOutput out) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            out.writeFloat(buffer[i]);
        }    
    }
    
    protected void readValueFromFile(DataInput in) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = in.readFloat();
        }    
    }
    
    public float[] getBuffer() {
        return buffer;
    }
    
    public void updateCell(int pos, DbValue src) {
    	buffer[pos] = ((DbReal) src).get();
    }

    
    public void refreshFromCell(int pos, DbValue dest) {
    	((DbReal)dest).set(buffer[pos]);    	    	
    }
    
    public void clearMem() {
        super.clearMem();
        buffer = null;
    }
}
