/*
 * Holds one series as an ordered list of numbers, one per category, where entries may be null, and
 * computes its plain and absolute sums while skipping nulls.
 */
package chart.data;

import java.util.ArrayList;
import java.util.List;

public class Chart1DDataSeries extends ChartDataSeries {
    List values = new ArrayList();

    public Number getValue(int index) {
        return (Number)values.get(index);
    }

    public int size() {
        return values.size();
    }

    public void addValue(Number value) {
        values.add(value);
    }

    /**
     * Example: values 3, null, -2 give 5 here and 1 from getSum.
     */
    public double getAbsoluteValueSum() {
        double v = 0;
        int size = values.size();
        for (int i = 0; i < size; i++) {
            Number value = (Number)values.get(i);
            if (value != null)
                v += Math.abs(value.doubleValue());
        }
        return v;
    }

    public double getSum() {
        double v = 0;
        int size = values.size();
        for (int i = 0; i < size; i++) {
            Number value = (Number)values.get(i);
            if (value != null)
                v += value.doubleValue();
        }
        return v;
    }

}
