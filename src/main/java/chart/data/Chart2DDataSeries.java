package chart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Two parallel value lists (X and Y), one entry per category.
 */
public class Chart2DDataSeries extends ChartDataSeries {
	List x = new ArrayList();
	List y = new ArrayList();

	public Number getX(int i) {
		return (Number) x.get(i);
	}

	public Number getY(int i) {
		return (Number) y.get(i);
	}

	/**
	 * X and Y are added together, so both lists stay the same length. Either may be null.
	 */
	public void addValue(Number vx, Number vy) {
		x.add(vx);
		y.add(vy);
	}
}
