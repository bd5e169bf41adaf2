/*
 * Base for a window or panel whose layout comes from an XML resource looked up by the subclass's
 * simple name. The constructor builds the component tree through ParseSimpleContainer and records
 * the designed size. When the layout is resizable, it listens for resizes to move the children,
 * and it restores or saves window bounds under the full class name.
 */
package guitools.swing.dialog;

import guitools.api.model.DesignerResource;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.net.URL;

public abstract class CommonContainer implements ComponentListener, ContainerBounds {
  public ParseSimpleContainer d = null;
  /**
   * Set by its initializer before the constructor body runs, so it is ready for the resource
   * lookup there.
   */
  private String className = getClass().getName();
  private int baseWidth;
  private int baseHeight;

  public void componentShown(java.awt.event.ComponentEvent e) {
  }

  /**
   * Growth below zero is passed on as zero, so children never shrink past their designed layout.
   * Example: base 400x300 resized to 450x280 gives d.resize(50, 0), and the window is then set
   * back to 450x300.
   */
  public void componentResized(java.awt.event.ComponentEvent e) {
    int deltaWidth = e.getComponent().getWidth() - baseWidth;
    int widthGrowth = deltaWidth >= 0 ? deltaWidth : 0;
    int deltaHeight = e.getComponent().getHeight() - baseHeight;
    int heightGrowth = deltaHeight >= 0 ? deltaHeight : 0;
    d.resize(widthGrowth, heightGrowth);
    // keep a window from shrinking below its designed size
    if (e.getComponent() instanceof Window && (deltaWidth < 0 || deltaHeight < 0)) {
      e.getComponent().removeComponentListener(this);
      e.getComponent().setSize(deltaWidth < 0 ? baseWidth : e.getComponent().getWidth(), deltaHeight < 0 ? baseHeight : e.getComponent().getHeight());
      e.getComponent().addComponentListener(this);
    }
    e.getComponent().validate();
    e.getComponent().repaint();
  }

  public void componentHidden(ComponentEvent e) {
    saveBounds(d.getContainer());
  }

  protected CommonContainer(Container parent) {
    URL url = DesignerResource.getXMLResource(className.substring(className.lastIndexOf('.') + 1));
    if (parent != null) d = new ParseSimpleContainer(parent, url);
    else d = new ParseSimpleContainer(url);
    d.setContainerBounds(this);
    Container container = d.getContainer();
    // This is the designed size set from the XML before any stored bounds are applied, and resizes
    // are measured against it.
    baseWidth = container.getWidth();
    baseHeight = container.getHeight();
    if (d.isResizable()) {
      container.addComponentListener(this);
      loadBounds(container);
    }
  }

  protected CommonContainer() {
    this(null);
  }

  public void loadBounds(Container container) {
    if (d.isMustRemembereLocaltion() && container instanceof Window) {
      Rectangle bounds = DesignerResource.getDialogBounds(className);
      if (bounds != null){
        container.setBounds(bounds);
      }
    }
  }

  /**
   * Stores the bounds as "x,y,width,height", for example "10,20,300,200", and only when the XML
   * asks for them to be remembered and the container is a window.
   */
  public void saveBounds(Container container) {
    if (d.isMustRemembereLocaltion() && container instanceof Window) {
      int x = container.getX(), y = container.getY(), width = container.getWidth(), height = container.getHeight();
      StringBuffer buffer = new StringBuffer();
      buffer.append(x);
      buffer.append(",");
      buffer.append(y);
      buffer.append(",");
      buffer.append(width);
      buffer.append(",");
      buffer.append(height);
      DesignerResource.saveDialogBounds(className, buffer.toString());
    }
  }

  public void componentMoved(ComponentEvent e) {
  }
}
