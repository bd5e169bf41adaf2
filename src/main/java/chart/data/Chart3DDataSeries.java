package chart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Three parallel value lists (X, Y and Z), one entry per category.
 */
public class Chart3DDataSeries extends ChartDataSeries {
	List x = new ArrayList();
	List y = new ArrayList();
	List z = new ArrayList();

	public Number getX(int i) {
		return (Number) x.get(i);
	}

	public Number getY(int i) {
		return (Number) y.get(i);
	}

	public Number getZ(int i) {
		return (Number) z.get(i);
	}

	/**
	 * All three are added together, so the lists stay the same length; values may be null.
	 */
	public void addValue(Number vx, Number vy, Number vz) {
		x.add(vx);
		y.add(vy);
		z.add(vz);
	}
}
