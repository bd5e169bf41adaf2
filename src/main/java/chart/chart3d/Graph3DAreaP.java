/*
 * Builds and paints a 3D percent-stacked area chart: each series becomes a row of flat strips
 * whose heights are that series' share of each category's absolute-value total, drawn over
 * matching base strips. Optional threshold values become pairs of translucent planes. The call
 * order is init, which builds the strips and planes in model space; then transform, which projects
 * them and sets the face-order flags from the paper's shown-face bits; then paint, which draws
 * back threshold planes, the last series' surfaces, each series' end and side walls, and finally
 * the front threshold planes. Hit testing reads the projected strip vertices.
 */
package chart.chart3d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

public class Graph3DAreaP extends Chart3DObject {

    /**
     * Read as a Chart1DDataSet in init; a dataset of another kind fails that cast.
     */
    ChartDataSet dataset;
    Chart3DPaper paper;
    int[] type;
    boolean negative[][];
    /**
     * Top surface of each series, indexed [series][category - 1]; strip k spans categories k and k
     * + 1, so there is one fewer strip than categories.
     */
    protected Chart3DStrip[][] strip;
    /**
     * Base strips at the projected origin height, indexed like strip; paint reads only bottom[0]
     * for the base.
     */
    protected Chart3DStrip[][] bottom;
    /**
     * Threshold planes, indexed [threshold][0 or 1]; index 0 is built at depth 0 and index 1
     * behind the strips, and paint picks which is drawn first from outerAscending.
     */
    protected Chart3DStrip[][] areas;
    /**
     * Fill per series row; init also uses pattern[0] for every threshold plane.
     */
    protected ChartFillPattern[] pattern;
    protected ChartCompass compass;
    int shownFace;
    int col;
    int row;
    boolean contour;
    private ChartPenStyle contourPen;
    /**
     * Shared by every face builder below, each of which resets it first, so an Area returned by a
     * cover method is copied before the next call refills the path.
     */
    GeneralPath path;
    protected boolean outerAscending;
    protected boolean innerAscending;
    float[] unit;
    float[] length;

    /**
     * Builds one padded box per data point around a strip's start corner; the last category has no
     * strip of its own, so it uses the far end of strip k - 1. Example: corner x 100..110 at y 50
     * gives the box 95..115 by 45..55.
     */
    public Shape[][] getItemShapes(int datasetIndex) {
        // With fewer than two categories init builds no strips, so this and every drawing method
        // stop here.
        if (col < 2) {
            return null;
        }
        Shape[][] shape = new Shape[row][col];
        int i[] = new int[2];
        float border = 5;
        float x1, x2, y1, y2;
        for (int j = 0; j < row; j++) {
            for (int k = 0; k < col; k++) {
                if (k == col - 1) {
                    x1 = Math.min(strip[j][k - 1].tVertex[1][0], strip[j][k - 1].tVertex[2][0]);
                    x2 = Math.max(strip[j][k - 1].tVertex[2][0], strip[j][k - 1].tVertex[1][0]);
                    y1 = Math.max(strip[j][k - 1].tVertex[1][1], strip[j][k - 1].tVertex[1][1]);
                    y2 = Math.min(strip[j][k - 1].tVertex[1][1], strip[j][k - 1].tVertex[1][1]);
                } else {
                    x1 = Math.min(strip[j][k].tVertex[0][0], strip[j][k].tVertex[3][0]);
                    x2 = Math.max(strip[j][k].tVertex[3][0], strip[j][k].tVertex[0][0]);
                    y1 = Math.min(strip[j][k].tVertex[0][1], strip[j][k].tVertex[0][1]);
                    y2 = Math.max(strip[j][k].tVertex[0][1], strip[j][k].tVertex[0][1]);
                }
                shape[j][k] = new GeneralPath();
                ((GeneralPath) shape[j][k]).moveTo(x1 - border, y2 + border);
                ((GeneralPath) shape[j][k]).lineTo(x2 + border, y2 + border);
                ((GeneralPath) shape[j][k]).lineTo(x2 + border, y1 - border);
                ((GeneralPath) shape[j][k]).lineTo(x1 - border, y1 - border);
                ((GeneralPath) shape[j][k]).lineTo(x1 - border, y2 + border);
            }
        }
        return shape;
    }

