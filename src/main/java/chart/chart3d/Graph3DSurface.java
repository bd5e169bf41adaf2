/*
 * Builds and paints a 3D surface mesh over a grid of data values, with categories along x, series
 * along z and each value setting the height y. init reads the data set and places a small hit-test
 * cube at every grid point. It then splits each grid cell into two triangles along the diagonal
 * from its highest corner, and cuts each triangle into horizontal bands at the y-axis tick levels,
 * each band filled with the pattern for its level. transform moves every cube and strip by a view
 * matrix and updates from the paper the order in which rows and columns are drawn; paint draws
 * cells in that order, and search tests cubes in the reverse order. init must run before
 * transform, paint, search or the shape getters, and grids with fewer than two rows or two columns
 * are skipped throughout.
 */
package chart.chart3d;

import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Graphics2D;
import java.awt.Shape;

public class Graph3DSurface extends Chart3DObject
{
    ChartDataSet            table;
    Chart3DPaper            paper;

    int[]                   type;

    /**
     * One cube per data point, indexed [series][category] and built by init around each point;
     * search uses them for hit tests and getShapeByItem for shapes.
     */
    private ChartCube[][]   cubes;
    /**
     * Half the edge length of each cube, so a cube spans 10 units on every axis around its data
     * point.
     */
    private int gap         =   5;

    // triangles for painting surface
    private Chart3DStrip[][]           firstStrips, secondStrips;
    /**
     * Fill bands per cell, indexed [cell row][cell column][band][0 for the first triangle, 1 for
     * the second]; only the first firstCount or secondCount band entries hold real geometry and
     * are painted.
     */
    private Chart3DStrip[][][][]       sideStrips;

    /**
     * Fill pattern per band, indexed by band number counted up from the y-axis minimum; its length
     * caps the number of bands a triangle can have.
     */
    private ChartFillPattern[]              pattern;

    /**
     * Number of categories (col) and series (row) in the data set, fixed at construction.
     */
    private int col, row;

    /**
     * Scratch corners of the cell being built in init, rewritten for every cell; after reordering,
     * entry 0 is the highest corner and entry 2 the corner diagonally opposite it.
     */
    private float quad[][];

    /**
     * Whether paint draws triangle outlines; read from the paper's properties in init.
     */
    private boolean contour;
    private ChartPenStyle               contourPen;

    /**
     * Bands per triangle of each cell, sized [row - 1][col - 1] and computed by countStrips; paint
     * and transform walk only this many sideStrips entries.
     */
    private int firstCount[][], secondCount[][];
    /**
     * Band index, from setBottom, that holds the lowest vertex of each triangle; band k of that
     * triangle uses pattern[bottom + k].
     */
    private int firstBottom[][], secondBottom[][];

    /**
     * Paint order along columns and rows; set by transform from the paper's shown face, and search
     * walks the opposite way.
     */
    private boolean    innerAscending;
    private boolean outerAscending;

    /**
     * Scale per axis: unit[0] spaces categories along x, unit[1] converts data values to y,
     * unit[2] spaces series along z.
     */
    private float unit[];

    /**
     * Y-axis tick interval in data units; each band spans one tick.
     */
    private float tickPace;
    /**
     * Y offset added to value * unit[1] to give a vertex's y coordinate.
     */
    private float originY                         = 0;
    // the two triangles of the current quadrangle
    private float[][] firstVerts, secondVerts;

    private float       firstLabel;
    /**
     * When this is true, labelShift is tickPace minus the gap from axis minimum to first label, in
     * y units, so band boundaries fall on the labels; with minimum 0, first label 5 and pace 10
     * the levels land at 5, 15, 25.
     */
    private boolean     labelShifted;
    /* -------------------------------------------------- */
    /*  firstLabel - first label of the y axis; if it differs from the axis minimum,
     *               the labels are shifted
     *  labelShift - move mesh on y axis
     * -------------------------------------------------- */

    private float         labelShift;

    /**
     * Returns the shape of every data point's cube as a row-by-column array, or null when the grid
     * is smaller than 2 by 2.
     */
    public Shape[][] getItemShapes(int series)
    {
        if (row < 2 || col < 2)
            return null;

        Shape[][] shapes = new Shape[row][col];
        for (int i = 0; i < row; i++)
            for (int j = 0; j < col; j++)
                shapes[i][j] = getShapeByItem(i, j);
        return shapes;
    }

