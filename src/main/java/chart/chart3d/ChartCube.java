/*
 * Models one 3D chart bar as projected 2D corners in tVertex and turns them into filled faces, hit
 * tests, image-map coordinate strings and an outline shape. Corners come in blocks of four:
 * vertices 0-3 form one quad and 4-7 the next, and a bar stacked in counts[1]+1 segments uses
 * further blocks, with threshold-plane quads stored after the bar's own blocks. draw and drawB
 * fill and outline chosen faces of one eight-vertex block, and draw1 and draw2 combine drawB with
 * drawArea to paint segments and threshold planes in forward or reverse order. inBar, CubeToHtml
 * and toHtml read the same corner table for hit testing and image maps. Every one of these methods
 * reads tVertex as already projected, and they share the scratch objects path and corners, so
 * concurrent calls on one cube overwrite each other's corners.
 */
package chart.chart3d;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

public class ChartCube extends ChartBlock
{

    protected int shownFaces;
    /**
     * Scratch path rebuilt for each face by draw, drawB and inBar1; each of them resets it before
     * adding points.
     */
    GeneralPath path = new GeneralPath();
    /**
     * Four reusable points holding the current face's corners before they are copied into a path;
     * allocated in the constructor, since the drawing methods only write their x and y fields.
     */
    Point2D.Float[] corners = new Point2D.Float[4];
    ChartPenStyle pen;

    /**
     * Fill applied to every face drawn by draw and drawB; when null, those faces are only
     * outlined.
     */
    ChartFillPattern pattern;

    /**
     * Static, so all ChartCube instances share these arrays; CubeToHtml stores the truncated
     * corner coordinates of the current face here.
     */
    private static int[] x = new int[4];

    private static int[] y = new int[4];


    float[][] pointBuffer = new float[8][2];
    float depth = 0.0f;

    /**
     * Layout counts read by draw1, draw2, inBar1 and toHtml: counts[1] sets how many extra
     * four-vertex levels the bar has, so it is counts[1]+1 segments tall, and counts[0] is the
     * number of threshold quads, split into counts[2], counts[1] and counts[0]-counts[1]-counts[2]
     * groups. All zero by default, which makes inBar1 and toHtml use the far quad at vertex 4, the
     * same one draw uses.
     */
    int[] counts = new int[3];
    /** how many threshold planes the bar is cut by, as counts[0] */
    int thresholdCount;
    int extra;
    boolean drawFront = true;
    boolean drawSide = true;
    boolean drawBack = true;

    /**
     * Separate path used only by drawArea.
     */
    GeneralPath areaPath = new GeneralPath();
    /**
     * Needs at least counts[0] entries; threshold k gets thresholdColors[k] when ascending, or
     * thresholdColors[counts[0]-1-k] otherwise.
     */
    Color[] thresholdColors;

    Color color1 = Color.decode("0x197ae6");
    Color color2 = Color.decode("0xf00f83");


    /**
     * Passed with every threshold color to ChartColorPattern.transparent; replaced by
     * setThresholdColor.
     */
    float transparent = .6f;


    /**
     * When true, draw1 and draw2 skip every drawB call, so only the threshold quads are painted.
     */
    boolean nullValue = false;
    /**
     * When true, toHtml swaps its front and back extreme vertices before building the outline.
     */
    public boolean negative = false;
    /**
     * Holds the three front indices while toHtml swaps them with the back ones.
     */
    private int[] transfer = new int[3];
    /**
     * Path returned by toHtml; it is reset and rebuilt on each call, so a caller still holding the
     * previous result sees it change.
     */
    private GeneralPath toHtml = new GeneralPath();
    /**
     * Extreme vertex indices chosen by toHtml, recomputed from scratch on each call.
     */
    private int leftBackIndex, rightBackIndex, upperBackIndex;
    private int leftIndex, rightIndex, topIndex;

    /**
     * Returns false instead of throwing when inBar1 fails, for example when counts[1] makes an
     * index run past the end of tVertex.
     */
    public boolean inBar(int series, int category, int pointX, int pointY)
    {
        boolean hit = false;
        try
        {
            if (inBar1(series, category, pointX, pointY)) {
                hit = true;
            }
        }
        catch (Exception exception)
        {
            hit = false;
        }
        return hit;
    }

    /**
     *  Sets the number attribute of the ChartCube object
     *
     *@param  thresholdCounts  The new number value
     */
    public void setNumber(int[] thresholdCounts) {
        // Keeps the caller's array itself, so later changes to its elements affect drawing and hit
        // tests; it needs at least three elements, since counts[0] to counts[2] are read without
        // checks.
        counts = thresholdCounts;
    }


