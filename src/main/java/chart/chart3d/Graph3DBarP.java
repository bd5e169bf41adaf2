/*
 * Builds and paints a 3D bar chart where every series of a category is one box (a ChartCube)
 * placed in the same x/z slot of that category, with heights taken from the dataset values divided
 * by a per-category total. init must run first: it creates the cubes, cuts each bar into bands at
 * up to two threshold heights and adds the translucent threshold planes. transform then applies a
 * matrix to every cube and re-reads the view direction bits from the paper. paint draws the cubes
 * in the order given by orderCol's per-column ranks, and search hit-tests them in the reverse of
 * that order.
 */
package chart.chart3d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

public class Graph3DBarP extends Chart3DObject {

    float[][] values;

    private ChartCompass compass;

    /**
     * Indexed [series][category]; filled only by init, so paint, search, orderCol and transform
     * need init to have run.
     */
    ChartCube[][] cubes;

    /**
     * True where the raw value is below zero; it makes the face mask flip and picks the other draw
     * routine.
     */
    boolean[][] negative;

    /**
     * Scratch face bit mask, overwritten for each cube before it is drawn or tested.
     */
    int shownFace;

    ChartDataSet table;

    Chart3DPaper paper;

    protected int row;
    protected int col;

    protected int numofTicks;
    protected int[] grpIdx;
    protected int[][] barIdx;

    protected boolean contour = false;
    private ChartPenStyle contourPen;

    protected ChartMatrix tempM = new ChartMatrix();

    /**
     * These flags are set from bits of the paper's shown-face mask and are refreshed on every
     * transform call.
     */
    private boolean outerAscending;
    private boolean innerAscending;
    private boolean rowsReversed;

    int[] type;

    protected ChartMatrix matrix;

    protected ChartFillPattern[] pattern;

    /**
     * Taken from the paper: [0] is the x step per category, [1] scales values, [2] sets the depth
     * of bars and planes.
     */
    float[] unit;

    /**
     * Reset by init to 0, 1 or 2 according to which threshold lines are switched on.
     */
    int thresholdCount = 2;
    float[] thresholdValues;
    Color[] thresholdColors;

    float transparent = 0.6f;

    boolean[][] nullValues;

    /** false for the stacked bars of Graph3DBarSt, whose heights are the values themselves */
    boolean percent = true;

