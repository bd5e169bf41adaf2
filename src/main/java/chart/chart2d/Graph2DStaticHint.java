/*
 * Draws a static label beside each data item of a 2D chart, showing the item's value, its category
 * name or its series name. The caller passes the screen position of every item and then calls
 * paint(). paint() reads the chart type to set the style flags and the model, then calls drawHint
 * for each series in range and each category. drawHint picks the text and chooses a side from the
 * style and the value's sign. placeText turns that anchor into a drawing origin in the shared
 * point field, and the text is drawn there on g2.
 */
package chart.chart2d;

import chart.ChartLabel;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartText;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * Title: Graph2DStaticHint class.
 * Description: Draw the Static Hint inline the graph2D object.
 *
 *
 */
public class Graph2DStaticHint
{

    //the hint text will be displayed on this Graphics2D
    private Graphics2D  g2;
    // the x,y value for all items
    private float[][]   points;
    //the width of the rectangle
    private float       width;
    //the width for the cube
    private float[][]   barWidths;
    //2 element array to accept text location
    private float[]     point           = new float[2];
    //the gap between the text and rectangle
    private int         gap             = 4;
    //the category count
    private int         col;
    //the final hint text value for drawing
    private String      hintText;
    //the label
    private ChartLabel  label;
    //dataset
    private ChartDataSet dataset;
    //whether the graph is in (2D)bench style
    private boolean     isBench         = false;
    //whether the graph is in (2D)column or (3D)cube style
    private boolean     isColumn        = false;
    //whether the graph is in euqal or stacked style
    private boolean     isStacked       = false;
    //whether the graph is radar style
    private boolean     isRadar         = false;
    //the hint text being drawn
    private ChartText   text;
    private float[]     textPos         = new float[2];
    //the screenbounds for a wall
    private float[]     wallBounds      = new float[4];
    //the id from parameter
    private int         startIndex;
    /**
     * Exclusive upper bound of the series range: paint() visits series startIndex through endIndex
     * - 1.
     */
    private int         endIndex;
    //layer and graph component
    private Chart2DLayer    layer;
    private Chart2DPaper    paper;
    /**
     * Set from paper.model at the start of paint(); drawHint and formatHintText read it, so
     * neither works before paint() has run.
     */
    private ChartDataSetModel   model;
    //the generic path used only for fill and contour a 2D float polygon
    private GeneralPath     path            = new GeneralPath();
    //- store the bounds of all text items
    private Rectangle[][]   hintBounds;

    /**
     * Only stores references. points holds one screen position per item, laid out series by
     * series, so item (id, category) sits at index id * col + category; barWidths is indexed
     * [series][category].
     */
    public Graph2DStaticHint(Graphics2D g2,ChartDataSet dataset,Chart2DPaper paper,Chart2DLayer layer,float[][] points,float width,float[][] barWidths,int startIndex,int endIndex)
    {
        this.g2          = g2;
        this.dataset     = dataset;
        this.paper       = paper;
        this.layer       = layer;
        this.points      = points;
        this.width       = width;
        this.barWidths   = barWidths;
        this.startIndex  = startIndex;
        this.endIndex    = endIndex;

    }

    //constructor without bar widths, the width is taken from the layer

    public Graph2DStaticHint(Graphics2D g2,ChartDataSet dataset,Chart2DPaper paper,Chart2DLayer layer,float[][] points,int startIndex,int endIndex)
    {
        // barWidths is left null here, so this form fits only styles whose placement in drawHint
        // never reads it: stacked, radar or the default above/below styles.
        this.g2          = g2;
        this.dataset     = dataset;
        this.paper       = paper;
        this.layer       = layer;
        this.points      = points;
        // The width comes from the layer through getUnitX(); paint() overwrites it for radar charts.
        this.width       = layer.getUnitX();
        this.startIndex  = startIndex;
        this.endIndex    = endIndex;
    }

    //draw the hint text for the specified item

