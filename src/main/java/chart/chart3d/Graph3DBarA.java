/*
 * Builds and draws a 3D bar chart with one box per series and category, each box cut horizontally
 * by optional threshold planes. The constructor sizes the grid from the data set, and init() then
 * reads the values, sorts the thresholds and creates a ChartCube for each cell with its base,
 * threshold and top vertices. transform() projects every cube and refreshes the drawing-order
 * flags from the paper's shown-face bits, so it must run after init() and before paint() or
 * search(). paint() draws the cubes back to front, and search() tests them front to back so that
 * the bar drawn last wins a hit.
 */
package chart.chart3d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * 3D Bar Graph
 */

public class Graph3DBarA extends Chart3DObject {
    float[][] rawValues;

    ChartDataSet table;

    Chart3DPaper paper;

    protected int[] grpIdx;

    protected int[][] barIdx;

    ChartPenStyle pen;

    private ChartCompass compass;

    ChartCube[][] cubes;

    /**
     * True where the cell's value is below zero; such bars grow downward from the base, so their
     * visible faces are mirrored before drawing.
     */
    boolean[][] negative;
    protected ChartMatrix tempM = new ChartMatrix();
    private boolean outerAscending; // sets the drawing order of series
    private boolean innerAscending; // sets the drawing order of categories
    private boolean shownBack;
    int shownFace;
    int[] type;
    protected ChartMatrix matrix;
    protected int col;
    protected int row;
    protected int numofTicks;
    protected ChartFillPattern[] pattern;
    float[] unit;
    float[][] values;
    int thresholdCount = 2;
    float[] thresholds;
    Color[] thresholdColors;
    /**
     * Fill opacity for the threshold bands, from 0 to 1; the constructor replaces the 0.6 default
     * with the configured percentage.
     */
    float transparent = 0.6f;
    protected boolean contour;
    private ChartPenStyle contourPen;


