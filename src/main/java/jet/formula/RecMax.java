/*
 * Reduces the running maximum of one column to a yes/no DbBit, judged by getSatisfy() in one of
 * three modes picked by the inherited minMax and all. exec runs once per record and updates agg,
 * matchIndex and flag; getValue then reads the answer. Once flag is true, exec returns at once.
 */
package jet.formula;

import jet.connect.DbBit;
import jet.connect.DbValue;
import jet.connect.Record;

class RecMax extends RecAggregation {
	private DbBit flag = new DbBit(false);
	private int matchIndex = -1;	
	public void exec(jet.connect.Record rec) {
		int result = -1;
		if (flag.get()) return;
		int recordIndex = rec.getRecordIndex();
		DbValue val;
		try {
			// On the first record agg is null, so the catch finds the cell by field name, seeds
			// agg from its clone and keeps its column index. That first value then compares equal
			// to agg.
			val = rec.getCell(agg.getColDesc());
		} catch (NullPointerException e1) {
			val = rec.getCell(desc.fieldname);	
			if (agg == null)	
				agg = (DbValue) val.clone();					
			agg.getColDesc().setColIndex(val.getColDesc().getColIndex());							
		} catch (ArrayIndexOutOfBoundsException e2) {
			return;
		}
		if (val.bNull)
			return;
		int c = agg.compareTo(val);
		// Without minMax, flag turns true once a record accepted by getSatisfy() is known to sit
		// below the maximum. That happens either when a larger value turns up after it was
		// matched, or when it arrives below agg with a record index above zero.
		if (!minMax) {
			if (getSatisfy().compare(rec))
				result = recordIndex;
			if (c < 0) {
				if (matchIndex != -1)
					flag.set(true);
				else {
					agg.set(val);
					matchIndex = result;
				}
			} else if (c == 0) {
				if (matchIndex == -1) 
					matchIndex = result;
			} else if (result > 0) {
				flag.set(true);
			}
		} else if (all) {
			if (c <= 0 && getSatisfy().compare(rec))
				result = recordIndex;
			if (c < 0) {
				if (result == -1)
					matchIndex = recordIndex;
				else
					matchIndex = -1;
				agg.set(val);
			} else if (c == 0 && result == -1)
				matchIndex = recordIndex;
		} else {
			if (c <= 0 && getSatisfy().compare(rec))
				result = recordIndex;
			if (c < 0) {
				if (result > -1)
					matchIndex = recordIndex;
				else
					matchIndex = -1;
				agg.set(val);
			} else if (c == 0 && result > -1)
				matchIndex = recordIndex;
		}
	}

	RecMax() {
	}
	RecMax(AggDesc desc) {
		super(desc);
	}
	public DbValue getValue() {
		if (!minMax) 
			return flag;
		else {
			if (all) {
				if (matchIndex == -1)
					flag.set(true);
			} else if (matchIndex > -1) 
				flag.set(true);
		}
		return flag;
	}

}
