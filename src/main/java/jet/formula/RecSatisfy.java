package jet.formula;

import jet.connect.DbBit;
import jet.connect.DbValue;
import jet.connect.Record;

/**
 * True once some record satisfies the condition, a boolean column named by the descriptor.
 */
class RecSatisfy extends Aggregation
{
	RecSatisfy(){}
	RecSatisfy(AggDesc desc)
	{
		super(desc);
		// Starts false and only ever turns true, so one satisfying record is enough.
		agg = new DbBit(false);
	}

	/**
	 * A null condition counts as not satisfied.
	 */
	boolean compare(Record rec)
	{
		DbValue v = rec.getCell(desc.fieldname);
		return !v.bNull && ((DbBit)v).value;
	}

	public void exec(Record rec)
	{
		if (compare(rec))
			((DbBit)agg).set(true);
	}
}
