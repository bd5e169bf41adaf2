/*
 * Status bar container that accepts only MsgCell children and arranges them in a row with
 * StatusbarLayout, widening either the first or the last cell to fill the bar as chosen by
 * setStretch. A popup-trigger mouse release shows the parent window's status-bar menu, and
 * component events on the bar make its parent revalidate.
 */
package guitools.toolkit;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.PopupMenu;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

public class Statusbar extends Controlbar {

  public static final int FIRST = 0;
  public static final int LAST = 1;

  int stretch;

  private static final String NAME_PREFIX = "Statusbar";
  private static int instanceCount = 0;  

  protected void addImpl(Component comp, Object value, int index) {
    // Any other component type throws, which keeps the casts to MsgCell in StatusbarLayout valid.
    if (!(comp instanceof MsgCell)) {
      throw new RuntimeException("Only add MsgCell into the Statusbar, the " + comp + " cann't add." );
    }
    super.addImpl(comp, value, index);
  }

  public Statusbar()  { this(0); }

  public Statusbar(int border)  {
    super(border);
    setName(NAME_PREFIX + instanceCount++);
    setLayout (new StatusbarLayout());
    enableEvents (AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
  }

  protected void  processMouseEvent(MouseEvent e) {
    Container parent = getParent();
    if (e.getID () == MouseEvent.MOUSE_RELEASED && e.isPopupTrigger()) {
      // The parent must be a StdWindow; adding the menu makes this bar its parent, the origin that
      // PopupMenu.show is then given.
      PopupMenu menu = ((StdWindow) parent).getSbPopupmenu();
      add(menu);
      menu.show(this, e.getX(), e.getY());
    }
    super.processMouseEvent(e);
  }

  public void  setStretch  (int  stretch) {
    // Values other than FIRST and LAST are ignored, and an unchanged value triggers no repaint.
    if  (stretch >= FIRST && stretch <= LAST)
      if  (this.stretch != stretch) {
        this.stretch = stretch;
        repaint();
      }
  }
  
  public static final int getDefHeight() {
    return 22;
  }
    
  
  public int  getStretch() {
    return  stretch;
  }
  protected  void  processComponentEvent (ComponentEvent  ce) {
    if (getParent()!=null) getParent ().validate ();
    super.processComponentEvent (ce);
  }
}