    /**
     * The series argument is not read; the result holds the shape of every cube, indexed like
     * cubes.
     */
    public Shape[][] getItemShapes(int series) {
        Shape[][] shapes = new Shape[row][col];
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                shapes[i][j] = getShapeByItem(i, j);
            }
        }
        return shapes;
    }

    /**
     * Returns {series, category} of the first cube hit by the point, or null when none is hit.
     */
    public int[] search(int x, int y) {

        int[] item = new int[2];

        int[][] ranks = new int[row][col];
        ranks = orderCol();
        int j;

        // Columns and rows are walked in the opposite directions to paint, so the cube drawn last,
        // which lies on top, is tested first.
        for (int k = 0; k < col; k++) {
            j = k;
            if (innerAscending) {
                j = col - k - 1;
            }
            for (int m = 0; m < row; m++) {
                int i = m;
                if (rowsReversed) {
                    i = row - m - 1;
                }
                if (cubes[i][j] != null) {
                    for (int l = 0; l < row; l++) {
                        if (ranks[l][j] == i) {
                            shownFace = paper.getShownFace();
                            // A negative bar grows the other way, so its face mask is mirrored
                            // before testing.
                            if (negative[l][j]) {
                                reverseShownFace();
                            }
                            if (cubes[l][j].inBar(l, j, x, y)) {
                                item[0] = l;
                                item[1] = j;
                                return item;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public Shape getShapeByItem(int series, int category) {
        return cubes[series][category].toHtml();
    }

    /**
     * Series count becomes the row count and category count the column count; fill patterns are
     * indexed by series.
     */
    Graph3DBarP(ChartDataSet table, Chart3DPaper paper) {
        super(table, paper);
        this.table = table;
        this.type = paper.getIntType();
        this.paper = paper;
        this.col = table.getCategorySize();
        this.row = table.getSeriesSize();
        pattern = paper.getChartPlatform()
                .getFillPatternByArarry(0);
        // The property is a percentage, so 60 gives an alpha of 0.6.
        transparent = paper.getProperties().getObject()
                .getFillTransparent() / 100f;
    }

    /**
     * For each column, rank positions are walked from the top rank down unless rowsReversed is
     * set, and the series holding each rank is drawn, so later cubes paint over earlier ones.
     */
    public void paint(Graphics2D g) {
        int[][] ranks = new int[row][col];
        ranks = orderCol();
        int j;
        for (int k = 0; k < col; k++) {
            j = k;
            if (!innerAscending) {
                j = col - k - 1;
            }
            for (int m = 0; m < row; m++) {
                int i = m;
                if (!rowsReversed) {
                    i = row - m - 1;
                }
                // Linear scan for the series whose rank in column j equals i; orderCol gives each
                // rank to exactly one series.
                for (int l = 0; l < row; l++) {
                    if (ranks[l][j] == i) {
                        // The visible faces come from the compass using the transformed vertices
                        // of this cube.
                        shownFace = compass.shownFace(cubes[l][j].tVertex, 0);
                        if (negative[l][j]) {
                            reverseShownFace();
                        }
                        cubes[l][j].setPattern(pattern[l]);
                        // The first and last rank positions get end flags, and which end gets
                        // which flag swaps with rowsReversed.
                        if (rowsReversed) {
                            if (i == 0) {
                                cubes[l][j].setBVPosition(true, true, false);
                            } else if (i == row - 1) {
                                cubes[l][j].setBVPosition(false, true, true);
                            } else {
                                cubes[l][j].setBVPosition(false, true, false);
                            }
                            // draw1 or draw2 is chosen by rowsReversed combined with the sign of
                            // the value.
                            if (!negative[l][j]) {
                                cubes[l][j].draw1(g, shownFace, contour, true,
                                        contourPen);
                            } else {
                                cubes[l][j].draw2(g, shownFace, contour, false,
                                        contourPen);
                            }
                        } else {
                            if (i == 0) {
                                cubes[l][j].setBVPosition(false, true, true);
                            } else if (i == row - 1) {
                                cubes[l][j].setBVPosition(true, true, false);
                            } else {
                                cubes[l][j].setBVPosition(false, true, false);
                            }
                            if (!negative[l][j]) {
                                cubes[l][j].draw2(g, shownFace, contour, true,
                                        contourPen);
                            } else {
                                cubes[l][j].draw1(g, shownFace, contour, false,
                                        contourPen);
                            }
                        }
                    }
                }
            }
        }
    }

    public void setCompass(ChartCompass compass) {
        this.compass = compass;
    }

    /**
     * For each column returns a rank per series, always a permutation of 0..row-1: cubes whose
     * vertex 7 lies above the y of vertex 0 of cubes[0][0] take ranks from row-1 downward, the
     * others from 0 upward. Each new cube then swaps ranks with earlier cubes of its group by base
     * y. Example with two upward cubes where base of series 1 is not below series 0: series 0
     * first gets 1, series 1 gets 0, then the swap gives series 0 rank 0 and series 1 rank 1.
     */
    public int[][] orderCol() {
        int[][] orderCol = new int[row][col];
        int[] up = new int[row];
        int[] dn = new int[row];

        int a;
        int b;
        int c;

        for (int i = 0; i < col; i++) {
            a = 0;
            b = 0;
            c = 0;
            for (int j = 0; j < row; j++) {
                if (cubes[0][0].vertex[0][1] < cubes[j][i].vertex[7][1]) {
                    // Both counters stay at most row, since each column adds row cubes in total.
                    if (a < row) {
                        a++;
                    }
                    orderCol[j][i] = row - a;
                    up[a - 1] = j;
                    // The loop also meets the cube itself, where the swap changes nothing.
                    for (int k = 0; k < a; k++) {
                        if (cubes[up[k]][i].vertex[0][1] <= cubes[j][i].vertex[0][1]) {
                            c = orderCol[up[k]][i];
                            orderCol[up[k]][i] = orderCol[j][i];
                            orderCol[j][i] = c;
                        }
                    }
                } else {
                    if (b < row) {
                        b++;
                    }
                    // Downward cubes fill ranks 0, 1, 2 in arrival order before the swaps reorder
                    // them.
                    orderCol[j][i] = b - 1;
                    dn[b - 1] = j;
                    for (int k = 0; k < b; k++) {
                        if (cubes[dn[k]][i].vertex[0][1] >= cubes[j][i].vertex[0][1]) {
                            c = orderCol[dn[k]][i];
                            orderCol[dn[k]][i] = orderCol[j][i];
                            orderCol[j][i] = c;
                        }
                    }
                }
            }
        }

        return orderCol;
    }

    public void locate() {
    }

    /**
     * Bit 5 of the paper's face mask.
     */
    private void updateOuterAscending() {
        if (((paper.getShownFace() >> 5) & 1) == 1) {
            outerAscending = true;
        } else {
            outerAscending = false;
        }
    }

    /**
     * Bit 3 of the paper's face mask decides the row walking direction in paint and search.
     */
    private void updateRowFlag() {
        if (((paper.getShownFace() >> 3) & 1) == 1) {
            rowsReversed = true;
        } else {
            rowsReversed = false;
        }
    }

    /**
     * Each cube is transformed before the flags are refreshed, so the flags follow the paper's
     * current view.
     */
    void transform(ChartMatrix c) {

        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                cubes[i][j].transform(c);
                cubes[i][j].updateXUnit();
            }
        }

        updateAscending();
    }

    /**
     * Swaps bit pairs 0/1, 2/3 and 4/5 of shownFace, dropping higher bits; for example 0b000001
     * becomes 0b000010 and 0b010000 becomes 0b100000.
     */
    private void reverseShownFace() {
        int[] faceBit = new int[6];
        for (int i = 0; i < 6; i++) {
            faceBit[i] = (shownFace >> i) & 1;
        }
        shownFace = 0;
        int idx;
        for (int i = 5; i >= 0; i--) {
            if (i % 2 == 0) {
                idx = i + 1;
            } else {
                idx = i - 1;
            }
            // Bit i of the new mask gets the partner bit, because the mask is built from bit 5
            // down with a shift after each step except the last.
            shownFace += faceBit[idx];
            if (i != 0) {
                shownFace = shownFace << 1;
            }
        }
    }

    public Shape getShapeBySeries(int series) {
        return null;
    }

    private void updateAscending() {
        updateInnerAscending();
        updateOuterAscending();
        updateRowFlag();
    }

    /**
     * Builds all cubes from the dataset values and the paper's units; contour settings and the
     * compass are also fixed here for later painting.
     */
    public void init() {

        setCompass(paper.getCompass());
        contour = paper.getProperties().getObject().isContour();
        this.contourPen = this.properties.getContourPen();

        cubes = new ChartCube[row][col];

        unit = paper.getUnit();

        // With unit[0] = 40: w = 20 and x = 30, so the first bar spans x 10..30, centred in its
        // 0..40 slot; x grows by 40 per category.
        float w = unit[0] / 2;
        float x = (unit[0] / 2) + (w / 2);
        float baseZ = 0;
        // With unit[2] = 40: z = 20 and z2 = 50, so bars span z 30..50, the centre of the 0..80
        // depth of the threshold planes.
        float z = unit[2] / 2;

        float y;
        float y1 = 0;
        float y2 = 0;

        float uy = 0;
        float dy = 0;

        float[][] result = new float[row][col];

        negative = new boolean[row][col];
        nullValues = new boolean[row][col];

        float[] total;
        total = new float[col];

        for (int i = 0; i < col; i++) {
            for (int j = 0; j < row; j++) {
                Number results;

                // A null value gives height 0 and is not flagged negative.
                if ((results = ((Chart1DDataSet) dataset).getValue(j, i)) != null) {
                    result[j][i] = results.floatValue();
                    if (result[j][i] < 0) {
                        negative[j][i] = true;
                    }
                }else{
                    result[j][i] = 0;
                }

                // With percent, heights are fractions of the dataset's category sum; stacked bars
                // divide by 1 and keep raw values.
                total[i] = percent ? (float) ((Chart1DDataSet) dataset).getAbsoluteValueSumOfCategory(i) : 1;
            }
            // A zero sum would divide by zero below, so it becomes 1.
            if (total[i] == 0) {
                total[i] = 1;
            }
        }

        nullValues = ((Chart1DDataSet)dataset).isNullValue();
        
        // Collects up to two threshold lines with their colours from the chart properties.
        if (paper.getProperties().getObject().isShowThresholdLine()&&paper.getProperties().getObject().isShowThresholdLine2()) {
            thresholdCount = 2;
            thresholdValues = new float[thresholdCount];
            thresholdColors = new Color[thresholdCount];
            thresholdValues[0] = paper.getProperties().getObject()
                    .getThresholdValue();
            thresholdValues[1] = paper.getProperties().getObject().getThresholdValue2();
            thresholdColors[0] = paper.getProperties().getObject()
                    .getThresholdLineColor();
            thresholdColors[1] = paper.getProperties().getObject()
                    .getThresholdLineColor2();
        } else if(paper.getProperties().getObject().isShowThresholdLine()){
            thresholdCount = 1;
            thresholdValues = new float[thresholdCount];
            thresholdColors = new Color[thresholdCount];
            thresholdValues[0] = paper.getProperties().getObject()
                    .getThresholdValue();
            thresholdColors[0] = paper.getProperties().getObject()
                    .getThresholdLineColor();
        } else if(paper.getProperties().getObject().isShowThresholdLine2()){
            thresholdCount = 1;
            thresholdValues = new float[thresholdCount];
            thresholdColors = new Color[thresholdCount];
            thresholdValues[0] = paper.getProperties().getObject()
                    .getThresholdValue2();
            thresholdColors[0] = paper.getProperties().getObject()
                    .getThresholdLineColor2();
        }else {
            thresholdCount = 0;
            thresholdValues = new float[thresholdCount];
            thresholdColors = new Color[thresholdCount];
        }

        // order the threshold values and colors
        for (int i = 0; i < thresholdCount; i++) {
            float tempValue;
            Color tempcolor;
            for (int j = i; j < thresholdCount; j++) {
                // Values are sorted ascending and each colour moves with its value.
                if (thresholdValues[i] > thresholdValues[j]) {
                    tempValue = thresholdValues[j];
                    thresholdValues[j] = thresholdValues[i];
                    thresholdValues[i] = tempValue;
                    tempcolor = thresholdColors[j];
                    thresholdColors[j] = thresholdColors[i];
                    thresholdColors[i] = tempcolor;
                }
            }
        }

        float[] thresholdY = new float[thresholdCount];
        for (int i = 0; i < thresholdCount; i++) {
            // Threshold heights go through the same availableLength mapping as bar heights.
            thresholdY[i] = paper.availableLength(thresholdValues[i] * unit[1]);
            // Any mapped height below 2 other than exactly 0 is raised by 3.
            if (thresholdY[i] < 2f && thresholdY[i] != 0) {
                thresholdY[i] += 3;
            }
        }

        float minY = 0;

        float z1 = 0;
        // The threshold planes start at x 0 and move one unit[0] per category, like the bars.
        float z2 = unit[2] + (z / 2);

        // Base heights restart at zero for every category.
        for (int i = 0; i < col; i++) {

            uy = 0;
            dy = 0;
            y = 0;
            y1 = 0;

            for (int j = 0; j < row; j++) {

                cubes[j][i] = new ChartCube();

                // Example with percent, unit[1] = 1 and values 2 and 3 (sum 5): the first bar's
                // base maps 0 and top maps 0.4; the second's base maps 0.4 and top maps 0.6.
                y = result[j][i] * unit[1];

                // The base is the last recorded ratio of the same sign in this category, or zero
                // if none.
                if (y < 0) {
                    y2 = paper.availableLength(dy);
                } else {
                    y2 = paper.availableLength(uy);
                }
                // Passed to the cube as threshold count, number of cuts inside the bar, and number
                // of thresholds beyond the base.
                int[] rotate = new int[3];
                rotate[0] = thresholdCount;
                rotate[1] = 0;
                rotate[2] = 0;

                // Vertices 0-3 are the base face at height y2.
                cubes[j][i].addVertex(x - w, y2, z2 - z);

                cubes[j][i].addVertex(x, y2, z2 - z);

                cubes[j][i].addVertex(x, y2, z2);

                cubes[j][i].addVertex(x - w, y2, z2);

                float f = 0.0f; // No use actually.

                // uy or dy records this bar's ratio as the base for the next bar of the same sign.
                if (y >= 0) {
                    y1 = paper.availableLength(y / total[i]);
                    uy = y / total[i];
                } else {
                    y1 = paper.availableLength(y / total[i]);
                    dy = y / total[i];
                }

                // Thresholds are visited from base toward top, ascending for a bar growing upward
                // and descending otherwise, so cut faces are added in order.
                if (y2 <= y1) {
                    for (int k = 0; k < thresholdCount; k++) {
                        if (thresholdY[k] < y1 && thresholdY[k] > y2) {
                            cubes[j][i].addVertex(x - w,
                                    thresholdY[k], z2 - z);
                            cubes[j][i].addVertex(x,
                                    thresholdY[k], z2 - z);
                            cubes[j][i].addVertex(x,
                                    thresholdY[k], z2);
                            cubes[j][i].addVertex(x - w,
                                    thresholdY[k], z2);
                            // Each threshold strictly between base and top adds four vertices as a
                            // cut face.
                            rotate[1]++;
                        } else if (thresholdY[k] == y2
                                && thresholdY[k] == paper.availableLength(0)|| thresholdY[k] < y2) {
                            // Counts thresholds beyond the base, or on it when the base is the
                            // zero line.
                            rotate[2]++;
                        }
                    }
                } else {
                    for (int k = thresholdCount - 1; k >= 0; k--) {
                        if (thresholdY[k] > y1 && thresholdY[k] < y2) {
                            cubes[j][i].addVertex(x - w,
                                    thresholdY[k], z2 - z);
                            cubes[j][i].addVertex(x,
                                    thresholdY[k], z2 - z);
                            cubes[j][i].addVertex(x,
                                    thresholdY[k], z2);
                            cubes[j][i].addVertex(x - w,
                                    thresholdY[k], z2);
                            rotate[1]++;
                        } else if (thresholdY[k] == y2
                                 && thresholdY[k] == paper.availableLength(0)|| thresholdY[k] > y2) {
                            rotate[2]++;
                        }
                    }
                }
                // The top face follows the cut faces, so it is at index 4 only when the bar has no
                // cuts.
                cubes[j][i].addVertex(x - w, y1, z2 - z);
                cubes[j][i].addVertex(x, y1, z2 - z);
                cubes[j][i].addVertex(x, y1, z2);
                cubes[j][i].addVertex(x - w, y1, z2);

                // add the vertex of threshold line
                if (y2 <= y1) {
                    // Each threshold also adds a four-vertex plane one unit[0] wide and 2 *
                    // unit[2] deep, in the same order as the cuts.
                    for (int m = 0; m < thresholdCount; m++) {
                        cubes[j][i].addVertex(z1, thresholdY[m], baseZ);
                        cubes[j][i].addVertex(z1 + unit[0], thresholdY[m], baseZ);
                        cubes[j][i].addVertex(z1 + unit[0], thresholdY[m],
                                baseZ + unit[2] * 2);
                        cubes[j][i].addVertex(z1, thresholdY[m], baseZ + unit[2]
                                * 2);
                    }
                } else {
                    for (int m = thresholdCount - 1; m >= 0; m--) {
                        cubes[j][i].addVertex(z1, thresholdY[m], baseZ);
                        cubes[j][i].addVertex(z1 + unit[0], thresholdY[m], baseZ);
                        cubes[j][i].addVertex(z1 + unit[0], thresholdY[m],
                                baseZ + unit[2] * 2);
                        cubes[j][i].addVertex(z1, thresholdY[m], baseZ + unit[2]
                                * 2);
                    }
                }

                // Tells the cube how its vertex list splits into cuts and planes.
                cubes[j][i].setNumber(rotate);

                cubes[j][i].setThresholdColor(thresholdColors, transparent);
                
                // The null flags come from the dataset's own null mask.
                if(nullValues[j][i]){
                    cubes[j][i].isNullValueBar(true);
                }
            }

            x = x + unit[0];
            z1 = z1 + unit[0];

        }

    }

    /**
     * Bit 0 of the paper's face mask set means columns are not taken in ascending order.
     */
    private void updateInnerAscending() {
        if ((paper.getShownFace() & 1) == 1) {
            innerAscending = false;
        } else {
            innerAscending = true;
        }
    }

}