    /**
     * Finds the data point whose cube contains the mouse position and returns {series, category},
     * or null when none matches or the grid is too small.
     */
    public int[] search(int mx, int my)
    {
        if (row < 2 || col < 2)
            return null;

        int[] result = new int[2];
        int rowNew, colNew;
        // Rows and columns are walked opposite to paint's order, so where cubes overlap, the one
        // painted last, and so drawn on top, is matched first.
        for ( int i = 0; i < row; i ++)
        {
            if (outerAscending)
                rowNew = row - i - 1;
            else
                rowNew = i;
            for ( int j = 0; j < col; j ++)
            {
                if (innerAscending)
                    colNew = col - j - 1;
                else
                    colNew = j;
                if (cubes[rowNew][colNew].inBar(rowNew, colNew, mx, my))
                {
                    result[0] = rowNew; result[1] = colNew;
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Returns the outline shape of the cube at the given series and category; the cubes exist only
     * after init.
     */
    public Shape getShapeByItem(int series, int category)
    {
        return cubes[series][category].toHtml();
    }

    /* -------------------------------------------------- */
    /*  constructor                                                                 */
    /* -------------------------------------------------- */

    public Graph3DSurface(ChartDataSet data, Chart3DPaper paper)
    {
        super(data, paper);

        table = data;

        type = paper.getIntType();
        this.paper = paper;

        // Categories run along x and series along z; both counts must be at least 2 for anything
        // to be built.
        col = table.getCategorySize();
        row = table.getSeriesSize();

        // The number of patterns returned here decides how many bands a triangle can be divided
        // into.
        pattern = paper.getChartPlatform().getChartFillPatternForSurface(paper);
    }

    /* -------------------------------------------------- */
    /*  paint method to paint 3D surface.
     * -------------------------------------------------- */

    public void paint(Graphics2D g)
    {
        // Cells are drawn one at a time in an order set by the two ascending flags, so later cells
        // cover earlier ones.
        if (row < 2 || col < 2)
            return;

        // row: outer
        int RC, CC;
        for (int i = 0; i < row - 1; i ++)
        {
            // When outerAscending is false, rows run from row - 2 down to 0; with 4 rows, RC takes
            // 2, 1, 0. Columns follow the same rule with innerAscending.
            RC = i;
            if (! outerAscending)
                RC = row - 1 - i - 1;

            // col: inner
            for (int j = 0; j < col - 1; j ++)
            {
                CC = j;
                if (! innerAscending)
                    CC = col - 1 - j - 1;

                // outerAscending also decides which triangle of the cell goes first: first then
                // second when true, second then first otherwise. Each band is filled and then has
                // its grid drawn, before the contour of its triangle.
                if (outerAscending)
                {
                    for (int k = 0; k < firstCount[RC][CC]; k ++)
                    {
                        if (sideStrips[RC][CC][k][0] != null)
                        {
                            sideStrips[RC][CC][k][0].fillSurface(g);
                            sideStrips[RC][CC][k][0].drawSurfaceGrid(g);
                        }
                    }
                        
                    if (firstStrips[RC][CC] != null)
                    {
                        if (contour)
                            firstStrips[RC][CC].drawSurfaceContour(g);
                        
                        for (int k = 0; k < secondCount[RC][CC]; k ++)
                        {
                            if (sideStrips[RC][CC][k][1] != null)
                            {
                                sideStrips[RC][CC][k][1].fillSurface(g);
                                sideStrips[RC][CC][k][1].drawSurfaceGrid(g);
                            }
                        }
                        
                        if (secondStrips[RC][CC] != null)
                            if (contour)
                                secondStrips[RC][CC].drawSurfaceContour(g);
                    }
                }
                else
                {
                    for (int k = 0; k < secondCount[RC][CC]; k ++)
                    {
                        if (sideStrips[RC][CC][k][1] != null)
                        {
                            sideStrips[RC][CC][k][1].fillSurface(g);
                            sideStrips[RC][CC][k][1].drawSurfaceGrid(g);
                        }
                    }
                    if (secondStrips[RC][CC] != null)
                    {
                        if (contour)
                            secondStrips[RC][CC].drawSurfaceContour(g);
                        for (int k = 0; k < firstCount[RC][CC]; k ++)
                        {
                            if (sideStrips[RC][CC][k][0] != null)
                            {
                                sideStrips[RC][CC][k][0].fillSurface(g);
                                sideStrips[RC][CC][k][0].drawSurfaceGrid(g);
                            }
                        }
                        if (firstStrips[RC][CC] != null)
                            if (contour)
                                firstStrips[RC][CC].drawSurfaceContour(g);
                    }
                }
            }
        }
    }

    /**
     * Packs three points into a 3x3 array in the order given, one row per vertex holding x, y, z.
     */
    private float[][] makeTriangle(float x1, float y1, float z1, float x2, float y2, float z2,
                                   float x3, float y3, float z3)
    {
        float[][]   triangle = new float[3][3];
        triangle[0][0] = x1;        triangle[0][1] = y1;        triangle[0][2] = z1;
        triangle[1][0] = x2;        triangle[1][1] = y2;        triangle[1][2] = z2;
        triangle[2][0] = x3;        triangle[2][1] = y3;        triangle[2][2] = z3;

        return  triangle;
    }

    public void locate()
    {
    }

    /**
     * Sets outerAscending from bit 5 (value 32) of the paper's shown-face code; when that bit is
     * set, rows are painted from 0 upward.
     */
    private void updateOuterAscending()
    {
        int k, j;

        k = paper.getShownFace();
        j = k >> 5;
        j &= 1;

        if (j == 1)
            outerAscending = true;
        else
            outerAscending = false;
    }

    /**
     * Applies the matrix to every cube and strip, then updates the paint-order flags; needs the
     * arrays that init builds.
     */
    public void transform(ChartMatrix matrix)
    {
        if (col < 2 || row < 2)
            return;

        int i, j, k;
        for ( i = 0; i < row; i ++)
            for (  j = 0; j < col; j ++)
                if (cubes[i][j] != null)
                    cubes[i][j].transform(matrix);

        for ( i = 0; i < row - 1; i ++)
            for (  j = 0; j < col - 1; j ++)
                if (firstStrips[i][j] != null)
                {
                    firstStrips[i][j].transform(matrix);
                    if (secondStrips[i][j] != null)
                    {
                        secondStrips[i][j].transform(matrix);
                        // Side bands are moved only when both outline triangles of a cell exist,
                        // which init arranges for every cell.
                        for ( k = 0; k < firstCount[i][j]; k ++)
                            if (sideStrips[i][j][k][0] != null)
                                sideStrips[i][j][k][0].transform(matrix);

                        for ( k = 0; k < secondCount[i][j]; k ++)
                            if (sideStrips[i][j][k][1] != null)
                                sideStrips[i][j][k][1].transform(matrix);
                    }
                }

        updateAscending();
    }

    /**
     * Computes the points where each tick level between a triangle's lowest and highest corner
     * crosses its edges, for createStrips to join into bands.
     */
    private float[][] buildVertices(float[][] triangles, int segments, int startIndex, float pace, float min)
    {
        // interval is one tick in y units, and start is the y of the axis minimum.
        float interval = pace * unit[1];
        float start = min * unit[1] + originY;
        // Entries 2i and 2i + 1 are the two points where level startIndex + i + 1 crosses the
        // triangle, and the last three are the lowest, middle and highest corners; 3 segments give
        // 7 entries, cuts in 0 to 3 and corners in 4, 5, 6.
        float[][]   vertices = new float[segments * 2 + 1][3];
        float maxX = 0;
        float maxY = 0;

        vertices[segments * 2][0] = triangles[0][0];
        vertices[segments * 2][1] = triangles[0][1];
        vertices[segments * 2][2] = triangles[0][2];

        vertices[segments * 2 - 1][0] = triangles[1][0];
        vertices[segments * 2 - 1][1] = triangles[1][1];
        vertices[segments * 2 - 1][2] = triangles[1][2];

        vertices[segments * 2 - 2][0] = triangles[2][0];
        vertices[segments * 2 - 2][1] = triangles[2][1];
        vertices[segments * 2 - 2][2] = triangles[2][2];

        float scale;
        if (segments > 1)
        {
            for (int i = 0; i < segments - 1; i ++)
            {
                // value is the y of the cut, moved by labelShift onto the shifted labels. The
                // first point lies on the long edge from lowest to highest corner, with x and z
                // linearly interpolated; a flat edge gives scale 0, which is the lowest corner.
                float value = start + (startIndex + i + 1) * interval - labelShift;
                // to find out ymax and ymin. Left value is ymax, middle value is ymin
                if (triangles[0][1] - triangles[2][1] == 0)
                    scale = 0;
                else
                    scale = (value - triangles[2][1]) / (triangles[0][1] - triangles[2][1]);
                vertices[i * 2][0] = triangles[2][0] + (triangles[0][0] - triangles[2][0]) * scale;
                vertices[i * 2][1] = value;
                vertices[i * 2][2] = triangles[2][2] + (triangles[0][2] - triangles[2][2]) * scale;

                // The second point lies on the lower short edge while the cut is below the middle
                // corner, and on the upper one otherwise; corners at y 0, 30, 40 and a cut at 20
                // give scale 0.5 on the long edge and 20 / 30 along lowest-middle.
                if (value < triangles[1][1]) // left-middle
                {
                    if (triangles[1][1] - triangles[2][1] == 0)
                        scale = 0;
                    else
                        scale = (value - triangles[2][1]) / (triangles[1][1] - triangles[2][1]);
                    vertices[i * 2 + 1][0] = triangles[2][0] + (triangles[1][0] - triangles[2][0]) * scale;
                    vertices[i * 2 + 1][1] = value;
                    vertices[i * 2 + 1][2] = triangles[2][2] + (triangles[1][2] - triangles[2][2]) * scale;
                }
                else // left-bottom
                {
                    if (triangles[0][1] - triangles[1][1] == 0)
                        scale = 0;
                    else
                        scale = (value - triangles[1][1]) / (triangles[0][1] - triangles[1][1]);
                    vertices[i * 2 + 1][0] = triangles[1][0] + (triangles[0][0] - triangles[1][0]) * scale;
                    vertices[i * 2 + 1][1] = value;
                    vertices[i * 2 + 1][2] = triangles[1][2] + (triangles[0][2] - triangles[1][2]) * scale;
                }
            }
        }
        return vertices;
    }

    /**
     * A flag is refreshed only when there is more than one cell along its axis; otherwise it keeps
     * its earlier value, which is false if never set.
     */
    private void updateAscending()
    {
        if (col - 1 != 1)
            updateInnerAscending();

        if (row != 2)
            updateOuterAscending();
    }

    /* -------------------------------------------------- */
    /*  init method to construct chart surface via data and bounds.
     *  Puts cube vertices and strips into the arrays used by paint.
     * -------------------------------------------------- */

    public void init()
    {
        // Grids smaller than 2 by 2 leave every array null, so paint, transform and search return
        // early on the same test.
        if (col < 2 || row < 2)
            return;

        contour = paper.getProperties().getObject().isContour();
        contourPen = properties.getContourPen();

        int i, h, j,  k;
        int[] lowest4 = new int[4];
        int     max4 = 0;
        float[][] table_value = new float[row][col];
        float[][] right_down = new float[4][3];
        float two_max;
        int patternLength = pattern.length;
        quad = new float[4][3];
        unit = paper.getUnit();
        float minY;
        // minY holds the axis maximum and maxY the axis minimum; maxY is what the band helpers
        // below receive as min.
        minY = (float) ((ChartNumericAxis)paper.axisY).getMax();
        float maxY;
        maxY = (float) ((ChartNumericAxis)paper.axisY).getMin();

        firstVerts = new float[3][3];
        secondVerts = new float[3][3];

        firstLabel = ((ChartNumericAxis)paper.axisY).getFristLabel();
        labelShifted = firstLabel != maxY;

        cubes = new ChartCube[row][col];

        firstStrips = new Chart3DStrip[row - 1][col - 1];
        secondStrips = new Chart3DStrip[row - 1][col - 1];

        firstBottom = new int[row - 1][col - 1];
        secondBottom = new int[row - 1][col - 1];

        firstCount = new int[row - 1][col - 1];
        secondCount = new int[row - 1][col - 1];

        originY = paper.getOriginY();
        tickPace = (float) ((ChartNumericAxis)paper.axisY).getTickPace();

        float[][] totalFirst = new float[patternLength * 2 + 1][3];
        float[][] totalSecond = new float[patternLength * 2 + 1][3];

        Chart3DStrip[]  topFirst = new Chart3DStrip[patternLength];
        Chart3DStrip[]  topSecond = new Chart3DStrip[patternLength];

        // Sized for every pattern, so any band count up to pattern.length fits.
        sideStrips = new Chart3DStrip[row - 1][col - 1][patternLength][2];

        if (labelShifted) {// with axis min labels
            // With minimum 0, first label 5 and pace 10 this gives (10 - 5) * unit[1], so level n
            // sits at value 5 + (n - 1) * 10.
            labelShift = tickPace - (firstLabel - maxY);
            labelShift *= unit[1];
        } else
            labelShift = 0;

        for (i = 0; i < row; i ++) {
            for (j = 0; j < col; j ++) {
                // Missing values become 0, so every grid point has a height.
                Number number = ((Chart1DDataSet)dataset).getValue(i, j);
                if (number == null) {
                    table_value[i][j] = 0;
                } else {
                    table_value[i][j] = number.floatValue();
                }
            }
        }

        // init cubes' vertices
        for (i = 0; i < row; i ++)
            for (j = 0; j < col; j ++)
            {
                cubes[i][j] = new ChartCube();
                // Cube centre: the value mapped to y through paper.availableValue, the category
                // index along x and the series index along z.
                float y = paper.availableValue(table_value[i][j]) * unit[1] + originY;
                float x = unit[0] * j;
                float z = unit[2] * i;
                // The four top corners (y + gap) are added first, then the four bottom ones in the
                // same x, z order.
                cubes[i][j].addVertex(x - gap, y + gap, z - gap);
                cubes[i][j].addVertex(x - gap, y + gap, z + gap);
                cubes[i][j].addVertex(x + gap, y + gap, z + gap);
                cubes[i][j].addVertex(x + gap, y + gap, z - gap);
                cubes[i][j].addVertex(x - gap, y - gap, z - gap);
                cubes[i][j].addVertex(x - gap, y - gap, z + gap);
                cubes[i][j].addVertex(x + gap, y - gap, z + gap);
                cubes[i][j].addVertex(x + gap, y - gap, z - gap);
            }

        for (i = 0; i < row - 1; i ++)
            for (j = 0; j < col - 1; j ++)
            {
                // Entries of sideStrips beyond the band counts keep these pattern[0] strips and
                // are never painted, because paint stops at the counts.
                firstStrips[i][j] = new Chart3DStrip(contour, contourPen);
                secondStrips[i][j] = new Chart3DStrip(contour, contourPen);

                for ( k = 0; k < patternLength; k ++)
                {
                    sideStrips[i][j][k][0] = new Chart3DStrip( pattern[0], contour, contourPen);
                    sideStrips[i][j][k][1] =
                        new Chart3DStrip( pattern[0], contour, contourPen);
                }

                float Ay, By, Cy, Dy;

                // Corners A (i, j), B (i, j + 1), C (i + 1, j + 1) and D (i + 1, j) go round the
                // cell, so corner h and corner (h + 2) mod 4 are diagonally opposite.
                Ay = paper.availableValue(table_value[i][j]) * unit[1] + originY;
                By = paper.availableValue(table_value[i][j + 1]) * unit[1] + originY;
                Cy = paper.availableValue(table_value[i + 1][j + 1]) * unit[1] + originY;
                Dy = paper.availableValue(table_value[i + 1][j]) * unit[1] + originY;

                float Ax, Bx, Cx, Dx;

                Ax = unit[0] * j;
                Bx = unit[0] * (j + 1);
                Cx = Bx;
                Dx = Ax;

                float Az, Bz, Cz, Dz;

                Az = unit[2] * i;
                Bz = Az;
                Cz = unit[2] * (i + 1);
                Dz = Cz;

                quad[0][0] = Ax;
                quad[0][1] = Ay;
                quad[0][2] = Az;

                quad[1][0] = Bx;
                quad[1][1] = By;
                quad[1][2] = Bz;

                quad[2][0] = Cx;
                quad[2][1] = Cy;
                quad[2][2] = Cz;

                quad[3][0] = Dx;
                quad[3][1] = Dy;
                quad[3][2] = Dz;

                // use to split quadrangle into 2 triangles
                right_down[0][0] = Ax;
                right_down[0][1] = Ay;
                right_down[0][2] = Az;

                right_down[1][0] = Bx;
                right_down[1][1] = By;
                right_down[1][2] = Bz;

                right_down[2][0] = Cx;
                right_down[2][1] = Cy;
                right_down[2][2] = Cz;

                right_down[3][0] = Dx;
                right_down[3][1] = Dy;
                right_down[3][2] = Dz;

                // The test below is strict, so the first of several equally high corners becomes
                // max4.
                two_max = Float.NEGATIVE_INFINITY;

                // to find the highest corner
                for (h = 0; h < 4; h ++)
                        {
                    if (quad[h][1] > two_max) {
                        two_max = quad[h][1];
                        max4 = h;
                    }
                }

                /* -------------------------------------------------- */
                /* To draw the surface correctly, the corners are ordered around the
                 * highest one: lowest4[1] is its opposite corner, lowest4[2] and
                 * lowest4[3] are the two other corners.
                 */

                // lowest 1

                if (max4 + 2 > 3)
                    lowest4[0] = max4 - 2;
                else
                    lowest4[0] = max4 + 2;

                // lowest4[0] becomes the smaller index of the top corner and its opposite, 0 or 1;
                // lowest4[2] is then the other of 0 and 1, and lowest4[3] its opposite. For max4 =
                // 3: opposite 1, lowest4[0] = 1, lowest4[2] = 0, lowest4[3] = 2, lowest4[1] = 1.
                if (max4 > lowest4[0])
                    lowest4[0] = lowest4[0];
                else
                    lowest4[0] = max4;

                // lowest 2
                if (lowest4[0] - 1 < 0)
                {
                    h = lowest4[0] + 1;
                    lowest4[2] = h;
                }
                else
                {
                    h = lowest4[0] - 1;
                    lowest4[2] = h;
                }

                // lowest 3
                h = lowest4[2] + 2;
                lowest4[3] = h;

                // lowest 4
                if (max4 + 2 > 3)
                    lowest4[1] = max4 - 2;
                else
                    lowest4[1] = max4 + 2;

                /* -------------------------------------------------- */

                // case A: a neighbour is as high as the highest corner and the
                // neighbours together are higher than the diagonal
                if (quad[max4][1] == Math.max(quad[lowest4[2]][1], quad[lowest4[3]][1]) &&
                    quad[lowest4[2]][1] + quad[lowest4[3]][1] > quad[max4][1] + quad[lowest4[1]][1])
                {
                    // Case A switches to the other diagonal. With A = 10, B = 10, C = 2, D = 9, A
                    // is the top and C its opposite; 10 equals max(B, D) and 10 + 9 > 10 + 2, so B
                    // becomes the top, D its opposite, and A, C fill the sides, with the corner of
                    // larger x in lowest4[2].
                    lowest4[0] = max4;

                    // the higher neighbour becomes the top corner, the other one its opposite
                    if (quad[lowest4[2]][1] > quad[lowest4[3]][1])
                    {
                        max4 = lowest4[2];
                        h = lowest4[3];
                    }
                    else
                    {
                        max4 = lowest4[3];
                        h = lowest4[2];
                    }

                    if (quad[lowest4[0]][0] > quad[lowest4[1]][0])
                    {
                        lowest4[2] = lowest4[0];
                        lowest4[3] = lowest4[1];
                    }
                    else
                    {
                        lowest4[2] = lowest4[1];
                        lowest4[3] = lowest4[0];
                    }
                    lowest4[1] = h;
                }

                // re-arrange the quadrangle so that the highest corner comes first
                for (k = 0; k < 3; k ++)
                {
                    // right_down keeps the original corner order because quad is overwritten here;
                    // quad[0] to quad[2] is the splitting diagonal, with quad[1] and quad[3] on
                    // either side.
                    quad[0][k] = right_down[max4][k];
                    quad[1][k] = right_down[lowest4[2]][k];
                    quad[2][k] = right_down[lowest4[1]][k];
                    quad[3][k] = right_down[lowest4[3]][k];
                }

                // These two outline triangles share the diagonal and serve only contour drawing
                // and transform; the filled bands come from sideStrips.
                firstStrips[i][j].setSurfaceVertex(
                        quad[0][0], quad[0][1], quad[0][2],
                        quad[2][0], quad[2][1], quad[2][2],
                        quad[1][0], quad[1][1], quad[1][2]);

                secondStrips[i][j].setSurfaceVertex(
                        quad[0][0], quad[0][1], quad[0][2],
                        quad[2][0], quad[2][1], quad[2][2],
                        quad[3][0], quad[3][1], quad[3][2]);

                // left strip is first one
                if (quad[2][1] >= quad[1][1])
                {
                    // The triangle is ordered highest, middle, lowest, as buildVertices expects.
                    // Its lowest corner gives the first band index, and the span from highest to
                    // lowest gives the band count.
                    firstVerts = makeTriangle(quad[0][0], quad[0][1], quad[0][2],
                            quad[2][0], quad[2][1], quad[2][2], quad[1][0], quad[1][1],
                            quad[1][2]);
                    firstBottom[i][j] = setBottom(quad[1][1], maxY, tickPace);
                    firstCount[i][j] = countStrips(quad[0][1], quad[1][1], tickPace, maxY);

                    Chart3DStrip[]  topStrip = createStrips(buildVertices(firstVerts, firstCount[i][j],
                            firstBottom[i][j], tickPace, maxY), firstCount[i][j], firstBottom[i][j], tickPace, maxY, contour);
                    // Real bands replace the placeholders for every k below the count.
                    for ( k = 0; k < firstCount[i][j]; k ++)
                        sideStrips[i][j][k][0] = topStrip[k];
                }
                else
                {
                    firstVerts = makeTriangle(quad[0][0], quad[0][1], quad[0][2],
                            quad[1][0], quad[1][1], quad[1][2], quad[2][0], quad[2][1],
                            quad[2][2]);
                    firstBottom[i][j] = setBottom(quad[2][1], maxY, tickPace);
                    firstCount[i][j] = countStrips(quad[0][1], quad[2][1], tickPace, maxY);
                    Chart3DStrip[]  topStrip = createStrips(buildVertices(firstVerts, firstCount[i][j],
                            firstBottom[i][j], tickPace, maxY), firstCount[i][j], firstBottom[i][j], tickPace, maxY, contour);
                    for ( k = 0; k < firstCount[i][j]; k ++)
                        sideStrips[i][j][k][0] = topStrip[k];
                }

                // right strip is second one
                if (quad[2][1] >= quad[3][1])
                {
                    // Same as for the first triangle, with quad[3] as the side corner.
                    secondVerts = makeTriangle(quad[0][0], quad[0][1], quad[0][2],
                            quad[2][0], quad[2][1], quad[2][2], quad[3][0], quad[3][1],
                            quad[3][2]);
                    secondBottom[i][j] = setBottom(quad[3][1], maxY, tickPace);
                    secondCount[i][j] = countStrips(quad[0][1], quad[3][1], tickPace, maxY);
                    Chart3DStrip[]  topStrip = createStrips(buildVertices(secondVerts, secondCount[i][j],
                            secondBottom[i][j], tickPace, maxY), secondCount[i][j], secondBottom[i][j], tickPace, maxY, contour);
                    for ( k = 0; k < secondCount[i][j]; k ++)
                        sideStrips[i][j][k][1] = topStrip[k];
                }
                else
                {
                    secondVerts = makeTriangle(quad[0][0], quad[0][1], quad[0][2],
                            quad[3][0], quad[3][1], quad[3][2], quad[2][0], quad[2][1],
                            quad[2][2]);
                    secondBottom[i][j] = setBottom(quad[2][1], maxY, tickPace);
                    secondCount[i][j] = countStrips(quad[0][1], quad[2][1], tickPace, maxY);
                    Chart3DStrip[]  topStrip = createStrips(buildVertices(secondVerts, secondCount[i][j],
                            secondBottom[i][j], tickPace, maxY), secondCount[i][j], secondBottom[i][j], tickPace, maxY, contour);
                    for ( k = 0; k < secondCount[i][j]; k ++)
                        sideStrips[i][j][k][1] = topStrip[k];
                }
            }
    }

    /**
     * Turns the points from buildVertices into one polygon per band, filled with
     * pattern[startIndex + i]; band i lies between tick levels startIndex + i and startIndex + i +
     * 1. pattern must hold at least startIndex + segments entries.
     */
    private Chart3DStrip[] createStrips(float[][] projection, int segments, int startIndex,
                                      float pace, float min, boolean contour)
    {
        float interval = pace * unit[1];
        float start = min * unit[1] + originY;

        Chart3DStrip[]  strips = new Chart3DStrip[segments];
        float lastValue;
        float firstValue;

        if (segments != 1)
        {
            for (int i = 0; i < segments; i ++)
            {
                strips[i]
                      = new Chart3DStrip(pattern[startIndex + i],
                      contour, contourPen);
                // firstValue is the band's upper level and lastValue its lower one; the bottom
                // band at level 0 starts at the axis minimum itself, without labelShift.
                firstValue = start + (startIndex + i + 1) * interval - labelShift;
                lastValue = start + (startIndex + i) * interval - (startIndex + i > 0 ? labelShift : 0);
                if (i != 0 && i != segments - 1)
                {
                    // A middle band spans cut pairs i - 1 and i; if the middle corner (entry 2s -
                    // 1) lies strictly inside the band, it is added as a fifth point so the
                    // polygon follows the bend in the triangle's edge.
                    if (firstValue > projection[segments * 2 - 1][1] && lastValue < projection[segments * 2 - 1][1]) // left-middle-right
                    {
                        strips[i].setSurfaceVertex(
                                projection[(i - 1) * 2][0], projection[(i - 1) * 2][1], projection[(i - 1) * 2][2],
                                projection[(i - 1) * 2 + 1][0], projection[(i - 1) * 2 + 1][1], projection[(i - 1) * 2 + 1][2],
                                projection[segments * 2 - 1][0], projection[segments * 2 - 1][1], projection[segments * 2 - 1][2],
                                projection[i * 2 + 1][0], projection[i * 2 + 1][1], projection[i * 2 + 1][2],
                                projection[i * 2][0], projection[i * 2][1], projection[i * 2][2]);
                    }
                    else // left-right
                    {
                        strips[i].setSurfaceVertex(
                                projection[(i - 1) * 2][0], projection[(i - 1) * 2][1], projection[(i - 1) * 2][2],
                                projection[(i - 1) * 2 + 1][0], projection[(i - 1) * 2 + 1][1], projection[(i - 1) * 2 + 1][2],
                                projection[i * 2 + 1][0],projection[i * 2 + 1][1], projection[i * 2 + 1][2],
                                projection[i * 2][0], projection[i * 2][1], projection[i * 2][2]);
                    }
                }
                else if (i == 0)
                {
                    // The bottom band runs from the lowest corner up to cut pair 0, and includes
                    // the middle corner when that lies below the band's top.
                    if (firstValue > projection[segments * 2 - 1][1]) // special 4 vertices
                    {
                        strips[0].setSurfaceVertex(
                                projection[0][0], projection[0][1], projection[0][2],
                                projection[1][0], projection[1][1], projection[1][2],
                                projection[segments * 2 - 1][0], projection[segments * 2 - 1][1], projection[segments * 2 - 1][2],
                                projection[segments * 2 - 2][0], projection[segments * 2 - 2][1], projection[segments * 2 - 2][2]);
                    }
                    else // triangle -- 3 vertices
                    {
                        strips[0].setSurfaceVertex(
                                projection[0][0], projection[0][1], projection[0][2],
                                projection[1][0], projection[1][1], projection[1][2],
                                projection[segments * 2 - 2][0], projection[segments * 2 - 2][1],
                                projection[segments * 2 - 2][2]);
                    }
                }
                else // last
                {
                    // The top band runs from cut pair s - 2 to the highest corner, and includes
                    // the middle corner unless it lies below the band.
                    if (lastValue > projection[segments * 2 - 1][1]) // triangle -- 3 vertices
                    {
                        strips[segments - 1].setSurfaceVertex(
                                projection[(i - 1) * 2][0], projection[(i - 1) * 2][1], projection[(i - 1) * 2][2],
                                projection[(i - 1) * 2 + 1][0], projection[(i - 1) * 2 + 1][1], projection[(i - 1) * 2 + 1][2],
                                projection[segments * 2][0], projection[segments * 2][1], projection[segments * 2][2]);
                    }
                    else // special 4 vertices
                    {
                        strips[segments - 1].setSurfaceVertex(
                                projection[(i - 1) * 2][0],  projection[(i - 1) * 2][1], projection[(i - 1) * 2][2],
                                projection[(i - 1) * 2 + 1][0],  projection[(i - 1) * 2 + 1][1], projection[(i - 1) * 2 + 1][2],
                                projection[segments * 2 - 1][0],  projection[segments * 2 - 1][1], projection[segments * 2 - 1][2],
                                projection[segments * 2][0],  projection[segments * 2][1], projection[segments * 2][2]);
                    }
                }
            }
        }
        else
        {
            // A single band is the whole triangle: lowest, middle and highest corner.
            strips[0] = new Chart3DStrip(pattern[startIndex], contour, contourPen);
            strips[0].setSurfaceVertex(
                    projection[0][0], projection[0][1], projection[0][2],
                    projection[1][0], projection[1][1], projection[1][2],
                    projection[2][0], projection[2][1], projection[2][2]);
        }

        return strips;
    }

    public Shape getShapeBySeries(int series)
    {
        return null;
    }

    /**
     * Counts the bands between two y coordinates; lower receives the highest corner's y and upper
     * the lowest's, and both are turned back into data values first. Without label shift, with min
     * 0, pace 10, top 34 and bottom 12: 34 / 10 gives 3, plus one for the remainder, minus
     * floor(12 / 10) = 1, so 3 bands (10-20, 20-30, 30-40).
     */
    private int countStrips(float lower, float upper, float pace, float min)
    {
        float ya;
        float yb;

        ya = (lower - originY) / unit[1];

        yb = (upper - originY) / unit[1];

        ya = paper.availableValue(ya);
        yb = paper.availableValue(yb);

        float y1 = 0;
        float y2 = 0;
        int segments = 0;
        int segmentsCut = 0;

        if (labelShifted) {// with axis min labels
            if (ya < firstLabel && yb < firstLabel)// the lowest mesh is too short to display
                return 1;
            else if (yb < firstLabel) // visible labels to invisible labels
            {
                // The part below the first label counts as one extra band, and the count above
                // starts at the first label.
                segments ++;
                y1 = 0;
                y2 = ya - firstLabel;
            }
            else // two visible labels
            {
                y2 = ya - firstLabel;
                y1 = yb - firstLabel;
            }
        } else {// without axis min labels
            y2 = ya - min;
            y1 = yb - min;
        }

        // Ceiling of y2 / pace: an exact multiple adds nothing, and a remainder that falls short
        // of the next level by under a thousandth of a tick is not counted.
        segments += (int) (y2 / pace);
        float remainY1 = y2 % pace;
        remainY1 = (remainY1 == 0 ? 0 : Math.abs(pace - Math.abs(remainY1)));
        if (remainY1 / pace >= 0.001F)
            segments ++;
        segmentsCut = (int) Math.floor(y1 / pace);
        segments -= segmentsCut;

        // Never returns 0, so every triangle gets at least one band.
        return (segments == 0 ? 1 : segments);
    }

    /**
     * Sets innerAscending from bit 0 of the paper's shown-face code; when that bit is clear,
     * columns are painted from 0 upward.
     */
    private void updateInnerAscending()
    {
        int h, k;
        h = paper.getShownFace();
        k = h & 1;
        if (k == 1)
            innerAscending = false;
        else
            innerAscending = true;
    }

    /**
     * Returns the band index holding y: whole ticks above the axis minimum, or, when labels are
     * shifted, whole ticks above the first label plus one. With first label 5 and pace 10, value
     * 12 gives 0 + 1 = 1 and value 3 gives 0. A result equal to pattern.length becomes the last
     * index.
     */
    private int setBottom(float y, float min, float interval)
    {
        float ay, segments = 0.0f;
        int v = 0;
        int size = pattern.length;
        ay = (y - originY) / unit[1];
        ay = paper.availableValue(ay);
        if (labelShifted) {// with axis min labels
            if (ay > firstLabel)
                v ++;
            segments = ay - firstLabel;
        } else {// without axis min labels
            segments = ay - min;
        }
        int temp = (int) (segments / interval);
        temp += v;
        if (temp == size)// if mesh's bottom is higher than visible labels, chart can still display the highest panel's color
            temp = size - 1;

        return temp;
    }
}
