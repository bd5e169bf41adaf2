/*
 * Builds and paints a 3D area chart, with optional threshold planes, from a category-by-series
 * data set. The calls must run in order: init, then transform, then paint. init turns each row of
 * values into a chain of surface strips with matching base strips at the origin level, and builds
 * three threshold strips per category gap and threshold. transform projects every strip through a
 * matrix and reads the paper's shown-face bits into the inner and outer ordering flags. paint then
 * uses those flags and the per-gap segment counts to choose the drawing order. The hit-testing
 * methods read the projected vertices that this sequence leaves behind.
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

public class Graph3DAreaSt extends Chart3DObject {
    ChartDataSet dataset;
    Chart3DPaper paper;
    int[] type;
    /**
     * Sized row by col-1 in init with every entry false; bottomCover reads it to choose whether a
     * row's surface or base area is added first.
     */
    boolean[][] negative;
    /**
     * Surface strips, indexed [row][gap], where gap c joins category c to c+1, so indices run from
     * 0 to col-2.
     */
    protected Chart3DStrip[][] strip;
    /**
     * Base strips at the origin level, parallel to strip and built in the same loop, so both
     * arrays share the same shape.
     */
    protected Chart3DStrip[][] bottom;
    /**
     * One fill pattern per series row; a null entry skips the fill in the face painters.
     */
    protected ChartFillPattern[] pattern;
    protected ChartCompass compass;
    int shownFace;
    int col;
    int row;
    /**
     * Read from the properties in init and again on each paintInnerFace call, so a change shows on
     * the next paint.
     */
    boolean contour;
    private ChartPenStyle contourPen;
    /**
     * Reused by every face painter and cover method, which each reset it first; it stays null
     * until init runs.
     */
    GeneralPath path;
    /**
     * whether the ascending of outer face is forward?
     */
    protected boolean outerAscending;
    /**
     * whether the ascending of inner face is forward?
     */
    protected boolean innerAscending;
    /**
     * Scale factors from the paper: [0] is the x step per category, [1] multiplies data values,
     * and [2] places the strips in z.
     */
    float[] unit;
    float[] length;
    Rectangle bounds = new Rectangle();
    /**
     * Absolute data values; a null cell counts as 0.
     */
    float[][] values; //保存数据集中的数据
    /**
     * Indexed [gap][threshold][k]: k=0 spans z from 0 to the near side of the strips, k=1 spans
     * from the far side outward, and k=2 lies within the strip depth.
     */
    protected Chart3DStrip[][][] areas;//每条阈值线的三个面
    /**
     * init recomputes this as 0, 1 or 2 from the two threshold-line switches before any array that
     * uses it is sized.
     */
    int thresholdCount = 2;//数组中的阈值线个数
    float[] thresholds; //存放阈值线的值
    /**
     * Indexed [gap][threshold][kind]: 0 counts segments lying fully beyond both endpoints, 1
     * counts crossings beyond originY, and 3 counts crossings on the origin side; paint turns
     * these counts into drawArea offsets, and init only ever increments kinds 0, 1 and 3.
     */
    int[][][] areaCounts; //用来存放分段
    Color[] thresholdColors;//阈值线的颜色
    /**
     * Fill transparency as a fraction; for example, a property of 40 gives 0.4.
     */
    float transparent;//保存面积图透明度

    /**
     * Returns a padded box around each data point's projected vertex for hover areas; it ignores
     * index and returns null with fewer than two categories.
     */
    public
    Shape[][] getItemShapes(int index) {
        if (col < 2) {
            return null;
        }

        Shape[][] shapes = new Shape[row][col];

        int[] pos = new int[2];
        // The height comes only from this margin because top and bottom take the same y. For
        // example, x from 100 to 110 at y 50 gives a box from 95 to 115 across and 45 to 55 down.
        float margin = 5;

        for (int r = 0; r < row; r++) {
            for (int c = 0; c < col; c++) {
                float left, right, top, bottom;

                // The last category has no strip of its own, so it borrows the right-end vertices
                // 1 and 2 of the previous gap's strip.
                if (c == col - 1) {
                    left = Math.min(strip[r][c - 1].tVertex[1][0], strip[r][c - 1].tVertex[2][0]);
                    right = Math.max(strip[r][c - 1].tVertex[2][0], strip[r][c - 1].tVertex[1][0]);
                    top = Math.max(strip[r][c - 1].tVertex[1][1], strip[r][c - 1].tVertex[1][1]);
                    bottom = Math.min(strip[r][c - 1].tVertex[1][1],
                            strip[r][c - 1].tVertex[1][1]);
                } else {
                    left = Math.min(strip[r][c].tVertex[0][0], strip[r][c].tVertex[3][0]);
                    right = Math.max(strip[r][c].tVertex[3][0], strip[r][c].tVertex[0][0]);
                    bottom = Math.min(strip[r][c].tVertex[0][1],
                            strip[r][c].tVertex[0][1]);
                    top = Math.max(strip[r][c].tVertex[0][1],
                            strip[r][c].tVertex[0][1]);
                }

                shapes[r][c] = new GeneralPath();

                ((GeneralPath)shapes[r][c]).moveTo(left - margin, top + margin);
                ((GeneralPath)shapes[r][c]).lineTo(right + margin, top + margin);
                ((GeneralPath)shapes[r][c]).lineTo(right + margin, bottom - margin);
                ((GeneralPath)shapes[r][c]).lineTo(left - margin, bottom - margin);
                ((GeneralPath)shapes[r][c]).lineTo(left - margin, top + margin);
            }
        }

        return shapes;
    }

    /**
     * Scans rows, then gaps, and returns {row, category} for the first box that contains the
     * point; null means no hit or fewer than two categories.
     */
    public int[] search(int x, int y) {
        if (col < 2) {
            return null;
        }

        int[] result = new int[2];

        for (int r = 0; r < row; r++) {
            for (int c = 0; c < col - 1; c++) {
                if (inSide(r, c, x, y)) {
                    result[0] = r;
                    result[1] = c;
                    return result;
                }
                // Only the final gap can reach the last category, so its right-end vertices are
                // tested here; the hit range in y works out to y0-5 through y0+10.
                if (c == col - 2) {
                    float left = strip[r][c].tVertex[1][0];
                    float right = strip[r][c].tVertex[2][0];
                    float y0 = strip[r][c].tVertex[1][1];
                    float y1 = strip[r][c].tVertex[1][1] + 5;
                    float margin = 5;
                    if (x >= left - margin && x <= right + margin &&
                            y <= Math.max(y0 + margin, y1 + margin) &&
                            y >= Math.min(y0 - margin, y1 - margin)) {
                        result[0] = r;
                        result[1] = c + 1;
                        return result;
                    }
                }
            }
        }

        return null;
    }

    /**
     * c must be a gap index from 0 to col-2 because strip has col-1 columns.
     */
    public Shape getShapeByItem(int r, int c) {
        return strip[r][c].toHtml();
    }

    /**
     * Columns come from the category count and rows from the series count. Patterns and
     * transparency are fixed here, and everything geometric waits for init.
     */
    Graph3DAreaSt(ChartDataSet dataset, Chart3DPaper paper) {
        super(dataset, paper);
        this.dataset = dataset;
        type = paper.getIntType();
        this.paper = paper;
        col = dataset.getCategorySize();
        row = dataset.getSeriesSize();
        pattern = paper.getChartPlatform().getFillPatternByArarry(0);
        this.transparent = paper.getProperties().getObject().getFillTransparent() / 100f;
    }

    /**
     * Draws in layers: back threshold planes and the in-depth segments around the top and base
     * surfaces for each gap, then every row's end caps and side profiles, then front threshold
     * planes. It needs init and transform to have run first.
     */
    public void paint(Graphics2D g) {
        if (col < 2) {
            return;
        }
        // Only the last row's top surface and row 0's base surface are drawn in the gap loop; the
        // other rows appear only through their faces below.
        int lastRow = row - 1;
        //画柱子的顺序！
        for (int c = 0; c < (col - 1); c++) {
            int face = c;
            if (!innerAscending) {
                // With inner ordering reversed, gaps run from last to first; for col=5 the faces
                // go 3, 2, 1, 0.
                face = col - c - 1 - 1;
            }
            //先画最上面的方块！
            for (int t = 0; t < thresholdCount; t++) {
                // Whichever of the outer planes is drawn here, the final loop draws the other one
                // after all faces.
                if (!outerAscending) {
                    areas[face][t][1].drawArea(g, 0);
                } else {
                    areas[face][t][0].drawArea(g, 0);
                }
            }
            //然后分两种情况！
            if (((paper.getShownFace() >> 3) & 1) == 1) {
                for (int t = 0; t < thresholdCount; t++) {
                    for (int k = 0; k < areaCounts[face][t][2]; k++) {//画交叉区域的上部分
                        areas[face][t][2].drawArea(g, k + areaCounts[face][t][0] +
                                areaCounts[face][t][1] + areaCounts[face][t][3]);
                    }
                    for (int k = 0; k < areaCounts[face][t][3]; k++) {//画穿过原点的区域
                        areas[face][t][2].drawArea(g, k);
                    }
                }
                // Base first, then top, under bit 3; the else branch reverses the pair.
                bottom[0][face].drawAreaSurface(g, contour);
                strip[lastRow][face].drawAreaSurface(g, contour);
                for (int t = 0; t < thresholdCount; t++) {
                    for (int k = 0; k < areaCounts[face][t][1]; k++) {//画交叉区域的下部分
                        areas[face][t][2].drawArea(g, k + areaCounts[face][t][3]);
                    }
                    for (int k = 0; k < areaCounts[face][t][0]; k++) {//画全部在上面的区域
                        areas[face][t][2].drawArea(g, k + areaCounts[face][t][1] +
                                areaCounts[face][t][3]);
                    }
                }
            } else {
                for (int t = 0; t < thresholdCount; t++) {
                    for (int k = 0; k < areaCounts[face][t][0]; k++) {//画全部在上面的区域
                        areas[face][t][2].drawArea(g, k + areaCounts[face][t][1] +
                                areaCounts[face][t][3]);
                    }
                    for (int k = 0; k < areaCounts[face][t][1]; k++) {//画交叉区域的下部分
                        areas[face][t][2].drawArea(g, k + areaCounts[face][t][3]);
                    }
                }
                strip[lastRow][face].drawAreaSurface(g, contour);
                bottom[0][face].drawAreaSurface(g, contour);
                for (int t = 0; t < thresholdCount; t++) {
                    for (int k = 0; k < areaCounts[face][t][3]; k++) {//画穿过原点的区域
                        areas[face][t][2].drawArea(g, k);
                    }
                    for (int k = 0; k < areaCounts[face][t][2]; k++) {//画交叉区域的上部分
                        areas[face][t][2].drawArea(g, k + areaCounts[face][t][1] +
                                areaCounts[face][t][0] + areaCounts[face][t][3]);
                    }
                }
            }
        }
        // Rows go from last to first, and each row's end cap is drawn before its side profile.
        for (int r = row - 1; r >= 0; r--) {
            paintInnerFace(g, r);
            paintOuterFace(g, r);
        }
        // Mirrors the first gap loop but picks the opposite outer plane, so it covers the faces
        // just drawn.
        for (int c = 0; c < (col - 1); c++) {
            int face = c;
            if (!innerAscending) {
                face = col - 1 - c - 1;
            }
            for (int t = 0; t < thresholdCount; t++) {
                if (!outerAscending) {
                    areas[face][t][0].drawArea(g, 0);
                } else {
                    areas[face][t][1].drawArea(g, 0);
                }
            }
        }
    }

    public void setCompass(ChartCompass c) {
        compass = c;
    }

    /**
     * Fills one end cap of row r, a quad between the base and surface strips. The first gap's
     * vertices 0 and 3 are used when inner ordering is reversed, otherwise the last gap's vertices
     * 1 and 2.
     */
    protected void paintInnerFace(Graphics2D g, int r) {
        int last = strip[r].length - 1;
        path.reset();
        if (!innerAscending) {
            path.moveTo(bottom[r][0].tVertex[0][0], bottom[r][0].tVertex[0][1]);
            path.lineTo(strip[r][0].tVertex[0][0], strip[r][0].tVertex[0][1]);
            path.lineTo(strip[r][0].tVertex[3][0], strip[r][0].tVertex[3][1]);
            path.lineTo(bottom[r][0].tVertex[3][0], bottom[r][0].tVertex[3][1]);
            path.lineTo(bottom[r][0].tVertex[0][0], bottom[r][0].tVertex[0][1]);
        } else {
            path.moveTo(bottom[r][last].tVertex[1][0], bottom[r][last].tVertex[1][1]);
            path.lineTo(strip[r][last].tVertex[1][0], strip[r][last].tVertex[1][1]);
            path.lineTo(strip[r][last].tVertex[2][0], strip[r][last].tVertex[2][1]);
            path.lineTo(bottom[r][last].tVertex[2][0], bottom[r][last].tVertex[2][1]);
            path.lineTo(bottom[r][last].tVertex[1][0], bottom[r][last].tVertex[1][1]);
        }
        if (pattern[r] != null) {
            pattern[r].fill(g, path);
        }
        // Refreshed here, so paintOuterFace, which paint calls right after, uses the same current
        // setting.
        contour = paper.getProperties().getObject().isContour();
        if (contour) {
            contourPen.draw(g, path);
        }
    }

    void locate() {
    }

    /**
     * Taken from bit 5 of the shown-face mask; for example, a mask of 33 sets outerAscending to
     * true.
     */
    private void setOuterAscending() {
        if (((paper.getShownFace() >> 5) & 1) == 1) {
            outerAscending = true;
        } else {
            outerAscending = false;
        }
    }

    /**
     * @param int r, c, x, y - compared vertex
     * @return boolean check whether a point is inside bounds or not
     */
    public
    boolean inSide(int r, int c, int x, int y) {
        // The x range spans the strip's vertices 0 and 3 widened by 5. The y range runs from
        // vertex 0's y minus 5 to its y plus 10; for y0=50 that is 45 to 60.
        float margin = 5;
        float left = strip[r][c].tVertex[0][0];
        float right = strip[r][c].tVertex[3][0];
        float bottomY = strip[r][c].tVertex[0][1];
        float topY = strip[r][c].tVertex[0][1] + margin;

        if (x >= left - margin && x <= right + margin &&
                y <= Math.max(topY + margin, bottomY - margin) &&
                y >= Math.min(topY + margin, bottomY - margin)) {
            return true;
        }
        return false;
    }

    /**
     * Return a covered area of outer face
     *
     * @param r int row index of a strip
     * @return Area covered outer face
     */
    protected
    Area outerFaceCover(int r) {
        // Builds the same outline as paintOuterFace into the shared path, so any path being built
        // is lost; the Area is made from that outline.
        int last = strip[r].length - 1;
        path.reset();
        if (!outerAscending) {
            path.moveTo(bottom[r][0].tVertex[0][0], bottom[r][0].tVertex[0][1]);
            for (int c = 0; c <= last; c++) {
                path.lineTo(strip[r][c].tVertex[0][0], strip[r][c].tVertex[0][1]);
            }
            path.lineTo(strip[r][last].tVertex[1][0], strip[r][last].tVertex[1][1]);
            path.lineTo(bottom[r][last].tVertex[1][0], bottom[r][last].tVertex[1][1]);
            path.lineTo(bottom[r][0].tVertex[0][0], bottom[r][0].tVertex[0][1]);
        } else {
            path.moveTo(bottom[r][0].tVertex[3][0], bottom[r][0].tVertex[3][1]);
            for (int c = 0; c <= last; c++) {
                path.lineTo(strip[r][c].tVertex[3][0], strip[r][c].tVertex[3][1]);
            }
            path.lineTo(strip[r][last].tVertex[2][0], strip[r][last].tVertex[2][1]);
            path.lineTo(bottom[r][last].tVertex[2][0], bottom[r][last].tVertex[2][1]);
            path.lineTo(bottom[r][0].tVertex[3][0], bottom[r][0].tVertex[3][1]);
        }
        return new Area(path);
    }

    /**
     * Returns early with fewer than two categories. Otherwise it projects every surface, base and
     * threshold strip, so init must have built them.
     */
    void transform(ChartMatrix matrix) {
        if (col < 2) {
            return;
        }

        for (int r = 0; r < row; r++) {
            if (strip[r] != null) {
                for (int c = 0; c < strip[r].length; c++) {
                    strip[r][c].transform(matrix);
                    bottom[r][c].transform(matrix);
                }
            }
        }
        for (int c = 0; c < col - 1; c++) {
            for (int t = 0; t < thresholdCount; t++) {
                for (int k = 0; k < 3; k++) {
                    areas[c][t][k].transform(matrix);
                }
            }
        }

        // The ordering flags depend on the shown-face mask at transform time, so paint uses the
        // mask from the last transform.
        updateAscending();
    }

    /**
     * Return a covered area of inner face
     *
     * @param r int row index of a strip
     * @return Area covered inner face
     */
    protected
    Area innerFaceCover(int r) {
        // Same quad as paintInnerFace, returned as an Area instead of painted, and it also
        // overwrites the shared path.
        int last = strip[r].length - 1;
        path.reset();
        if (!innerAscending) {
            path.moveTo(bottom[r][0].tVertex[0][0], bottom[r][0].tVertex[0][1]);
            path.lineTo(strip[r][0].tVertex[0][0], strip[r][0].tVertex[0][1]);
            path.lineTo(strip[r][0].tVertex[3][0], strip[r][0].tVertex[3][1]);
            path.lineTo(bottom[r][0].tVertex[3][0], bottom[r][0].tVertex[3][1]);
            path.lineTo(bottom[r][0].tVertex[0][0], bottom[r][0].tVertex[0][1]);
        } else {
            path.moveTo(bottom[r][last].tVertex[1][0], bottom[r][last].tVertex[1][1]);
            path.lineTo(strip[r][last].tVertex[1][0], strip[r][last].tVertex[1][1]);
            path.lineTo(strip[r][last].tVertex[2][0], strip[r][last].tVertex[2][1]);
            path.lineTo(bottom[r][last].tVertex[2][0], bottom[r][last].tVertex[2][1]);
            path.lineTo(bottom[r][last].tVertex[1][0], bottom[r][last].tVertex[1][1]);
        }
        return new Area(path);
    }

    /**
     * Return the area covered by the surface and bottom strips of a row,
     * added in drawing order
     */
    protected
    Area bottomCover(int r) {
        Area area = new Area();
        for (int c = 0; c < strip[r].length; c++) {
            int idx = c;
            // Follows the same column order as paint, reversed when inner ordering is reversed.
            if (!innerAscending) {
                idx = strip[r].length - c - 1;
            }
            // Bit 3 and the row's negative flag together decide whether the surface or the base
            // area is added first.
            if (((paper.getShownFace() >> 3) & 1) == 1) {
                if (negative[r][idx]) {
                    area.add(strip[r][idx].areaSurface());
                    area.add(bottom[r][idx].areaSurface());
                } else {
                    area.add(bottom[r][idx].areaSurface());
                    area.add(strip[r][idx].areaSurface());
                }
            } else {
                if (negative[r][idx]) {
                    area.add(bottom[r][idx].areaSurface());
                    area.add(strip[r][idx].areaSurface());
                } else {
                    area.add(strip[r][idx].areaSurface());
                    area.add(bottom[r][idx].areaSurface());
                }
            }
        }

        return area;
    }

    /**
     * No per-series outline is produced; callers always receive null.
     */
    public
    Shape getShapeBySeries(int series) {
        return null;
    }

    /**
     * Both flags come from the paper's current shown-face mask; bit 0 controls the inner flag and
     * bit 5 the outer flag.
     */
    private
    void updateAscending() {
        setInnerAscending();
        setOuterAscending();
    }

    /**
     * Builds all geometry in model space. It reads values, selects and sorts thresholds, lays each
     * row's gaps along x, and classifies every threshold against each gap's endpoints. path,
     * contour and contourPen are set before the early return, so face painting has them even with
     * fewer than two categories.
     */
    public void init() {
        path = new GeneralPath();
        contour = paper.getProperties().getObject().isContour();
        contourPen = properties.getContourPen();
        if (col < 2) {
            return;
        }

        setCompass(paper.getCompass());
        // Gap arrays have col-1 columns; with three categories there are two strips per row.
        strip = new Chart3DStrip[row][col - 1];
        bottom = new Chart3DStrip[row][col - 1];
        areas = new Chart3DStrip[col - 1][thresholdCount][3];
        areaCounts = new int[col - 1][thresholdCount][4];
        unit = paper.getUnit();

        // Strip depth is 20 capped at unit[2]. With unit[2]=15, depth becomes 15 and strips start
        // at z 7.5.
        float depth = 20f; //指定柱体默认宽度
        if (depth > unit[2]) {
            depth = unit[2];
        }

        float x = 0;

        float originY = paper.getOriginY();

        float dx = unit[0];
        float strartx = 0;
        // The strip is centred on z = unit[2]; the threshold planes k=0 and k=1 start at its two
        // sides.
        float startz = unit[2] - depth / 2f;

        values = new float[row][col];//保存数据集中的数据
        negative = new boolean[row][col - 1]; //是否有负数！

        for (int r = 0; r < row; r++) {
            for (int c = 0; c < col; c++) {
                Object objValue = ((Chart1DDataSet) dataset).getValue(r, c);
                float value;
                if (objValue == null) {
                    value = 0;
                } else {
                    // Negative inputs are drawn by magnitude, so -5 and 5 give the same height.
                    value = Math.abs(((Number) objValue).floatValue());
                }
                values[r][c] = value;
            }
        }
        //阈值线行数
        if (paper.getProperties().getObject().isShowThresholdLine() &&
                paper.getProperties().getObject().isShowThresholdLine2()) {
            thresholdCount = 2;
            thresholds = new float[thresholdCount];
            thresholdColors = new Color[thresholdCount];
            thresholds[0] = paper.getProperties().getObject().getThresholdValue();
            thresholds[1] = paper.getProperties().getObject().getThresholdValue2();
            thresholdColors[0] = paper.getProperties().getObject().getThresholdLineColor();
            thresholdColors[1] = paper.getProperties().getObject().getThresholdLineColor2();
        } else if (paper.getProperties().getObject().isShowThresholdLine()) {//阈值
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
        } else {
            thresholdCount = 0;
            thresholds = new float[thresholdCount];
            thresholdColors = new Color[thresholdCount];
        }
        //阈值排序
        for (int t = 0; t < thresholdCount; t++) {
            float temVal = 0;
            for (int u = t; u < thresholdCount; u++) {
                if (thresholds[t] > thresholds[u]) {
                    temVal = thresholds[u];
                    thresholds[u] = thresholds[t];
                    thresholds[t] = temVal;
                    Color temc = thresholdColors[u];
                    thresholdColors[u] = thresholdColors[t];
                    thresholdColors[t] = temc;
                }
            }
        }
        float[] thresholdPos = new float[thresholdCount];
        for (int t = 0; t < thresholdCount; t++) {
            thresholdPos[t] = paper.availableLength(thresholds[t] * unit[1]);
            // Nonzero positions below 2 are moved up by 3, so 1.5 becomes 4.5, while exactly 0
            // stays.
            if (thresholdPos[t] < 2 && thresholdPos[t] != 0) {
                thresholdPos[t] += 3;
            }
        }
        // x restarts at 0 for each row, and z never changes, so all rows occupy the same x range
        // and depth.
        float x1 = strartx, z1 = startz;
        float y2 = 0, lengthA2 = 0, lengthB2 = 0, availleLengthA2 = 0,
                availleLengthB2 = 0;
        float[][] tem2 = new float[col - 1][2];
        for (int c = 0; c < col - 1; c++) {
            tem2[c][0] = 0;
            tem2[c][1] = 0;
        }
        for (int r = 0; r < row; r++) {
            // Gap c spans x from c*unit[0] to (c+1)*unit[0], with its left and right heights taken
            // from values c and c+1.
            float z2 = z1;
            for (int c = 0; c < col - 1; c++) {
                float value1 = (values[r][c] * unit[1]);
                float value2 = values[r][c + 1] * unit[1];
                float x2 = x1 + dx;
                strip[r][c] = new Chart3DStrip(pattern[r], contour, contourPen);
                strip[r][c].setAreaSurfaceVertex(x1, paper.availableLength(value1),//左边
                        z1, x2, paper.availableLength(value2),//右边
                        z2, depth);
                bottom[r][c] = new Chart3DStrip(pattern[r], contour, contourPen);
                bottom[r][c].setAreaSurfaceVertex(x1, paper.availableOriginY(originY),//左边
                        z1, x2, paper.availableOriginY(originY),//右边
                        z2, depth);
                x1 = x2;
                // tem2 is overwritten on each row, so after the loop it holds the last row's
                // scaled values, and the threshold classification below uses that row only.
                tem2[c][0] = value1;
                tem2[c][1] = value2;

            }
            x1 = strartx;
        }
        float[] availledTemValue1 = new float[col - 1];
        float[] availledTemValue2 = new float[col - 1];
        for (int c = 0; c < col - 1; c++) {
            availledTemValue1[c] = paper.availableLength(tem2[c][0]);//当前左边
            availledTemValue2[c] = paper.availableLength(tem2[c][1]);//当前右边
            for (int t = 0; t < thresholdCount; t++) {
                areaCounts[c][t][0] = 0;
                areaCounts[c][t][1] = 0;
                areaCounts[c][t][2] = 0;
                // All three threshold strips use row 0's pattern and take the threshold's colour
                // at the chart transparency.
                areas[c][t][0] = new Chart3DStrip(pattern[0], contour, contourPen);
                areas[c][t][1] = new Chart3DStrip(pattern[0], contour, contourPen);
                areas[c][t][2] = new Chart3DStrip(pattern[0], contour, contourPen);
                areas[c][t][0].setThresholdColor(thresholdColors[t], transparent);
                areas[c][t][1].setThresholdColor(thresholdColors[t], transparent);
                areas[c][t][2].setThresholdColor(thresholdColors[t], transparent);
            }

            for (int t = 0; t < thresholdCount; t++) {
                // The threshold lies between the endpoints, at or below the left one and above the
                // right one. The segment starts at the crossing fraction. For example, left 100,
                // right 50 and threshold 80 give (80-100)/(50-100)=0.4; with unit[0]=30 it starts
                // 12 into the gap and spans 18.
                if (thresholdPos[t] <= availledTemValue1[c] &&
                        thresholdPos[t] > availledTemValue2[c]) {//阈值线位于两端点之间
                    if (thresholdPos[t] > originY) {
                        areas[c][t][2].setLineVertex1(c * unit[0] +
                                        (thresholdPos[t] - availledTemValue1[c]) /
                                                (availledTemValue2[c] - availledTemValue1[c]) *
                                                unit[0],//左边x
                                thresholdPos[t],//左边y
                                unit[2] - depth / 2f,//左边z
                                0,//右边x
                                depth,
                                unit[0] -
                                        (thresholdPos[t] - availledTemValue1[c]) /
                                                (availledTemValue2[c] - availledTemValue1[c]) *
                                                unit[0]
                        );
                        areaCounts[c][t][1]++;
                    } else if (availledTemValue2[c] <= originY) {
                        areas[c][t][2].setLineVertex1(c * unit[0],//左边x
                                thresholdPos[t],//左边y
                                unit[2] - depth / 2f,//左边z
                                0,
                                depth,
                                unit[0]
                        );
                        areaCounts[c][t][3]++;
                    }
                } else if (thresholdPos[t] > availledTemValue1[c] &&
                        thresholdPos[t] <= availledTemValue2[c]) {
                    if (thresholdPos[t] > originY) {
                        areas[c][t][2].setLineVertex1(c * unit[0],//左边x
                                thresholdPos[t],//左边y
                                unit[2] - depth / 2f,//左边z
                                0,
                                depth,
                                (thresholdPos[t] - availledTemValue1[c]) /
                                        (availledTemValue2[c] - availledTemValue1[c]) *
                                        unit[0]
                        );
                        areaCounts[c][t][1]++;
                    } else if (availledTemValue1[c] <= originY) {
                        areas[c][t][2].setLineVertex1(c * unit[0],//左边x
                                thresholdPos[t],//左边y
                                unit[2] - depth / 2f,//左边z
                                0,
                                depth,
                                unit[0]
                        );
                        areaCounts[c][t][3]++;
                    }
                }
            }
            // This is a second pass that can overwrite a vertex set above. A threshold beyond both
            // endpoints and originY, or equal to both endpoints, spans the whole gap as kind 0.
            for (int t = 0; t < thresholdCount; t++) {
                if (thresholdPos[t] > availledTemValue1[c] &&
                        thresholdPos[t] > availledTemValue2[c] &&
                        thresholdPos[t] > originY) {
                    areas[c][t][2].setLineVertex1(c * unit[0],//左边x
                            thresholdPos[t],//左边y
                            unit[2] - depth / 2f,//左边z
                            0,//右边x
                            depth,
                            unit[0]
                    );
                    areaCounts[c][t][0]++;
                } else if (thresholdPos[t] == availledTemValue1[c] &&
                        thresholdPos[t] == availledTemValue2[c]) {
                    areas[c][t][2].setLineVertex1(c * unit[0],//左边x
                            thresholdPos[t],//左边y
                            unit[2] - depth / 2f,//左边z
                            0,//右边x
                            depth,
                            unit[0]
                    );
                    areaCounts[c][t][0]++;
                }
            }
            // The outer threshold planes always span the full gap width whatever the data. k=0
            // runs from z 0 to the strips' near side, and k=1 starts at their far side.
            for (int t = 0; t < thresholdCount; t++) {
                areas[c][t][0].setLineVertex1(c * unit[0],//左边x
                        thresholdPos[t],//左边y
                        0,//左边z
                        0,//右边x
                        unit[2] - depth / 2f,
                        unit[0]
                );
                areas[c][t][1].setLineVertex1(c * unit[0],//左边x
                        thresholdPos[t],//左边y
                        unit[2] + depth / 2f,//左边z
                        0,//右边x
                        unit[2] - depth / 2f,
                        unit[0]
                );
            }
        }
    }

    /**
     * A mask with bit 0 set reverses the inner order, so gaps and end caps are taken from the last
     * gap first.
     */
    private
    void setInnerAscending() {
        if ((paper.getShownFace() & 1) == 1) {
            innerAscending = false;
        } else {
            innerAscending = true;
        }
    }

    /**
     * Traces a row's side profile along vertex 0 of every gap, or vertex 3 when outer ordering is
     * ascending. It closes through the last gap's right vertex and back along the base strips.
     */
    protected
    void paintOuterFace(Graphics2D g, int r) {
        int last = strip[r].length - 1;
        path.reset();
        if (!outerAscending) {
            path.moveTo(bottom[r][0].tVertex[0][0], bottom[r][0].tVertex[0][1]);
            for (int c = 0; c <= last; c++) {
                path.lineTo(strip[r][c].tVertex[0][0], strip[r][c].tVertex[0][1]);
            }
            path.lineTo(strip[r][last].tVertex[1][0], strip[r][last].tVertex[1][1]);
            path.lineTo(bottom[r][last].tVertex[1][0], bottom[r][last].tVertex[1][1]);
            path.lineTo(bottom[r][0].tVertex[0][0], bottom[r][0].tVertex[0][1]);
        } else {
            path.moveTo(bottom[r][0].tVertex[3][0], bottom[r][0].tVertex[3][1]);
            for (int c = 0; c <= last; c++) {
                path.lineTo(strip[r][c].tVertex[3][0], strip[r][c].tVertex[3][1]);
            }
            path.lineTo(strip[r][last].tVertex[2][0], strip[r][last].tVertex[2][1]);
            path.lineTo(bottom[r][last].tVertex[2][0], bottom[r][last].tVertex[2][1]);
            path.lineTo(bottom[r][0].tVertex[3][0], bottom[r][0].tVertex[3][1]);
        }
        // The contour setting used here is the one paintInnerFace just refreshed.
        if (pattern[r] != null) {
            pattern[r].fill(g, path);
        }
        if (contour) {
            contourPen.draw(g, path);
        }
    }
}
