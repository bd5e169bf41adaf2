/*
 * Static helpers used by the viewer panel to manage drill-down windows, print, and fit scroll bars
 * to the panel size. The drill-down helpers keep two caller-owned vectors in step: the key at each
 * index is a page's first section object, and the value at the same index is the Frame window
 * shown for it.
 */
package jet.swingviewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JScrollBar;

import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.thinviewer.print.JReportPrinter;

public class ViewerTools {
  static void addDrillDownCard(DSPage page, String actionID, String actionName,
                               DataStream dataStream,
                               Vector drillDownKey,Vector drillDownValue) {
    // Scans the page's objects from index 0 and stops at the first DSSection, which then serves as
    // the key for this drill-down.
    int i=0;
    JRObjectResult object;
    do{
      object = page.getObject(i);
      i++;
    }while(!(object instanceof DSSection));
    // An existing window for this section is brought up again with show instead of creating a new
    // runner; stored values are cast to Frame.
    int index = drillDownKey.indexOf(object);
    if(index==-1){
      // The window title is the action ID and action name joined by a colon. The key and value are
      // appended together so their indexes stay aligned.
      JReportSwingRunner runner = new JReportSwingRunner(actionID + ":" + actionName,false);
      runner.viewDrillDown(page, actionID, dataStream);
      drillDownKey.addElement(object);
      drillDownValue.addElement(runner);
    }else{
      ((Frame)drillDownValue.elementAt(index)).show();
    }
  }

  /**
   * The search starts at the component itself when it is a Frame, and otherwise at its parent.
   * When no Frame ancestor exists, a new Frame serves as owner. The modal flag is passed inverted
   * as the last argument.
   */
  static void printReport(Component component, Communicator communicator, boolean modal) {
    Frame frame;
    if (component instanceof Frame) frame = (Frame) component;
    else {
      component = component.getParent();
      while (component != null && !(component instanceof Frame)) component = component.getParent();
      frame = (Frame) component;
    }
    if (frame == null) frame = new Frame();

    JReportPrinter.print(frame, communicator, true, null, false, !modal);
  }

  static void removeAllDrillDownCard(Vector drillDownKey,Vector drillDownValue) {
    // Each recorded window is disposed before both vectors are cleared, which keeps them aligned
    // at size 0.
    int size = drillDownKey.size();
    for(int i=0;i<size;i++){
      ((Frame)drillDownValue.elementAt(i)).dispose();
    }
    drillDownKey.removeAllElements();
    drillDownValue.removeAllElements();
  }

  /**fit the scroll bar to the size of viewerholder and the can visible area*/
  static void updateScrollBars(Component owner,
                               JScrollBar hScrollbar,
                               JScrollBar vScrollbar) {
    // The visible amount follows the new panel size, and re-setting the value lets the scroll bar
    // clamp it into the new range. For example, with a maximum of 800 and a value of 400, growing
    // the panel from 400 to 600 brings the value back to 200. The unit step stays at one tenth of
    // the panel size.
    Dimension panelSize = owner.getSize();
    hScrollbar.setVisibleAmount(panelSize.width);
    hScrollbar.setValue(hScrollbar.getValue());
    vScrollbar.setVisibleAmount(panelSize.height);
    vScrollbar.setValue(vScrollbar.getValue());
    hScrollbar.setUnitIncrement(panelSize.width / 10);
    vScrollbar.setUnitIncrement(panelSize.height / 10);
  }

}
