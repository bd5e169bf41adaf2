/*
 * Builds the geometry for an open-close stock chart from a two-value data set, with X as the open
 * and Y as the close of each item. init loads the values, gives every row and item an empty
 * GeneralPath, and fills the model-space array stockLine with a vertical segment from open to
 * close for each item that has both. locate maps stockLine through the layer into tStockLine, then
 * builds each row's line path and a 10-unit square marker at every open and close end.
 */
package chart.chart2d;

import chart.data.Chart2DDataSet;
import chart.data.ChartDataSet;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class Graph2DStockOC extends Graph2DStock
{
  /**
   * Per-item open and close floats; a null source value leaves 0, and when the open is null the
   * close is not read either.
   */
  protected float[][][] value;
  /**
   * Set in init to half a column width, so each item sits at the middle of its column slot.
   */
  private float startX;
  /**
   * Scratch path reset for every item; its segments are copied into the row path by append.
   */
  private GeneralPath path;

  Graph2DStockOC(ChartDataSet set, Chart2DPaper paper, Chart2DLayer layer)
  {
    super(set, paper, layer);
  }

  /**
   * Requires init first; it appends into the paths init created, so each call adds to what earlier
   * calls built.
   */
  public void locate()
  {
    super.locate();
    // Must run before the loop below, which reads only tStockLine.
    layer.transform(stockLine, tStockLine);

    // calulate stockLineShapes
    for (int i = 0; i < row; i++)
      for (int j = 0; j < col; j++)
      {
        path.reset();
        // Only items with both open and close get a line and markers; the rest keep empty item
        // shapes. Points take two slots per item in row-major order: with col = 4, item (2, 1)
        // uses 2*2*4 + 2*1 = 18 for the open end and 19 for the close end.
        if ( (((Chart2DDataSet) dataset).getX(i, j) != null) &&
            (((Chart2DDataSet) dataset).getY(i, j) != null))
        {
          path.moveTo(tStockLine[i * 2 * col + 2 * j][0], tStockLine[i * 2 * col + 2 * j][1]);
          // The markers below are closed squares spanning 5 units either side of the open end
          // (first) and the close end (second) on both axes.
          path.lineTo(tStockLine[i * 2 * col + 2 * j + 1][0], tStockLine[i * 2 * col + 2 * j + 1][1]);
          ((GeneralPath) stockLineShapes[i]).append(path, false);

          ( (GeneralPath) stockOItemShapes[i][j]).moveTo(tStockLine[i * 2 * col + 2 * j][0] - 5, tStockLine[i * 2 * col + 2 * j][1] +
              5);
          ( (GeneralPath) stockOItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j][0] + 5, tStockLine[i * 2 * col + 2 * j][1] +
              5);
          ( (GeneralPath) stockOItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j][0] + 5, tStockLine[i * 2 * col + 2 * j][1] -
              5);
          ( (GeneralPath) stockOItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j][0] - 5, tStockLine[i * 2 * col + 2 * j][1] -
              5);
          ( (GeneralPath) stockOItemShapes[i][j]).closePath();

          ( (GeneralPath) stockCItemShapes[i][j]).moveTo(tStockLine[i * 2 * col + 2 * j + 1][0] - 5,
              tStockLine[i * 2 * col + 2 * j + 1][1] + 5);
          ( (GeneralPath) stockCItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j + 1][0] + 5,
              tStockLine[i * 2 * col + 2 * j + 1][1] + 5);
          ( (GeneralPath) stockCItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j + 1][0] + 5,
              tStockLine[i * 2 * col + 2 * j + 1][1] - 5);
          ( (GeneralPath) stockCItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j + 1][0] - 5,
              tStockLine[i * 2 * col + 2 * j + 1][1] - 5);
          ( (GeneralPath) stockCItemShapes[i][j]).closePath();
        }
      }
  }

  public void init()
  {
	// Assigned before super.init, so the shared setup sees type 0 for this class.
	stockType = 0;
    super.init();
    path = new GeneralPath();

    stockLineColor = objectProperties.getStockLineColor();
    value = new float[row][col][2]; // value[i][j][0] means open value, value[i][j][1] means close value

    stockOItemShapes = new Shape[row][col]; // stock open item Shapes 
    stockCItemShapes = new Shape[row][col]; // stock close item Shapes 
    stockLineShapes = new Shape[row]; // stock lines shapes
    for (int i = 0; i < row; i++)
    {
      stockLineShapes[i] = new GeneralPath();
      for (int j = 0; j < col; j++)
      {
        stockOItemShapes[i][j] = new GeneralPath();
        stockCItemShapes[i][j] = new GeneralPath();
      }
    }

    // get the float value into value
    for (int i = 0; i < row; i++)
    {
      for (int j = 0; j < col; j++)
      {
        if ( ( (Chart2DDataSet) dataset).getX(i, j) != null)
        {
          value[i][j][0] = ( ( (Chart2DDataSet) dataset).getX(i, j)).floatValue();
          if ( ( (Chart2DDataSet) dataset).getY(i, j) != null)
          {
            value[i][j][1] = ( ( (Chart2DDataSet) dataset).getY(i, j)).floatValue();
          }
        }
      }
    }

    // With unitX = 40, startX is 20 and the item in column j = 2 sits at x = 2*40 + 20 = 100.
    startX = unitX / 2;
    // init stockLine	
    for (int i = 0; i < row; i++)
      for (int j = 0; j < col; j++)
      {
        if ( ( ( (Chart2DDataSet) dataset).getX(i, j) != null) &&
            ( ( (Chart2DDataSet) dataset).getY(i, j) != null))
        {
          stockLine[i * 2 * col + 2 * j][0] = j * unitX + startX;
          stockLine[i * 2 * col + 2 * j + 1][0] = stockLine[i * 2 * col + 2 * j][0];
          // y is the value passed through layer.availableValue and scaled by unitY; open and close
          // share one x, so the segment is vertical.
          stockLine[i * 2 * col + 2 * j][1] = layer.availableValue(value[i][j][0]) * unitY;
          stockLine[i * 2 * col + 2 * j + 1][1] = layer.availableValue(value[i][j][1]) * unitY;
        }
      }
  }

}
