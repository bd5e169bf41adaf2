/*
 * Line variant that plots each value as its share of its category's absolute sum. Every
 * neighbouring pair of points is joined, and every point gets a hit area, including points for
 * null entries, which are plotted at zero.
 */
package chart.chart2d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;

import java.awt.geom.GeneralPath;

public class Graph2DLineP extends Graph2DLine {
  /**
   * Float field that hides the base class's Number field of the same name inside this class.
   */
  private float tempValue;

  /**
   * Absolute value sum per category, replaced by 1 when the sum is 0 so that the division in init
   * never divides by zero.
   */
  private float absSumOfCol[];

  Graph2DLineP(ChartDataSet d, Chart2DPaper cp, Chart2DLayer cl) {
    super(d, cp, cl);
  }

  /**
   * No null check here, so every adjacent pair of points is joined and every point gets a square
   * hit area of side 2 * gap.
   */
  public void locate() {
    super.locate();
    layer.transform(lines, tLines);
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col - 1; j++) {
        temPath.reset();
        temPath.moveTo(tLines[col * i + j][0], tLines[col * i + j][1]);
        temPath
            .lineTo(tLines[col * i + j + 1][0], tLines[col * i + j + 1][1]);
        ((GeneralPath) seriesShapes[i]).append(temPath, false);
      }
    }
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col; j++) {
        ((GeneralPath) itemShapes[i][j]).moveTo(tLines[col * i + j][0] - gap,
            tLines[col * i + j][1] + gap);
        ((GeneralPath) itemShapes[i][j]).lineTo(tLines[col * i + j][0] + gap,
            tLines[col * i + j][1] + gap);
        ((GeneralPath) itemShapes[i][j]).lineTo(tLines[col * i + j][0] + gap,
            tLines[col * i + j][1] - gap);
        ((GeneralPath) itemShapes[i][j]).lineTo(tLines[col * i + j][0] - gap,
            tLines[col * i + j][1] - gap);
      }
    }
  }

  public void init() {
    super.init();
    absSumOfCol = new float[col];
    for (int j = 0; j < col; j++) {
      // Example: category values 3 and -1 give a sum of 4, so the points are placed at 0.75 and
      // -0.25 before availableValue and the unitY scaling; a category whose sum is 0 divides by 1.
      absSumOfCol[j] = (float) ((Chart1DDataSet) dataset)
          .getAbsoluteValueSumOfCategory(j) == 0 ? 1
          : (float) ((Chart1DDataSet) dataset)
              .getAbsoluteValueSumOfCategory(j);
    }
    for (int i = 0; i < row; i++) {
      tempValue = 0;
      for (int j = 0; j < col; j++) {
        if (((Chart1DDataSet) dataset).getValue(i, j) == null)
          tempValue = 0;
        else
          tempValue = value[i][j];
        lines[col * i + j][0] = startX + j * unitX;
        lines[col * i + j][1] = unitY
            * layer.availableValue(tempValue / absSumOfCol[j]);
      }
    }
  }
}
