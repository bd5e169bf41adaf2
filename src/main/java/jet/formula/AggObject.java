package jet.formula;

import jet.connect.DbValue;

/**
 * Gives a running formula the current value of the aggregation a descriptor names.
 */
public interface AggObject
{
	/**
	 * Gives the value of the aggregation over the records seen so far.
	 */
	public DbValue getAggValue(AggDesc desc);
}