    /**
     *  Sets the shownFaces attribute of the ChartCube object
     *
     *@param  i  The new shownFaces value
     */
    public void setShownFaces(int i) {
        shownFaces = i;
    }


    /**
     *  Gets the shownFaces attribute of the ChartCube object
     *
     *@return    The shownFaces value
     */
    public int getShownFaces() {
        return shownFaces;
    }


    /**
     *  Fills and optionally outlines the faces selected by the bits of faceMask.
     *
     *@param  d            The graphics context
     *@param  faceMask     One bit per face
     *@param  drawOutline  Whether the face outlines are drawn
     *@param  style        The pen used for the outlines
     */
    public void draw(Graphics2D d, int faceMask, boolean drawOutline, ChartPenStyle style)
    {
        // Bit k of faceMask selects face k: face 0 is vertices 1,2,6,5, face 1 is 0,3,7,4, face 2
        // is 4-7, face 3 is 0-3, face 4 is 3,2,6,7 and face 5 is 0,1,5,4. Faces are painted in
        // this numeric order, so a later face covers an earlier one where they overlap.
        for (int count = 0; count < 6; count++)
        {
            // Example: faceMask 40, binary 101000, selects faces 3 and 5; bits above the sixth are
            // ignored.
            if ((faceMask >> count & 1) == 1)
            {
                int index = 0;
                path.reset();
                switch (count)
                {
                    // index walks 1, 2, then jumps by four to 6 and steps back to 5, so
                    // post-increments and post-decrements decide which vertex each corner takes.
                    case 0:
                        index++;
                        corners[0].x = tVertex[index][0];
                        corners[0].y = tVertex[index++][1];
                        corners[1].x = tVertex[index][0];
                        corners[1].y = tVertex[index][1];
                        index += 4;
                        corners[2].x = tVertex[index][0];
                        corners[2].y = tVertex[index--][1];
                        corners[3].x = tVertex[index][0];
                        corners[3].y = tVertex[index][1];
                        break;
                    // index goes 0, 3, 7 and back to 4, joining the two quads along their 0-3
                    // edge.
                    case 1:
                        corners[0].x = tVertex[index][0];
                        corners[0].y = tVertex[index][1];
                        index += 3;
                        corners[1].x = tVertex[index][0];
                        corners[1].y = tVertex[index][1];
                        index += 4;
                        corners[2].x = tVertex[index][0];
                        corners[2].y = tVertex[index][1];
                        index -= 3;
                        corners[3].x = tVertex[index][0];
                        corners[3].y = tVertex[index][1];
                        break;
                    case 2:
                        index += 4;
                        corners[0].x = tVertex[index][0];
                        corners[0].y = tVertex[index++][1];
                        corners[1].x = tVertex[index][0];
                        corners[1].y = tVertex[index++][1];
                        corners[2].x = tVertex[index][0];
                        corners[2].y = tVertex[index++][1];
                        corners[3].x = tVertex[index][0];
                        corners[3].y = tVertex[index][1];
                        break;
                    case 3:
                        corners[0].x = tVertex[index][0];
                        corners[0].y = tVertex[index++][1];
                        corners[1].x = tVertex[index][0];
                        corners[1].y = tVertex[index++][1];
                        corners[2].x = tVertex[index][0];
                        corners[2].y = tVertex[index++][1];
                        corners[3].x = tVertex[index][0];
                        corners[3].y = tVertex[index][1];
                        break;
                    // index goes 3, 2, then 6 and 7.
                    case 4:
                        index += 3;
                        corners[0].x = tVertex[index][0];
                        corners[0].y = tVertex[index--][1];
                        corners[1].x = tVertex[index][0];
                        corners[1].y = tVertex[index][1];
                        index += 4;
                        corners[2].x = tVertex[index][0];
                        corners[2].y = tVertex[index++][1];
                        corners[3].x = tVertex[index][0];
                        corners[3].y = tVertex[index][1];
                        break;
                    case 5:
                        corners[0].x = tVertex[index][0];
                        corners[0].y = tVertex[index++][1];
                        corners[1].x = tVertex[index][0];
                        corners[1].y = tVertex[index][1];
                        index += 4;
                        corners[2].x = tVertex[index][0];
                        corners[2].y = tVertex[index--][1];
                        corners[3].x = tVertex[index][0];
                        corners[3].y = tVertex[index][1];
                        break;
                }
                // The last lineTo returns to the first corner, so the outline drawn by style forms
                // a closed quadrilateral without a closePath call.
                path.moveTo(corners[0].x, corners[0].y);
                path.lineTo(corners[1].x, corners[1].y);
                path.lineTo(corners[2].x, corners[2].y);
                path.lineTo(corners[3].x, corners[3].y);
                path.lineTo(corners[0].x, corners[0].y);
                if (pattern != null)
                {
                    pattern.fill(d, path);
                }
                if (drawOutline)
                {
                    // Outlines use the style argument, not the pen field.
                    style.draw(d, path);
                }
            }
        }
    }

