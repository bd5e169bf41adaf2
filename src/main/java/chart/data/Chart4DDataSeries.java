/*
 * Stores four parallel value columns that addValue extends together, so index i in each column
 * belongs to the same point.
 */
package chart.data;

import java.util.ArrayList;
import java.util.List;

public class Chart4DDataSeries extends ChartDataSeries {
	List v1 = new ArrayList();
	List v2 = new ArrayList();
	List v3 = new ArrayList();
	List v4 = new ArrayList();

	public Chart4DDataSeries() {
		super();
	}

	/**
	 * An index at or beyond the number of addValue calls throws IndexOutOfBoundsException.
	 */
	public Number getV1(int i) {
		return (Number) v1.get(i);
	}

	public Number getV2(int i) {
		return (Number) v2.get(i);
	}

	public Number getV3(int i) {
		return (Number) v3.get(i);
	}

	public Number getV4(int i) {
		return (Number) v4.get(i);
	}

	public void addValue(Number value1, Number value2, Number value3,
			Number value4) {
		v1.add(value1);
		v2.add(value2);
		v3.add(value3);
		v4.add(value4);
	}
}
