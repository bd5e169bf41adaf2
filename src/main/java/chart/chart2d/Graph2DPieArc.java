/*
 * Represents one slice of a pie, built from a start angle and extent in degrees, with its own
 * center and radius and an Arc2D shape used for painting and hit-testing. The constructor derives
 * the angles from the parent's boundary array and then calls init. The first init copies the
 * parent's center and radius. Later init calls rebuild radius and center from the stored ratios
 * radiusPer and displacement, so a dragged slice keeps its relative offset and size when the pie's
 * center or radius changes. paint fills, outlines and shadows the shape; selectpaint draws small
 * square handles.
 */
package chart.chart2d;

import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartShadow;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;

/*
 * 此类代表一个通用的扇形
 */
public class Graph2DPieArc {
	private Shape shape;

	private ChartFillPattern pattern;

	private ChartPenStyle pen;

	private Point2D.Double center;

	/**
	 * Angles are in degrees and follow Arc2D's convention: counterclockwise from the positive x
	 * axis.
	 */
	private double radius, arcStart, arcExtent;

	/**
	 * Stays false until the constructor's own init call returns, so that first call takes the
	 * parent's geometry directly.
	 */
	private boolean constructed;

	/**
	 * Both values are fractions of the parent's radius. radiusPer is this radius divided by the
	 * pie radius. displacement is the distance from the pie center to this center divided by the
	 * pie radius.
	 */
	private double radiusPer, displacement;

	private boolean isShadow, isContour;

	private int index;

	private boolean isNull;

	// 获取arc的位移值
	public double getDisper() {
		return displacement;
	}

	// 设置arc的位移值
	public void setDisper(double d) {
		displacement = d;
	}

	// 设置arc的展开角度
	public void setArcextent(double d) {
		arcExtent = d;
	}

	// 获取arc的展开角度
	public double getArcextent() {
		return arcExtent;
	}

	public Graph2DPieArc(Graph2DPie parent, int index) {
		pen = parent.getPen();
		pattern = parent.getPattern()[index];
		this.index = index;
		this.isNull = parent.isNull(index);
		// Each slice spans to the next boundary, and an extent that rounds to 0 is forced to
		// exactly 0. The last slice runs to 360. For example, angles {0, 90, 250} give extents 90,
		// 160 and 110.
		if (index < parent.getArccount() - 1) {
			arcStart = parent.angle[index];
			arcExtent = parent.angle[index + 1] - parent.angle[index];
			if (Math.round(parent.angle[index + 1] - parent.angle[index]) == 0) {
				arcExtent = 0;
			}
		} else {
			arcStart = parent.angle[index];
			arcExtent = 360 - parent.angle[index];
			// A last slice (index > 0) whose start rounds to 0 gets extent 0. When the start is
			// exactly 0, the next check turns that 0 back into a full 360, so angles {0, 0, 0}
			// give the last slice the whole circle.
			if (Math.round(arcStart) == 0 && index > 0) {
				arcExtent = 0;
			}
			if (Math.round(360 - (360 - arcExtent)) == 0 && arcStart == 0) {
				arcExtent = 360;
			}
		}
		// Double.MIN_VALUE is the smallest positive double, so any extent of 0 or below becomes 0.
		if (arcExtent < Double.MIN_VALUE) {
			arcExtent = 0;
		}

		init(parent);
		constructed = true;
	}

	/*
	 * 画图
	 */
	public void paint(Graphics2D g) {
		// A zero-extent slice gets only an outline, and only when contours are on and its value is
		// not null.
		if (isContour && arcExtent == 0 && isNull == false) {
			pen.draw(g, shape);
		}
		if (pattern != null && arcExtent > 0) {
			pattern.fill(g, shape);
		}
		if (isContour && arcExtent > 0) {
			pen.draw(g, shape);
		}
		if (isShadow && arcExtent > 0) {
			// The shadow is drawn from this slice's own center and radius, so it follows a dragged
			// slice.
			ChartShadow.drawArcShadow(g, center.x - radius, center.y - radius,
					radius * 2, arcStart, arcExtent);
		}
	}

	public void setArcstart(double a) {
		arcStart = a;
	}

	public double getArcstart() {
		return arcStart;
	}

	public Shape getItemShape() {
		return this.shape;
	}