    /**  Constructor for the ChartCube object  */
    public ChartCube()
    {
        // vertex and tVertex are inherited from ChartBlock; eight entries hold one near quad (0-3)
        // and one far quad (4-7), enough for draw, while layouts with counts[1] > 0 or threshold
        // quads read past index 7 and need a larger tVertex.
        vertex = new float[8][3];
        tVertex = new float[8][2];
        for (int i = 0; i < 4; i++)
        {
            corners[i] = new Point2D.Float();
        }
        // Default fill and pen objects, so draw can fill faces before setPattern is called.
        pattern = new ChartColorPattern("Red");
        pen = new ChartPenStyle("Solid Line");
    }

    /**
     *  Tests whether the point (pointX, pointY) lies in one of the six faces.
     */
    public boolean inBar1(int series, int category, int pointX, int pointY)
    {
        boolean hit = false;

        // Uses the same face table as draw, but every reference to the far quad is shifted by
        // 4*counts[1], so the faces span from base quad 0-3 to the top of the whole stack. Example
        // with counts[1]=2: the far quad is 12-15 and face 0 uses vertices 1,2,14,13. All six
        // faces are tested regardless of any face mask.
        for (int count = 0; count < 6; count++)
        {
            int index = 0;
            switch (count)
            {
                case 0:
                    index++;
                    corners[0].x = tVertex[index][0];
                    corners[0].y = tVertex[index++][1];
                    corners[1].x = tVertex[index][0];
                    corners[1].y = tVertex[index][1];
                    // With counts[1]=0 index becomes 2+4=6, as in draw; each extra level adds
                    // four.
                    index += 4 + counts[1] * 4;
                    corners[2].x = tVertex[index][0];
                    corners[2].y = tVertex[index--][1];
                    corners[3].x = tVertex[index][0];
                    corners[3].y = tVertex[index][1];
                    break;
                case 1:
                    corners[0].x = tVertex[index][0];
                    corners[0].y = tVertex[index][1];
                    index += 3;
                    corners[1].x = tVertex[index][0];
                    corners[1].y = tVertex[index][1];
                    index += 4 + counts[1] * 4;
                    corners[2].x = tVertex[index][0];
                    corners[2].y = tVertex[index][1];
                    index -= 3;
                    corners[3].x = tVertex[index][0];
                    corners[3].y = tVertex[index][1];
                    break;
                case 2:
                    index += 4 + counts[1] * 4;
                    corners[0].x = tVertex[index][0];
                    corners[0].y = tVertex[index++][1];
                    corners[1].x = tVertex[index][0];
                    corners[1].y = tVertex[index++][1];
                    corners[2].x = tVertex[index][0];
                    corners[2].y = tVertex[index++][1];
                    corners[3].x = tVertex[index][0];
                    corners[3].y = tVertex[index][1];
                    break;
                case 3:
                    corners[0].x = tVertex[index][0];
                    corners[0].y = tVertex[index++][1];
                    corners[1].x = tVertex[index][0];
                    corners[1].y = tVertex[index++][1];
                    corners[2].x = tVertex[index][0];
                    corners[2].y = tVertex[index++][1];
                    corners[3].x = tVertex[index][0];
                    corners[3].y = tVertex[index][1];
                    break;
                case 4:
                    index += 3;
                    corners[0].x = tVertex[index][0];
                    corners[0].y = tVertex[index--][1];
                    corners[1].x = tVertex[index][0];
                    corners[1].y = tVertex[index][1];
                    index += 4 + counts[1] * 4;
                    corners[2].x = tVertex[index][0];
                    corners[2].y = tVertex[index++][1];
                    corners[3].x = tVertex[index][0];
                    corners[3].y = tVertex[index][1];
                    break;
                case 5:
                    corners[0].x = tVertex[index][0];
                    corners[0].y = tVertex[index++][1];
                    corners[1].x = tVertex[index][0];
                    corners[1].y = tVertex[index][1];
                    index += 4 + counts[1] * 4;
                    corners[2].x = tVertex[index][0];
                    corners[2].y = tVertex[index--][1];
                    corners[3].x = tVertex[index][0];
                    corners[3].y = tVertex[index][1];
                    break;
            }
            // Shares path with the drawing methods, so a hit test between drawing calls replaces
            // whatever path held.
            path.reset();
            path.moveTo(corners[0].x, corners[0].y);
            path.lineTo(corners[1].x, corners[1].y);
            path.lineTo(corners[2].x, corners[2].y);
            path.lineTo(corners[3].x, corners[3].y);
            path.lineTo(corners[0].x, corners[0].y);
            // Stops at the first face that contains the point; the coordinates are converted to
            // double for the test.
            if (path.contains(pointX, pointY))
            {
                hit = true;
                break;
            }
        }
        return hit;
    }


