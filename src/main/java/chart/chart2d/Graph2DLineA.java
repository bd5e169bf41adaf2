/*
 * Line variant that leaves gaps: it draws a segment only between neighbouring categories that both
 * have a value, and it builds a node and a hit area only for non-null points.
 */
package chart.chart2d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;

import java.awt.geom.GeneralPath;

public class Graph2DLineA extends Graph2DLine {
  Graph2DLineA(ChartDataSet d, Chart2DPaper cp, Chart2DLayer cl) {
    super(d, cp, cl);
  }

  /**
   * Resets, transforms and then builds; the series path gets a segment only when both endpoints
   * are non-null, so a missing value splits the line.
   */
  public void locate() {
    super.locate();
    layer.transform(lines, tLines);
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col - 1; j++) {
        temPath.reset();
        if (((Chart1DDataSet) dataset).getValue(i, j) != null
            && ((Chart1DDataSet) dataset).getValue(i, j + 1) != null) {
          temPath.moveTo(tLines[col * i + j][0], tLines[col * i + j][1]);
          temPath.lineTo(tLines[col * i + j + 1][0],
            tLines[col * i + j + 1][1]);
          ((GeneralPath) seriesShapes[i]).append(temPath, false);

        }
      }
    }
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col; j++) {
        // Each hit area is a square of side 2 * gap around the point. Example: a point at (100,
        // 50) covers x 95 to 105 and y 45 to 55.
        if (((Chart1DDataSet) dataset).getValue(i, j) != null) {
          ((GeneralPath) itemShapes[i][j]).moveTo(
            tLines[col * i + j][0] - gap, tLines[col * i + j][1] + gap);
          ((GeneralPath) itemShapes[i][j]).lineTo(
            tLines[col * i + j][0] + gap, tLines[col * i + j][1] + gap);
          ((GeneralPath) itemShapes[i][j]).lineTo(
            tLines[col * i + j][0] + gap, tLines[col * i + j][1] - gap);
          ((GeneralPath) itemShapes[i][j]).lineTo(
            tLines[col * i + j][0] - gap, tLines[col * i + j][1] - gap);
        }
      }
    }
  }

  public void init() {
    super.init();
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col; j++) {
        // x steps one category unit from startX; y is the value passed through
        // layer.availableValue and scaled by unitY, with null entries already 0 from the base
        // init.
        lines[col * i + j][0] = startX + j * unitX;
        lines[col * i + j][1] = unitY * layer.availableValue(value[i][j]);
      }
    }
  }
}
