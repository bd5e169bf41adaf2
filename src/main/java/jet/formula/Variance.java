/*
 * Computes the sample variance of a column from the count, sum and sum of squares held in
 * usedAggs[1], [2] and [3]. It gives null when the count is 0 or 1.
 */
package jet.formula;

import jet.connect.DbBigInt;
import jet.connect.DbDouble;
import jet.connect.DbNumber;
import jet.connect.DbValue;

class Variance extends CompondAggregation {
	public Variance() {
		super();
	}
	public Variance(AggDesc desc) {
		super(desc);
	}
	DbValue computeValue() {
		DbValue val = DataTypeDef.makeData(DataType.NUMBER);
		try {
			double sumx2 = ((DbNumber)usedAggs[3].agg).doubleValue();
			double sumx = ((DbNumber)usedAggs[2].agg).doubleValue();
			long n = ((DbNumber)usedAggs[1].agg).longValue();
			double d;
			// Example: 2 and 4 give n 2, sum 6 and squares 20, so d is 20 - 18 = 2 and the
			// variance is 2 / 1 = 2.
			d = sumx2 - sumx / n * sumx;
			if (n == 1)
				val.bNull = true;
			else {
				((DbDouble)val).set(d / (n - 1));
			}
			int countNumRow = ((DbBigInt) usedAggs[1].agg).intValue();
			if (countNumRow == 0)
				val.bNull = true;
			else if (countNumRow != 1)
				val.bNull = false;
		} catch (ArithmeticException e) {
		}
		return val;
	}
}