    public synchronized void updateXUnit()
    {
        // Requires a far quad at 4-7. The x offset between vertex 4 and vertex 0 is reapplied to
        // the other three far corners. Example: tVertex[0][0]=10 and tVertex[4][0]=16 give dx=6,
        // so a front x of 30 at vertex 1 sets vertex 5's x to 36; y values are left as they are.
        if (tVertex.length > 4)
        {

            float dx = tVertex[4][0] - tVertex[0][0];
            for (int i = 0; i < 4; i++) {
                tVertex[i + 4][0] = tVertex[i][0] + dx;
            }
        }
    }

    /**
     *  Sets the cubeNegative attribute of the ChartCube object
     *
     *@param  flag  The new cubeNegative value
     */
    public void setCubeNegative(boolean flag)
    {
        negative = flag;
    }


    /**
     *  Gets the cubeNegative attribute of the ChartCube object
     *
     *@return    The cubeNegative value
     */
    public boolean getCubeNegative()
    {
        return negative;
    }


    /**
     *  Sets the nullValueBar attribute of the ChartCube object
     *
     *@param  flag  The new nullValueBar value
     */
    public void isNullValueBar(boolean flag)
    {
        nullValue = flag;
    }

    /**
     *  Like draw, but starting at the given vertex offset.
     *
     *@param  d            The graphics context
     *@param  faceMask     One bit per face
     *@param  drawOutline  Whether the face outlines are drawn
     *@param  index        The first vertex index
     *@param  style        The pen used for the outlines
     */
    public void drawB(Graphics2D d, int faceMask, boolean drawOutline, int index, ChartPenStyle style)
    {
        for (int count = 0; count < 6; count++)
        {
            if ((faceMask >> count & 1) == 1)
            {
                int posIndex = index;
                path.reset();
                switch (count)
                {
                    case 0:
                        posIndex++;
                        corners[0].x = tVertex[posIndex][0];
                        corners[0].y = tVertex[posIndex++][1];
                        corners[1].x = tVertex[posIndex][0];
                        corners[1].y = tVertex[posIndex][1];
                        posIndex += 4;
                        corners[2].x = tVertex[posIndex][0];
                        corners[2].y = tVertex[posIndex--][1];
                        corners[3].x = tVertex[posIndex][0];
                        corners[3].y = tVertex[posIndex][1];
                        break;
                    case 1:
                        corners[0].x = tVertex[posIndex][0];
                        corners[0].y = tVertex[posIndex][1];
                        posIndex += 3;
                        corners[1].x = tVertex[posIndex][0];
                        corners[1].y = tVertex[posIndex][1];
                        posIndex += 4;
                        corners[2].x = tVertex[posIndex][0];
                        corners[2].y = tVertex[posIndex][1];
                        posIndex -= 3;
                        corners[3].x = tVertex[posIndex][0];
                        corners[3].y = tVertex[posIndex][1];
                        break;
                    case 2:
                        posIndex += 4;
                        corners[0].x = tVertex[posIndex][0];
                        corners[0].y = tVertex[posIndex++][1];
                        corners[1].x = tVertex[posIndex][0];
                        corners[1].y = tVertex[posIndex++][1];
                        corners[2].x = tVertex[posIndex][0];
                        corners[2].y = tVertex[posIndex++][1];
                        corners[3].x = tVertex[posIndex][0];
                        corners[3].y = tVertex[posIndex][1];
                        break;
                    case 3:
                        corners[0].x = tVertex[posIndex][0];
                        corners[0].y = tVertex[posIndex++][1];
                        corners[1].x = tVertex[posIndex][0];
                        corners[1].y = tVertex[posIndex++][1];
                        corners[2].x = tVertex[posIndex][0];
                        corners[2].y = tVertex[posIndex++][1];
                        corners[3].x = tVertex[posIndex][0];
                        corners[3].y = tVertex[posIndex][1];
                        break;
                    case 4:
                        posIndex += 3;
                        corners[0].x = tVertex[posIndex][0];
                        corners[0].y = tVertex[posIndex--][1];
                        corners[1].x = tVertex[posIndex][0];
                        corners[1].y = tVertex[posIndex][1];
                        posIndex += 4;
                        corners[2].x = tVertex[posIndex][0];
                        corners[2].y = tVertex[posIndex++][1];
                        corners[3].x = tVertex[posIndex][0];
                        corners[3].y = tVertex[posIndex][1];
                        break;
                    case 5:
                        corners[0].x = tVertex[posIndex][0];
                        corners[0].y = tVertex[posIndex++][1];
                        corners[1].x = tVertex[posIndex][0];
                        corners[1].y = tVertex[posIndex][1];
                        posIndex += 4;
                        corners[2].x = tVertex[posIndex][0];
                        corners[2].y = tVertex[posIndex--][1];
                        corners[3].x = tVertex[posIndex][0];
                        corners[3].y = tVertex[posIndex][1];
                        break;
                }
                path.moveTo(corners[0].x, corners[0].y);
                path.lineTo(corners[1].x, corners[1].y);
                path.lineTo(corners[2].x, corners[2].y);
                path.lineTo(corners[3].x, corners[3].y);
                path.lineTo(corners[0].x, corners[0].y);
                if (pattern != null)
                {
                    pattern.fill(d, path);
                }
                if (drawOutline)
                {
                    style.draw(d, path);
                }
            }
        }
    }


