/*
 * Holds one cached paper size in points and its margins in inches, ordered top, left, bottom,
 * right, and hands out copies rotated for orientation and rounded up.
 */
package jet.util;

class PrinterMargin {
	// 正像格式
	int width, height;
	double margins[] = new double[4];

	double[] getMargins(boolean portrait, int precision) {
		double margin[] = new double[4];
		if (portrait) {
			margin[0] = margins[0];
			margin[1] = margins[1];
			margin[2] = margins[2];
			margin[3] = margins[3];
		} else {
			// For landscape the portrait margins shift by one place, giving left, bottom, right,
			// top.
			margin[0] = margins[1];
			margin[1] = margins[2];
			margin[2] = margins[3];
			margin[3] = margins[0];
		}

		// A precision of 0 or 1 returns the margins unrounded.
		if (precision > 1) {
			margin[0] = roundTo(margin[0], precision);
			margin[1] = roundTo(margin[1], precision);
			margin[2] = roundTo(margin[2], precision);
			margin[3] = roundTo(margin[3], precision);
		}

		return margin;
	}

	PrinterMargin(int width, int height, double top, double left, double bottom, double right) {
		this.width = width;
		this.height = height;
		this.margins[0] = top / PrintToolkit.pointsPerInch;
		this.margins[1] = left / PrintToolkit.pointsPerInch;
		this.margins[2] = bottom / PrintToolkit.pointsPerInch;
		this.margins[3] = right / PrintToolkit.pointsPerInch;
	}

	// rounds the value up to the given number of decimal places
	private double roundTo(double value, int places) {
		// scale is 10 to the power places and at least 10. The value is rounded up: 0.2501 at 2
		// places gives 25.01, truncated to 25, result 0.26, while an exact 0.25 is returned as is.
		int scale = 1;
		do
			scale *= 10;
		while (--places > 0);
		double scaled = value * scale;
		int truncated = (int) scaled;
		if (truncated < scaled && scaled - (double) truncated != 0)
			return (double) (truncated + 1) / (double) scale;
		return value;
	}

	boolean matches(int width, int height) {
		// Sizes match when each dimension differs by at most 2 points, so 612 matches 614 but not
		// 615.
		if (Math.abs(width - this.width) < 3 &&
			Math.abs(height - this.height) < 3)
			return true;
		return false;
	}
}
