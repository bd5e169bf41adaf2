/*
 * Draws a radar chart: each series is a closed polygon with one corner per category, placed on
 * evenly spaced spokes at a distance that grows with the value. init computes the corners from the
 * Y1 axis range and the paper size. locate maps them through the layer into tLines. paint works
 * only from tLines: it draws outlines, markers, an optional static hint and an optional
 * translucent fill, and it rebuilds the squares that search tests.
 */
package chart.chart2d;

import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 *蛛网图
 *图形绘制
 */
public class Graph2DRadar extends Chart2DObject {

    private float length;
    /**
     * Y1 axis maximum minus minimum once init finishes; values are scaled by it.
     */
    private float valueRange;
    private float minValue;
    private double PI;
    private ChartPenStyle pen;
    private int nodeSize = 5;
    private double angleStep;
    private int style;
    private int row;
    private int col;
    private int lineThickness = 1;
    private boolean fillRadar;
    private float[] len = new float[2];
    private float transparent = 0.4f, v;
    /**
     * Corner points before and after the layer transform, both flat arrays indexed col × series +
     * category.
     */
    private float[][] lines;
    private float[][] tLines;
    private GeneralPath[][] itemPaths;
    private GeneralPath path = new GeneralPath();
    private Graph2DLineNode nodeDrawer = new Graph2DLineNode();

    /**
     *蛛网程序初始化
     **/

    Graph2DRadar(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
        super(dataset, paper, layer);
    }

    Shape[][] getItemShapes() {
        return itemPaths;
    }

    /**
     *蛛网图片搜索
     **/
    public int[] search(int x, int y) {
        // Scans series by series; the squares are empty until the first paint, so earlier calls
        // return null.
        int[] src = new int[2];
        int i, j;
        for (i = 0; i < row; i++) {
            for (j = 0; j < col; j++)
                if (itemPaths[i][j].contains(x, y)) {
                    src[0] = i;
                    src[1] = j;
                    return src;
                }
        }
        return null;
    }

    /**
     *蛛网图加线图
     **/
    private void drawLine(Graphics2D g, int r, int c) {
        // Draws the edge of series r from corner c to corner c + 1, and the last category wraps
        // back to corner 0 to close the polygon. Only colour patterns are drawn, and the fresh pen
        // stays in the field for drawItemNode.
        pen = new ChartPenStyle("Solid Line");
        path.reset();
        if ((c + 1) % col == 0) {
            path.moveTo(tLines[col * r + c][0], tLines[col * r + c][1]);
            path.lineTo(tLines[col * r][0], tLines[col * r][1]);
            if (seriesPattern[r] instanceof ChartColorPattern) {
                pen.setPenColor((ChartColorPattern) seriesPattern[r]);
                pen.setPenWidth(lineThickness);
                if (seriesPattern[r] != null)
                    pen.draw(g, path);
            }
        } else {
            path.moveTo(tLines[col * r + c][0], tLines[col * r + c][1]);
            path.lineTo(tLines[col * r + c + 1][0], tLines[col * r + c + 1][1]);
            if (seriesPattern[r] instanceof ChartColorPattern) {
                pen.setPenColor((ChartColorPattern) seriesPattern[r]);
                pen.setPenWidth(lineThickness);
                pen.draw(g, path);
            }
        }
    }

    /**
     *重写父类函数
     **/
    public Shape getShapeByItem(int xIndex, int yIndex) {

        return null;
    }

    /**
     *重写父类函数
     **/
    public Shape getShapeBySeries(int seriesIndex) {

        return null;
    }

    /**
     *蛛网图绘制
     **/
    public void paint(Graphics2D g) {
        for (int c = 0; c < col; c++)
            for (int r = 0; r < row; r++)
                drawLine(g, r, c);
        // Rebuilds hit squares from the current tLines so search matches what was drawn.
        updateItemPaths();
        for (int c = 0; c < col; c++)
            for (int r = 0; r < row; r++) {
                if (((Chart1DDataSet) dataset).getValue(r, c) != null)
                    drawItemNode(g, r, c);
            }
        if (paper.properties.isStaticHint()) {
            Graph2DStaticHint ghit = new Graph2DStaticHint(g, dataset, paper, layer, tLines, 0, row);
            ghit.paint();
        }
        // Each series polygon is closed back to its first corner; a colour pattern is made
        // translucent by the transparent ratio before filling.
        if (fillRadar) {
            for (int i = 0; i < row; i++) {
                path.reset();
                path.moveTo(tLines[i * col][0], tLines[i * col][1]);
                for (int j = 1; j < col; j++) {
                    path.lineTo(tLines[col * i + j][0], tLines[col * i + j][1]);
                }
                path.closePath();
                if (seriesPattern[i] != null)
                    if (seriesPattern[i] instanceof ChartColorPattern) {
                        pen = new ChartPenStyle("Solid Line");
                        pen.setPenColor((ChartColorPattern) seriesPattern[i]);
                        g.setColor(pen.getPenColor().getColor());
                        seriesPattern[i] = new ChartColorPattern(ChartColorPattern.transparent(g.getColor(), transparent));
                        seriesPattern[i].fill(g, path);
                        if (seriesPattern[i] instanceof ChartColorPattern) {
                            seriesPattern[i] = new ChartColorPattern(ChartColorPattern.transparent(g.getColor(), 0));
                        }
                    } else
                        seriesPattern[i].fill(g, path);
            }
        }
    }

