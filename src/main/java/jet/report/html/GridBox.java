package jet.report.html;

import java.awt.Color;

/**
 * One cell of a crosstab grid, in pixels, with its fill color (null for none).
 */
class GridBox
{
	int x;
	int y;
	int width;
	int height;
	Color fillColor;

	/**
	 * Stores the values as given; a null fillColor means the cell is not filled.
	 */
	GridBox(int x, int y, int width, int height, Color fillColor)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.fillColor = fillColor;
	}
}