	/*
	 * arc的选择点
	 */
	public void selectpaint(Graphics2D g) {
		// Draws squares at the center, at both rim ends and at the rim midpoint. Slices that are
		// not full circles also get squares at half radius on both edges.
		double mx;
		double my;
		double middle = arcStart + arcExtent / 2;
		g.setPaint(Color.black);
		java.awt.geom.Rectangle2D.Double pointcenter = new java.awt.geom.Rectangle2D.Double(
				center.x - 1.3, center.y - 1.3, 2.6, 2.6);
		g.draw(pointcenter);
		mx = center.x + radius * Math.cos(arcStart * Math.PI / 180);
		my = center.y - radius * Math.sin(arcStart * Math.PI / 180);
		java.awt.geom.Rectangle2D.Double pointe = new java.awt.geom.Rectangle2D.Double(
				mx - 1.3, my - 1.3, 2.6, 2.6);
		g.draw(pointe);
		mx = center.x + radius * Math.cos((arcStart + arcExtent) * Math.PI / 180);
		my = center.y - radius * Math.sin((arcStart + arcExtent) * Math.PI / 180);
		java.awt.geom.Rectangle2D.Double puint = new java.awt.geom.Rectangle2D.Double(
				mx - 1.3, my - 1.3, 2.6, 2.6);
		g.draw(puint);
		mx = center.x + radius * Math.cos(middle * Math.PI / 180);
		my = center.y - radius * Math.sin(middle * Math.PI / 180);
		java.awt.geom.Rectangle2D.Double puin = new java.awt.geom.Rectangle2D.Double(
				mx - 1.3, my - 1.3, 2.6, 2.6);
		g.draw(puin);
		if (arcStart == 0 && arcExtent == 360) {
			return;
		}
		mx = center.x + radius * Math.cos(arcStart * Math.PI / 180) / 2;
		my = center.y - radius * Math.sin(arcStart * Math.PI / 180) / 2;
		java.awt.geom.Rectangle2D.Double pointcen = new java.awt.geom.Rectangle2D.Double(
				mx - 1.3, my - 1.3, 2.6, 2.6);
		g.draw(pointcen);
		mx = center.x + radius * Math.cos((arcStart + arcExtent) * Math.PI / 180) / 2;
		my = center.y - radius * Math.sin((arcStart + arcExtent) * Math.PI / 180) / 2;
		java.awt.geom.Rectangle2D.Double pointin = new java.awt.geom.Rectangle2D.Double(
				mx - 1.3, my - 1.3, 2.6, 2.6);
		g.draw(pointin);
	}

	public boolean pointinArc(double x, double y) {
		double radius_s, degree;
		boolean withinRadius, afterStart, beforeEnd;
		radius_s = center.distance(x, y);
		// On screen, y <= center.y is on or above the center, giving 0 to 180 degrees; points
		// below map to 360 minus the acos value. For example, a point straight below the center
		// gives 270. A point exactly at the center gives NaN, so the method returns false.
		if (y <= center.y) {
			degree = Math.acos((x - center.x) / radius_s) * 180 / Math.PI;
		} else {
			degree = 360 - Math.acos((x - center.x) / radius_s) * 180 / Math.PI;
		}
		withinRadius = (radius_s <= radius);
		afterStart = (degree >= arcStart);
		beforeEnd = (degree < arcStart + arcExtent);
		if (withinRadius & afterStart & beforeEnd) {
			return true;
		} else {
			return false;
		}
	}

	public void setPattern(ChartFillPattern pattern) {
		this.pattern = pattern;
	}

	// 设置每个弧的半径变化率radiusper
	public void setRadiusper(double r) {
		radiusPer = r;
	}

	// 获取每个弧的半径变化率
	public double getRadiusper() {
		return radiusPer;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public double getRadius() {
		return radius;
	}

	// 设置每个弧的中心点
	public void setArccenter(Point2D.Double pc) {
		center = pc;
	}

	// 获取每个弧的中心点
	public Point2D.Double getArccenter() {
		return center;
	}

	/**
	 * On the first call radiusPer is 1 and displacement is 0. On later calls radius = pieRadius *
	 * radiusPer, and the center is placed displacement * pieRadius along the bisector. For
	 * example, with displacement 0.2 and the pie radius growing from 100 to 150, the center moves
	 * 30 px out.
	 */
	public void init(Graph2DPie parent) {
		double middle, cx, cy;
		if (!constructed) {
			radius = parent.getRadius();
			center = parent.getPiecenter();
			radiusPer = radius / parent.getRadius();
			displacement = (center.distance(parent.getPiecenter()))
					/ parent.getRadius();
		} else {
			radius = parent.getRadius() * radiusPer;
			radiusPer = radius / parent.getRadius();
			middle = arcStart + arcExtent / 2;
			cx = parent.getPiecenter().x + parent.getRadius() * displacement
					* Math.cos(middle * Math.PI / 180);
			cy = parent.getPiecenter().y - parent.getRadius() * displacement
					* Math.sin(middle * Math.PI / 180);
			center = new Point2D.Double(cx, cy);

			displacement = (center.distance(parent.getPiecenter()))
					/ parent.getRadius();
		}
		// A full circle uses OPEN so no radial edge is drawn. Every other slice uses PIE, which
		// closes the shape through its center.
		if (arcExtent >= 360) {
			shape = new Arc2D.Double(center.x - radius, center.y - radius,
					radius * 2, radius * 2, arcStart, arcExtent, Arc2D.OPEN);
		} else {
			shape = new Arc2D.Double(center.x - radius, center.y - radius,
					radius * 2, radius * 2, arcStart, arcExtent, Arc2D.PIE);
		}
		isShadow = parent.isShadow();
		isContour = parent.isContour();
	}
}
