package chart;

import chart.graphics.ChartPenStyle;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * One grid line of a chart paper, drawn with the grid pen through its points.
 */
public class GridLine {
	/**
	 * A default pen lets the line draw without setPenStyle.
	 */
	private ChartPenStyle pen = new ChartPenStyle();
	private float[][] location;

	public void setPenStyle(ChartPenStyle pen) {
		this.pen = pen;
	}

	public void setLocation(float[][] points) {
		this.location = points;
	}

	public void draw(Graphics2D g) {
		// Fewer than two points, or a null pen, draws nothing.
		if (location == null || location.length < 2 || pen == null)
			return;
		// Each row is {x, y}. The path is left open, unlike a wall polygon.
		GeneralPath path = new GeneralPath();
		path.moveTo(location[0][0], location[0][1]);
		for (int i = 1; i < location.length; i++)
			path.lineTo(location[i][0], location[i][1]);
		pen.draw(g, path);
	}
}
