/*
 * Stores one column of 16-bit values for a block of rows, moving values to and from DbSmallInt
 * cells and writing or reading the whole array as two-byte entries.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DbShortColumnBuffer extends DbColumnBuffer{

	short values[];
	public DbShortColumnBuffer(DbColDesc colDesc, int rowNum) {
		super(colDesc, rowNum);
		this.values = new short[rowNum];
	}
	protected void writeValueToFile(DataOutput out) throws IOException{
		// Writes every slot, null or not, so a reader must use the same row count to stay aligned.
		for(int i=0;i<this.values.length;i++){
			out.writeShort(this.values[i]);   
		}
	}
	
	public short[] getBuffer(){
		return this.values;
	}
	
	public void updateCell(int rowNo,DbValue dbv){
		this.values[rowNo] = ((DbSmallInt)dbv).get();
	}
	public void refreshFromCell(int rowNo,DbValue dbv){
		((DbSmallInt)dbv).set(this.values[rowNo]);
	}
	public void clearMem(){
		super.clearMem();
		this.values = null;
	}
	protected void readValueFromFile(DataInput in) throws IOException{
		for(int i=0;i<this.values.length;i++){
			this.values[i] = in.readShort();   
		}
	}

}
