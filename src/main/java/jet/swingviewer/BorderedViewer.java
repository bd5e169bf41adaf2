/*
 * Wraps the drill-down viewer in a one-pixel black outline with a four-pixel black shadow along
 * its bottom and right edges, and keeps a reference to the DrillDownView frame that created it.
 */
package jet.swingviewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import jet.datastream.DataStream;
import jet.thinviewer.JReportDrillDownViewer;

class BorderedViewer extends JReportDrillDownViewer {
    public Insets getInsets() {
        return new Insets(1, 1, 5, 5);
    }

    public void paint(Graphics g) {
        super.paint(g);
        Dimension size = getSize();
        g.setColor(Color.black);
        for(int i = 0; i < 1; i ++) {
            // For a 200x100 viewer the outline spans x 0..194 and y 0..94, leaving the last five
            // pixels for the shadow strips below.
            g.drawRect(i, i, size.width - 4 - 2 - i * 2, size.height - 4 - 2 - i * 2);
        }
        g.setColor(Color.black);
        g.fillRect(3, size.height - 4 - 1, size.width - 3 - 1, 4);
        g.fillRect(size.width - 4 - 1, 3, 4, size.height - 3 - 1);
    }

    BorderedViewer(DrillDownView view, DataStream dataStream, String groupBy) {
        super(dataStream, groupBy);
        this.view = view;
    }

    final DrillDownView view;
}