    private void drawHint(int id,int category)
    {
        // Only hint type 0 assigns it, and it feeds the > 10000 reformatting test below.
        double hintValue = 0.0;

        //get the modified start point

        point[0]     = points[id * col + category][0];
        point[1]     = points[id * col + category][1];
        // 0 shows the item's value, 1 its category name and 2 its series name; any other number
        // falls to default without setting hintText.
        int hintType = paper.getProperties().getStaticHintType();
        switch(hintType)
        {
        //show value as the hint

            case 0:
                // A missing value or a missing formatted string both set hintText to null, so the
                // item gets no label.
                if(((Chart1DDataSet)dataset).getHintValue(id,category) != null)
                {
                    hintValue = ((Chart1DDataSet)dataset).getHintValue(id,category).doubleValue();

                    if(((Chart1DDataSet)dataset).getFormatedHintValue(id,category) != null)
                    {
                        hintText  = ((Chart1DDataSet)dataset).getFormatedHintValue(id,category).toString();
                    }
                    else
                    {
                        hintText  = null;
                    }
                }
                else
                {
                    hintText  = null;
                }
                break;
            //show category name as the hint
            case 1:
                hintText  = model.getFilteredCategoryName(category);
                break;
            //show series name as the hint
            case 2:
                hintText  = model.getFilteredSeriesName(id);
                break;
            //there is no hint
            default:
                break;
        }
        // Null text skips the item entirely; nothing is measured or drawn.
        if(hintText == null)
        {
            return;
        }

        //create the text with the hint text style

        text = new ChartText(hintText,paper.properties.getHintTextStyle());
        // The label is first built from the formatted value; values above 10000 are then
        // re-rendered with the model's hint format, and that replaces the text.
        if(hintType == 0)
        {
            if(hintValue > 10000)
            {
                formatHintText(hintValue);
            }
            if(text == null)
            {
                return;
            }
        }
        // Stacked columns go above or below by sign, and plain columns are anchored half a bar
        // width lower. Stacked bench bars go right or left by sign, and plain bench bars are
        // anchored half a bar width to the left. Radar labels are centred on the point, and every
        // other style goes above or below by sign.
        if(isColumn)
        {
            if(isStacked)
            {
                if(isPositive(id,category))
                {
                    placeText(point[0],point[1] - gap,text,1);
                }
                else
                {
                    placeText(point[0],point[1] + gap,text,2);
                }
            }
            else
            {
                // Screen y grows downward, so adding half of barWidths moves the anchor down: y
                // 100 with a bar width of 30 becomes 115.
                point[1] = point[1] + barWidths[id][category] / 2;
                placeText(point[0],point[1],text,0);
            }
        }
        else
            if(isBench)
            {
                if(isStacked)
                {
                    if(isPositive(id,category))
                    {
                        // The 4-pixel gap keeps the label off the bar end: x + 4 places it right
                        // of a positive value, x - 4 left of a negative one.
                        placeText(point[0] + gap,point[1],text,4);
                    }
                    else
                    {
                        placeText(point[0] - gap,point[1],text,3);
                    }
                }
                else
                {
                    point[0] = point[0] - barWidths[id][category] / 2;
                    placeText(point[0],point[1],text,0);
                }
            }
            else
                if(isRadar)
                {
                    placeText(point[0],point[1],text,0);
                }
                else
                {
                    if(isPositive(id,category))
                    {
                        placeText(point[0],point[1] - gap,text,1);
                    }
                    else
                    {
                        placeText(point[0],point[1] + gap,text,2);
                    }
                }
        // placeText has already written the drawing origin into point, so this draws at the
        // adjusted position rather than at the item's own coordinates.
        text.drawText(g2,point[0],point[1]);
    }

    //- check whether the given item's value is positive

