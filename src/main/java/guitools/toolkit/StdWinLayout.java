/*
 * Lays out a StdWindow in three passes: visible statusbars are stacked upward from the bottom edge
 * at the default statusbar height, then each docked, visible toolbar takes a strip along its
 * attach side from the space left, and the client fills whatever remains. Preferred and minimum
 * sizes are always zero, and adding or removing components is ignored, because the window is asked
 * for its bars and client on each layout.
 */
package guitools.toolkit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

/**
 * A layout manager for StdWindow type components.
 */
public class StdWinLayout implements LayoutManager {

  public Dimension minimumLayoutSize(Container c) {
	return new Dimension(0,0);
  }

  public String toString() {
	return getClass().getName();
  }

  public void removeLayoutComponent(Component comp) {}

  public Dimension preferredLayoutSize(Container parent) {
	return new Dimension(0,0);
  }

  /**
	Lay out every component which is visible.
  */
  public void layoutContainer(Container parent) {
	StdWindow frame = (StdWindow)parent;
	Insets insets   = parent.getInsets(); 
	Dimension d     = parent.getSize();
	int sbHeight    = Statusbar.getDefHeight();
	int x=insets.left;
	int y=insets.top;
	// w and h are the free area inside the insets; d is the copy returned by getSize, so changing
	// it leaves the container's size alone.
	int w=d.width-=(insets.left+insets.right);
	int h=d.height-=(insets.top+insets.bottom);
	Rectangle bounds;

	//layout statusbar
	for (int i = 0; i < frame.getStatusbarCount(); i++) {
	  Component comp = (Component)frame.getStatusbar(i);

	  if (comp.isVisible()) {
		bounds          = comp.getBounds();
		bounds.x        = x;
		// Each statusbar sits above the previous one: an inner height of 300 and a default height
		// of 20 put the first at y 280 and the second at 260.
		bounds.y        = y+h-sbHeight;
		bounds.width    = w;
		bounds.height   = sbHeight;
		h-=sbHeight;
		comp.setBounds(bounds);
	  }
	}

	//layout toolbar
	for (int i = 0; i < frame.getToolbarCount(); i++) {
	  Toolbar toolbar = frame.getToolbar(i);

	  if (toolbar.floating || !toolbar.isVisible()) continue;

	  Dimension d0  = toolbar.getPreferredSize();
	  int width	= d0.width;
	  int height	= d0.height;

	  //Display the toolbar.
	  bounds=toolbar.getBounds();
	  // Top and left move the origin and shrink the area, while bottom and right only shrink it.
	  // Example: a 400x300 area with a top toolbar 30 high leaves y 30 and h 270, and a left one
	  // 40 wide then leaves x 40 and w 360.
	  switch (toolbar.getAttach()) {
		case	0:	//top
		  bounds.x=x;
		  bounds.y=y;
		  bounds.width=w;
		  bounds.height=height;
		  y+=height;
		  h-=height;
		  break;
		case	1:	//left
		  bounds.x=x;
		  bounds.y=y;
		  bounds.width=width;
		  bounds.height=h;
		  x+=width;
		  w-=width;
		  break;
		case	2:	//bottom
		  bounds.x=x;
		  bounds.y=y+h-height;
		  bounds.width=w;
		  bounds.height=height;
		  h-=height;
		  break;
		case	3:	//right
		  bounds.x=x+w-width;
		  bounds.y=y;
		  bounds.width=width;
		  bounds.height=h;
		  w-=width;
		  break;
		// Any other attach value sets the toolbar's current bounds back unchanged and takes no
		// space.
		default:
		  break;
	  }

	  toolbar.setBounds(bounds);
	}

	//layout client
	Component comp  = frame.getClient();

	// The client gets the rectangle left after all bars.
	if (comp != null)
	  comp.setBounds(x,y,w,h);
  }

  public void addLayoutComponent(String name, Component comp) {}
}
