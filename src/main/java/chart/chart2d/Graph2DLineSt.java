/*
 * Line variant that plots each raw value scaled by unitY and treats a null entry as zero, so every
 * series forms one unbroken polyline and every point gets a square hit area of side 2 * gap.
 */
package chart.chart2d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;

import java.awt.geom.GeneralPath;

public class Graph2DLineSt extends Graph2DLine {
  /**
   * Float field that hides the base class's Number field of the same name inside this class.
   */
  private float tempValue;

  Graph2DLineSt(ChartDataSet d, Chart2DPaper cp, Chart2DLayer cl) {
    super(d, cp, cl);
  }

  /**
   * Resets, transforms and then builds col - 1 segments and col hit areas per series, with none
   * skipped.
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
    for (int i = 0; i < row; i++) {
      tempValue = 0;
      for (int j = 0; j < col; j++) {
        if (((Chart1DDataSet) dataset).getValue(i, j) == null)
          tempValue = 0;
        else
          tempValue = value[i][j];
        // Uses the same x spacing as the other variants; y takes the value directly, with no
        // per-category normalization.
        lines[col * i + j][0] = startX + j * unitX;
        lines[col * i + j][1] = unitY * layer.availableValue(tempValue);
      }
    }
  }
}
