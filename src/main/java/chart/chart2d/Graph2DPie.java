/*
 * Models one pie in a multi-pie chart as an array of slice arcs built from ascending boundary
 * angles, together with geometry and styles copied from the shared Graph2DPies. The constructor
 * stores the angles and calls init. init copies center, radius, range, pen and patterns first,
 * because each Graph2DPieArc reads them back through this pie's getters while it is created or
 * reinitialised. getM projects a mouse drag onto a slice's bisector and returns a signed distance.
 * dragselectArc uses that distance to pull the selected slice outward or inward. dragselectPie
 * uses it to shrink every slice toward its outer rim point.
 */
package chart.chart2d;

import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;

/*
 * 此类代表一个扇形
 */
public class Graph2DPie {
	private double radius; // 半径

	private Point2D.Double pieCenter; // 中心

	/**
	 * arcs[i] spans from angle[i] to angle[i + 1], and the last arc spans to 360 degrees.
	 */
	protected Graph2DPieArc arcs[];

	private int arcCount, selectedArc;

	private boolean isShadow, isContour;

	private ChartPenStyle pen;

	private double range;

	private ChartFillPattern[] patterns;

	protected double[] angle;

	/**
	 * Indexed as [pieIndex][item].
	 */
	private boolean[][] isNull;

	private int pieIndex;

	private Shape[] itemShapes;

	/**
	 * Returns a fresh copy, so changing the result does not move pieCenter.
	 */
	public Point2D.Double getPiecenter() {
		return new Point2D.Double(pieCenter.x, pieCenter.y);
	}

	public void setPiecenter(Point2D.Double pc) {
		pieCenter = pc;
	}

	public double getRange() {
		return range;
	}

	public void setRange(double range) {
		this.range = range;
	}

	public boolean isShadow() {
		return isShadow;
	}

	public void serPen(ChartPenStyle pen) {
		this.pen = pen;
	}

	/*
	 * 作用：拖动选中的arc
	 */
	public void dragselectArc(double x1, double y1, double x2, double y2) {
		// Clamps the slice's offset from the pie center, which is current distance plus m, to the
		// range from 0 to 0.7 * range - radius. For example, with range 200 and radius 100 the
		// maximum is 40; if the current offset is 30 and m is 25, m becomes 10.
		double m = getM(arcs[selectedArc], x1, y1, x2, y2);
		if (pieCenter.distance(arcs[selectedArc].getArccenter()) + m >= range
				* 0.7 - radius) {
			m = range * 0.7 - radius
					- pieCenter.distance(arcs[selectedArc].getArccenter());
		}
		if (pieCenter.distance(arcs[selectedArc].getArccenter()) + m <= 0) {
			m = -pieCenter.distance(arcs[selectedArc].getArccenter());
		}

		// Moves the center m along the bisector angle, start + extent / 2. The y term is
		// subtracted because screen y grows downward.
		double x = arcs[selectedArc].getArccenter().x
				+ m
				* Math.cos((arcs[selectedArc].getArcstart() + arcs[selectedArc]
						.getArcextent() / 2)
						* Math.PI / 180);
		double y = arcs[selectedArc].getArccenter().y
				- m
				* Math.sin((arcs[selectedArc].getArcstart() + arcs[selectedArc]
						.getArcextent() / 2)
						* Math.PI / 180);
		// The slice is restored to full radius. Its offset is stored as a fraction of the radius
		// so that init can rebuild the center after a resize.
		arcs[selectedArc].setRadius(radius);
		arcs[selectedArc].setRadiusper(1);
		arcs[selectedArc].setArccenter(new Point2D.Double(x, y));
		arcs[selectedArc]
				.setDisper(arcs[selectedArc].getArccenter().distance(pieCenter)
						/ radius);
	}

	public Graph2DPie(Graph2DPies pies, int index, double[] angle,
			int selectedArc) {
		this.isNull = pies.isNull();
		this.pieIndex = index;
		this.arcCount = angle.length;
		this.itemShapes = new Shape[this.arcCount];
		this.selectedArc = selectedArc;
		this.angle = angle;
		pieCenter = pies.piecenters[index];
		arcs = new Graph2DPieArc[arcCount];
		init(pies, index);
	}

	public void paint(Graphics2D g) {
		for (int i = 0; i < arcCount; i++) {
			arcs[i].paint(g);
			if (i == selectedArc) {
				arcs[i].selectpaint(g);
			}
		}
	}

	public void dragselectPie(double x1, double y1, double x2, double y2) {
		// The loop keeps the last arc that contains the press point.
		int index = -1;
		for (int i = 0; i < arcs.length; i++) {
			if (arcs[i].pointinArc(x1, y1)) {
				index = i;
			}
		}
		double m = getM(arcs[index], x1, y1, x2, y2);
		for (int i = 0; i < arcs.length; i++) {
			double r;
			// When m exceeds the arc's radius minus the pie radius, the new radius is arcRadius *
			// radius / (radius + m); otherwise it is the full radius. It is then capped at radius.
			// For example, with radius 100, arc radius 100 and m 25, r becomes 80.
			if (m > arcs[i].getRadius() - radius) {
				r = arcs[i].getRadius() * radius / (radius + m);
			} else {
				r = radius;
			}
			if (r >= radius) {
				r = radius;
			}
			// (ax, ay) is the rim point on the bisector. The center is placed r back from it
			// toward the pie center, so the slice keeps its outer tip on the rim. For example,
			// with r 80 and radius 100 the center sits 20 out, giving a displacement of 0.2.
			double ax = pieCenter.x
					+ radius
					* Math.cos((arcs[i].getArcstart() + arcs[i].getArcextent()
							/ 2)
							* Math.PI / 180);
			double ay = pieCenter.y
					- radius
					* Math.sin((arcs[i].getArcstart() + arcs[i].getArcextent()
							/ 2)
							* Math.PI / 180);
			double cx = ax - r
					* Math.cos((arcs[i].getArcstart() + arcs[i].getArcextent()
							/ 2)
							* Math.PI / 180);
			double cy = ay + r
					* Math.sin((arcs[i].getArcstart() + arcs[i].getArcextent()
							/ 2)
							* Math.PI / 180);
			Point2D.Double pc = new Point2D.Double(cx, cy);
			arcs[i].setArccenter(pc);
			arcs[i].setRadius(r);
			arcs[i].setRadiusper(r / radius);
			arcs[i]
					.setDisper(arcs[i].getArccenter().distance(pieCenter)
							/ radius);
		}
	}

