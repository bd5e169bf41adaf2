package chart.chart2d;

import chart.axis.ChartNumericAxis;
import chart.data.Chart2DDataSet;
import chart.data.Chart3DDataSet;
import chart.data.Chart4DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartText;
import chart.graphics.ChartTextStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * Title: Graph2DStock class.
 * Description: Stock Object.
 *
 *
 */
public class Graph2DStock extends Chart2DObject
{

    /**
     * col is the category count and row is the series (stock) count; both are set in init().
     */
    protected int   col, row;

    //the stock chart type

    protected int                   stockType;

    //1.first line info for the value 1.value 2 part

    protected ChartPenStyle   stockLinePen;

    protected ChartColorPattern      stockLineColor;

    /**
     * Sized to 2 * row * col points, two for each item.
     */
    protected float                   stockLine[][];

    protected float                   tStockLine[][];

    //2.the region fill the value 1 to value 2 .fill between the value 1.value2

    protected GeneralPath             stockBarPath;

    protected float                   stockBar[][];

    protected float                   tStockBar[][];

    protected ChartPenStyle         stockBarPen;

    protected ChartFillPattern        stockUpBarPattern;

    protected ChartFillPattern        stockDownBarPattern;

    protected boolean       isContour;

    //3.small line for the value 3.handle the value 3 part

    protected float                   smallLine[][];

    protected float                   tSmallLine[][];

    protected ChartPenStyle         smallLinePen;

    protected GeneralPath             smallLinePath;

    protected float                   unitX;

    protected float                   unitY;

    protected float                   startX;

    protected float                   startY;

    /**
     * Constant pixel spacing shared by the subclasses.
     */
    protected static final float      gap          = 5.0f;

    //the shapes for the stock line chart

    protected Shape                   stockLineShapes[];

    protected Shape                   stockOItemShapes[][];

    protected Shape                   stockCItemShapes[][];

    //the shapes for the samll line chart

    protected Shape                   smallLineShapes[];

    //the shapes for the stock bar caht

    protected Shape                   stockHItemShapes[][];

    protected Shape                   stockLItemShapes[][];

    protected Shape                   downShapes[];

    protected Shape                   upShapes[];

    private int             hintX;

    private int             hintY;

    private float[][]       axisBounds;

    private float[][]       screenBounds;

    private Number          open;

    private Number          high;

    private Number          low;

    private Number          close;

    private ChartText       hintText;

    private float[][] categoryPoints;

    private float[][] tCategoryPoints;

    private StringBuffer openText  = new StringBuffer();

    private StringBuffer highText  = new StringBuffer();

    private StringBuffer lowText   = new StringBuffer();

    private StringBuffer closeText = new StringBuffer();

    /**
     * Returns null here; there are no per-item shapes to return.
     */
    public Shape[][] getItemShapes()
    {
        return null;
    }

    //get the shapes for line

    public Shape getStockLineShapes(int id)
    {
        return stockLineShapes[id];
    }

    /**
     * Only records the cursor position for the interactive hint line drawn in paint(); it never
     * reports a hit.
     */
    public int[] search(int x,int y)
    {
        hintX = x;
        hintY = y;
        return null;
    }

    //draw a stock line

    public void drawLine(Graphics2D g,int id)
    {
        stockLinePen.setPenColor(stockLineColor);
        stockLinePen.draw(g,stockLineShapes[id]);
    }

    public Shape getShapeByItem(int index1,int index2)
    {
        return null;
    }

    //call super constuctor

    Graph2DStock(ChartDataSet dataset,Chart2DPaper paper,Chart2DLayer layer)
    {
        super(dataset,paper,layer);
    }

    //override this method for the methodology of different type.

    public void paint(Graphics2D g)
    {
        // Stock type 0 draws only the line, 1 adds small lines and 2 adds up/down bars; any other
        // type draws nothing for that series.
        for(int i = 0;i < row;i++)
        {
            switch(stockType)
            {
            //paint the stock line only

                case 0:
                    drawLine(g,i);
                    break;

                //paint the stock line with small lines

                case 1:
                    drawLine(g,i);
                    drawSmallLine(g,i);
                    break;

                //paint the stock line with bars

                case 2:
                    drawLine(g,i);
                    drawBar(g,i);
                    break;
            }
        }
        // The hint line uses the last position passed to search().
        if(paper.getProperties().isInteractive())
        {
            drawHintLine(g,hintX,hintY);
        }
    }

