/*
 * Builds the geometry for an open-high-low-close stock chart from a four-value data set, reading
 * V1 as the open, V4 as the close, and V2 and V3 as the ends of the vertical stock line. init
 * loads the values and fills two model-space arrays: stockBar with a four-corner box per item
 * spanning open to close, and stockLine with a segment per item between V2 and V3. locate maps
 * both arrays through the layer and files each box into a per-row up or down path by comparing
 * open with close. It also adds the stock lines plus 10-unit square markers at the open, close and
 * both line ends.
 */
package chart.chart2d;

import chart.data.Chart4DDataSet;
import chart.data.ChartDataSet;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class Graph2DStockOHLC extends Graph2DStock
{
  /**
   * Per-item V1 to V4 at indices 0 to 3; any null entry stays 0, and init still lays out a box and
   * a line for it.
   */
  private float[][][] value;
  private GeneralPath path;
  /**
   * Left edge of the first box: half a column minus a tenth, so a box unitX / 5 wide is centred on
   * unitX / 2.
   */
  private float startX;


  Graph2DStockOHLC(ChartDataSet set, Chart2DPaper paper, Chart2DLayer layer)
  {
    super(set, paper, layer);
  }

  /**
   * Requires init first; it appends into the paths init created, so repeated calls add geometry on
   * top of earlier results.
   */
  public void locate()
  {
    super.locate();
    layer.transform(stockLine, tStockLine);
    // Both mappings must precede the loops below, which read only the transformed arrays.
    layer.transform(stockBar, tStockBar);

    // calulate upShapes and downShapes 
    for (int i = 0; i < row; i++)
      for (int j = 0; j < col; j++)
      {
        path.reset();
        // Boxes take four slots per item in row-major order: with col = 3, item (1, 2) uses
        // indices 1*4*3 + 4*2 = 20 through 23, traced open-left, open-right, close-right,
        // close-left and then closed.
        if ( (((Chart4DDataSet) dataset).getV1(i, j) != null) &&
            (((Chart4DDataSet) dataset).getV4(i, j) != null))
        {
          path.moveTo(tStockBar[i * 4 * col + 4 * j][0], tStockBar[i * 4 * col + 4 * j][1]);
          path.lineTo(tStockBar[i * 4 * col + 4 * j + 1][0], tStockBar[i * 4 * col + 4 * j + 1][1]);
          path.lineTo(tStockBar[i * 4 * col + 4 * j + 2][0], tStockBar[i * 4 * col + 4 * j + 2][1]);
          path.lineTo(tStockBar[i * 4 * col + 4 * j + 3][0], tStockBar[i * 4 * col + 4 * j + 3][1]);
          path.closePath();

          // The test uses the raw values, not the mapped ones: open 10 with close 12 goes to
          // upShapes, while open 12 with close 10, or equal values, goes to downShapes.
          if (value[i][j][0] < value[i][j][3])
          {
            ( (GeneralPath) upShapes[i]).append(path, false);
          }
          else
          {
            ( (GeneralPath) downShapes[i]).append(path, false);
          }
        }
      }

    // calulate stockLineShapes
    for (int i = 0; i < row; i++)
      for (int j = 0; j < col; j++)
      {
        path.reset();
        // The line and its end markers need V2 and V3 present, while the box above needs V1 and
        // V4, so either can appear without the other.
        if ( (((Chart4DDataSet) dataset).getV2(i, j) != null) &&
            (((Chart4DDataSet) dataset).getV3(i, j) != null))
        {
          path.moveTo(tStockLine[i * 2 * col + 2 * j][0], tStockLine[i * 2 * col + 2 * j][1]);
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

    for (int i = 0; i < row; i++)
      for (int j = 0; j < col; j++)
      {
        // The open and close markers are 10-unit squares placed on the box's left corners at open
        // and close height, shifted right by unitX / 10, which is half the box's model-space
        // width.
        if ( ( (Chart4DDataSet) dataset).getV1(i, j) != null && ( (Chart4DDataSet) dataset).getV4(i, j) != null)
        {
          ( (GeneralPath) stockOItemShapes[i][j]).moveTo(tStockBar[i * 4 * col + 4 * j][0] + unitX / 10 - 5,
              tStockBar[i * 4 * col + 4 * j][1] + 5);
          ( (GeneralPath) stockOItemShapes[i][j]).lineTo(tStockBar[i * 4 * col + 4 * j][0] + unitX / 10 + 5,
              tStockBar[i * 4 * col + 4 * j][1] + 5);
          ( (GeneralPath) stockOItemShapes[i][j]).lineTo(tStockBar[i * 4 * col + 4 * j][0] + unitX / 10 + 5,
              tStockBar[i * 4 * col + 4 * j][1] - 5);
          ( (GeneralPath) stockOItemShapes[i][j]).lineTo(tStockBar[i * 4 * col + 4 * j][0] + unitX / 10 - 5,
              tStockBar[i * 4 * col + 4 * j][1] - 5);
          ( (GeneralPath) stockOItemShapes[i][j]).closePath();

          ( (GeneralPath) stockCItemShapes[i][j]).moveTo(tStockBar[i * 4 * col + 4 * j + 3][0] + unitX / 10 - 5,
              tStockBar[i * 4 * col + 4 * j + 3][1] + 5);
          ( (GeneralPath) stockCItemShapes[i][j]).lineTo(tStockBar[i * 4 * col + 4 * j + 3][0] + unitX / 10 + 5,
              tStockBar[i * 4 * col + 4 * j + 3][1] + 5);
          ( (GeneralPath) stockCItemShapes[i][j]).lineTo(tStockBar[i * 4 * col + 4 * j + 3][0] + unitX / 10 + 5,
              tStockBar[i * 4 * col + 4 * j + 3][1] - 5);
          ( (GeneralPath) stockCItemShapes[i][j]).lineTo(tStockBar[i * 4 * col + 4 * j + 3][0] + unitX / 10 - 5,
              tStockBar[i * 4 * col + 4 * j + 3][1] - 5);
          ( (GeneralPath) stockCItemShapes[i][j]).closePath();

        }
      }
  }

  public void init()
  {
	// Assigned before super.init, so the shared setup sees type 2 for this class.
	stockType = 2;
	super.init();
	path = new GeneralPath();

	stockLineColor = objectProperties.getStockLineColor();
	stockBarPen = objectProperties.getBarLinePen();
	stockUpBarPattern = objectProperties.getUpBarPattern();
	stockDownBarPattern = objectProperties.getDownBarPattern();

	stockOItemShapes = new Shape[row][col];
	stockCItemShapes = new Shape[row][col];
	stockHItemShapes = new Shape[row][col];
	stockLItemShapes = new Shape[row][col];

	// Each row gets one up path and one down path that collect that row's boxes, split by
	// direction in locate.
	upShapes = new Shape[row];
	downShapes = new Shape[row];
	stockLineShapes = new Shape[row];
	for (int i = 0; i < row; i++)
	{
	  upShapes[i] = new GeneralPath();
	  downShapes[i] = new GeneralPath();
	  stockLineShapes[i] = new GeneralPath();
	  for (int j = 0; j < col; j++)
	  {
		stockOItemShapes[i][j] = new GeneralPath();
		stockCItemShapes[i][j] = new GeneralPath();
		stockHItemShapes[i][j] = new GeneralPath();
		stockLItemShapes[i][j] = new GeneralPath();
	  }
	}

	// stockBar[i*4*col+4*j] and stockBar[i*4*col+4*j+1] are the open vertices,
	// stockBar[i*4*col+4*j+2] and stockBar[i*4*col+4*j+3] are the close vertices
	stockBar = new float[4 * row * col][2];
	// tStockBar receives the mapped corners in locate, using the same four-per-item layout.
	tStockBar = new float[4 * row * col][2];

	// get the float value into value
	value = new float[row][col][4];
	// Each value is stored on its own when present; a missing one stays 0.
	for (int i = 0; i < row; i++)
	{
	  for (int j = 0; j < col; j++)
	  {
		if ( ( (Chart4DDataSet) dataset).getV1(i, j) != null)
		{
		  value[i][j][0] = ( ( (Chart4DDataSet) dataset).getV1(i, j)).floatValue();
		}
		if ( ( (Chart4DDataSet) dataset).getV2(i, j) != null)
		{
		  value[i][j][1] = ( ( (Chart4DDataSet) dataset).getV2(i, j)).floatValue();
		}
		if ( ( (Chart4DDataSet) dataset).getV3(i, j) != null)
		{
		  value[i][j][2] = ( ( (Chart4DDataSet) dataset).getV3(i, j)).floatValue();
		}
		if ( ( (Chart4DDataSet) dataset).getV4(i, j) != null)
		{
		  value[i][j][3] = ( ( (Chart4DDataSet) dataset).getV4(i, j)).floatValue();
		}
	  }
	}

    // With unitX = 50, startX = 25 - 5 = 20, so the box for j = 0 spans x 20 to 30, centred on the
    // line at x = 25.
    startX = unitX / 2 - unitX / 10;

    // init stockBar
    for (int i = 0; i < row; i++)
      for (int j = 0; j < col; j++)
      {
        // Unlike the loops in locate, this one has no null check: every item gets corners, with
        // missing values passed as 0 to layer.availableValue.
        stockBar[i * 4 * col + 4 * j][0] = startX + j * unitX;
        stockBar[i * 4 * col + 4 * j][1] = layer.availableValue(value[i][j][0]) * unitY;
        stockBar[i * 4 * col + 4 * j + 1][0] = stockBar[i * 4 * col + 4 * j][0] + unitX / 5;
        stockBar[i * 4 * col + 4 * j + 1][1] = stockBar[i * 4 * col + 4 * j][1];
        stockBar[i * 4 * col + 4 * j + 2][0] = stockBar[i * 4 * col + 4 * j + 1][0];
        stockBar[i * 4 * col + 4 * j + 2][1] = layer.availableValue(value[i][j][3]) * unitY;
        stockBar[i * 4 * col + 4 * j + 3][0] = stockBar[i * 4 * col + 4 * j][0];
        stockBar[i * 4 * col + 4 * j + 3][1] = stockBar[i * 4 * col + 4 * j + 2][1];
      }

    // init stockLine	
    for (int i = 0; i < row; i++)
      for (int j = 0; j < col; j++)
      {
        // The line's x, unitX / 2 + j * unitX, is the centre of the box built above; its ends are
        // V2 and V3, scaled the same way as the box corners.
        stockLine[i * 2 * col + 2 * j][0] = unitX / 2 + j * unitX;
        stockLine[i * 2 * col + 2 * j + 1][0] = stockLine[i * 2 * col + 2 * j][0];
        stockLine[i * 2 * col + 2 * j][1] = unitY * layer.availableValue(value[i][j][1]);
        stockLine[i * 2 * col + 2 * j + 1][1] = unitY * layer.availableValue(value[i][j][2]);
      }
  }

}
