/*
 * Adjustment listener on both DrillDownView scroll bars that moves the paint board's content to
 * match them.
 */
package jet.swingviewer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class Scroller implements AdjustmentListener {

    public void adjustmentValueChanged(AdjustmentEvent ae) {
        Dimension size = view.drillDownViewer.getSize();
        Point clientAreaOffsets = view.paintBoard.getClientAreaOffsets();
        // A visible bar's value is capped at the content size plus both margins; for a hidden bar
        // the board's own client-area offset is passed back unchanged.
        int hValue = view.horizontalScrollBar.isVisible() ? Math.min(view.horizontalScrollBar.getValue(), size.width + 2 * view.horizontalMargin) : -clientAreaOffsets.x;
        int vValue = view.verticalScrollBar.isVisible() ? Math.min(view.verticalScrollBar.getValue(), size.height + 2 * view.verticalMargin) : -clientAreaOffsets.y;
        view.paintBoard.scrolls(-hValue, -vValue);
    }

    Scroller(DrillDownView view) {
        super();
        this.view = view;
    }

    final DrillDownView view;
}