    //draw a smalle line for a stock

    public void drawSmallLine(Graphics2D g,int id)
    {
        smallLinePen.draw(g,smallLineShapes[id]);
    }

    void locate()
    {
        // screenBounds and tCategoryPoints must be converted to screen space here before
        // drawHintLine reads them.
        layer.transform(axisBounds,screenBounds);
        layer.transform(categoryPoints,tCategoryPoints);
        // For types other than 1 the line and open/close item paths are cleared. The casts assume
        // these shapes are GeneralPath objects and that the arrays are filled in.
        if(stockType != 1)
        {
            for(int i = 0;i < row;i++)
            {
                ((GeneralPath)stockLineShapes[i]).reset();
                for(int k = 0;k < col;k++)
                {
                    ((GeneralPath)stockOItemShapes[i][k]).reset();
                    ((GeneralPath)stockCItemShapes[i][k]).reset();
                }
            }
            return;
        }
    }

    //draw the up and down bars

    public void drawBar(Graphics2D g,int id)
    {
        stockUpBarPattern.fill(g,upShapes[id]);
        stockDownBarPattern.fill(g,downShapes[id]);
        if(isContour)
        {
            stockBarPen.draw(g,upShapes[id]);
            stockBarPen.draw(g,downShapes[id]);
        }
    }

    //- get a selected complete series shapes for editing

    public Shape getShapeBySeries(int id)
    {
        return null;
    }

    //get the O item shape

    public Shape getStockOItemShapes(int id,int index)
    {
        return stockOItemShapes[id][index];
    }

    //initial the chart property

    public void init()
    {
        row                  = dataset.getSeriesSize();
        col                  = dataset.getCategorySize(); // columns
        // getUnitX() is used as the width of each category and getUnitY() as the size of one Y unit.
        unitX                = layer.getUnitX(); // the columns' width
        unitY                = layer.getUnitY(); // the rows' width
        stockLine            = new float[2 * row * col][2];
        tStockLine           = new float[2 * row * col][2];
        isContour            = objectProperties.isContour();
        stockLinePen         = objectProperties.getStockLinePen();
        axisBounds           = new float[2][2];
        screenBounds         = new float[2][2];
        categoryPoints = new float[col][2];
        tCategoryPoints        = new float[col][2];
        // Types other than 1 centre each category point in its slot: with unitX 20, category 2 is
        // at 50 instead of 40.
        float start          = stockType == 1 ? 0.0f : 0.5f;
        for(int i = 0;i < col;i++)
        {
            categoryPoints[i][0] = unitX * (i + start);
        }
        // The X range runs from a tenth of a slot into the first category to nine tenths into the
        // last one. With unitX 20 and 3 columns that is 2 to 58.
        axisBounds[0][0]     = unitX /10;
        // The Y extent is the axis minimum and maximum scaled by the Y unit. The cast requires the
        // Y axis to be a ChartNumericAxis.
        axisBounds[0][1]     = (float)(((ChartNumericAxis)layer.getAxisY()).getMin() * unitY);
        axisBounds[1][0]     = (col-1)*unitX +9*unitX /10;
        axisBounds[1][1]     = (float)(((ChartNumericAxis)layer.getAxisY()).getMax() * unitY);

        //to init hintText

        hintText             = new ChartText("",new ChartTextStyle());
        // The hint text is built with a default style and then takes the paper's hint style.
        hintText.setTextStyle(paper.getProperties().getHintTextStyle()); // set hint text style
    }

    //- drawing the hint line for all stock

