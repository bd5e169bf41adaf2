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
  Color $T3; // line color
  float $Q3; // line width
  int $P3; // line style
  int corner; // corner of a round rectangle
  int $R3; // start angle of an arc
  int $S3; // extent of an arc

  GeoBdrInfo(int x, int y, int width, int height, int type, Color color, float lineWidth, int lineStyle, int corner, int startAngle, int arcAngle)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.type = type;
    this.$T3 = color;
    this.$Q3 = lineWidth;
    this.$P3 = lineStyle;
    this.corner = corner;
    this.$R3 = startAngle;
    this.$S3 = arcAngle;
  }
}
