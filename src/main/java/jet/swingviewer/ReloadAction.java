/*
 * Timer callback for DrillDownView that records whether the engine has finished and, while the
 * timer field is still set, sizes both scroll bars to the viewer plus margins, reloads the viewer,
 * then stops and clears the timer.
 */
package jet.swingviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadAction implements ActionListener {
    public void actionPerformed(ActionEvent e){

        view.isFinished = view.communicator.isEngineFinished();
        // After the first tick clears the timer, any later call only updates isFinished.
        if (view.refreshTimer != null) {
            view.contentSize = view.drillDownViewer.getSize();;
            view.verticalScrollBar.setMaximum(view.contentSize.height + 2 * view.verticalMargin);
            view.horizontalScrollBar.setMaximum(view.contentSize.width + 2 * view.horizontalMargin);      
            view.drillDownViewer.reload();
            view.refreshTimer.stop();
            view.refreshTimer = null;
        }
    }

    ReloadAction(DrillDownView view) {
        super();
        this.view = view;
    }

    final DrillDownView view;
}