    public void drawHintLine(Graphics2D g,int hintX,int hintY)
    {
        g.setColor(Color.black);
        // Screen Y grows downward, so the axis maximum maps to screenBounds[1][1], the smaller Y,
        // and the test checks that the cursor is strictly inside the plot area.
        if((hintX > screenBounds[0][0]) && (hintX < screenBounds[1][0]) && (hintY > screenBounds[1][1]) && (hintY < screenBounds[0][1]))
        {
            g.drawLine(hintX,(int)screenBounds[0][1],hintX,(int)screenBounds[1][1]);
        }

        //draw the hint values of the category under the mouse

        for(int i = 0;i < row;i++)
        {
            //by each stock

            for(int j = 0;j < col;j++)
            {
                // The buffers are reused and must be cleared for each item, or the labels would
                // pile up.
                openText.setLength(0);
                highText.setLength(0);
                lowText.setLength(0);
                closeText.setLength(0);

                //get hint value

                switch(stockType)
                {
                //get the Value 1 and Value 2 from dataset

                    case 0:
                        high  = ((Chart2DDataSet)dataset).getX(i,j);
                        low   = ((Chart2DDataSet)dataset).getY(i,j);
                        break;

                    //get the Value 1,Value 2,Value3 from dataset

                    case 1:
                        high  = ((Chart3DDataSet)dataset).getX(i,j);
                        low   = ((Chart3DDataSet)dataset).getY(i,j);
                        close = ((Chart3DDataSet)dataset).getZ(i,j);
                        break;

                    //get the value1,value2,value3,value4 from dataset

                    case 2:
                        open  = ((Chart4DDataSet)dataset).getV1(i,j);
                        high  = ((Chart4DDataSet)dataset).getV2(i,j);
                        low   = ((Chart4DDataSet)dataset).getV3(i,j);
                        close = ((Chart4DDataSet)dataset).getV4(i,j);
                        break;
                }
                // Close is only reported for types 1 and 2, and Open only for type 2. A null value
                // shows the label with an empty or blank value.
                if(stockType != 0) // The "Close" only visible when the type has a close value
                {
                    if(close == null)
                    {
                        closeText.append(" Close:").append(" ");
                    }
                    else
                    {
                        closeText.append(" Close:").append(dataset.getFormatedHintValue(close));
                    }
                    if(stockType == 2) // The "Open" only visible when the type has an open value
                    {
                        if(open == null)
                        {
                            openText.append(" Open: ").append("");
                        }
                        else
                        {
                            openText.append(" Open: ").append(dataset.getFormatedHintValue(open));
                        }
                    }
                }
                if(high == null)
                {
                    highText.append(" High:  ").append(" ");
                }
                else
                {
                    highText.append(" High:  ").append(dataset.getFormatedHintValue(high));
                }
                if(low == null)
                {
                    lowText.append(" Low:  ").append(" ");
                }
                else
                {
                    lowText.append(" Low:  ").append(dataset.getFormatedHintValue(low));
                }
                // A hint is drawn only when the cursor lies within 1 pixel of a category's screen
                // X and inside the vertical plot range. Every series in that category draws at the
                // same place, so the later series paint over the earlier ones.
                if((hintX < tCategoryPoints[j][0] + 1)&&(hintX > tCategoryPoints[j][0] - 1)&&(hintY > screenBounds[1][1]) && (hintY < screenBounds[0][1])) // indicate that the view is within the vertical location of the selected point(s)
                {
                    switch(stockType)
                    {
                    //draw hint low/high value
                        case 0:
                            // Lines are stacked upward in steps of 20 pixels from 10 pixels above
                            // the cursor.
                            hintText.setText(lowText.toString());
                            hintText.drawText(g,hintX,hintY-10);
                            hintText.setText(highText.toString());
                            hintText.drawText(g,hintX,hintY-30);
                            break;

                        //draw hint close/low/high value
                        case 1:
                            hintText.setText(closeText.toString());
                            hintText.drawText(g,hintX,hintY-10);
                            hintText.setText(lowText.toString());
                            hintText.drawText(g,hintX,hintY-30);
                            hintText.setText(highText.toString());
                            hintText.drawText(g,hintX,hintY-50);
                            break;

                        //draw hint close/low/high/open value
                        case 2:
                            hintText.setText(closeText.toString());
                            hintText.drawText(g,hintX,hintY-10);
                            hintText.setText(lowText.toString());
                            hintText.drawText(g,hintX,hintY-30);
                            hintText.setText(highText.toString());
                            hintText.drawText(g,hintX,hintY-50);
                            hintText.setText(openText.toString());
                            hintText.drawText(g,hintX,hintY-70);
                            break;
                    }
                }
            }
        }
    }

    //get the C item shape

    public Shape getStockCItemShapes(int row,int columnn)
    {
        return stockCItemShapes[row][columnn];
    }

    float[][] getStaticHintLocation()
    {
        return null;
    }

}
