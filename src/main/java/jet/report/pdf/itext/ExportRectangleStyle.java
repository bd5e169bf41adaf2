package jet.report.pdf.itext;

import java.awt.Color;

/**
 * The frame attributes of a field, shared by the fields of one template.
 */
class ExportRectangleStyle
{
  Color background; // background
  int borderWidth; // border width
  int[] borderStyle; // top, left, bottom, right
  Color borderColor; // border color
  int totalLineStyle; // sum of the border styles, 0 if no border is drawn
  boolean hasShadow;
  Color shadowColor; // shadow color

  /**
   * lineStyle is stored, not copied, so later changes to the array show here.
   */
  ExportRectangleStyle(Color background, int lineWidth, int[] lineStyle, Color borderColor, int totalLineStyle)
  {
    this.background = background;
    this.borderWidth = lineWidth;
    this.borderStyle = lineStyle;
    this.borderColor = borderColor;
    this.totalLineStyle = totalLineStyle;
  }

  /**
   * Until this is called hasShadow is false and shadowColor null.
   */
  void setShadow(boolean hasShadow, Color shadowColor)
  {
    this.hasShadow = hasShadow;
    this.shadowColor = shadowColor;
  }
}
