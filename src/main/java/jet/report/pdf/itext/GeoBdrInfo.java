package jet.report.pdf.itext;

import java.awt.Color;

/**
 * The outline of a geometric shape, kept until the page content is drawn. For a line (type 22)
 * width and height hold the end point.
 */
class GeoBdrInfo
{
  int x, y, width, height;
  int type;
  Color lineColor; // line color
  float lineWidth; // line width
  int lineStyle; // line style
  int corner; // corner of a round rectangle
  int startAngle; // start angle of an arc
  int arcAngle; // extent of an arc

  /**
   * For a line, width and height are the end point, not a size. corner and the two angles matter
   * only for their shapes.
   */
  GeoBdrInfo(int x, int y, int width, int height, int type, Color color, float lineWidth, int lineStyle, int corner, int startAngle, int arcAngle)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.type = type;
    this.lineColor = color;
    this.lineWidth = lineWidth;
    this.lineStyle = lineStyle;
    this.corner = corner;
    this.startAngle = startAngle;
    this.arcAngle = arcAngle;
  }
}