    /**
     * Returns {series, category} for the first hit in series-then-category order, or null when
     * nothing is hit.
     */
    public int[] search(int x, int y) {
        if (col < 2) {
            return null;
        }
        int[] index = new int[2];
        for (int j = 0; j < row; j++) {
            for (int k = 0; k < col - 1; k++) {
                if (inSide(j, k, x, y)) {
                    index[0] = j;
                    index[1] = k;
                    return index;
                }
                // The final strip also tests its far end, so a hit there reports the last
                // category, k + 1.
                if (k == col - 2) {
                    float x1 = strip[j][k].tVertex[1][0];
                    float x2 = strip[j][k].tVertex[2][0];
                    float y1 = strip[j][k].tVertex[1][1];
                    float y2 = strip[j][k].tVertex[1][1] + 5;
                    float border = 5;
                    if (x >= x1 - border && x <= x2 + border && y <= Math.max(y1 + border, y2 + border) && y >= Math.min(y1 - border, y2 - border)) {
                        index[0] = j;
                        index[1] = k + 1;
                        return index;
                    }
                }
            }
        }
        return null;
    }

    public Shape getShapeByItem(int seriesIndex, int categoryIndex) {
        return strip[seriesIndex][categoryIndex].toHtml();
    }

    /**
     * Category count becomes the column count and series count the row count; a fill transparency
     * of 40 is stored as 0.4.
     */
    Graph3DAreaP(ChartDataSet dataset, Chart3DPaper paper) {
        super(dataset, paper);
        this.dataset = dataset;
        type = paper.getIntType();
        this.paper = paper;
        col = dataset.getCategorySize();
        row = dataset.getSeriesSize();
        pattern = paper.getChartPlatform().getFillPatternByArarry(0);
        transparent = paper.getProperties().getObject().getFillTransparent() / 100.0f;
    }

    /**
     * Uses the projected vertices and face flags, so transform must have run since init.
     */
    public void paint(Graphics2D g) {
        if (col < 2) {
            return;
        }
        int index;
        /*
         * threshold areas behind the chart.
         */
        for (int threshold = 0; threshold < thresholdCount; threshold++) {
            // Draws whichever threshold plane is farther from the viewer under the current
            // rotation, before anything else so the chart covers it.
            if (!outerAscending) {
                areas[threshold][1].drawArea(g, 0);
            } else {
                areas[threshold][0].drawArea(g, 0);
            }
        }
        int i = row - 1;
        /*
         * bottom and top strips of the last series.
         */
        for (int j = 0; j < col - 1; j++) {
            index = j;
            // When descending, index walks col - 2 down to 0 so the far strips are painted first.
            if (!innerAscending) {
                index = col - j - 1 - 1;
            }
            // Bit 3 of the shown-face mask decides whether the base or the top surface is nearer,
            // and the nearer one is painted second.
            if (((paper.getShownFace() >> 3) & 1) == 1) {
                bottom[0][index].drawAreaSurface(g, contour);
                strip[i][index].drawAreaSurface(g, contour);
            } else {
                strip[i][index].drawAreaSurface(g, contour);
                bottom[0][index].drawAreaSurface(g, contour);
            }
        }
        /*
         * paint inner and outer faces together, so that faces behind
         * are covered by the faces in front.
         */
        for (i = row - 1; i >= 0; i--) {
            paintInnerFace(g, i);
            paintOuterFace(g, i);
        }
        // The nearer threshold plane goes last so it is blended over the finished chart.
        for (int threshold = 0; threshold < thresholdCount; threshold++) {
            if (!outerAscending) {
                areas[threshold][0].drawArea(g, 0);
            } else {
                areas[threshold][1].drawArea(g, 0);
            }
        }
    }

    public void setCompass(ChartCompass compass) {
        this.compass = compass;
    }

