package jet.formula;

import jet.connect.DbBit;
import jet.connect.Record;

/**
 * True once some record does not satisfy the condition.
 */
class RecNotSatisfy extends RecSatisfy
{
	RecNotSatisfy(){}
	RecNotSatisfy(AggDesc desc)
	{
		super(desc);
	}

	public void exec(Record rec)
	{
		// A null condition counts as not satisfied, so it sets the flag.
		if (!compare(rec))
			((DbBit)agg).set(true);
	}
}
