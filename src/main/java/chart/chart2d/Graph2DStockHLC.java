/*
 * Builds the drawable geometry for a high-low-close stock chart from a three-value data set,
 * reading X as the high, Y as the low and Z as the close of each row/column item. init must run
 * first: it loads the values, gives every row and every item an empty GeneralPath, and fills the
 * model-space point arrays stockLine and smallLine with two points per item. locate then maps both
 * arrays through the layer into tStockLine and tSmallLine. From the mapped points it builds each
 * row's vertical high-low lines, 10-unit square markers at each high and low end, and the
 * horizontal close ticks.
 */
package chart.chart2d;

import chart.data.Chart3DDataSet;
import chart.data.ChartDataSet;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class Graph2DStockHLC extends Graph2DStock
{
  /**
   * Per-item high, low and close as floats; a null source value leaves its entry at 0.
   */
  private float[][][] value;
  /**
   * Scratch path reused for every item; append copies its segments into the row path, so resetting
   * it later leaves earlier rows intact.
   */
  private GeneralPath path;


  Graph2DStockHLC(ChartDataSet set, Chart2DPaper paper, Chart2DLayer layer)
  {
    super(set, paper, layer);
  }

  /**
   * Needs init to have run first, because it uses path, the shape arrays and the filled model
   * points; it appends to the existing row and item paths rather than replacing them.
   */
  public void locate()
  {
    super.locate();
    // Both mappings must happen before the loops below, which read only the transformed arrays.
    layer.transform(smallLine, tSmallLine);
    layer.transform(stockLine, tStockLine);

    // calulate stockLineShapes
    for (int i = 0; i < row; i++)
      for (int j = 0; j < col; j++)
      {
        path.reset();
        // An item gets a high-low line and markers only when both high and low are present; a
        // missing Z does not block it.
        if ( (((Chart3DDataSet) dataset).getX(i, j) != null) &&
            (((Chart3DDataSet) dataset).getY(i, j) != null))
        {
          // Points are stored two per item in row-major order: with col = 3, item (1, 2) uses
          // index 1*2*3 + 2*2 = 10 for the high end and 11 for the low end.
          path.moveTo(tStockLine[i * 2 * col + 2 * j][0], tStockLine[i * 2 * col + 2 * j][1]);
          // The markers below are closed squares whose corners lie 5 units either side of the high
          // end (first) and the low end (second) on both axes.
          path.lineTo(tStockLine[i * 2 * col + 2 * j + 1][0], tStockLine[i * 2 * col + 2 * j + 1][1]);
          ((GeneralPath) stockLineShapes[i]).append(path, false);

          ( (GeneralPath) stockHItemShapes[i][j]).moveTo(tStockLine[i * 2 * col + 2 * j][0] - 5, tStockLine[i * 2 * col + 2 * j][1] +
              5);
          ( (GeneralPath) stockHItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j][0] + 5, tStockLine[i * 2 * col + 2 * j][1] +
              5);
          ( (GeneralPath) stockHItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j][0] + 5, tStockLine[i * 2 * col + 2 * j][1] -
              5);
          ( (GeneralPath) stockHItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j][0] - 5, tStockLine[i * 2 * col + 2 * j][1] -
              5);
          ( (GeneralPath) stockHItemShapes[i][j]).closePath();

          ( (GeneralPath) stockLItemShapes[i][j]).moveTo(tStockLine[i * 2 * col + 2 * j + 1][0] - 5,
              tStockLine[i * 2 * col + 2 * j + 1][1] + 5);
          ( (GeneralPath) stockLItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j + 1][0] + 5,
              tStockLine[i * 2 * col + 2 * j + 1][1] + 5);
          ( (GeneralPath) stockLItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j + 1][0] + 5,
              tStockLine[i * 2 * col + 2 * j + 1][1] - 5);
          ( (GeneralPath) stockLItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j + 1][0] - 5,
              tStockLine[i * 2 * col + 2 * j + 1][1] - 5);
          ( (GeneralPath) stockLItemShapes[i][j]).closePath();
        }
      }

    // calulate smallLineShapes
    for (int i = 0; i < row; i++)
      for (int j = 0; j < col; j++)
      {
        // The close tick depends only on Z, so an item with a close but no high or low still gets
        // a tick and one without Z gets none; its item shape is an open two-point path, not a
        // square.
        if ( ( (Chart3DDataSet) dataset).getZ(i, j) != null)
        {
          path.reset();
          path.moveTo(tSmallLine[i * 2 * col + 2 * j][0], tSmallLine[i * 2 * col + 2 * j][1]);
          path.lineTo(tSmallLine[i * 2 * col + 2 * j + 1][0], tSmallLine[i * 2 * col + 2 * j + 1][1]);

          ( (GeneralPath) smallLineShapes[i]).append(path, false);

          ( (GeneralPath) stockCItemShapes[i][j]).moveTo(tSmallLine[i * 2 * col + 2 * j][0], tSmallLine[i * 2 * col + 2 * j][1]);
          ( (GeneralPath) stockCItemShapes[i][j]).lineTo(tSmallLine[i * 2 * col + 2 * j + 1][0],
              tSmallLine[i * 2 * col + 2 * j + 1][1]);
        }
      }
  }

  public void init()
  {
	// Assigned before super.init, so the shared setup sees type 1 for this class.
	stockType = 1;
    super.init();
    smallLinePen = objectProperties.getSmallLinePen();
    stockLineColor = objectProperties.getStockLineColor();
    value = new float[row][col][3]; // value[i][j][k], i row index, j col index, k=0 mean high, k=1 mean low, k=2 mean close

    // init smallLine points
    smallLine = new float[2 * row * col][2];
    // smallLine holds the model-space close ticks, two points per item with the same index layout
    // as stockLine; tSmallLine receives their mapped copies in locate.
    tSmallLine = new float[2 * row * col][2];

    path = new GeneralPath();
    stockHItemShapes = new Shape[row][col];
    stockLItemShapes = new Shape[row][col];
    stockCItemShapes = new Shape[row][col];
    stockLineShapes = new Shape[row];
    smallLineShapes = new Shape[row];
    // Every row and item starts with an empty path, so locate can cast and append without null
    // checks, and items with missing values keep an empty shape.
    for (int i = 0; i < row; i++)
    {
      stockLineShapes[i] = new GeneralPath();
      smallLineShapes[i] = new GeneralPath();
      for (int j = 0; j < col; j++)
      {
        stockHItemShapes[i][j] = new GeneralPath();
        stockLItemShapes[i][j] = new GeneralPath();
        stockCItemShapes[i][j] = new GeneralPath();
      }
    }

    // get the float value into value
    for (int i = 0; i < row; i++)
    {
      for (int j = 0; j < col; j++)
      {
        // Y is stored only when X is present; Z is read on its own, as the close tick needs only Z.
        if ( ( (Chart3DDataSet) dataset).getX(i, j) != null)
        {
          value[i][j][0] = ( ( (Chart3DDataSet) dataset).getX(i, j)).floatValue();
          if ( ( (Chart3DDataSet) dataset).getY(i, j) != null)
          {
            value[i][j][1] = ( ( (Chart3DDataSet) dataset).getY(i, j)).floatValue();
          }
        }
        if ( ( (Chart3DDataSet) dataset).getZ(i, j) != null)
        {
          value[i][j][2] = ( ( (Chart3DDataSet) dataset).getZ(i, j)).floatValue();
        }
      }
    }

    // init stockLine	
    for (int i = 0; i < row; i++)
      for (int j = 0; j < col; j++)
      {
        if ( ( ( (Chart3DDataSet) dataset).getX(i, j) != null) &&
            ( ( (Chart3DDataSet) dataset).getY(i, j) != null))
        {
          // x is j * unitX + startX for both ends, so the segment is vertical; y is the value
          // passed through layer.availableValue and scaled by unitY. Items skipped here leave
          // their points untouched.
          stockLine[i * 2 * col + 2 * j][0] = j * unitX + startX;
          stockLine[i * 2 * col + 2 * j + 1][0] = stockLine[i * 2 * col + 2 * j][0];
          stockLine[i * 2 * col + 2 * j][1] = layer.availableValue(value[i][j][0]) * unitY;
          stockLine[i * 2 * col + 2 * j + 1][1] = layer.availableValue(value[i][j][1]) * unitY;
        }
        if ( ( (Chart3DDataSet) dataset).getZ(i, j) != null)
        {
          smallLine[i * 2 * col + 2 * j][0] = j * unitX + startX;
          smallLine[i * 2 * col + 2 * j][1] = layer.availableValue(value[i][j][2]) * unitY;
          // The tick runs right from the item's x by a fifth of a column at the close height: with
          // unitX = 50 it spans x to x + 10.
          smallLine[i * 2 * col + 2 * j + 1][0] = smallLine[i * 2 * col + 2 * j][0] + unitX / 5;
          smallLine[i * 2 * col + 2 * j + 1][1] = smallLine[i * 2 * col + 2 * j][1];
        }
      }
  }

}
