/*
 * Reuses the long-array storage of DbLongColumnBuffer for DbTime cells, moving each row's time
 * value in and out of it.
 */
package jet.connect;

public class DbTimeColumnBuffer extends DbLongColumnBuffer {

	public DbTimeColumnBuffer(DbColDesc colDesc, int rowNum) {
		super(colDesc, rowNum);
	}

	public void updateCell(int rowNo,DbValue dbv){
		buffer[rowNo] = ((DbTime)dbv).get();
	}
	public void refreshFromCell(int rowNo,DbValue dbv){
		((DbTime)dbv).set(buffer[rowNo]);
	}

}
