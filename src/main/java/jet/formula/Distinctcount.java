/*
 * Keeps seen values in a TreeSet ordered by compareTo and increments the integer result only when
 * add finds a new one.
 */
package jet.formula;

import java.util.TreeSet;

import jet.connect.DbBigInt;
import jet.connect.DbValue;
import jet.connect.Record;

/**
 * Counts the different non-null values of a column.
 */
class Distinctcount extends Aggregation
{
	private TreeSet seen = new TreeSet((a, b) -> ((DbValue)a).compareTo((DbValue)b));

	public void exec(Record rec)
	{
		DbValue v = rec.getCell(desc.fieldname);
		// Values 3, 5, 3 count 2.
		if (!v.bNull && seen.add(v.clone()))
			((DbBigInt)agg).value++;
	}

	public void reset()
	{
		super.reset();
		seen.clear();
	}

	Distinctcount(){}
	Distinctcount(AggDesc agg1)
	{
		super(agg1);
		agg = DataTypeDef.makeData(DataType.INTEGER);
		agg.bNull = false;
	}
}