    /**
     * Closes the end of a series with a quad from base to top; descending uses the first strip's
     * start edge (vertices 0 and 3), ascending the last strip's far edge (vertices 1 and 2).
     */
    protected void paintInnerFace(Graphics2D g, int i) {
        int index = strip[i].length - 1;
        path.reset();
        if (!innerAscending) {
            path.moveTo(bottom[i][0].tVertex[0][0], bottom[i][0].tVertex[0][1]);
            path.lineTo(strip[i][0].tVertex[0][0], strip[i][0].tVertex[0][1]);
            path.lineTo(strip[i][0].tVertex[3][0], strip[i][0].tVertex[3][1]);
            path.lineTo(bottom[i][0].tVertex[3][0], bottom[i][0].tVertex[3][1]);
            path.lineTo(bottom[i][0].tVertex[0][0], bottom[i][0].tVertex[0][1]);
        } else {
            path.moveTo(bottom[i][index].tVertex[1][0], bottom[i][index].tVertex[1][1]);
            path.lineTo(strip[i][index].tVertex[1][0], strip[i][index].tVertex[1][1]);
            path.lineTo(strip[i][index].tVertex[2][0], strip[i][index].tVertex[2][1]);
            path.lineTo(bottom[i][index].tVertex[2][0], bottom[i][index].tVertex[2][1]);
            path.lineTo(bottom[i][index].tVertex[1][0], bottom[i][index].tVertex[1][1]);
        }
        if (pattern[i] != null) {
            pattern[i].fill(g, path);
        }
        if (contour) {
            contourPen.draw(g, path);
        }
    }

    void locate() {

    }

    /**
     * Bit 5 of the shown-face mask selects which long side (vertex 0 or vertex 3 edge) faces the
     * viewer.
     */
    private void updateOuterAscending() {
        if (((paper.getShownFace() >> 5) & 1) == 1) {
            outerAscending = true;
        } else {
            outerAscending = false;
        }
    }

    /**
     * Hit box for a strip's start point: x covers vertices 0 to 3 widened by 5, y runs from 5
     * above to 10 below vertex 0. Example: y1 = 50 gives y 45..60.
     */
    public boolean inSide(int row, int column, int x, int y) {
        float border = 5;
        float x1 = strip[row][column].tVertex[0][0];
        float x2 = strip[row][column].tVertex[3][0];
        float y1 = strip[row][column].tVertex[0][1];
        float y2 = strip[row][column].tVertex[0][1] + border;
        if (x >= x1 - border && x <= x2 + border && y <= Math.max(y2 + border, y1 - border) && y >= Math.min(y2 + border, y1 - border)) {
            return true;
        }
        return false;
    }

