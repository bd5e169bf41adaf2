package chart.util;

/**
 * Logarithms for the log scale of chart axes and values.
 */
public class ChartMath {
	public static double log10(double v) {
		return Math.log10(v);
	}

	/**
	 * Zero gives negative infinity and a negative value gives NaN, as Math.log10 does.
	 */
	public static Number log10(Number v) {
		return new Double(Math.log10(v.doubleValue()));
	}
}
