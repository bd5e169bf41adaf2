/*
 * A lightweight AWT container with the same board-relative behaviour as TComponent: it caches its
 * nearest TPaintBoard ancestor between addNotify and removeNotify, maps points and rectangles to
 * and from board coordinates by summing ancestor locations, moves itself within its parent's child
 * order, and sends clipped repaint requests to the board. It also paints its own children and
 * returns them as a Vector through Containable.
 */
package guitools.toolkit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import jet.util.Containable;

public class TContainer extends Container
  implements TransparentPeer, Containable
{
  protected TPaintBoard tpb;

  protected boolean eraser = true;

  private static final String CLASS_NAME = "TContainer";

  private static int count = 0;


  public TContainer()
  {
    // With no layout manager, children keep exactly the bounds they are given.
    setLayout(null);
    setName(CLASS_NAME + count++);
  }

  public void addNotify()
  {
    tpb = getPaintBoard();

    super.addNotify();
  }

  public void backward()
  {
    Container parent = getParent();
    if((parent != null) && !isBack()) {
      // Re-adding to the same parent moves the container instead of adding it twice; one index
      // higher is one step toward the back.
      parent.add(this, indexOfAtParent() + 1);
    }
  }


  public Point mapLocToBoard()
  {
    return mapToBoard(0, 0);
  }

  public void toZOrderPos(int index)
  {
    Container cont = getParent();
    if(cont != null) {
      cont.add(this, index);
    }
  }

  public void paint(Graphics g)
  {
    Component[] comps = getComponents();
    // Children are drawn from the last index down to 0, so index 0 is painted last and appears on
    // top, as isFront assumes; invisible children are skipped.
    for(int num = comps.length - 1; num >= 0; num--) {
      Component c = comps[num];
      if(c.isVisible()) {
        Rectangle r = c.getBounds();

        // Each child gets a graphics context translated to its location and clipped to its size,
        // and that context is disposed in finally even when painting fails.
        Graphics g2 = g.create(r.x, r.y, r.width, r.height);

        try {
          c.paint(g2);
        } catch(Exception ex) {
          ex.printStackTrace();
        } finally {
          g2.dispose();
        }
      }
    }
  }


  public TPaintBoard getPaintBoard()
  {
    // Caches the nearest TPaintBoard ancestor; a null result is not cached, so the search runs
    // again on every call until one is found.
    if(tpb == null) {
      Component ancestor = getParent();
      while(ancestor != null) {
        if(ancestor instanceof TPaintBoard) {
          break;
        }
        ancestor = ancestor.getParent();
      }
      tpb = (TPaintBoard)ancestor;
    }
    return tpb;
  }


  public void setEraser(boolean eraser)
  {
    if(this.eraser != eraser) {
      this.eraser = eraser;
      repaint();
    }
  }


  public Rectangle mapBoundsToBoard()
  {
    Point p = mapLocToBoard();
    Dimension d = getSize();

    return new Rectangle(p.x, p.y, d.width, d.height);
  }

  public void toBack()
  {
    Container parent = getParent();
    if((parent != null) && !isBack()) {
      parent.add(this);
    }
  }

  public void toFront()
  {
    Container parent = getParent();
    if((parent != null) && !isFront()) {
      parent.add(this, 0);
    }
  }

  public Vector getChildren()
  {
    Component[] inner = getComponents();
    // Puts the current children into a new Vector sized to their count, in getComponents order;
    // children added or removed later do not appear in it.
    Vector outer = new Vector(inner.length);
    for(int idx = 0; idx < inner.length; idx++) {
      outer.addElement(inner[idx]);
    }
    return outer;
  }


  protected int indexOfAtParent()
  {
    Container parent = getParent();
    if(parent != null) {
      // Counting down from the last child, the loop ends at -1 if this container is not among its
      // parent's children.
      int pos = parent.getComponentCount() - 1;
      for(; pos >= 0; pos--) {
        if(parent.getComponent(pos) == this) {
          break;
        }
      }
      return pos;
    } else {
      return -1;
    }
  }

  public void forward()
  {
    Container parent = getParent();
    if((parent != null) && !isFront()) {
      // After the implicit removal, inserting at index-1 moves the container one place toward the
      // front: from index 2 it lands at 1.
      parent.add(this, indexOfAtParent() - 1);
    }
  }

  public boolean hasEraser()
  {
    return eraser;
  }

  public Point mapToComp(int x, int y)
  {
    Point p = new Point(x, y);
    mapToComp(p);

    return p;
  }

  public void mapToComp(Point p)
  {
    Component cont = getParent();
    Point p1 = getLocation();
    p.translate(-p1.x, -p1.y);
    // Reverses mapToBoard by subtracting this container's location and each ancestor's until the
    // board, whose own location is left out.
    while(cont != tpb) {
      p1 = cont.getLocation();
      p.translate(-p1.x, -p1.y);
      cont = cont.getParent();
    }
  }

  public Rectangle mapToComp(int x, int y, int w, int h)
  {
    Rectangle rect = new Rectangle(x, y, w, h);
    mapToComp(rect);

    return rect;
  }

  public void mapToComp(Rectangle rect)
  {
    Point p = mapToComp(rect.x, rect.y);
    rect.setLocation(p.x, p.y);
  }

  public boolean isBack()
  {
    Container parent = getParent();
    if(parent == null) {
      return false;
    } else {
      return parent.getComponent(parent.getComponentCount() - 1) == this;
    }
  }

  public boolean isFront()
  {
    Container parent = getParent();
    if(parent == null) {
      return false;
    } else {
      return parent.getComponent(0) == this;
    }
  }

  public void removeNotify()
  {
    super.removeNotify();

    tpb = null;
  }

  public Point mapToBoard(int x, int y)
  {
    Point p = new Point(x, y);
    mapToBoard(p);

    return p;
  }

  public void mapToBoard(Point p)
  {
    Component cont = getParent();
    Point p1 = getLocation();
    // Example: a container at (3,4) inside a panel at (10,10) on the board maps (0,0) to (13,14);
    // mapLocToBoard and mapBoundsToBoard build on this, and the Rectangle overloads move only the
    // location and keep the size.
    p.translate(p1.x, p1.y);
    while(cont != tpb) {
      p1 = cont.getLocation();
      p.translate(p1.x, p1.y);
      cont = cont.getParent();
    }
  }

  public Rectangle mapToBoard(int x, int y, int w, int h)
  {
    Rectangle rect = new Rectangle(x, y, w, h);
    mapToBoard(rect);

    return rect;
  }


  public void mapToBoard(Rectangle rect)
  {
    Point p = mapToBoard(rect.x, rect.y);
    rect.setLocation(p.x, p.y);
  }

  public void repaintImage()
  {
    Dimension d = getSize();
    repaintImage(0, 0, d.width, d.height);
  }

  public void repaintImage(int x, int y, int w, int h)
  {
    if(tpb != null) {
      // Clips the request to the container's own area at origin (0,0), converts it to board space
      // and hands it to the board; nothing happens while tpb is null, as it is after removeNotify.
      Rectangle r = getBounds();
      r.setLocation(0, 0);
      r = r.intersection(new Rectangle(x, y, w, h));
      mapToBoard(r);
      tpb.prepareRepaintImage(r);
    }
  }
  

}
