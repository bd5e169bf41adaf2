package chart;

import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * A wall of a chart paper: a polygon filled with the wall pattern and edged with the wall pen,
 * and the bands (one polygon each) that fill it at every other tick interval.
 */
public class ChartWall {
	private Point2D.Float[] points;
	private Point2D.Float[][] boundFillPoints;
	private ChartFillPattern pattern;
	private ChartPenStyle pen;

	public ChartWall() {
	}

	public ChartWall(Point2D.Float[] points) {
		this.points = points;
	}

	public void setPoint(Point2D.Float[] points) {
		this.points = points;
	}

	public void setBoundFillPoint(Point2D.Float[][] points) {
		this.boundFillPoints = points;
	}

	public void setPattern(ChartFillPattern pattern) {
		this.pattern = pattern;
	}

	public void setPen(ChartPenStyle pen) {
		this.pen = pen;
	}

	public void draw(Graphics2D g) {
		GeneralPath path = polygon(points);
		if (path == null)
			return;
		// Fills before edging, so the pen lines stay on top. A null pattern or pen skips that
		// step.
		if (pattern != null)
			pattern.fill(g, path);
		if (pen != null)
			pen.draw(g, path);
	}

	/** the edges only, drawn over what was painted on the wall */
	public void drawSides(Graphics2D g) {
		GeneralPath path = polygon(points);
		if (path != null && pen != null)
			pen.draw(g, path);
	}

	/**
	 * Fills each band with the wall pattern. Nothing is drawn without band points or a pattern.
	 */
	public void boundFill(Graphics2D g) {
		if (boundFillPoints == null || pattern == null)
			return;
		for (int i = 0; i < boundFillPoints.length; i++) {
			GeneralPath path = polygon(boundFillPoints[i]);
			// Bands that are null, empty or start with a null point are skipped.
			if (path != null)
				pattern.fill(g, path);
		}
	}

	/**
	 * Null for null, empty, or a null first point.
	 */
	private static GeneralPath polygon(Point2D.Float[] ps) {
		if (ps == null || ps.length == 0 || ps[0] == null)
			return null;
		GeneralPath path = new GeneralPath();
		path.moveTo(ps[0].x, ps[0].y);
		for (int i = 1; i < ps.length; i++)
			path.lineTo(ps[i].x, ps[i].y);
		// Closes the polygon, so the points need not repeat the first point.
		path.closePath();
		return path;
	}
}