    public void select() { }



    /**
     *  Builds one comma separated coordinate list per selected face,
     *  shifted by the given location.
     *
     *@param  i         Unused
     *@param  i1        Unused
     *@param  location  Offset added to every point
     *@param  faceMask  One bit per face
     *@return           The coordinate lists
     */
    public Vector CubeToHtml(int i, int i1, Point location, int faceMask)
    {

        // Holds one String per selected face, in face-number order; it is empty when none of the
        // low six bits of faceMask are set.
        Vector coordinateLists = new Vector();
        // Reused for every face and cleared with setLength(0) after each string is stored.
        StringBuffer values = new StringBuffer(24);
        for (int count = 0; count < 6; count++)
        {
            if ((faceMask >> count & 1) == 1)
            {
                int index = 0;
                switch (count)
                {
                    case 0:
                        index++;
                        corners[0].x = tVertex[index][0];
                        corners[0].y = tVertex[index++][1];
                        corners[1].x = tVertex[index][0];
                        corners[1].y = tVertex[index][1];
                        index += 4;
                        corners[2].x = tVertex[index][0];
                        corners[2].y = tVertex[index--][1];
                        corners[3].x = tVertex[index][0];
                        corners[3].y = tVertex[index][1];
                        break;
                    case 1:
                        corners[0].x = tVertex[index][0];
                        corners[0].y = tVertex[index][1];
                        index += 3;
                        corners[1].x = tVertex[index][0];
                        corners[1].y = tVertex[index][1];
                        index += 4;
                        corners[2].x = tVertex[index][0];
                        corners[2].y = tVertex[index][1];
                        index -= 3;
                        corners[3].x = tVertex[index][0];
                        corners[3].y = tVertex[index][1];
                        break;
                    case 2:
                        index += 4;
                        corners[0].x = tVertex[index][0];
                        corners[0].y = tVertex[index++][1];
                        corners[1].x = tVertex[index][0];
                        corners[1].y = tVertex[index++][1];
                        corners[2].x = tVertex[index][0];
                        corners[2].y = tVertex[index++][1];
                        corners[3].x = tVertex[index][0];
                        corners[3].y = tVertex[index][1];
                        break;
                    case 3:
                        corners[0].x = tVertex[index][0];
                        corners[0].y = tVertex[index++][1];
                        corners[1].x = tVertex[index][0];
                        corners[1].y = tVertex[index++][1];
                        corners[2].x = tVertex[index][0];
                        corners[2].y = tVertex[index++][1];
                        corners[3].x = tVertex[index][0];
                        corners[3].y = tVertex[index][1];
                        break;
                    case 4:
                        index += 3;
                        corners[0].x = tVertex[index][0];
                        corners[0].y = tVertex[index--][1];
                        corners[1].x = tVertex[index][0];
                        corners[1].y = tVertex[index][1];
                        index += 4;
                        corners[2].x = tVertex[index][0];
                        corners[2].y = tVertex[index++][1];
                        corners[3].x = tVertex[index][0];
                        corners[3].y = tVertex[index][1];
                        break;
                    case 5:
                        corners[0].x = tVertex[index][0];
                        corners[0].y = tVertex[index++][1];
                        corners[1].x = tVertex[index][0];
                        corners[1].y = tVertex[index][1];
                        index += 4;
                        corners[2].x = tVertex[index][0];
                        corners[2].y = tVertex[index--][1];
                        corners[3].x = tVertex[index][0];
                        corners[3].y = tVertex[index][1];
                        break;
                }
                // The cast truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0, before
                // the location offset is added.
                x[0] = (int) corners[0].x;
                y[0] = (int) corners[0].y;
                x[1] = (int) corners[1].x;
                y[1] = (int) corners[1].y;
                x[2] = (int) corners[2].x;
                y[2] = (int) corners[2].y;
                x[3] = (int) corners[3].x;
                y[3] = (int) corners[3].y;
                // Example: corners (10,20), (30,20), (30,50), (10,50) with location (5,5) give
                // "15,25,35,25,35,55,15,55,15,25", repeating the first point to close the polygon.
                for (int j = 0; j < 4; j++)
                {
                    values.append(x[j] + location.x).append(',').
                            append(y[j] + location.y).append(',');
                }
                values.append(x[0] + location.x).append(',').append(y[0] + location.y);
                coordinateLists.addElement(values.toString());
                values.setLength(0);
            }
        }
        return coordinateLists;
    }

