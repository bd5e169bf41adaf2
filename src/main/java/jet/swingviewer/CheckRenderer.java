/*
 * Renders each list entry, which must be a CheckData, as one reused panel with the check icon on
 * the left and the label text, styled by the default renderer, in the center.
 */
package jet.swingviewer;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

public class CheckRenderer extends DefaultListCellRenderer {
  private JPanel panel;
  private JLabel label = new JLabel();
  private CheckIcon checkedIcon = new CheckIcon(true), uncheckedIcon = new CheckIcon(false);

  public CheckRenderer() {
    panel = new JPanel();
    panel.setOpaque(false);
    panel.setLayout(new BorderLayout());
    panel.add(label, BorderLayout.WEST);
    label.setOpaque(false);
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // A value of any other type throws ClassCastException.
    CheckData checkData = (CheckData)value;
    JLabel renderer = (JLabel)super.getListCellRendererComponent(list, checkData.getLabel(), index, isSelected, cellHasFocus);
    if (checkData.isSelected())
      this.label.setIcon(checkedIcon);
    else
      this.label.setIcon(uncheckedIcon);

    // The default renderer returns itself, so the same component takes the center slot on each
    // call.
    panel.add(renderer, BorderLayout.CENTER);
    return panel;
  }
}
