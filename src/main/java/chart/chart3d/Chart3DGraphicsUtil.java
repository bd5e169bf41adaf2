package chart.chart3d;

import java.awt.geom.Point2D;

/**
 * Faces of a projected box: eight corners from start on, 0 to 3 the bottom ring and 4 to 7 the
 * top ring, taken in the same face numbering and corner order as ChartCompass uses.
 */
public class Chart3DGraphicsUtil {
	/**
	 * Each row lists the corner offsets of one face, 0 to 5.
	 */
	private static final int[][] FACES = {
		{ 1, 2, 6, 5 }, { 0, 4, 7, 3 }, { 4, 5, 6, 7 },
		{ 3, 2, 1, 0 }, { 2, 3, 7, 6 }, { 0, 1, 5, 4 }
	};

	/**
	 * points needs at least start + 8 rows. Only x and y of each row are used.
	 */
	public static Point2D.Float[] getFace(float[][] points, int start, int face) {
		Point2D.Float[] corners = new Point2D.Float[4];
		for (int i = 0; i < 4; i++) {
			float[] p = points[start + FACES[face][i]];
			corners[i] = new Point2D.Float(p[0], p[1]);
		}
		return corners;
	}
}
