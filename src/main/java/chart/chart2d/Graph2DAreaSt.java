/*
 * Builds stacked area outlines in which each series band lies between the previous series' top
 * line and its own. setPath draws the lower edge from right to left, then the series points from
 * left to right, and closes back at the lower edge's right end. The series' own top line then
 * becomes the lower edge for the next series, so locate must call setPath in ascending order.
 */
package chart.chart2d;

import chart.data.ChartDataSet;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class Graph2DAreaSt extends Graph2DArea {

    Graph2DAreaSt(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
        super(dataset, paper, layer);
    }

    void locate() {

        super.locate();
        for (int i = 0; i < row; i++) {
            setPath(i);
        }
    }

    void setPath(int i) {
        // The baseline is computed only for series 0; later series start from the previous top
        // line held in tlastpoint.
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
            point[j][0] = startX+j * unitX;
            point[j][1] = unitY * layer.availableValue(value[i][j]);
        }
        layer.transform(point, tpoint);
        for (int j = 0; j < col; j++) {
            // tlastpoint2 saves this band's lower right corner before tlastpoint is overwritten,
            // for the closing line at the end.
            if (j == col - 1) {
                tlastpoint2[j][0] = tlastpoint[j][0];
                tlastpoint2[j][1] = tlastpoint[j][1];
            }
            tlastpoint[j][0] = tpoint[j][0];
            tlastpoint[j][1] = tpoint[j][1];

        }

        for (int j = 0; j < col; j++) {
            ((GeneralPath) seriesShapes[i]).lineTo(tpoint[j][0], tpoint[j][1]);
        }
        if (col > 0) {
            ((GeneralPath) seriesShapes[i]).lineTo(tlastpoint2[col - 1][0], tlastpoint2[col - 1][1]);
        }
        // Each hit box is a square of side 2 * gap centred on the transformed value point.
        for (int j = 0; j < col; j++) {
            Rectangle2D.Float rect = new Rectangle2D.Float(tpoint[j][0] - gap, tpoint[j][1] - gap, 2 * gap, 2 * gap);
            itemShapes[i][j] = rect;
        }
    }

    public void init() {
        super.init();
    }
}
