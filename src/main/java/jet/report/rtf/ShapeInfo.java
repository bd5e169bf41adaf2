/*
 * Plain holder for one shape's position, size, border, background and type, filled by the
 * constructor and printed by toString for inspection.
 */
package jet.report.rtf;

import java.awt.Color;

class ShapeInfo {
   int x;
   int y;
   int width;
   int height;
   int borderStyle;
   int borderWidth;
   int type;
   Color borderColor;
   Color bgColor;
   int extra;

   /**
    * The printed text covers every field except extra.
    */
   public String toString() {
      StringBuffer buf = new StringBuffer(" x : ");
      buf.append(this.x).append(" y : ").append(this.y).append(" width : ").append(this.width).append(" height : ").append(this.height);
      buf.append(" bdColor : ").append(this.borderColor).append(" bgColor : ").append(this.bgColor).append(" bdStyle : ").append(this.borderStyle).append(" bdWidth : ").append(this.borderWidth).append(" type : ").append(this.type);
      return buf.toString();
   }

   /**
    * Every field is set from an argument except extra, which keeps its default of 0.
    */
   public ShapeInfo(int x, int y, int width, int height, Color borderColor, Color bgColor, int borderStyle, int borderWidth, int type) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.borderColor = borderColor;
      this.bgColor = bgColor;
      this.borderStyle = borderStyle;
      this.borderWidth = borderWidth;
      this.type = type;
      this.extra = this.extra;
   }
}
