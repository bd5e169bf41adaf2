/*
 * Builds area outlines in which every series reaches down to the same baseline, so the areas
 * overlap rather than stack. For each series, the path runs along the baseline from the last
 * category to the first, then along the series values, then back to the baseline at the last
 * category. locate calls setPath in series order, starting with series 0.
 */
package chart.chart2d;

import chart.data.ChartDataSet;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class Graph2DAreaA extends Graph2DArea {

    Graph2DAreaA(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
        super(dataset, paper, layer);
    }

    void locate() {
        super.locate();
        for (int i = 0; i < row; i++) {
            setPath(i);
        }
    }

    void setPath(int i) {
        // Only series 0 computes the transformed baseline; later series reuse tlastpoint
        // unchanged.
        if (i == 0) {
            for (int j = 0; j < col; j++) {
                lastpoint[j][0] = startX + j * unitX;
                lastpoint[j][1] = layer.availableValue(0) * unitY;
            }
            layer.transform(lastpoint, tlastpoint);
        }
        for (int j = col - 1; j >= 0; j--) {
            if (j == col - 1) {
                ((GeneralPath) seriesShapes[i]).moveTo(tlastpoint[j][0], tlastpoint[j][1]);
            } else {
                ((GeneralPath) seriesShapes[i]).lineTo(tlastpoint[j][0], tlastpoint[j][1]);
            }
        }
        for (int j = 0; j < col; j++) {
            point[j][0] = startX + j * unitX;
            point[j][1] = unitY * layer.availableValue(value[i][j]);

        }

        layer.transform(point, tpoint);
        for (int j = 0; j < col; j++) {
            ((GeneralPath) seriesShapes[i]).lineTo(tpoint[j][0], tpoint[j][1]);
        }
        if (col > 0) {
            ((GeneralPath) seriesShapes[i]).lineTo(tlastpoint[col - 1][0], tlastpoint[col - 1][1]);
        }
        // Hit shapes become 10 by 10 squares centred on each transformed value point.
        for (int j = 0; j < col; j++) {
            Rectangle2D.Float rect = new Rectangle2D.Float(tpoint[j][0] - gap, tpoint[j][1] - gap, 2 * gap, 2 * gap);
            itemShapes[i][j] = rect;
        }


    }

    public void init() {
        super.init();
    }
}
