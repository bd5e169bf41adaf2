/*
 * Keeps one double per row for DOUBLE columns, copied to and from DbDouble values, and serializes
 * the array as eight bytes per row after the flag bytes.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DbDoubleColumnBuffer extends DbColumnBuffer {
    double[] buffer;
    boolean DOUBLE = false;

    public DbDoubleColumnBuffer(DbColDesc colDesc, int size) {
        super(colDesc, size);
        buffer = new double[size];        
    }

    /**
     * Writes every slot, including null or never-written rows, so a 3-row column always takes 24
     * value bytes.
     */
    protected void writeValueToFile(DataOutput out) throws IOException {
            for (int i = 0; i < buffer.length; i++) {
                out.writeDouble(buffer[i]);
            }       
    }

    protected void readValueFromFile(DataInput in) throws IOException {
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = in.readDouble();
            }    
    }

    public double[] getBuffer() {
        return buffer;
    }
    
    public void updateCell(int pos, DbValue src) {
    	buffer[pos] = ((DbDouble) src).get();
    }
    
    public void refreshFromCell(int pos, DbValue dest) {
	    ((DbDouble)dest).set(buffer[pos]);        
    }
    
    public void clearMem() {
        super.clearMem();
        buffer = null;
    }

}
