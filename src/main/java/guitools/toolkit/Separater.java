/*
 * Paints a recessed divider inside a Toolbar: in a vertical toolbar a horizontal line at
 * mid-height, otherwise a vertical line at mid-width, each drawn as a shadow line followed by a
 * highlight line one pixel further down or right. An inactive separator paints nothing.
 */
package guitools.toolkit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;

class Separater extends Component {
  
  boolean active;
  
  public Separater (boolean active) {
    this.active= active;
  }
  
  public void  paint (Graphics g) {
    if (active) {
      // Sizes are reduced by one so the lines end on the last pixel of the component.
      Dimension r= getSize(); r.width--; r.height--;
      int x1, y1, x2, y2;
      // The parent must be a Toolbar, or this cast throws.
      boolean  vertical= ((Toolbar)getParent()).isVertical();
      if (vertical) {  x1= 0;  y1= r.height / 2;  x2= r.width;  y2= y1;  }
      else  {  x1= r.width / 2;  y1= 0;  x2= x1;  y2= r.height;  }
      g.setColor  (SystemColor.controlShadow);
      g.drawLine (x1, y1, x2, y2);
      g.setColor  (SystemColor.controlLtHighlight);
      g.drawLine (vertical ? x1 : ++x1, vertical ? ++y1 : y1, vertical ? x2 : ++x2, vertical ? ++y2 : y2);
    }
  }
}
