package chart.graphics;

import java.awt.Color;

/**
 * Lightened and darkened colours for the lit and shaded faces of chart shapes.
 */
public class ChartShading {
	/**
	 * Moves each colour component degree percent towards white (degree above 0) or towards black
	 * (degree below 0); the alpha is kept. For example 50 turns (100, 0, 200) into (178, 128, 228).
	 */
	public static Color highlight(Color c, int degree) {
		// Beyond plus or minus 100 a component would leave 0..255, and the Color constructor would
		// throw.
		if (degree > 100)
			degree = 100;
		if (degree < -100)
			degree = -100;
		int[] rgb = { c.getRed(), c.getGreen(), c.getBlue() };
		// Integer division rounds each new component down.
		for (int i = 0; i < 3; i++) {
			if (degree > 0)
				rgb[i] += (255 - rgb[i]) * degree / 100;
			else
				rgb[i] = rgb[i] * (100 + degree) / 100;
		}
		return new Color(rgb[0], rgb[1], rgb[2], c.getAlpha());
	}

	/**
	 * A colour pattern comes back lightened or darkened by degree; other patterns come back as
	 * they are.
	 */
	public static ChartFillPattern HighLightPattern(ChartFillPattern pattern, int degree) {
		if (pattern instanceof ChartColorPattern && ((ChartColorPattern) pattern).getColor() != null) {
			// Only the clone gets the new colour; the pattern passed in keeps its own.
			ChartColorPattern p = (ChartColorPattern) pattern.clone();
			p.setColor(highlight(p.getColor(), degree));
			return p;
		}
		return pattern;
	}
}
