/*
 * Stores one string column for a block of rows and writes each row as a fixed-size entry: a
 * four-byte length followed by exactly precision bytes. Strings are encoded as UTF-8 when the
 * column's encoding name is "UTF8", otherwise as ISO-8859-1. Reading takes the same fixed-size
 * entries back.
 */
package jet.connect;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DbStringColumnBuffer extends DbColumnBuffer {

	String values[];
	byte[] padding = null;
	boolean utf8 = false;
	public DbStringColumnBuffer(DbColDesc colDesc, int rowNum) {
		super(colDesc, rowNum);
		this.values = new String[rowNum];
		if(colDesc.getEncodingName().equals("UTF8")) {
			utf8 = true;
		}
		// A zero-filled block of precision bytes, used to pad short entries; its length is also
		// the character limit in updateCell.
		this.padding = new byte[colDesc.getPrecision()];
	}
	protected void writeValueToFile(DataOutput out)  throws IOException{
		int forceLength = this.colDesc.getPrecision();
		byte[] bs;
		for(int i=0;i<this.values.length;i++){
			if(this.isNull(i)){
				// A null row is written as length 0 plus a full block of padding, keeping the
				// entry size fixed.
				out.writeInt(0);   
				out.write(padding);
			}else{
				if(this.values[i] == null){
					this.values[i] = "";
				}
				try{
					if(utf8){
						bs = this.values[i].getBytes("UTF8");
					}else{
						bs = this.values[i].getBytes("8859_1");
					}
				}catch(Exception e){
					bs = new byte[0];
				}
				if(bs.length < forceLength){
					out.writeInt(bs.length);
					out.write(bs);
					out.write(this.padding,0,forceLength-bs.length);
				}else{
					// Entries at or over the precision are cut to fit. In UTF-8 the cut moves back
					// over continuation bytes, so a character is never split; for example, with
					// precision 4, "abc" followed by a three-byte character cuts at 3.
					int cut = forceLength;
					if(utf8 && bs.length > forceLength){
						while(cut > 0 && (bs[cut] & 0xC0) == 0x80){
							cut--;
						}
					}
					out.writeInt(cut);
					out.write(bs,0,cut);
					out.write(this.padding,0,forceLength-cut);
				}
			}
		}
	}
	
	public String[] getBuffer(){
		return this.values;
	}
	
	public void updateCell(int rowNo,DbValue dbv){
		this.values[rowNo] = ((DbChar)dbv).get();
		// truncate to the column precision
		if(this.values[rowNo] != null && this.values[rowNo].length() > this.padding.length){
			this.values[rowNo] = this.values[rowNo].substring(0,this.padding.length);
		}
	}
	
	public void refreshFromCell(int rowNo,DbValue dbv){
		((DbChar)dbv).set(this.values[rowNo]);
	}
	public void clearMem(){
		super.clearMem();
		this.values = null;
		this.padding = null;
	}
	protected void readValueFromFile(DataInput in) throws IOException{
		int forceLength = this.colDesc.getPrecision();
		byte[] bs = new byte[forceLength];
		int len = 0;
		for(int i=0;i<this.values.length;i++){
			len = in.readInt();   
			in.readFully(bs);
			// Null rows and zero-length entries both come back as empty strings; null status is
			// kept in the base class.
			if(this.isNull(i) || len == 0){
				this.values[i] = "";
			}else{
				if(utf8){
					this.values[i] = new String(bs,0,len,"UTF8");
				}else{
					this.values[i] = new String(bs,0,len,"8859_1");
				}
			}
		}
	}
}
