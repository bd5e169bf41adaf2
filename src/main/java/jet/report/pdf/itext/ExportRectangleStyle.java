package jet.report.pdf.itext;

import java.awt.Color;

/**
 * The frame attributes of a field, shared by the fields of one template.
 */
class ExportRectangleStyle
{
  Color $a3; // background
  int $62; // border width
  int[] borderStyle; // top, left, bottom, right
  Color $82; // border color
  int $72; // sum of the border styles, 0 if no border is drawn
  boolean hasShadow;
  Color $92; // shadow color

  ExportRectangleStyle(Color background, int lineWidth, int[] lineStyle, Color borderColor, int totalLineStyle)
  {
    this.$a3 = background;
    this.$62 = lineWidth;
    this.borderStyle = lineStyle;
    this.$82 = borderColor;
    this.$72 = totalLineStyle;
  }

  void setShadow(boolean hasShadow, Color shadowColor)
  {
    this.hasShadow = hasShadow;
    this.$92 = shadowColor;
  }
}
