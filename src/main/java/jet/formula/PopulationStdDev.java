/*
 * Computes the population standard deviation from the values of the aggregations it depends on.
 */
package jet.formula;

import jet.connect.DbBigInt;
import jet.connect.DbDouble;
import jet.connect.DbNumber;
import jet.connect.DbValue;

class PopulationStdDev  extends CompondAggregation
{

	public PopulationStdDev(){
		super();
	}
   	public PopulationStdDev(AggDesc desc){
   		super(desc);
  	}
    /**
     * Reads usedAggs[1] as the count n, [2] as the sum and [3] as the sum of squares: sqrt((Σx² −
     * Σx·Σx/n)/n). For 1, 2 and 3 this gives sqrt((14 − 12)/3) ≈ 0.816. A zero count marks the
     * result null.
     */
    DbValue computeValue()
    {
        DbValue acalert = DataTypeDef.makeData(DataType.NUMBER);

		try
		{
	        double sfx2 = ((DbNumber)(usedAggs[3]).agg).doubleValue();
	        double sfx = ((DbNumber)(usedAggs[2]).agg).doubleValue();
	        long n = ((DbNumber)usedAggs[1].agg).longValue();
	        double vari = Math.sqrt( (sfx2 - (sfx/n*sfx))/n);
	        ((DbDouble)acalert).set(vari);
	        if (((DbBigInt)(usedAggs[1]).agg).intValue() == 0)
	            acalert.bNull = true;
	        else
	            acalert.bNull = false;
		}
		catch (ArithmeticException e)
		{
		}
    	return acalert;
    }

}
