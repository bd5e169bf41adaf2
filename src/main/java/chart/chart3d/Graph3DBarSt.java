package chart.chart3d;

import chart.data.ChartDataSet;

/**
 * Stacked 3D bar graph: the series of a category are piled up, positive values upwards and
 * negative ones downwards. The data set holds the running totals, so each bar reaches from the
 * top of the previous bar of the same sign to its own value.
 */
public class Graph3DBarSt extends Graph3DBarP {

    Graph3DBarSt(ChartDataSet table, Chart3DPaper paper) {
        super(table, paper);
        // Shares Graph3DBarP's building with percent off, so the bars keep their plain totals.
        percent = false;
    }
}
