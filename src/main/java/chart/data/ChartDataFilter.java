package chart.data;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Formats chart values and names for labels. The filters are a Vector of {Integer code, String
 * operand}: code 0 is a scale unit (Hundreds, Thousands, Millions, Billions, Trillions) that the
 * value is divided by, code 1 a number format pattern, code 2 a date format pattern. init() must
 * run after setFilters. With log scale on, numbers are the log10 of the values shown.
 */
public class ChartDataFilter {
	private static final String[] UNITS = { "Hundreds", "Thousands", "Millions", "Billions", "Trillions" };
	private static final double[] UNIT_VALUES = { 1e2, 1e3, 1e6, 1e9, 1e12 };

	private Vector filters = new Vector();
	private boolean logScale;
	private double unit = 1;
	private Format numberFormat;
	private Format dateFormat;

	public Vector getFilters() {
		return filters;
	}

	public void setFilters(Vector filters) {
		this.filters = filters;
	}

	public boolean isLogScale() {
		return logScale;
	}

	public void setLogScale(boolean logScale) {
		this.logScale = logScale;
	}

	public void init() {
		// Resets first, so a new init does not keep settings from earlier filters.
		unit = 1;
		numberFormat = null;
		dateFormat = null;
		for (int i = 0; i < filters.size(); i++) {
			Object[] f = (Object[]) filters.get(i);
			int code = ((Number) f[0]).intValue();
			// A null operand becomes "null".
			String operand = String.valueOf(f[1]);
			switch (code) {
			case 0:
				for (int u = 0; u < UNITS.length; u++)
					if (UNITS[u].equals(operand) && unit == 1)
						unit = UNIT_VALUES[u];
				break;
			case 1:
				// The first pattern of each kind wins.
				if (numberFormat == null)
					numberFormat = new DecimalFormat(operand);
				break;
			case 2:
				if (dateFormat == null)
					dateFormat = new SimpleDateFormat(operand);
				break;
			}
		}
	}

	public String filter(Object value) {
		// Null gives an empty string.
		if (value == null)
			return "";
		if (value instanceof Date) {
			return dateFormat != null ? dateFormat.format(value) : value.toString();
		}
		if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			// With log scale, 2 becomes 100 before the unit is applied.
			if (logScale)
				d = Math.pow(10, d);
			// Example: 2500000 with Millions gives 2.5.
			d /= unit;
			if (numberFormat != null)
				return numberFormat.format(d);
			// With no pattern and no scaling, the value keeps its own toString, so an Integer
			// prints without ".0".
			return (logScale || unit != 1) ? String.valueOf(d) : value.toString();
		}
		return value.toString();
	}

	/**
	 * The index plays no part here.
	 */
	public String filter(Object value, int index) {
		return filter(value);
	}
}
