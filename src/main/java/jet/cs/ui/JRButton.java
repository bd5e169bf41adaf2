/*
 * A JButton that grows its bounds while the CDE/Motif look and feel is active and passes them
 * through unchanged under any other look and feel.
 */
package jet.cs.ui;

import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

public class JRButton extends JButton {
  JButton button = null;

  /**
   * Checked on every setBounds call, so a look-and-feel switch at run time takes effect on the
   * next layout.
   */
  private boolean isMotif() {
    LookAndFeel currentLnF = UIManager.getLookAndFeel();
    if (currentLnF != null
        && currentLnF.getName().equalsIgnoreCase("CDE/Motif"))
      return true;
    return false;
  }

  public JRButton() {
    super();
  }

  public JRButton(Icon icon) {
    super(icon);
  }

  public JRButton(String text) {
    super(text);
  }

  public JRButton(String text, Icon icon) {
    super(text, icon);
  }

  public void setBounds(int x, int y, int width, int height) {
    // Under Motif, (10, 20, 30, 25) becomes (10, 15, 35, 30): the bottom edge stays at 45, and
    // widths under 40 gain 5.
    if (isMotif()) {
      height += 5;
      y -= 5;
      if (width < 40)
        width += 5;
    }
    super.setBounds(x, y, width, height);
  }

  public void setBounds(Rectangle r) {

    // This overload changes the caller's Rectangle in place and keeps y as given.
    if (isMotif()) {
      r.height += 5;
      if (r.width < 40)
        r.width += 5;
    }
    super.setBounds(r);
  }
}
