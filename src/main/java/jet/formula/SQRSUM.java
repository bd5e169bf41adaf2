/*
 * Sums the squares of a column's non-null numeric values into a NUMBER accumulator, which stays
 * null until a value arrives. For 1, 2 and 3 the result is 14.
 */
package jet.formula;

import jet.connect.DbDouble;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.connect.Record;

class SQRSUM extends Aggregation {
	public void reset() {
		super.reset();
		if (agg != null)
			agg.bNull = true;
	}
	public SQRSUM() {
		super();
	}
	public SQRSUM(AggDesc desc) {
		super(desc);
		agg = DataTypeDef.makeData(DataType.NUMBER);
		agg.bNull = true;
	}
	public void exec(jet.connect.Record rec) {
		DbValue val;
		try {
			// Any exception here falls back to a lookup by field name and stores the column index,
			// so later records are found by descriptor.
			val = rec.getCell(agg.getColDesc());
		} catch (Exception e) {
			val = rec.getCell(desc.fieldname);
			agg.getColDesc().setColIndex(val.getColDesc().getColIndex());
		}
		if (val.bNull == false) {
			if (agg.bNull)
				agg.bNull = false;
			double value = ((DbNumber)val).doubleValue();
			((DbDouble)agg).value += value * value;
		}
	}		
}
