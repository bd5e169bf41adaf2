/*
 * Derives an average from the count and sum aggregates held at usedAggs indices 1 and 2, producing
 * a currency value when the sum is currency and a double otherwise, and marks the result null when
 * the count is zero.
 */
package jet.formula;

import java.math.BigDecimal;

import jet.connect.DbBigInt;
import jet.connect.DbDouble;
import jet.connect.DbNumber;
import jet.connect.DbValue;

public class Average extends CompondAggregation
{
    public Average(){}
    public Average(AggDesc agg1){
        super(agg1);
    }
    /**
     * computes the average from the used sum and count aggregations
     */
    DbValue computeValue()
    {
        DbValue ret=null;
        try{
            // Currency path: the sum is divided by the count with the sum's scale and HALF_DOWN
            // rounding, so a sum of 10.00 over a count of 3 gives 3.33; a null sum yields a null
            // result.
            if (usedAggs[2].agg.isCurrency()){ 
                ret=DataTypeDef.makeData(DataType.CURRENCY);                
                if(((fCurrency)usedAggs[2].agg).value==null){
                    ret.bNull=true;
                    return ret;
                }
                fCurrency cur=(fCurrency)usedAggs[2].agg;
                BigDecimal c=new BigDecimal(((DbNumber) usedAggs[1].agg).doubleValue());
                int s=cur.getScale();
                BigDecimal ans=cur.value.divide(c,s,BigDecimal.ROUND_HALF_DOWN);
                ((fCurrency)ret).set(ans);
            } else{
                // Double path: for example a sum of 10 over a count of 4 gives 2.5.
                ret=DataTypeDef.makeData(DataType.NUMBER);
                ((DbDouble) ret).value = ((DbNumber) usedAggs[2].agg).doubleValue() / ( (DbNumber) usedAggs[1].agg).longValue();
            }
            // A zero count marks the result null; on the double path the division has already
            // given Infinity or NaN rather than throwing.
            if(((DbBigInt) usedAggs[1].agg).intValue() == 0){
                ret.bNull=true;
            } else{
                ret.bNull=false;
            }
        }catch(ArithmeticException e){ // division by a zero count
        }
        return ret;
    }
}
