package jet.report.pdf.itext;

import java.awt.Color;

/**
 * One cell of a crosstab grid with its fill color.
 */
class GridBox
{
  int x, y, width, height;
  Color fillColor; // fill color, null for none

  /**
   * fill is stored as fillColor; null means no fill.
   */
  GridBox(int x, int y, int width, int height, Color fill)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.fillColor = fill;
  }
}
