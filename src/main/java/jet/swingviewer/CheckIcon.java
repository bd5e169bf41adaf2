/*
 * Paints a fixed 19 by 17 check box icon: a black outline with a cut top-right corner, a dark gray
 * line across that corner, and a red check mark only when built as checked.
 */
package jet.swingviewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class CheckIcon implements Icon {
  /**
   * Swing reserves this size beside the label text.
   */
  private final int w = 19, h = 17;
  private boolean isChecked = false;

  public CheckIcon(boolean isChecked) {
    this.isChecked = isChecked;
  }

  public void paintIcon(java.awt.Component component, java.awt.Graphics graphics, int x, int y) {
    graphics.setColor(Color.black);
    graphics.drawLine(x + 3, y, x + 3, 15); // left side
    graphics.drawLine(x + 3, 15, 13, 15); // lower side
    graphics.drawLine(13, 15, 13, y + 3); // right side
    graphics.drawLine(13, y + 3, 10, y + 3);
    graphics.drawLine(10, y + 3, 10, y); // the small side up
    graphics.drawLine(10, y, x + 3, y); // top line
    graphics.setColor(Color.darkGray);
    graphics.drawLine(13, y + 3, 10, y); // inner side
    // The state is fixed at construction, so each state needs its own icon instance.
    if (isChecked) {
      graphics.setColor(Color.red);
      graphics.drawLine(x + 5, y + 7, x + 7, y + 11);
      graphics.drawLine(x + 7, y + 11, x + 11, y + 4);
    }
  }

  public int getIconHeight() {
    return h;
  }

  public int getIconWidth() {
    return w;
  }
}
