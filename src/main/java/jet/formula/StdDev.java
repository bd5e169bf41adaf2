/*
 * Computes the sample standard deviation of a column from the helper aggregations in usedAggs. It
 * gives null when the count is 0 or 1.
 */
package jet.formula;

import jet.connect.DbBigInt;
import jet.connect.DbDouble;
import jet.connect.DbNumber;
import jet.connect.DbValue;

class StdDev extends CompondAggregation {
	public StdDev() {
		super();
	}
	public StdDev(AggDesc desc) {
		super(desc);
	}
	/**
	 * usedAggs[1] is the count, usedAggs[2] the sum and usedAggs[3] the sum of squares. For 1, 2, 3 this gives d
	 * = 14 - 36/3 = 2, and sqrt(2/2) = 1.
	 */
	DbValue computeValue() {
		DbValue val = DataTypeDef.makeData(DataType.NUMBER);
		try {
			double sumx2 = ((DbNumber) usedAggs[3].agg).doubleValue();
			double sumx = ((DbNumber) usedAggs[2].agg).doubleValue();
			long n = ((DbNumber) usedAggs[1].agg).longValue();
			double d;
			// With n of 0 the division is done in double, so it yields NaN or an infinity rather
			// than throwing; the count check below then marks the result null.
			d = sumx2 - sumx / n * sumx;
			if (n == 1)
				val.bNull = true;
			else {
				double m = Math.sqrt(d / ((int) n - 1));
				((DbDouble)val).set(m);
			}
			// The count is read again as DbBigInt: 0 sets bNull, and any count other than 0 or 1
			// clears it.
			int count = ((DbBigInt) usedAggs[1].agg).intValue();
			if (count == 0)
				val.bNull = true;
			else if (count != 1)
				val.bNull = false;
		} catch (ArithmeticException e) {
		}
		return val;
	}
}
