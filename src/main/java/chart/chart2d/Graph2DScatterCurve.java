package chart.chart2d;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * Draws smooth curves with the stroke and colour already set on the graphics: through given
 * points, or, for the mean line, through the moving average (line type 2) or the weighted moving
 * average (line type 3) of the located points tpoint1. The average is taken of the value
 * coordinate: y, or x on a bench chart.
 */
public class Graph2DScatterCurve {
	/** how many points, the current one included, an average takes */
	private static final int PERIOD = 3;

	boolean isBench;
	int col;
	float[][] tpoint1;

	/**
	 * A Catmull-Rom spline through the points, drawn as cubic Bezier pieces; two points give a
	 * straight line.
	 */
	public void drawCurve(Graphics2D g, float[][] p) {
		// Fewer than two points draws nothing.
		if (p == null || p.length < 2)
			return;
		GeneralPath path = new GeneralPath();
		path.moveTo(p[0][0], p[0][1]);
		for (int i = 0; i < p.length - 1; i++) {
			// At either end the end point stands in for its missing neighbour.
			float[] p0 = p[i > 0 ? i - 1 : i];
			float[] p1 = p[i];
			float[] p2 = p[i + 1];
			float[] p3 = p[i + 2 < p.length ? i + 2 : i + 1];
			// Bezier control points p1 + (p2 - p0) / 6 and p2 - (p3 - p1) / 6. Example: (0,0),
			// (6,6), (12,0) give (1,1) and (4,6) for the first piece.
			path.curveTo(p1[0] + (p2[0] - p0[0]) / 6, p1[1] + (p2[1] - p0[1]) / 6,
					p2[0] - (p3[0] - p1[0]) / 6, p2[1] - (p3[1] - p1[1]) / 6, p2[0], p2[1]);
		}
		g.draw(path);
	}

	public void paint(Graphics2D g, int lineType) {
		if (tpoint1 == null)
			return;
		// col counts only when it is 1 to tpoint1.length; otherwise every point is used.
		int n = col > 0 && col <= tpoint1.length ? col : tpoint1.length;
		int v = isBench ? 0 : 1;
		float[][] avg = new float[n][2];
		for (int i = 0; i < n; i++) {
			float sum = 0, weights = 0;
			// The first points average over fewer than PERIOD points. Example: type 3 at i = 2
			// gives (3*y2 + 2*y1 + y0) / 6.
			for (int k = 0; k < PERIOD && i - k >= 0; k++) {
				// the weighted average counts the newest point PERIOD times, the oldest once
				float w = lineType == 3 ? PERIOD - k : 1;
				sum += w * tpoint1[i - k][v];
				weights += w;
			}
			// The other coordinate stays as located.
			avg[i][0] = tpoint1[i][0];
			avg[i][1] = tpoint1[i][1];
			avg[i][v] = sum / weights;
		}
		drawCurve(g, avg);
	}
}
