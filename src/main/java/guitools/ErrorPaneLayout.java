/*
 * Lays out an ErrorPane by giving its button a square whose side equals the pane's height, flush
 * with the right edge. Preferred and minimum sizes are simply the container's current size. The
 * add and remove callbacks do nothing because the button is reached through the stored pane.
 */
package guitools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

//////////////////////////////////////////////////////////////////////////
class ErrorPaneLayout implements LayoutManager {

    private ErrorPane pane;

    // Construction / Destruction
    public ErrorPaneLayout(ErrorPane p) {
        pane = p;
    }

    public void addLayoutComponent(String name, Component comp) {}
    public void removeLayoutComponent(Component comp) {}

    public Dimension preferredLayoutSize(Container target) {
        return target.getSize();
    }

    public Dimension minimumLayoutSize(Container target) {
        return target.getSize();
    }

    public void layoutContainer(Container target) {
        // Get pane size
        Dimension paneSize = target.getSize();

        // Set button size to be square
        pane.button.setBounds(paneSize.width - paneSize.height, 0, paneSize.height, paneSize.height);
    }
}
///////////////////////////// end ErrorPaneLayout /////////////////////////
