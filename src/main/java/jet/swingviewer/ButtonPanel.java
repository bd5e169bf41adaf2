package jet.swingviewer;

import java.awt.Dimension;

import javax.swing.JPanel;

/**this is the buttonpanel of Viewerappletpanel,it is taking care of the getPreferredSize()*/
class ButtonPanel extends JPanel {
  /** The instance of ViewerAppletPanel that hold this.*/
  final ViewerAppletPanel owner;

  /**Constructor.*/
  ButtonPanel(final ViewerAppletPanel owner) {
    this.owner = owner;
  }

  /**override this method to modify the height of the panel*/
  public Dimension getPreferredSize() {
    // Width 0 lets BorderLayout stretch the toolbar across the panel. The height is fixed at 30.
    return new Dimension(0, 30);
  }

}