    /**
     *  Builds the outline of the cube from its extreme front and back vertices.
     *
     *@return    The outline shape
     */
    public Shape toHtml()
    {
        leftIndex = 0;
        rightIndex = 0;
        topIndex = 0;
        // The far extremes start at the first vertex of the top quad, 4+4*counts[1].
        leftBackIndex = 4 + counts[1] * 4;
        rightBackIndex = 4 + counts[1] * 4;
        upperBackIndex = 4 + counts[1] * 4;
        int len = 4;
        // Scans the near quad 0-3 and the top quad together. Because of <= and >=, ties go to the
        // higher index.
        for (int i = 0; i < len; i++)
        {
            leftIndex = (tVertex[i][0] <= tVertex[leftIndex][0]) ? i : leftIndex;
            rightIndex = (tVertex[i][0] >= tVertex[rightIndex][0]) ? i : rightIndex;
            // topIndex takes the smallest y on the near quad, whereas upperBackIndex below takes
            // the largest y on the far quad.
            topIndex = (tVertex[i][1] <= tVertex[topIndex][1]) ? i : topIndex;
            // Both the start value and the candidate indices assume the far block lies at 4 +
            // 4 * counts[1].
            leftBackIndex = (tVertex[i + len + (counts[1] * len)][0] <= tVertex[leftBackIndex][0]) ? i + len + (counts[1] * len) : leftBackIndex;
            rightBackIndex = (tVertex[i + len + (counts[1] * len)][0] >= tVertex[rightBackIndex][0]) ? i + len + (counts[1] * len) : rightBackIndex;
            upperBackIndex = (tVertex[i + len + (counts[1] * len)][1] >= tVertex[upperBackIndex][1]) ? i + len + (counts[1] * len) : upperBackIndex;
        }

        // swap the front and back indices
        if (negative)
        {
            transfer[0] = leftIndex;
            transfer[1] = rightIndex;
            transfer[2] = topIndex;
            leftIndex = leftBackIndex;
            rightIndex = rightBackIndex;
            topIndex = upperBackIndex;
            leftBackIndex = transfer[0];
            rightBackIndex = transfer[1];
            upperBackIndex = transfer[2];
        }

        // Traces six points, near-left, far-left, far-y, far-right, near-right, near-top, and back
        // to near-left, giving one polygon around the bar's projected silhouette.
        toHtml.reset();
        toHtml.moveTo(tVertex[leftIndex][0], tVertex[leftIndex][1]);
        toHtml.lineTo(tVertex[leftBackIndex][0], tVertex[leftBackIndex][1]);
        toHtml.lineTo(tVertex[upperBackIndex][0], tVertex[upperBackIndex][1]);
        toHtml.lineTo(tVertex[rightBackIndex][0], tVertex[rightBackIndex][1]);
        toHtml.lineTo(tVertex[rightIndex][0], tVertex[rightIndex][1]);
        toHtml.lineTo(tVertex[topIndex][0], tVertex[topIndex][1]);
        toHtml.lineTo(tVertex[leftIndex][0], tVertex[leftIndex][1]);
        return toHtml;
    }

    /**
     *  Sets the pen attribute of the ChartCube object
     *
     *@param  pen  The new pen value
     */
    public void setPen(ChartPenStyle pen)
    {
        this.pen = pen;
    }