    /**
     *图片更新
     **/
    private void updateItemPaths() {
        for (int r = 0; r < row; r++)
            for (int c = 0; c < col; c++) {
                itemPaths[r][c].reset();
                // A square of side 2 × nodeSize centred on the point, so a point at (100, 50)
                // spans (95, 45) to (105, 55).
                itemPaths[r][c].moveTo(tLines[r * col + c][0] - nodeSize, tLines[r * col + c][1] + nodeSize);
                itemPaths[r][c].lineTo(tLines[r * col + c][0] - nodeSize, tLines[r * col + c][1] - nodeSize);
                itemPaths[r][c].lineTo(tLines[r * col + c][0] + nodeSize, tLines[r * col + c][1] - nodeSize);
                itemPaths[r][c].lineTo(tLines[r * col + c][0] + nodeSize, tLines[r * col + c][1] + nodeSize);
                itemPaths[r][c].lineTo(tLines[r * col + c][0] - nodeSize, tLines[r * col + c][1] + nodeSize);
            }
    }

    public void locate() {

        // tLines stay all zeros after init until this runs.
        layer.transform(lines, tLines);
    }

    /**
     *图形节点绘制
     **/
    private void drawItemNode(Graphics2D g, int r, int c) {
        // Uses the pen that drawLine set earlier in the same paint; coordinates are cut to whole
        // pixels.
        style = objectProperties.getLineNodeStyle();
        if (seriesPattern[r] instanceof ChartColorPattern) {
            pen.setPenColor((ChartColorPattern) seriesPattern[r]);
            g.setColor(pen.getPenColor().getColor());
            if (((Chart1DDataSet) dataset).getValue(r, c) != null) {
                nodeDrawer.drawNode(g, (int) tLines[col * r + c][0], (int) tLines[col * r + c][1], style);
            }
        }
    }

    /**
     *蛛网图初始化设定
     **/
    public void init() {
        PI = Math.PI;
        row = ((Chart1DDataSet) dataset).getSeriesSize();
        col = ((Chart1DDataSet) dataset).getCategorySize();
        // Splits the circle evenly, so 4 categories put the spokes 90 degrees apart.
        angleStep = 2f / col * PI;
        itemPaths = new GeneralPath[row][col];
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                itemPaths[i][j] = new GeneralPath();
            }
        }
        lines = new float[col * row][2];
        tLines = new float[row * col][2];
        fillRadar = objectProperties.isFillRadar();
        lineThickness = objectProperties.getLineThickness();
        // The property is a percentage and becomes a ratio from 0 to 1.
        transparent = objectProperties.getFillTransparent() / 100f;
        valueRange = (float) ((ChartNumericAxis) paper.axisY1).getMax();
        minValue = (float) ((ChartNumericAxis) paper.axisY1).getMin();
        len[0] = paper.getBounds().width;
        len[1] = paper.getBounds().height;
        valueRange -= minValue;

        length = len[1] > len[0] ? len[0] : len[1];

        length = layer.getRadarAxisLength(length);

        for (int r = 0; r < row; r++) {
            for (int c = 0; c < col; c++) {
                v = 0;
                if (((Chart1DDataSet) dataset).getValue(r, c) == null)
                    v = 0;
                else
                    v = ((Chart1DDataSet) dataset).getValue(r, c).floatValue();
                // A value, or 0 for a null, is shifted by the axis minimum and clamped to
                // 0..valueRange. With minimum 0, maximum 100, a spoke of 200 and a value of 50,
                // the corner is 100 from the centre.
                v = (v - minValue) > 0 ? (v - minValue) : 0;
                v = v > valueRange ? valueRange : v;
                // Spokes start at 90 degrees; with 4 categories category 1 is at 180, so that
                // corner lies at (width/2 − 100, height/2).
                lines[col * r + c][0] = (len[0]) / 2f + (v / valueRange * length * (float) Math.cos(angleStep * c + 0.5 * PI));
                lines[col * r + c][1] = len[1] / 2f + (v / valueRange * length * (float) Math.sin(angleStep * c + 0.5 * PI));
            }
        }

    }

    public float[][] getStaticHintLocation() {
        return null;
    }
}
