package chart.util;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Text helpers for chart labels.
 */
public class ChartRenderTools {
	/**
	 * The value as a label: rounded to at most decimals places and to at most digits significant
	 * digits, without trailing zeros. For example 1234.5678 with 2 and 6 gives "1234.57", with 2
	 * and 3 gives "1230".
	 */
	public static String truncate(double value, int decimals, int digits) {
		// BigDecimal cannot hold NaN or infinities, so these print as Java prints them.
		if (Double.isNaN(value) || Double.isInfinite(value))
			return String.valueOf(value);
		// Negative decimals count as 0; halves round away from zero.
		BigDecimal d = new BigDecimal(value).setScale(decimals < 0 ? 0 : decimals, BigDecimal.ROUND_HALF_UP);
		// With digits at 0 or below there is no limit on significant digits.
		if (digits > 0 && d.precision() > digits)
			d = d.round(new MathContext(digits));
		d = d.stripTrailingZeros();
		// A value such as 1230 rounded to 3 digits is 1.23E+3 at this point; scale 0 brings it
		// back to 1230.
		if (d.scale() < 0)
			d = d.setScale(0);
		return d.signum() == 0 ? "0" : d.toPlainString();
	}

	public static String truncate(float value, int decimals, int digits) {
		// Float.toString gives the short form, so 0.1f counts as 0.1 rather than
		// 0.100000001490116.
		return truncate(Double.parseDouble(Float.toString(value)), decimals, digits);
	}

	public static String truncate(int value, int decimals, int digits) {
		return truncate((double) value, decimals, digits);
	}

	public static Rectangle2D getStringBounds(String text, FontRenderContext frc, Font font) {
		return font.getStringBounds(text, frc);
	}
}
