package jet.formula;

/**
 * Base of RecMin and RecMax, which test a condition on the records holding a column's minimum or
 * maximum. minMax and all choose how the condition is applied; getSatisfy gives the condition.
 */
abstract class RecAggregation extends Aggregation
{
	boolean minMax = false;
	boolean all = false;
	RecSatisfy satisfy;

	RecAggregation(){}
	RecAggregation(AggDesc desc)
	{
		super(desc);
	}

	/**
	 * Gives null until satisfy has been set.
	 */
	RecSatisfy getSatisfy()
	{
		return satisfy;
	}
}