    /**
     * Returns the shape of every bar, indexed by series and category.
     */
    public Shape[][] getItemShapes(int index) {

        // The index argument is not used; the array is always sized series by category.
        Shape[][] shapes = new Shape[row][col];

        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                shapes[i][j] = getShapeByItem(i, j);
            }
        }

        return shapes;
    }

    /**
     * Given a point, locate the 3D Bar containing it.
     * <p/>
     * Returns the series and category of the bar found,
     * or null if the point is outside every bar.
     */
    public int[] search(int x, int y) {
        // Visits cells in the reverse of paint() order, so the bar painted on top is tested first
        // and is the one returned where bars overlap.
        int outer, inner;

        int[] hit = new int[2];

        for (int ii = 0; ii < row; ii++) {
            outer = ii;
            if (outerAscending) {
                outer = row - ii - 1;
            }

            for (int jj = 0; jj < col; jj++) {

                inner = jj;
                if (innerAscending) {
                    inner = col - jj - 1;
                }

                // Uses the paper's shown-face mask, not the compass that paint() uses, and mirrors
                // it for negative bars just as paint() does.
                shownFace = paper.getShownFace();
                if (negative[outer][inner]) {
                    mirrorShownFace();
                }
                if (cubes[outer][inner].inBar(outer, inner, x, y)) {
                    hit[0] = outer;
                    hit[1] = inner;
                    return hit;
                }

            }
        }
        return null;
    }


    public Shape getShapeBySeries(int series) {
        return null;
    }

    public Shape getShapeByItem(int series, int category) {
        // Throws if init() has not yet filled the cube grid.
        ChartCube c = cubes[series][category];

        return c.toHtml();
    }

    public Shape getHTMLShape() {
        return null;
    }

    Graph3DBarA(ChartDataSet table, Chart3DPaper paper) {
        super(table, paper);

        this.table = table;
        // Rows are series and columns are categories, and every per-cell array below uses
        // [series][category] order.
        this.type = paper.getIntType();
        this.paper = paper;

        col = table.getCategorySize();
        row = table.getSeriesSize();

        pattern = paper.getChartPlatform().getFillPatternByArarry(0);
        // The property is a percentage, so a setting of 60 gives 0.6.
        transparent = paper.getProperties().getObject().getFillTransparent() / 100f;
    }

    public void paint(Graphics2D g) {
        int ii, jj;
        for (int i = 0; i < row; i++) {
            ii = i;
            if (!outerAscending) {
                ii = row - i - 1;
            }
            for (int j = 0; j < col; j++) {
                jj = j;
                if (!innerAscending) {
                    jj = col - j - 1;
                }

                // The visible faces come from the cube's transformed vertices, so transform() must
                // have run on this cube first.
                shownFace = compass.shownFace(cubes[ii][jj].tVertex, 0);
                if (negative[ii][jj]) {
                    mirrorShownFace();
                }
                // Colours bars by category when all bars form one group and the X and Z axes are
                // not swapped, and by series otherwise.
                if (dataset.getChartDataSetModel().isOneGroupForBar() && !dataset.getChartDataSetModel().isTurnedXZ()) {
                    cubes[ii][jj].setPattern(pattern[jj]);
                } else {
                    cubes[ii][jj].setPattern(pattern[ii]);
                }
                // A negative bar takes the opposite draw routine and passes false, because its box
                // is upside down compared with a positive bar.
                if (shownBack) {
                    if (!negative[ii][jj]) {
                        cubes[ii][jj].draw1(g, shownFace,contour,true,contourPen);
                    } else {
                        cubes[ii][jj].draw2(g, shownFace,contour,false,contourPen);
                    }
                } else {
                    if (!negative[ii][jj]) {
                        cubes[ii][jj].draw2(g, shownFace,contour,true,contourPen);
                    } else {
                        cubes[ii][jj].draw1(g, shownFace,contour,false,contourPen);
                    }
                }
            }
        }
    }


    public void setCompass(ChartCompass compass) {
        this.compass = compass;
    }


    void locate() {

    }

    private void updateOuterAscending() {

        // Bit 5 of the shown-face mask decides whether series are painted from first to last.
        if (((paper.getShownFace() >> 5) & 1) == 1) {
            outerAscending = true;
        } else {
            outerAscending = false;
        }
    }

    private void updateShownBack() {

        // Bit 3 of the mask chooses the draw routine that paint() uses for positive bars.
        if (((paper.getShownFace() >> 3) & 1) == 1) {
            shownBack = true;
        } else {
            shownBack = false;
        }
    }

    void transform(ChartMatrix matrix) {
        ChartCube cube;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                cube = cubes[i][j];

                cube.transform(matrix);
                cube.updateXUnit();

            }
        }
        // The flags are read again after each transform because the shown faces change as the view
        // turns.
        updateFlags();
    }

    // swaps the bits of each pair of opposite faces in shownFace
    private void mirrorShownFace() {
        // Copies bits 0 to 5 into an array, then rebuilds the mask from the top bit down, taking
        // each bit from its partner. Pairs (0,1), (2,3) and (4,5) swap, so a mask of 1 becomes 2
        // and 0b010100 becomes 0b101000.
        int[] tH = new int[6];
        for (int i = 0; i < 6; i++) {
            tH[i] = (shownFace >> i) & 1;
        }
        shownFace = 0;

        for (int i = 5, j; i >= 0; i--) {
            if (i % 2 == 0) {
                j = i + 1;
            } else {
                j = i - 1;
            }
            // When i is even the bit comes from i+1, otherwise from i-1, and the left shift after
            // each step except the last puts it in place.
            shownFace += tH[j];

            if (i != 0) {
                shownFace <<= 1;
            }
        }

    }

    private void updateFlags() {

        updateInnerAscending();
        updateOuterAscending();
        updateShownBack();
    }

    public void init() {

        setCompass(paper.getCompass());
        contour = paper.getProperties().getObject().isContour();
        // contourPen is taken from the inherited properties, while the contour flag is read from
        // the paper's properties.
        contourPen = properties.getContourPen();
        cubes = new ChartCube[row][col];
        values = new float[row][col];
        negative = new boolean[row][col];
        pen = new ChartPenStyle("Solid Line");
        unit = paper.getUnit();
        // The bar footprint is half a unit wide and half a unit deep and is centred in its cell.
        // With unit[0]=40, xStart is 30, so the column 0 bar spans x 10 to 30 inside a cell from 0
        // to 40. xOut and zOut are not read afterwards.
        float xMid = unit[0] / 2;
        float xOut = unit[0] * 5 / 4;
        float zMid = unit[2] / 2;
        float zOut = 0;
        float baseY = paper.getOriginY();
        float xStart = unit[0] * 3 / 4;
        // zResp starts at three quarters of a depth unit, so the first series' bar spans a quarter
        // to three quarters of its row. It is not reset, so each series sits one depth unit
        // further back.
        float zResp = unit[2] - (zMid / 2);
        float zRespInn = 0;

        //Cube Values
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                // The cast requires the data set to be a Chart1DDataSet. A null value is drawn as
                // zero height and is not counted as negative.
                Number value = ((Chart1DDataSet) dataset).getValue(i, j);
                if (value == null) {
                    values[i][j] = 0;
                    negative[i][j] = false;
                } else {
                    values[i][j] = value.floatValue();

                    if (values[i][j] < 0) {
                        negative[i][j] = true;
                    } else {
                        negative[i][j] = false;
                    }
                }
            }
        }

        //Initialize Threshold lines
        if (paper.getProperties().getObject().isShowThresholdLine()
                && paper.getProperties().getObject().isShowThresholdLine2()) {
            thresholdCount = 2;
            thresholds = new float[thresholdCount];
            thresholdColors = new Color[thresholdCount];
            thresholds[0] = paper.getProperties().getObject().getThresholdValue();
            thresholds[1] = paper.getProperties().getObject().getThresholdValue2();
            thresholdColors[0] = paper.getProperties().getObject().getThresholdLineColor();
            thresholdColors[1] = paper.getProperties().getObject().getThresholdLineColor2();
        } else if (paper.getProperties().getObject().isShowThresholdLine()) {
            thresholdCount = 1;
            thresholds = new float[thresholdCount];
            thresholdColors = new Color[thresholdCount];
            thresholds[0] = paper.getProperties().getObject().getThresholdValue();
            thresholdColors[0] = paper.getProperties().getObject().getThresholdLineColor();
        } else if (paper.getProperties().getObject().isShowThresholdLine2()) {
            thresholdCount = 1;
            thresholds = new float[thresholdCount];
            thresholdColors = new Color[thresholdCount];
            thresholds[0] = paper.getProperties().getObject().getThresholdValue2();
            thresholdColors[0] = paper.getProperties().getObject().getThresholdLineColor2();
        }else {
            thresholdCount = 0;
            thresholds = new float[thresholdCount];
            thresholdColors = new Color[thresholdCount];
        }
        float tempValue = 0f;
        Color TempColorValue;
        // Sorts the thresholds into ascending order by swapping each with any smaller later entry,
        // moving the colours with them. For example, [50, 20] becomes [20, 50] and the two colours
        // swap too.
        for (int i = 0; i < thresholdCount; i++) {
            tempValue = 0f;
            for (int j = i; j < thresholdCount; j++) {
                if (thresholds[i] > thresholds[j]) {
                        tempValue = thresholds[j];
                        thresholds[j] = thresholds[i];
                        thresholds[i] = tempValue;
                        TempColorValue = thresholdColors[j];
                        thresholdColors[j] = thresholdColors[i];
                        thresholdColors[i] = TempColorValue;
                }

            }
        }
        float[] thresholdY = new float[thresholdCount];

        for (int i = 0; i < thresholdCount; i++) {
            // Converts each threshold to a screen height on the same scale as the bar values. A
            // height between 0 and 2 is raised by 3 so a thin band stays visible, while exactly 0
            // stays as it is.
            thresholdY[i] = this.paper.availableLength(thresholds[i] * unit[1]);
            if (thresholdY[i] < 2 && thresholdY[i] != 0) {
                thresholdY[i] += 3;
            }
        }

        for (int i = 0; i < row; i++) {
            // The x position resets for each series, so every series starts again at the first
            // category column.
            float xResp = xStart;
            float xRespInn = 0;
            for (int j = 0; j < col; j++) {
                cubes[i][j] = new ChartCube();
                cubes[i][j].thresholdCount = thresholdCount;
                cubes[i][j].setPattern(pattern[i]);
                // V is the top (or bottom, for negatives) height of the bar, and bY is the base
                // height, which is the same for every cell.
                float V = paper.availableLength(values[i][j] * unit[1]);
                float bY = paper.availableOriginY(baseY);
                // vertexCount holds the number of thresholds, then how many fall strictly inside
                // the bar, then how many lie on the base side, which lets the cube split its faces
                // into bands.
                int[] vertexCount = new int[3];
                vertexCount[0]= thresholdCount;
                vertexCount[1] = 0 ;
                vertexCount[2] = 0 ;

                cubes[i][j].addVertex(xResp - xMid, bY, zResp - zMid);
                cubes[i][j].addVertex(xResp, bY, zResp - zMid);
                cubes[i][j].addVertex(xResp, bY, zResp);
                cubes[i][j].addVertex(xResp - xMid, bY, zResp);

                // For a bar above the base, thresholds are scanned from lowest to highest, so the
                // cross-sections are added in order from the base outward.
                if (bY <= V) {
                    for (int k = 0; k < thresholdCount; k++) {
                        
                        if (thresholdY[k] < V && thresholdY[k] > bY) {
                            cubes[i][j].addVertex(xResp - xMid, thresholdY[k], zResp - zMid);
                            cubes[i][j].addVertex(xResp, thresholdY[k], zResp - zMid);
                            cubes[i][j].addVertex(xResp, thresholdY[k], zResp);
                            cubes[i][j].addVertex(xResp - xMid, thresholdY[k], zResp);
                            vertexCount[1] ++;
                        } else  if (thresholdY[k] <= bY){
                            vertexCount[2] ++;

                        }

                    }
                } else {
                    // For a bar below the base, thresholds are scanned from highest to lowest, so
                    // the vertices again run from the base outward.
                    for (int k = thresholdCount - 1; k >= 0; k--) {
                        if (thresholdY[k] > V && thresholdY[k] < bY) {

                            cubes[i][j].addVertex(xResp - xMid, thresholdY[k], zResp - zMid);
                            cubes[i][j].addVertex(xResp, thresholdY[k], zResp - zMid);
                            cubes[i][j].addVertex(xResp, thresholdY[k], zResp);
                            cubes[i][j].addVertex(xResp - xMid, thresholdY[k], zResp);
                            vertexCount[1] ++;

                        } else if (thresholdY[k] >= bY){
                            vertexCount[2] ++;

                        }
                    }
                }
                // The four top-face vertices come after the base and any cross-sections, so the
                // cube receives its vertices in order along the bar's height.
                cubes[i][j].addVertex(xResp - xMid, V, zResp - zMid);
                cubes[i][j].addVertex(xResp, V, zResp - zMid);
                cubes[i][j].addVertex(xResp, V, zResp);
                cubes[i][j].addVertex(xResp - xMid, V, zResp);
                // Each threshold also adds a full cell-wide plane, one width unit by one depth
                // unit, using the same threshold order as above.
                if (bY <= V) {
                    for (int k = 0; k < thresholdCount; k++) {
                        cubes[i][j].addVertex(xRespInn, thresholdY[k], zRespInn);
                        cubes[i][j].addVertex(xRespInn + unit[0], thresholdY[k], zRespInn);
                        cubes[i][j].addVertex(xRespInn + unit[0], thresholdY[k], zRespInn + unit[2]);
                        cubes[i][j].addVertex(xRespInn, thresholdY[k], zRespInn + unit[2]);
                    }
                } else {
                    for (int k = thresholdCount - 1; k >= 0; k--) {
                        cubes[i][j].addVertex(xRespInn, thresholdY[k], zRespInn);
                        cubes[i][j].addVertex(xRespInn + unit[0], thresholdY[k], zRespInn);
                        cubes[i][j].addVertex(xRespInn + unit[0], thresholdY[k], zRespInn + unit[2]);
                        cubes[i][j].addVertex(xRespInn, thresholdY[k], zRespInn + unit[2]);                    }
                }
                cubes[i][j].setNumber(vertexCount);

                // Each threshold band gets its own colour, all sharing one opacity.
                cubes[i][j].setThresholdColor(thresholdColors, transparent);

                //Checking for null values
                if (((Chart1DDataSet) dataset).getValue(i, j) == null) {

                    // A null cell still has a zero-height cube so hit-testing and shapes stay
                    // indexed, but the cube is marked as empty.
                    cubes[i][j].isNullValueBar(true);

                }

                // Moves one width unit to the next category column.
                xResp += unit[0];
                xRespInn += unit[0];
            }
            // Moves one depth unit back for the next series; the threshold planes move with it.
            zResp += unit[2];
            zRespInn += unit[2];
        }

    }

    private void updateInnerAscending() {

        // Bit 0 of the mask set means categories are painted from the last column to the first.
        if ((paper.getShownFace() & 1) == 1) {
            innerAscending = false;
        } else {
            innerAscending = true;
        }

    }

}