	public int getArccount() {
		return arcCount;
	}

	public Shape getItemShape(int i) {
		return itemShapes[i];
	}

	public void selectpaint(Graphics2D g) {
		for (int i = 0; i < arcCount; i++) {
			// Slices whose extent rounds to 0 get no marker. The others get a 2.6 px square at the
			// midpoint of their rim.
			if (Math.round(arcs[i].getArcextent()) == 0) {
				continue;
			}
			double middle = arcs[i].getArcstart() + arcs[i].getArcextent() / 2;
			double mx = arcs[i].getArccenter().x + arcs[i].getRadius()
					* Math.cos(middle * Math.PI / 180);
			double my = arcs[i].getArccenter().y - arcs[i].getRadius()
					* Math.sin(middle * Math.PI / 180);
			g.setPaint(Color.black);
			java.awt.geom.Rectangle2D.Double pointe = new java.awt.geom.Rectangle2D.Double(
					mx - 1.3, my - 1.3, 2.6, 2.6);
			g.draw(pointe);
		}
	}

	public ChartPenStyle getPen() {
		return pen;
	}

	/**
	 * A is the rim point on the slice's bisector. Both drag points are projected onto the line
	 * from pieCenter through A, and m is the distance between the two projections.
	 */
	public double getM(Graph2DPieArc a, double x1, double y1, double x2,
			double y2) {
		double m;
		double pointmid = a.getArcstart() + a.getArcextent() / 2;
		double ax = pieCenter.x + radius * Math.cos(pointmid * Math.PI / 180);
		double ay = pieCenter.y - radius * Math.sin(pointmid * Math.PI / 180);

		double ax1, ay1, x0, y0;
		// A bisector that is vertical or horizontal after rounding is handled directly. For the
		// horizontal case this avoids dividing by zero when computing k.
		if (Math.round(pieCenter.x - ax) == 0) {
			x0 = pieCenter.x;
			y0 = y1;
			ax1 = pieCenter.x;
			ay1 = y2;
			m = Math.abs(y2 - y1);
		} else if (Math.round(pieCenter.y - ay) == 0) {
			x0 = x1;
			y0 = pieCenter.y;
			ax1 = x2;
			ay1 = pieCenter.y;
			m = Math.abs(x2 - x1);
		} else {
			// k is the slope perpendicular to the bisector. (x0, y0) and (ax1, ay1) are where the
			// perpendiculars through the press and release points meet the bisector line.
			double k = -(ax - pieCenter.x) / (ay - pieCenter.y);
			double b1 = y1 - k * x1;
			x0 = (pieCenter.x - k * b1 + k * pieCenter.y) / (k * k + 1);
			y0 = k * x0 + b1;
			double b2 = y2 - k * x2;
			ax1 = (pieCenter.x - k * b2 + k * pieCenter.y) / (k * k + 1);
			ay1 = k * ax1 + b2;
			m = Point2D.distance(x0, y0, ax1, ay1);

		}
		// The result is negative when the release projection lies toward the pie center. For
		// example, with a rightward bisector, center (100, 50), press (110, 50) and release (130,
		// 60), the result is +20.
		if ((ay1 - y0) * (pieCenter.y - y0) + (ax1 - x0) * (pieCenter.x - x0) >= 0) {
			m = -m;
			return m;
		} else {
			return m;
		}
	}

	public int getSelectedArc() {
		return selectedArc;
	}

	public void setSelectedArc(int s) {
		selectedArc = s;
	}

	public ChartFillPattern[] getPattern() {
		return patterns;
	}

	public boolean isContour() {
		return isContour;
	}

	public boolean isNull(int i) {
		return this.isNull[this.pieIndex][i];
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	/**
	 * Existing arcs are reinitialised rather than replaced, so they keep their displacement and
	 * radius ratio.
	 */
	public void init(Graph2DPies pies, int pieindex) {
		isContour = pies.isContour();
		isShadow = pies.isShadow();
		pieCenter = pies.piecenters[pieindex];
		range = pies.range;
		radius = pies.radius;
		patterns = pies.getCategoryPattern();
		pen = pies.getPen();
		for (int i = 0; i < angle.length; i++) {
			if (arcs[i] == null) {
				arcs[i] = new Graph2DPieArc(this, i);
			} else {
				arcs[i].init(this);
			}
		}
		// itemShapes is refreshed after the arcs because each arc's init builds a new shape
		// object.
		for (int ii = 0; ii < angle.length; ii++) {
			this.itemShapes[ii] = arcs[ii].getItemShape();
		}
	}
}