    private boolean isPositive(int id,int category)
    {
        // A null value counts as positive and zero counts as not positive, so zero-valued labels
        // go below or to the left.
        if(((Chart1DDataSet)dataset).getHintValue(id,category) != null)
        {
            if(((Chart1DDataSet)dataset).getHintValue(id,category).doubleValue() > 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return true;
        }
    }

    /**
     * Sets model, col and the style flags that drawHint reads, then walks the series range and
     * every category; it must run before any hint is drawn.
     */
    public void paint()
    {
        model        = paper.model;
        // Primitive type 5 is handled as radar, 1 as bench and 0 as column; any other value leaves
        // all three flags false, which gives the default above/below placement.
        int dataType = ChartTypeInfo.getPrimType(dataset.getChartDataSetInfo().getChartType());
        col          = dataset.getCategorySize();

        hintBounds   = new Rectangle[dataset.getSeriesSize()][col];
        if(dataType == 5)
        {
            isRadar   = true;
            wallBounds[0] = 0.0f;
            wallBounds[1] = Integer.MAX_VALUE;
            wallBounds[2] = 0.0f;
            wallBounds[3] = Integer.MAX_VALUE;
            // The axis label width replaces the width taken in the constructor; a value of 0 or
            // less falls back to 60.
            width         = paper.getProperties().getAxisY1().getLabelWidth();
            width         = width > 0 ? width : 60;
        }
        else
        {
            if(dataType == 1)
            {
                isBench   = true;
            }
            if(dataType == 0)
            {
                isColumn  = true;
            }
            // Subtype 512 selects sign-based stacked placement for any non-radar type; for radar
            // isStacked stays false.
            isStacked     = ChartTypeInfo.getSubType(dataset.getChartDataSetInfo().getChartType()) == 512;
            float[][] wallCoordinate  = layer.getWallCoordinate();
            if(isBench)
            {
                // Bench charts take column 0 of wall rows 0 and 2 and column 1 of rows 1 and 0;
                // other charts take column 0 of rows 0 and 1 and column 1 of rows 2 and 0.
                wallBounds[0] = wallCoordinate[0][0];
                wallBounds[1] = wallCoordinate[2][0];
                wallBounds[2] = wallCoordinate[1][1];
                wallBounds[3] = wallCoordinate[0][1];
            }
            else
            {
                wallBounds[0] = wallCoordinate[0][0];
                wallBounds[1] = wallCoordinate[1][0];
                wallBounds[2] = wallCoordinate[2][1];
                wallBounds[3] = wallCoordinate[0][1];
            }
        }
        // Each series from startIndex to endIndex - 1 is drawn across all col categories; an empty
        // range or zero categories draws nothing.
        for(int i = startIndex;i < endIndex;i++)
        {
            for(int j = 0;j < col;j++)
            {
                drawHint(i,j);
            }
        }
    }

    //- format text while the hint text is a floting point number

    private void formatHintText(double doubleValue)
    {
        // A fresh filter is made per call. Its list gets one entry, a pair of the number 1 and the
        // model's hint format, before init() prepares it.
        ChartDataFilter filter  = new ChartDataFilter();
        Vector v                = filter.getFilters();
        Object[] param          = new Object[2];
        param[0]                = new Integer(1);
        param[1]                = model.getHintFormat();
        v.add(param);
        filter.setFilters(v);
        filter.init();
        filter.setLogScale(false);
        // Log scaling is turned off before filtering, and the filtered string replaces the text
        // that was built from the formatted value.
        text.setText(filter.filter(new Double(doubleValue)));
    }

    //- calculate the bounds of a text

    private float[] textSize(ChartText text2)
    {
        // The clone gets rotation 0 before measuring, so size[0] is the length along the text's
        // baseline and size[1] its height, whatever the real rotation is.
        ChartText text  = (ChartText)text2.clone();
        float[] size    = new float[2];

        text.getTextStyle().setRotation(0);
        // The cast requires getNotSpecialBounds to return a Rectangle2D.Float; any other
        // Rectangle2D subclass throws ClassCastException.
        Rectangle2D.Float rect = (Rectangle2D.Float)text.getNotSpecialBounds();
        size[0]                = rect.width;
        size[1]                = rect.height;
        return size;
    }

    //- method to place the text
    //- place: 0 in situ, 1 above, 2 under, 3 left, 4 right

    private float[][] placeText(float spx,float spy,ChartText text,int place)
    {
        //- get the text's rotation
        double rotation  = text.getTextStyle().getRotation();

        double halfPI    = Math.PI / 2.0;
        double PI        = Math.PI;
        double sina      = Math.sin(rotation);
        double cosa      = Math.cos(rotation);
        // Rotation is in radians. Multiples of PI count as cardinal, other multiples of PI/2 such
        // as PI/2 count as quadrinal, and both tests need an exact remainder of 0.
        int isCardinal   = rotation % PI == 0 ? 1 : 0;
        int isQuadrinal  = (isCardinal != 1) && (rotation % halfPI == 0) ? 1 : 0;
        // Width and height are those of the unrotated text; the quadrinal branch swaps their roles
        // because the text then runs vertically.
        float[] size     = textSize(text);
        //the extents of text
        float width      = size[0];
        float height     = size[1];
        float[][] npoint;

        // Only npoint[0] is filled; it becomes the drawing origin copied into point at the end,
        // and a place outside 0 to 4 leaves it at 0,0.
        npoint           = new float[4][2];    //center,left-top,right-top,right-bottom
        // cos < 0 here means rotation PI, so each offset mirrors the rotation-0 one; for example,
        // place 0 adds half the width to x instead of subtracting it.
        if(isCardinal != 0)
        {
            if(cosa < 0)
            {
                switch(place)
                {
                    case 0:
                        npoint[0][0] = spx + width / 2;
                        npoint[0][1] = spy - height / 2; //the npoint point
                        break;
                    case 1:
                        npoint[0][0] = spx + width / 2;
                        npoint[0][1] = spy - height;
                        break;
                    case 2:
                        npoint[0][0] = spx + width / 2;
                        npoint[0][1] = spy;
                        break;
                    case 3:
                        npoint[0][0] = spx;
                        npoint[0][1] = spy - height;
                        break;
                    case 4:
                        npoint[0][0] = spx + width;
                        npoint[0][1] = spy - height / 2;
                }
            }
            else
            {
                switch(place)
                {
                    case 0:
                        // With rotation 0, width 40, height 12 and anchor (100, 50), place 0 gives
                        // (80, 56), place 1 gives (80, 50) and place 2 gives (80, 62); they differ
                        // only in where the text's height sits relative to the anchor.
                        npoint[0][0] = spx - width / 2;
                        npoint[0][1] = spy + height / 2; //the npoint point
                        break;
                    case 1:
                        npoint[0][0] = spx - width / 2;
                        npoint[0][1] = spy;
                        break;
                    case 2:
                        npoint[0][0] = spx - width / 2;
                        npoint[0][1] = spy + height;
                        break;
                    case 3:
                        npoint[0][0] = spx - width;
                        npoint[0][1] = spy + height / 2;
                        break;
                    case 4:
                        npoint[0][0] = spx;
                        npoint[0][1] = spy + height / 2;
                }
            }
        }
        else
            if(isQuadrinal != 0)
            {
                // At a quarter turn the text's width lies along y and its height along x, so x
                // offsets use height and y offsets use width; sin > 0 and sin < 0 mirror each
                // other.
                if(sina > 0)
                {
                    switch(place)
                    {
                        case 0:
                            npoint[0][0] = spx - height / 2;
                            npoint[0][1] = spy - width / 2;
                            break;
                        case 1:
                            npoint[0][0] = spx - height / 2;
                            npoint[0][1] = spy - width;
                            break;
                        case 2:
                            npoint[0][0] = spx - height / 2;
                            npoint[0][1] = spy;
                            break;
                        case 3:
                            npoint[0][0] = spx - height;
                            npoint[0][1] = spy - width / 2;
                            break;
                        case 4:
                            npoint[0][0] = spx;
                            npoint[0][1] = spy - width / 2;
                    }
                }
                else
                {
                    switch(place)
                    {
                        case 0:
                            npoint[0][0] = spx + height / 2;
                            npoint[0][1] = spy + width / 2; //the npoint point
                            break;
                        case 1:
                            npoint[0][0] = spx + height / 2;
                            npoint[0][1] = spy;
                            break;
                        case 2:
                            npoint[0][0] = spx + height / 2;
                            npoint[0][1] = spy + width;
                            break;
                        case 3:
                            npoint[0][0] = spx;
                            npoint[0][1] = spy + width / 2;
                            break;
                        case 4:
                            npoint[0][0] = spx + height;
                            npoint[0][1] = spy + width / 2;
                    }
                }
            }
            else
                if(place == 0)
                {
                    // The centred origin subtracts half the rotated width vector (w cos, w sin)
                    // and adds half the perpendicular height offset; at rotation 0 this reduces to
                    // (spx - w/2, spy + h/2), matching the cardinal centred case.
                    npoint[0][0] = (float)(spx - width * cosa / 2 - height * sina / 2);
                    npoint[0][1] = (float)(spy - width * sina / 2 + height * cosa / 2);
                }
                else
                    if((sina > 0) && (cosa > 0))
                    {
                        // Each side takes one of two origins. One steps back by the full rotated
                        // width so the text ends at the anchor; the other applies only the
                        // half-height offset so the text starts there. Which sides take which
                        // depends on the quadrant's signs.
                        switch(place)
                        {
                            case 1:
                            case 3:
                                // With rotation PI/6 (sin 0.5, cos about 0.866), width 40, height
                                // 12 and anchor (100, 50): x = 100 - 34.64 - 3 = 62.36 and y = 50
                                // - 20 + 5.2 = 35.2.
                                npoint[0][0] = (float)(spx - width * cosa - height * sina / 2);
                                npoint[0][1] = (float)(spy - width * sina + height * cosa / 2);
                                break;
                            case 2:
                            case 4:
                                npoint[0][0] = (float)(spx - height * sina / 2);
                                npoint[0][1] = (float)(spy + height * cosa / 2);
                        }
                    }
                    else
                        if((sina > 0) && (cosa < 0))
                        {
                            switch(place)
                            {
                                case 1:
                                case 4:
                                    npoint[0][0] = (float)(spx - width * cosa - height * sina / 2);
                                    npoint[0][1] = (float)(spy - width * sina + height * cosa / 2);
                                    break;
                                case 2:
                                case 3:
                                    npoint[0][0] = (float)(spx - height * sina / 2);
                                    npoint[0][1] = (float)(spy + height * cosa / 2);
                            }
                        }
                        else
                            if((sina < 0) && (cosa < 0))
                            {
                                switch(place)
                                {
                                    case 1:
                                    case 3:
                                        npoint[0][0] = (float)(spx - height * sina / 2);
                                        npoint[0][1] = (float)(spy + height * cosa / 2);
                                        break;
                                    case 2:
                                    case 4:
                                        npoint[0][0] = (float)(spx - width * cosa - height * sina / 2);
                                        npoint[0][1] = (float)(spy - width * sina + height * cosa / 2);
                                }
                            }
                            else
                                if((sina < 0) && (cosa > 0))
                                {
                                    switch(place)
                                    {
                                        case 1:
                                        case 4:
                                            npoint[0][0] = (float)(spx - height * sina / 2);
                                            npoint[0][1] = (float)(spy + height * cosa / 2);
                                            break;
                                        case 2:
                                        case 3:
                                            npoint[0][0] = (float)(spx - width * cosa - height * sina / 2);
                                            npoint[0][1] = (float)(spy - width * sina + height * cosa / 2);
                                    }
                                }
        // The origin goes into the shared point field, which drawHint then hands to drawText; the
        // returned array carries the same value.
        point[0] = npoint[0][0];
        point[1] = npoint[0][1];
        return npoint;
    }

}
