/*
 * Places a status bar's visible cells left to right with a 2-pixel gap after each, then widens or
 * narrows either the first or the last cell so the row fills the bar's width. Rectangles are
 * gathered in one pass, adjusted, and only then applied to the visible components in the same
 * order.
 */
package guitools.toolkit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.Vector;

public class StatusbarLayout
  implements LayoutManager {
  public Dimension  minimumLayoutSize (Container target) {
    return new Dimension  (0, 0);
  }
  
  public String  toString () {
    return getClass().getName();
  }
  
  public void  removeLayoutComponent (Component  c) {
  }
  
  public Dimension  preferredLayoutSize (Container  target) {
    return  new Dimension (0,  0);
  }
  
  public void  layoutContainer (Container  target) {
    int componentCount = target.getComponentCount();

    if (componentCount > 0) {
      Statusbar sb = ( Statusbar)target;
      Dimension size = target.getSize();
      int borderStyle = sb.border;
      Vector rectVector = new Vector();
      // A bordered bar gets a 2-pixel inset on the left, top and bottom.
      int delta = (borderStyle == 0) ? 0 : 2;
      int locX = delta; 
      Component lastComponent = null;
      Rectangle rect = null, lastRect = null;
      Component[] components = target.getComponents();

      for (int i=0; i<componentCount; ++i) {
        Component comp = components [i]; 
          if (comp != null && comp.isVisible()) {
          lastComponent = comp;

          rect = comp.getBounds();
          lastRect = rect;
          rect.x = locX;
          locX += rect.width + 2;

          rect.y = (borderStyle == 0) ? 0 : 2;
          // The top inset is doubled so the bottom gets the same margin.
          rect.height = size.height - (rect.y << 1);
          rectVector.addElement (rect);
        }
      } // now last Rectangle is the same Rectangle of last Component   
      // locX already includes the gap after the last cell, so that gap stays at the right edge;
      // e.g. width 300, border on, cells 100 and 80: locX 186, remain 114, the last cell becomes
      // 194 wide and ends at 298.
      if (locX != size.width && lastComponent != null) {  // need stretch
        int remain = size.width - locX;
        Component toStretch 
          = (sb.stretch == Statusbar.FIRST) ? components[0]
            : lastComponent;
        Rectangle toStretchRect 
          = (sb.stretch == Statusbar.FIRST) 
            ? (Rectangle)rectVector.elementAt (0) : lastRect;
        toStretchRect.width += remain;
        // A negative remain can shrink the cell but not below its minWidth; e.g. width 80, remain
        // -50 and minWidth 60 give width 60 and remain -20, the amount later cells are then
        // shifted.
        if (toStretchRect.width < ((MsgCell)toStretch).minWidth) {
          remain += (((MsgCell)toStretch).minWidth - toStretchRect.width);
          toStretchRect.width = ((MsgCell)toStretch).minWidth;
        }
        // Stretching the first cell moves every later cell right by the same amount.
        if (sb.stretch == Statusbar.FIRST) 
          for (int i = rectVector.size()-1; i > 0; --i) {
            rect = (Rectangle)rectVector.elementAt(i);
            rect.x += remain;
          }
      }
      // count walks rectVector in step with the visible components, since invisible ones have no
      // rectangle.
      int count = 0;
      for (int i = 0; i<componentCount; ++i) {
        Component comp = components [i];
        if (comp != null && comp.isVisible())
        comp.setBounds ((Rectangle) rectVector.elementAt (count++));
      }
    }
  }
  
  public void  addLayoutComponent (String  name, Component  c) {
  }
}
