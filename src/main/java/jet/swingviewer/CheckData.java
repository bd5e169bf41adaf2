/*
 * Holds a text label and a checked flag for one list entry; CheckRenderer reads the label as cell
 * text and the flag to pick the icon.
 */
package jet.swingviewer;

public class CheckData {
  private boolean selected = false;
  private String label = "";

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /**
   * The defaults are an empty label, unchecked.
   */
  public CheckData() {
    this("", false);
  }

  public CheckData(String label) {
    this(label, false);
  }

  public CheckData(String label, boolean selected) {
    this.label = label;
    this.selected = selected;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getLabel() {
    return label;
  }
}
