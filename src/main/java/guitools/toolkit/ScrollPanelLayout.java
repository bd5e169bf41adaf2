/*
 * Lays out a ScrollPanel by choosing which scrollbars to show from the content extents held in the
 * bars' maximums, shrinking the client area by the shown bars, and placing the bars and corner
 * along its right and bottom edges. Each shown bar gets its visible amount and block increment set
 * to the client extent and its value re-clamped, and afterwards the panel's user layout, if any,
 * places the remaining components.
 */
package guitools.toolkit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Scrollbar;

public class ScrollPanelLayout
  implements LayoutManager {
  public Dimension  minimumLayoutSize (Container target) {
    return preferredLayoutSize (target);
  }
  
  public String  toString () {
    return getClass().getName();
  }
  
  public void  removeLayoutComponent (Component  c) {
  }
  
  public Dimension  preferredLayoutSize (Container  target) {
    // The layout asks for no size of its own; preferred and minimum are both 0 by 0.
    return  new Dimension (0,  0);
  }
  
  public void  layoutContainer (Container  target) {
    int  width, height;
    ScrollPanel  sp= (ScrollPanel)target;
    Scrollbar  sbh= sp.hScrollbar,  sbv= sp.vScrollbar;
    Component  corner= sp.corner;
    Rectangle  r1= sbh.getBounds(), r2= sbv.getBounds(),  r3= corner.getBounds();
    Dimension  imgSize= new Dimension  (sbh.getMaximum(), sbv.getMaximum());
    Dimension  sz= sp.getSize();
    int  barflags= sp.barFlags, vbarSpace= 0, hbarSpace= 0;
    
    // A manual vertical bar always takes its width; an auto one only when the content is taller
    // than the whole panel.
    if ((barflags & sp.HASVBAR) != 0)
      if ((barflags & sp.VAUTO)!= 0)
        vbarSpace= (imgSize.height > sz.height) ? r2.width : 0;
      else
        vbarSpace= r2.width;
    
    if ((barflags & sp.HASHBAR) != 0)
      if ((barflags & sp.HAUTO) !=  0)
        hbarSpace= ((imgSize.width <= sz.width) && (imgSize.width <= sz.width - vbarSpace + 1)) ?  0 : r1.height;
      else
        hbarSpace= r1.height;
    
    // An auto vertical bar is rechecked against the height left
    // after the horizontal bar.
    if (((barflags & sp.HASVBAR) != 0) && ((barflags & sp.VAUTO) != 0))
      if (imgSize.height > (sz.height - hbarSpace))
        vbarSpace= r2.width;
    
    sz.width -= vbarSpace;
    sz.height -= hbarSpace;
    // A bar is hidden when it is auto and the content fits, or when no more room than the bar's
    // own thickness remains across it; its value is reset to 0 first.
    if ((((barflags & sp.HAUTO) != 0) && (imgSize.width <= sz.width)) || (sz.height <= sbh.getSize().height)) {
      sp.setValue (Scrollbar.HORIZONTAL, 0);
      sbh.setVisible (false);
    }
    else {
      sbh.setVisible (true);
      sbh.setVisibleAmount (sz.width);
      sbh.setBlockIncrement (sz.width);
      // Re-applying the current value clamps it to the new visible amount and tells the subclass.
      sp.setValue (Scrollbar.HORIZONTAL, sp.getValue (Scrollbar.HORIZONTAL));
    }
    
    if ((((barflags & sp.VAUTO) != 0) && (imgSize.height <= sz.height)) || (sz.width <= sbv.getSize().width)) {
      sp.setValue (Scrollbar.VERTICAL, 0);
      sbv.setVisible (false);
    }
    else {
      sbv.setVisible (true);
      sbv.setVisibleAmount (sz.height);
      sbv.setBlockIncrement (sz.height);
      sp.setValue (Scrollbar.VERTICAL, sp.getValue (Scrollbar.VERTICAL));
    }
    
    corner.setVisible (sbh.isVisible() && sbv.isVisible());
    width= sz.width;
    height= sz.height;
    // The client area runs from the origin to (width, height); the horizontal bar sits below it,
    // the vertical bar to its right, and the corner in the square between them.
    r3.setBounds (width, height, r2.width, r1.height);
    r1.setBounds (0, height, width, r1.height);
    r2.setBounds (width, 0, r2.width, height);
    corner.setBounds (r3);
    sbh.setBounds (r1);
    sbv.setBounds (r2);
    // User components are placed after the bars, in the same container.
    if (sp.userLayout != null)
      sp.userLayout.layoutContainer (target);
  }
  
  public void  addLayoutComponent (String  name, Component  c) {
  }
}