    /**
     * Same outline as paintOuterFace, returned as an Area instead of being painted.
     */
    protected Area outerFaceCover(int row) {
        int index = strip[row].length - 1;
        path.reset();
        if (!outerAscending) {
            path.moveTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);
            for (int j = 0; j <= index; j++) {
                path.lineTo(strip[row][j].tVertex[0][0], strip[row][j].tVertex[0][1]);
            }
            path.lineTo(strip[row][index].tVertex[1][0], strip[row][index].tVertex[1][1]);
            path.lineTo(bottom[row][index].tVertex[1][0], bottom[row][index].tVertex[1][1]);
            path.lineTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);
        } else {
            path.moveTo(bottom[row][0].tVertex[3][0], bottom[row][0].tVertex[3][1]);
            for (int j = 0; j <= index; j++) {
                path.lineTo(strip[row][j].tVertex[3][0], strip[row][j].tVertex[3][1]);
            }
            path.lineTo(strip[row][index].tVertex[2][0], strip[row][index].tVertex[2][1]);
            path.lineTo(bottom[row][index].tVertex[2][0], bottom[row][index].tVertex[2][1]);
            path.lineTo(bottom[row][0].tVertex[3][0], bottom[row][0].tVertex[3][1]);
        }
        return new Area(path);
    }

    /**
     * Projects every strip, base strip and threshold plane with the matrix, then recomputes the
     * face flags from the paper's current shown-face mask.
     */
    void transform(ChartMatrix mt) {
        if (col < 2) {
            return;
        }

        for (int j = 0; j < row; j++) {
            if (strip[j] != null) {
                for (int k = 0; k < strip[j].length; k++) {
                    strip[j][k].transform(mt);
                    bottom[j][k].transform(mt);
                }
            }
        }
        for (int threshold = 0; threshold < thresholdCount; threshold++) {
            for (int j = 0; j < areas[threshold].length; j++) {
                areas[threshold][j].transform(mt);
            }
        }
        updateFaces();
    }

    /**
     * Same outline as paintInnerFace, returned as an Area.
     */
    protected Area innerFaceCover(int row) {
        int index = strip[row].length - 1;
        path.reset();
        if (!innerAscending) {
            path.moveTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);
            path.lineTo(strip[row][0].tVertex[0][0], strip[row][0].tVertex[0][1]);
            path.lineTo(strip[row][0].tVertex[3][0], strip[row][0].tVertex[3][1]);
            path.lineTo(bottom[row][0].tVertex[3][0], bottom[row][0].tVertex[3][1]);
            path.lineTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);
        } else {
            path.moveTo(bottom[row][index].tVertex[1][0], bottom[row][index].tVertex[1][1]);
            path.lineTo(strip[row][index].tVertex[1][0], strip[row][index].tVertex[1][1]);
            path.lineTo(strip[row][index].tVertex[2][0], strip[row][index].tVertex[2][1]);
            path.lineTo(bottom[row][index].tVertex[2][0], bottom[row][index].tVertex[2][1]);
            path.lineTo(bottom[row][index].tVertex[1][0], bottom[row][index].tVertex[1][1]);
        }
        return new Area(path);
    }

    /**
     * Unions the top and base surfaces of every strip in one series, walking columns in the same
     * direction paint uses.
     */
    protected Area bottomCover(int row) {
        int index = 0;
        Area area = new Area();
        for (int column = 0; column < strip[row].length; column++) {
            index = column;
            if (!innerAscending) {
                index = strip[row].length - column - 1;
            }
            // The bit 3 and negative tests only change the order of the unions.
            if (((paper.getShownFace() >> 3) & 1) == 1) {
                if (negative[row][index]) {
                    area.add(strip[row][index].areaSurface());
                    area.add(bottom[row][index].areaSurface());
                } else {
                    area.add(bottom[row][index].areaSurface());
                    area.add(strip[row][index].areaSurface());
                }
            } else {
                if (negative[row][index]) {
                    area.add(bottom[row][index].areaSurface());
                    area.add(strip[row][index].areaSurface());
                } else {
                    area.add(strip[row][index].areaSurface());
                    area.add(bottom[row][index].areaSurface());
                }
            }
        }
        return area;
    }

    public Shape getShapeBySeries(int datasetIndex) {
        return null;
    }

    /**
     * Runs after each transform so painting order follows the new view.
     */
    private void updateFaces() {
        updateInnerAscending();
        updateOuterAscending();
    }

    /**
     * first unit is x, second unit is height, third unit is width
     */
    public void init() {
        // Created before the col check so the path exists even when nothing else is built.
        path = new GeneralPath();
        contour = paper.getProperties().getObject().isContour();
        contourPen = properties.getContourPen();
        if (col < 2) {
            return;
        }
        setCompass(paper.getCompass());

        strip = new Chart3DStrip[row][col - 1];
        bottom = new Chart3DStrip[row][col - 1];
        areas = new Chart3DStrip[thresholdCount][2];
        float x, y, z, x1, z1;
        unit = paper.getUnit();
        // Strip depth is at most 20 and never wider than the depth unit; with unit[2] = 12 the
        // width is 12 and z1 = 6.
        float width = 20;
        if (width > unit[2]) {
            width = unit[2];
        }
        x = 0;
        y = paper.getOriginY();
        x1 = unit[0];
        z = 0;
        z1 = unit[2] - width / 2;

        values = new float[row][col];
        negative = new boolean[row][col];
        float[] sum = new float[col];
        // Zero, one or two thresholds are built depending on which threshold lines the properties
        // enable.
        if (paper.getProperties().getObject().isShowThresholdLine() &&
                paper.getProperties().getObject().isShowThresholdLine2()) {
            thresholdCount = 2;
            thresholdValues = new float[thresholdCount];
            thresholdColors = new Color[thresholdCount];
            thresholdValues[0] = paper.getProperties().getObject().getThresholdValue();
            thresholdValues[1] = paper.getProperties().getObject().getThresholdValue2();
            thresholdColors[0] = paper.getProperties().getObject().getThresholdLineColor();
            thresholdColors[1] = paper.getProperties().getObject().getThresholdLineColor2();
        } else if (paper.getProperties().getObject().isShowThresholdLine()) {
            thresholdCount = 1;
            thresholdValues = new float[thresholdCount];
            thresholdColors = new Color[thresholdCount];
            thresholdValues[0] = paper.getProperties().getObject().getThresholdValue();
            thresholdColors[0] = paper.getProperties().getObject().getThresholdLineColor();
        } else if (paper.getProperties().getObject().isShowThresholdLine2()) {
            thresholdCount = 1;
            thresholdValues = new float[thresholdCount];
            thresholdColors = new Color[thresholdCount];
            thresholdValues[0] = paper.getProperties().getObject().getThresholdValue2();
            thresholdColors[0] = paper.getProperties().getObject().getThresholdLineColor2();
        } else {
            thresholdCount = 0;
            thresholdValues = new float[thresholdCount];
            thresholdColors = new Color[thresholdCount];
        }
        // sort thresholds ascending, keeping their colors aligned
        for (int k = 0; k < thresholdCount; k++) {
            float sum1 = 0;
            for (int j = k; j < thresholdCount; j++) {
                if (thresholdValues[k] > thresholdValues[j]) {
                    float t = thresholdValues[j];
                    thresholdValues[j] = thresholdValues[k];
                    thresholdValues[k] = t;
                    Color color = thresholdColors[j];
                    thresholdColors[j] = thresholdColors[k];
                    thresholdColors[k] = color;
                }
            }
        }
        float[] thresholdlen = new float[thresholdCount];
        for (int j = 0; j < thresholdCount; j++) {
            thresholdlen[j] = paper.availableLength(thresholdValues[j] * unit[1]);
            // A projected threshold height between 0 and 2 is raised by 3 so a tiny nonzero
            // threshold stays visible; 1.5 becomes 4.5, while 0 stays 0.
            if (thresholdlen[j] < 2 && thresholdlen[j] != 0) {
                thresholdlen[j] += 3;
            }
        }
        for (int k = 0; k < col; k++) {
            for (int j = 0; j < row; j++) {
                // Missing values count as 0 and the rest are taken as absolute values, so every
                // strip height is non-negative.
                if (((Chart1DDataSet) dataset).getValue(j, k) == null) {
                    values[j][k] = 0;
                } else {
                    float fvalue = ((Chart1DDataSet) dataset).getValue(j, k).floatValue();
                    values[j][k] = Math.abs(fvalue);
                }
            }
            // Category totals over absolute values give each series its share; e.g. values 2 and 6
            // with unit[1] = 100 become heights 25 and 75.
            sum[k] = (float) ((Chart1DDataSet) dataset).getAbsoluteValueSumOfCategory(k);
        }
        float h1, h2;
        float xvertex1 = z;
        float zvertex1 = z1;
        float xvertex3 = 0;
        float xvertex4 = 0;
        float temp = 0;
        float[][] value = new float[col - 1][2];
        for (int k = 0; k < col - 1; k++) {
            value[k][0] = 0;
            value[k][1] = 0;
        }
        for (int j = 0; j < row; j++) {
            float zvertex2 = zvertex1;
            for (int k = 0; k < col - 1; k++) {
                // A category whose total is 0 gets height 0 instead of dividing by zero.
                if (sum[k] != 0) {
                    h1 = unit[1] * values[j][k] / sum[k];
                } else {
                    h1 = 0;
                }
                if (sum[k + 1] != 0) {
                    h2 = unit[1] * values[j][k + 1] / sum[k + 1];
                } else {
                    h2 = 0;
                }
                float len1 = paper.availableLength(h1);
                float len2 = paper.availableLength(h2);
                // Each strip advances x by one category step unit[0] and is reset to 0 for every
                // series; all series share the same depth z1.
                float xvertex2 = xvertex1 + x1;
                // Projected on every pass, so later strips take y after repeated availableOriginY
                // calls.
                y = paper.availableOriginY(y);
                strip[j][k] = new Chart3DStrip(pattern[j], contour, contourPen);
                strip[j][k].setAreaSurfaceVertex(xvertex1, len1, zvertex1, xvertex2, len2, zvertex2, width);
                bottom[j][k] = new Chart3DStrip(pattern[j], contour, contourPen);
                bottom[j][k].setAreaSurfaceVertex(xvertex1, y, zvertex1, xvertex2, y, zvertex2, width);
                xvertex1 = xvertex2;

                value[k][0] = h1;
                value[k][1] = h2;
            }
            xvertex1 = z;
        }
        // Each threshold gets two planes at the threshold height, one at depth 0 and one at
        // unit[2] + width / 2, both spanning unit[0] * (col - 1) along x.
        for (int k = 0; k < thresholdCount; k++) {
            areas[k][0] = new Chart3DStrip(pattern[0], contour, contourPen);
            areas[k][0].setLineVertex1(0, thresholdlen[k], 0, 0f, unit[2] - width / 2, unit[0] * (col - 1));
            areas[k][1] = new Chart3DStrip(pattern[0], contour, contourPen);
            areas[k][1].setLineVertex1(0, thresholdlen[k], unit[2] + width / 2, 0f, unit[2] - width / 2, unit[0] * (col - 1));
            areas[k][0].setThresholdColor(thresholdColors[k], transparent);
            areas[k][1].setThresholdColor(thresholdColors[k], transparent);
        }
    }

    /**
     * Bit 0 of the shown-face mask set means the end walls and strips are walked descending.
     */
    private void updateInnerAscending() {
        if (((paper.getShownFace()) & 1) == 1) {
            innerAscending = false;
        } else {
            innerAscending = true;
        }
    }
    Rectangle bounds = new Rectangle();
    float[][] values;
    /**
     * Replaced in init; the start value 2 is used only if paint or transform run before init.
     */
    int thresholdCount = 2;
    float[] thresholdValues;
    Color[] thresholdColors;
    float transparent;

    /**
     * Draws the long side of a series: from the base start up through the start corner of every
     * strip on one edge (vertex 0 or vertex 3), along to the last strip's far corner, down to its
     * base, and back to the start.
     */
    protected void paintOuterFace(Graphics2D g, int row) {
        int index = strip[row].length - 1;
        path.reset();
        if (!outerAscending) {
            path.moveTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);
            for (int j = 0; j <= index; j++) {
                path.lineTo(strip[row][j].tVertex[0][0], strip[row][j].tVertex[0][1]);
            }
            path.lineTo(strip[row][index].tVertex[1][0], strip[row][index].tVertex[1][1]);
            path.lineTo(bottom[row][index].tVertex[1][0], bottom[row][index].tVertex[1][1]);
            path.lineTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);
        } else {
            path.moveTo(bottom[row][0].tVertex[3][0], bottom[row][0].tVertex[3][1]);
            for (int j = 0; j <= index; j++) {
                path.lineTo(strip[row][j].tVertex[3][0], strip[row][j].tVertex[3][1]);
            }
            path.lineTo(strip[row][index].tVertex[2][0], strip[row][index].tVertex[2][1]);
            path.lineTo(bottom[row][index].tVertex[2][0], bottom[row][index].tVertex[2][1]);
            path.lineTo(bottom[row][0].tVertex[3][0], bottom[row][0].tVertex[3][1]);
        }
        // A series without a pattern gets no fill, but its contour is still drawn when enabled.
        if (pattern[row] != null) {
            pattern[row].fill(g, path);

        }
        if (contour) {
            contourPen.draw(g, path);
        }
    }
}
