/*
 * Sorts a list of record indexes by one column's value. nodeAt moves the shared record to the
 * stored index, refreshes it and returns a clone of that column's cell for comparison. swap
 * exchanges only the stored ints, leaving the record untouched.
 */
package jet.datastream;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.util.IntVector;
import jet.util.QuickSortableNode;
import jet.util.QuickSortableVector;

class QuickSortIntVector extends IntVector implements QuickSortableVector {
	Record record = null;
	DbColDesc columnDesc = null;

	public boolean sortComplete(int x, int y) {
		return true;
	}


	public QuickSortableNode nodeAt(int i) {
		//if elementCount is big, it maybe to slow.
		record.setRecordIndex(elementAt(i));
		record.refresh(true);
		return (DbValue) record.getCell(columnDesc).clone();

	}

	QuickSortIntVector(int iniSize, Record rec, DbColDesc colDesc) {
		super(iniSize);
		record = rec;
		columnDesc = colDesc;
	}

	public void swap(int a, int b) {
		int aa = elementAt(a);
		int bb = elementAt(b);
		setElementAt(aa, b);
		setElementAt(bb, a);
	}
}