    /**
     *  Gets the pen attribute of the ChartCube object
     *
     *@return    The pen value
     */
    public ChartPenStyle getPen()
    {
        return pen;
    }

    /**
     *  Sets the pattern attribute of the ChartCube object
     *
     *@param  pattern  The new pattern value
     */
    public void setPattern(ChartFillPattern pattern)
    {
        this.pattern = pattern;
    }

    /**
     *  Gets the pattern attribute of the ChartCube object
     *
     *@return    The pattern value
     */
    public ChartFillPattern getPattern()
    {
        return pattern;
    }


    /**
     *  Fills the quadrilateral formed by the four vertices starting at index.
     *
     *@param  d      The graphics context
     *@param  index  The first vertex index
     */
    public void drawArea(Graphics2D d, int index)
    {
        // Reads tVertex[index] through tVertex[index+3], so index+3 must be within tVertex.
        // Example: index 12 fills the quad of vertices 12-15.
        corners[0].x = tVertex[index][0];
        corners[0].y = tVertex[index++][1];
        corners[1].x = tVertex[index][0];
        corners[1].y = tVertex[index++][1];
        corners[2].x = tVertex[index][0];
        corners[2].y = tVertex[index++][1];
        corners[3].x = tVertex[index][0];
        corners[3].y = tVertex[index][1];

        areaPath.reset();
        areaPath.moveTo(corners[0].x, corners[0].y);
        areaPath.lineTo(corners[1].x, corners[1].y);
        areaPath.lineTo(corners[2].x, corners[2].y);
        areaPath.lineTo(corners[3].x, corners[3].y);
        areaPath.lineTo(corners[0].x, corners[0].y);

        // Fills with whatever color the caller last set on d; pattern and pen are not used and no
        // outline is drawn.
        d.fill(areaPath);
    }

    /**
     *  Draws the threshold areas and bar segments in reverse order.
     *
     *@param  d            The graphics context
     *@param  faceMask     One bit per face
     *@param  drawOutline  Whether the face outlines are drawn
     *@param  ascending    Order in which the threshold colors are used
     *@param  style        The pen used for the outlines
     */
    public void draw2(Graphics2D d, int faceMask, boolean drawOutline, boolean ascending, ChartPenStyle style)
    {
        // With S=counts[1], B=counts[2] and T=counts[0], the bar's levels occupy quads 0 to S+1
        // and threshold k sits in quad S+2+k. This method paints in the reverse of draw1's order:
        // the last T-S-B thresholds, then the segments top-down with the middle S thresholds
        // between them, then the first B thresholds.
        int length = 4;

        // front
        if (drawFront && (counts[0] - counts[1] - counts[2]) > 0)
        {
            // Example with S=1, B=1, T=4: the loop paints threshold 3 at vertex 24, then threshold
            // 2 at vertex 20.
            for (int i = (counts[0] - counts[1] - counts[2] - 1); i >= 0; i--)
            {
                if (ascending)
                {
                    d.setColor(chart.graphics.ChartColorPattern.transparent(thresholdColors[i + counts[1] + counts[2]], transparent));
                } else
                {
                    d.setColor(chart.graphics.ChartColorPattern.transparent(thresholdColors[counts[0] - counts[1] - counts[2] - 1 - i], transparent));
                }
                // (2*S+2+i+B)*4 is quad S+2+k with k=S+B+i, matching the color index chosen above.
                drawArea(d, (2 * counts[1] + 2 + i + counts[2]) * length);
            }
        }

        // side
        if (drawSide)
        {
            // The top segment, drawB at S*4, comes first so lower segments and the planes between
            // them are painted over it.
            if (!nullValue)
            {
                drawB(d, faceMask, drawOutline, counts[1] * length, style);
            }
            for (int i = counts[1] - 1; i >= 0; i--)
            {
                if (ascending)
                {
                    d.setColor(chart.graphics.ChartColorPattern.transparent(thresholdColors[i + counts[2]], transparent));
                } else
                {
                    d.setColor(chart.graphics.ChartColorPattern.transparent(thresholdColors[counts[0] - counts[2] - i - 1], transparent));
                }
                // Quad S+2+B+i, the middle threshold just above segment i.
                drawArea(d, (counts[1] + 1) * length + (i + 1 + counts[2]) * length);
                if (!nullValue)
                {
                    // Segment i spans levels i and i+1, vertices 4i to 4i+7.
                    drawB(d, faceMask, drawOutline, i * length, style);
                }
            }
        }
        // back
        if (drawBack)
        {
            // drawBack gates the group painted last, here the first B thresholds, from B-1 down to
            // 0.
            for (int i = counts[2] - 1; i >= 0; i--)
            {
                if (ascending)
                {
                    d.setColor(chart.graphics.ChartColorPattern.transparent(thresholdColors[i], transparent));
                } else
                {
                    d.setColor(chart.graphics.ChartColorPattern.transparent(thresholdColors[counts[0] - i - 1], transparent));
                }
                // Quad S+2+i, the first thresholds after the bar's own levels.
                drawArea(d, (counts[1] + 1) * length + (i + 1) * length);
            }
        }
    }

