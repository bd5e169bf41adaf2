package chart.graphics;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A way of filling chart shapes: a colour, a gradient, a texture or an image.
 */
public interface ChartFillPattern extends Cloneable {
	public void fill(Graphics2D g, Shape shape);

	/** fills with the pattern lightened (degree above 0) or darkened (below 0) */
	public void highLightFill(Graphics2D g, Shape shape, int degree);

	/**
	 * bounds is the area the paint is laid out over.
	 */
	public Paint getPaint(Graphics2D g, Rectangle2D bounds);

	/** 0 is opaque, 1 fully transparent */
	public float getAlpha();

	/**
	 * ChartShading sets the new colour on the clone, so the pattern it was given keeps its own.
	 */
	public Object clone();
}
