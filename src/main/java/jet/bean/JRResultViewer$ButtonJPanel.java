package jet.bean;

import java.awt.Dimension;

import javax.swing.JPanel;

class JRResultViewer$ButtonJPanel extends JPanel
{
  final JRResultViewer resultViewer;

  JRResultViewer$ButtonJPanel(JRResultViewer resultViewer)
  {
    this.resultViewer = resultViewer;
  }

  public Dimension getPreferredSize()
  {
    // Fixed preferred height of 30 pixels; a width of 0 leaves the width to the layout.
    return new Dimension(0, 30);
  }
}
