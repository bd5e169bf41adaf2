package jet.swingviewer;

import guitools.toolkit.Unit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JViewport;

import jet.datastream.Communicator;
import jet.datastream.DataStream;
import jet.thinviewer.JReportViewer;

/**
 * Shows one report page inside a viewport, with a border and drop shadow, and scrollbars that
 * appear only when the page does not fit.
 */
public class DesignerViewerPane extends JPanel {
  final int
      borderWidth = 1, // width of border
      offset = 3, // offset at the start of the shadow areas
      shadowSize = 4, // extra width and length for the shadow
      horizontalMargin = 5, // horizontal distance between left edges
      verticalMargin = 5; // vertical distance between top edges

  protected JViewport viewPort = new JViewport();
  protected JReportViewer viewer;
  protected Communicator communicator;
  JPanel contentPanel = new JPanel();
  private Rectangle pageArea;
  JScrollBar verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL);
  JScrollBar horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);

  int spare = 0;
  int spareCount = 0;

  /**
   * Zoom the view to the percentage.
   */
  public void setZoom(int percent) {
    if (communicator != null) {
      // Zoom scales the screen resolution. For example, at 150% a 96 dpi base becomes 144.
      int resolution = (int)(Unit.getResolution() * (percent / 100.0));
      communicator.setResolution(resolution);
      // The data stream is cleared so the viewer re-renders at the new resolution.
      viewer.setUsingThread(false);
      viewer.setDataStream(null);
      pageArea = ((DataStream)communicator.getDataStream(0)).getPageArea();
      // The page size is converted from report units to pixels, plus room for the shadow and the
      // border on both sides. This matches the insets in run.
      pageArea.width = Unit.convertUnitToPixel(pageArea.width, resolution) + shadowSize + borderWidth * 2;
      pageArea.height = Unit.convertUnitToPixel(pageArea.height, resolution) + shadowSize + borderWidth * 2;
      viewer.setSize(pageArea.width, pageArea.height);
      viewPort.setView(viewer);
      viewPort.setBounds(horizontalMargin, verticalMargin, pageArea.width, pageArea.height);
      viewPort.setBackground(Color.gray);
      // Scrolling is reset to the top-left, because the old offsets do not apply at the new size.
      verticalScrollBar.setValue(0);
      horizontalScrollBar.setValue(0);
    }
  }

  /**
   * Construct from communicator.
   */
  public DesignerViewerPane(Communicator communicator) {
    this.communicator = communicator;
    run();
  }

  /**
   * Create the viewer with specified communicator. Extra space is added to the right and bottom
   * to make room for the shadow.
   */
  public void run() {
    // This must run before setZoom, because setZoom reads communicator and sets the viewer size
    // that the layout uses.
    setLayout(new ViewerLayout());
    viewer = new JReportViewer(communicator) {
      /**
       * Make room for a border around the picture and allow room for a shadow.
       */
      public Insets getInsets() {
        // The right and bottom insets also include shadowSize, so report content never overlaps
        // the shadow.
        return new Insets(borderWidth, borderWidth, borderWidth + shadowSize, borderWidth + shadowSize);
      }

      /**
       * Draw the border and the shadow around the report.
       */
      public void paint(Graphics g) {
        super.paint(g);
        Dimension dim = this.getSize();
        g.setColor(Color.black);
        for (int i = 0; i < borderWidth; i++) {
          // The border rectangle excludes the shadow strip. Each extra pass steps inward by one
          // pixel.
          g.drawRect(i, i, dim.width - shadowSize - 2 - i * 2, dim.height - shadowSize - 2 - i * 2);
        }

        g.setColor(Color.black);
        // bottom shadow area
        g.fillRect(offset, dim.height - shadowSize - 1, dim.width - offset - 1, shadowSize);
        // right shadow area
        g.fillRect(dim.width - shadowSize - 1, offset, shadowSize, dim.height - offset - 1);
      }

      public void setLocation(int x, int y) {
        super.setLocation(x, y);
      }
    }; // new JReportViewer
    // The viewport is as large as the page, so a layout of its own would put the view back at
    // 0,0; the scroll bars place the view.
    viewPort.setLayout(null);
    // The 100% zoom must be applied before firstViewReport, because it sets pageArea.
    setZoom(100);
    setBackground(Color.gray);
    contentPanel.setLayout(null);
    contentPanel.setBackground(Color.gray);
    contentPanel.add(viewPort);
    add(contentPanel, BorderLayout.CENTER);
    add(verticalScrollBar, BorderLayout.EAST);
    add(horizontalScrollBar, BorderLayout.SOUTH);
    validate();
    // The first page is viewed at the pixel size computed by setZoom.
    viewer.firstViewReport(0, 0, pageArea.width, pageArea.height);
    verticalScrollBar.addAdjustmentListener(
        new AdjustmentListener() {
          public void adjustmentValueChanged(AdjustmentEvent e) {
            // Only the y coordinate is changed, so the horizontal scroll position is kept.
            Point point = viewPort.getViewPosition();
            point.y = verticalScrollBar.getValue();
            viewPort.setViewPosition(point);
            viewPort.getViewPosition();
          }
        });
    horizontalScrollBar.addAdjustmentListener(
        new AdjustmentListener() {
          public void adjustmentValueChanged(AdjustmentEvent e) {
            Point point = viewPort.getViewPosition();
            point.x = horizontalScrollBar.getValue();
            viewPort.setViewPosition(point);
            viewPort.getViewPosition();
          }
        });
  }

  /**
   * Custom layouter of the viewer
   */
  class ViewerLayout implements LayoutManager {
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
      // The layout accepts whatever size the parent already has and does not ask for more.
      return parent.getSize();
    }

    public Dimension minimumLayoutSize(Container parent) {
      return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
      Dimension dim = parent.getSize();
      Dimension contentSize = viewer.getSize();
      // Margins start at the scrollbar thickness and drop to 0 for any bar that is hidden.
      int rightMargin = verticalScrollBar.getPreferredSize().width;
      int bottomMargin = horizontalScrollBar.getPreferredSize().height;
      // check whether the content fits without any scrollbar
      if ((dim.width >= contentSize.width + 2 * horizontalMargin && dim.height >= contentSize.height + 2 * verticalMargin)) {
        // everything fits, no scrollbar needed
        horizontalScrollBar.setVisible(false);
        // Everything fits inside the margins on both axes, so both bars are hidden.
        verticalScrollBar.setVisible(false);
        rightMargin = 0;
        bottomMargin = 0;
      } else {
        // width is too small
        if (dim.width < contentSize.width + 2 * horizontalMargin) {
          // The horizontal bar uses vertical space, so the height test below includes
          // bottomMargin.
          if (!horizontalScrollBar.isVisible()) {
            // make space for scrollbar
            horizontalScrollBar.setVisible(true);
          }
          // determine whether space for scrollbar is sufficient
          if (dim.height >= contentSize.height + 2 * verticalMargin + bottomMargin) {
            // after reducing with scrollbar
            // all are visible
            rightMargin = 0;
            verticalScrollBar.setVisible(false);
          } else {
            // not sufficient
            // occupy the space
            if (!verticalScrollBar.isVisible()) {
              verticalScrollBar.setVisible(true);
            }
          }
        }
      }
      // height is too small
      if (dim.height < contentSize.height + 2 * verticalMargin) {
        if (!verticalScrollBar.isVisible()) {
          // make space for scrollbar
          verticalScrollBar.setVisible(true);
        }
        // The width check includes rightMargin, because the vertical bar now takes horizontal
        // space.
        if (dim.width >= contentSize.width + 2 * horizontalMargin + rightMargin) {
          // all are visible
          bottomMargin = 0;
          horizontalScrollBar.setVisible(false);
        } else {
          // not sufficient
          // occupy the space
          if (!horizontalScrollBar.isVisible()) {
            horizontalScrollBar.setVisible(true);
          }
        }
      }
      // do layout
      int width = dim.width - rightMargin;
      int height = dim.height - bottomMargin;
      contentPanel.setBounds(0, 0, width, height);
      // adjust vertical scrollbar
      if (verticalScrollBar.isVisible()) {
        int value = verticalScrollBar.getValue();
        // This is the largest scroll offset at which the page end is still visible. Clamping keeps
        // the old value from going past it after a resize.
        int maximum = contentSize.height + 2 * verticalMargin + bottomMargin - dim.height;
        value = Math.min(value, maximum);
        verticalScrollBar.setBounds(width, 0, rightMargin, height);
        verticalScrollBar.setValue(value);
        // The maximum is the full content extent and the visible amount is the viewport height, so
        // thumb size matches the fraction shown. Paging moves one full view; arrow steps move a
        // tenth of it.
        verticalScrollBar.setMaximum(contentSize.height + 2 * verticalMargin);
        verticalScrollBar.setVisibleAmount(height);
        verticalScrollBar.setBlockIncrement(height);
        verticalScrollBar.setUnitIncrement(height / 10);
      }
      // adjust horizontal scrollbar
      if (horizontalScrollBar.isVisible()) {
        int value = horizontalScrollBar.getValue();
        int maximum = contentSize.width + 2 * horizontalMargin + rightMargin - dim.width;
        value = Math.min(value, maximum);
        horizontalScrollBar.setBounds(0, height, width, bottomMargin);
        horizontalScrollBar.setValue(value);
        horizontalScrollBar.setMaximum(contentSize.width + 2 * horizontalMargin);
        horizontalScrollBar.setVisibleAmount(width);
        horizontalScrollBar.setBlockIncrement(width);
        horizontalScrollBar.setUnitIncrement(width / 10);
      }
      // The view is moved to the scrollbar values. A hidden bar is first reset to 0.
      if (!horizontalScrollBar.isVisible()) {
        horizontalScrollBar.setValue(0);
      }
      if (!verticalScrollBar.isVisible()) {
        verticalScrollBar.setValue(0);
      }
      Point point = viewPort.getViewPosition();
      if (point.x != horizontalScrollBar.getValue()) {
        point.x = horizontalScrollBar.getValue();
        viewPort.setViewPosition(point);
      }
      if (point.y != verticalScrollBar.getValue()) {
        point.y = verticalScrollBar.getValue();
        viewPort.setViewPosition(point);
      }
    }
  } // class ViewerLayout implements LayoutManager
}
