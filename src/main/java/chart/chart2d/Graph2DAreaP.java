/*
 * Builds percent-stacked area outlines. Each value is divided by its category's absolute sum
 * before mapping, and each series band sits on the top edge of the series before it. A path runs
 * back along the lower edge, forward along the series points, and closes at the lower edge's last
 * point. init must run before locate because it fills absSumOfCols.
 */
package chart.chart2d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class Graph2DAreaP extends Graph2DArea{
     Graph2DAreaP(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer){
        super(dataset,paper,layer);
    }
     void locate() {
        super.locate();
        for (int i = 0; i < row; i++)
            setPath(i);
    }
     void setPath(int i) {

        // tlastpoint starts as the baseline for series 0 and is carried from one series to the
        // next, so setPath must be called in ascending series order.
        if (i == 0) {
            for (int j = 0; j < col; j++) {
                lastpoint[j][0] = startX+j * unitX;
                lastpoint[j][1] = layer.availableValue(0) * unitY;
            }
            layer.transform(lastpoint, tlastpoint);
        }
        for (int j = col-1 ; j >= 0; j--) {
            if(j==col-1){
            ((GeneralPath) seriesShapes[i]).moveTo(tlastpoint[j][0], tlastpoint[j][1]);
            }else{
                ((GeneralPath) seriesShapes[i]).lineTo(tlastpoint[j][0], tlastpoint[j][1]);
            }
        }
        for (int j = 0; j < col; j++) {
            point[j][0] =startX+j * unitX;
            // Example: a value of 3 in a category whose absolute sum is 12 passes 0.25 to
            // availableValue.
            point[j][1] = unitY * layer.availableValue(value[i][j]/(absSumOfCols[j]));
        }
        layer.transform(point, tpoint);
        for(int j = 0; j < col; j++){
            // The old lower edge's last point is copied to tlastpoint2 before tlastpoint is
            // overwritten, so the closing line below still reaches the bottom right corner of this
            // band.
            if(j==col-1){
                tlastpoint2[j][0] = tlastpoint[j][0];
                tlastpoint2[j][1] = tlastpoint[j][1];
            }
            tlastpoint[j][0] = tpoint[j][0];
            tlastpoint[j][1] = tpoint[j][1];
        }

        for(int j=0;j<col;j++){
            ((GeneralPath) seriesShapes[i]).lineTo(tpoint[j][0], tpoint[j][1]);
        }
        if(col>0){
            ((GeneralPath) seriesShapes[i]).lineTo(tlastpoint2[col-1][0],tlastpoint2[col-1][1]);
        }
        for (int j = 0; j < col; j++) {
            Rectangle2D.Float rect = new Rectangle2D.Float(tpoint[j][0] - gap, tpoint[j][1] - gap, 2 * gap, 2 * gap);
            itemShapes[i][j] = rect;
        }
    }

    public void init() {
        super.init();
        absSumOfCols=new float[col];
        for(int i=0;i<col;i++){
            // A category whose sum is 0 uses 1 instead, so the division in setPath stays finite.
            absSumOfCols[i]=(float)((Chart1DDataSet)dataset).getAbsoluteValueSumOfCategory(i)==0f?1f:(float)((Chart1DDataSet)dataset).getAbsoluteValueSumOfCategory(i);
        }
    }

}
