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
	 * $QT[1] is the count, $QT[2] the sum and $QT[3] the sum of squares. For 1, 2, 3 this gives d
	 * = 14 - 36/3 = 2, and sqrt(2/2) = 1.
	 */
	DbValue $MT() {
		DbValue val = DataTypeDef.makeData(2);
		try {
			double sumx2 = ((DbNumber) $QT[3].agg).doubleValue();
			double sumx = ((DbNumber) $QT[2].agg).doubleValue();
			long n = ((DbNumber) $QT[1].agg).longValue();
			double d;
			d = sumx2 - sumx / n * sumx;
			if (n == 1)
				val.bNull = true;
			else {
				double m = Math.sqrt(d / ((int) n - 1));
				((DbDouble)val).set(m);
			}
			// A count of 0 or 1 leaves the result null.
			int count = ((DbBigInt) $QT[1].agg).intValue();
			if (count == 0)
				val.bNull = true;
			else if (count != 1)
				val.bNull = false;
		} catch (ArithmeticException e) {
		}
		return val;
	}
}