    /**
     *  Sets the thresholdColor attribute of the ChartCube object
     *
     *@param  color         The new thresholdColor value
     *@param  transparency  The new thresholdColor value
     */
    public void setThresholdColor(Color[] color, float transparency)
    {
        // The cube keeps a reference to the caller's array, so later changes to its elements
        // affect drawing; it must have at least counts[0] entries.
        thresholdColors = new Color[color.length];
        thresholdColors = color;
        transparent = transparency;
    }

    /**
     *  Draws the threshold areas and bar segments in forward order.
     *
     *@param  d            The graphics context
     *@param  faceMask     One bit per face
     *@param  drawOutline  Whether the face outlines are drawn
     *@param  ascending    Order in which the threshold colors are used
     *@param  style        The pen used for the outlines
     */
    public void draw1(Graphics2D d, int faceMask, boolean drawOutline, boolean ascending, ChartPenStyle style)
    {
        // Paints bottom-up: the first B thresholds, then segments 0 to S with the middle S
        // thresholds between them, then the last T-S-B thresholds, using the same quad and color
        // numbering as draw2. Example with S=1, B=1, T=4: threshold 0 at vertex 12, segment 0 on
        // vertices 0-7, threshold 1 at 16, segment 1 on 4-11, then thresholds 2 and 3 at 20 and
        // 24.
        int length = 4;
        //front
        if (drawFront)
        {
            for (int i = 0; i < counts[2]; i++)
            {
                if (ascending)
                {
                    d.setColor(chart.graphics.ChartColorPattern.transparent(thresholdColors[i], transparent));
                } else
                {
                    d.setColor(chart.graphics.ChartColorPattern.transparent(thresholdColors[counts[0] - i - 1], transparent));
                }
                // Quad S+2+i; when ascending, threshold i takes thresholdColors[i].
                drawArea(d, (counts[1] + 1) * length + (i + 1) * length);
            }
        }
        // side
        if (drawSide)
        {
            // Each segment is drawn before the plane above it, so the plane covers the segment it
            // sits on.
            for (int i = 0; i < counts[1]; i++)
            {
                if (!nullValue)
                {
                    drawB(d, faceMask, drawOutline, i * length, style);
                }
                if (ascending)
                {
                    d.setColor(chart.graphics.ChartColorPattern.transparent(thresholdColors[counts[2] + i], transparent));
                } else
                {
                    d.setColor(chart.graphics.ChartColorPattern.transparent(thresholdColors[counts[0] - counts[2] - i - 1], transparent));
                }
                drawArea(d, (counts[1] + 1) * length + (i + 1 + counts[2]) * length);
            }
            // The top segment comes last, over all earlier segments and middle planes.
            if (!nullValue)
            {
                drawB(d, faceMask, drawOutline, counts[1] * length, style);
            }
        }

        // back
        if (drawBack && (counts[0] - counts[1] - counts[2]) > 0)
        {
            for (int i = 0; i < counts[0] - counts[1] - counts[2]; i++)
            {
                if (ascending)
                {
                    d.setColor(chart.graphics.ChartColorPattern.transparent(thresholdColors[i + counts[1] + counts[2]], transparent));
                } else
                {
                    d.setColor(chart.graphics.ChartColorPattern.transparent(thresholdColors[counts[0] - counts[1] - counts[2] - i - 1], transparent));
                }
                // Same quad formula as in draw2, taken in ascending order.
                drawArea(d, (2 * counts[1] + 2 + i + counts[2]) * length);
            }
        }
    }

    /**
     *  Sets the BVPosition attribute of the ChartCube object
     *
     *@param  front  The new BVPosition value
     *@param  side   The new BVPosition value
     *@param  back   The new BVPosition value
     */
    public void setBVPosition(boolean front, boolean side, boolean back)
    {

        // In both draw1 and draw2, front gates the threshold group painted first, side gates the
        // bar segments with their middle thresholds, and back gates the group painted last.
        drawFront = front;
        drawSide = side;
        drawBack = back;
    }
}
