/*
 * Holds RTF border settings: a style array, a width and a color, which toString prints together
 * for inspection.
 */
package jet.report.rtf;

import java.awt.Color;

class BorderInfo {
   int[] style;
   int width;
   Color color;

   public String toString() {
      StringBuffer buf = new StringBuffer("[");
      // This reads indexes 0 to 3, so style must hold at least four entries or an
      // ArrayIndexOutOfBoundsException follows.
      buf.append(this.style[0]).append(',');
      buf.append(this.style[1]).append(',');
      buf.append(this.style[2]).append(',');
      buf.append(this.style[3]);
      buf.append("] width : ").append(this.width).append(" color : ").append(this.color);
      return buf.toString();
   }

   public BorderInfo(int[] style, int width, Color color) {
      this.style = style;
      this.width = width;
      this.color = color;
   }
}
