/*
 * Lays out and draws one pie per data series, with one slice per category, in a grid sized to the
 * paper. init reads the series and category counts and the label settings, then calls locate.
 * locate picks the grid, places each pie centre and builds the pies from shares of 360 degrees. It
 * also gathers slice and category shapes for hit testing. paint draws every pie, overlays the
 * selected one and then draws the labels. select, drag and selectionerase share the selectedPie
 * field and each pie's selected arc, so a drag moves either a whole pie or one slice.
 */
package chart.chart2d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.util.ChartRenderTools;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * 饼分图Pies
 * 图形类（含标签的读写）
 */
public class Graph2DPies extends Chart2DObject {
    /**
     * One pie per series, in the dataset's series order; entries stay null until locate builds
     * them.
     */
    protected Graph2DPie[] pies;
    protected Point2D.Double[] piecenters;
    protected Shape[] categoryShapes;
    /**
     * Slice shapes indexed [series][category], taken from the pies; search scans them in that
     * order.
     */
    protected Shape[][] itemShapes;
    /**
     * Half the side of one grid cell, the smaller of its half width and half height; radius starts
     * at 60% of it and label offsets scale with it.
     */
    protected double range;
    protected double radius;
    protected int row;
    protected int col;
    /**
     * Index of the pie selected as a whole, or -1 when none is; select and drag use it to choose
     * between whole-pie and single-slice handling.
     */
    protected int selectedPie;
    protected ChartPenStyle pen;
    protected Graphics2D g2;
    //display text on pies
    private int displayTextType;
    //显示区域信息
    private int labelValue,labelPrecision,labelScale,labelPosition;
    private boolean isContour;
    private boolean[][] isNull;

    public int getdisplaytexttype(){
        return displayTextType;
    }
    public Shape[][] getItemShapes(){
        return itemShapes;
    }
    public void setRange(double range){
        this.range=range;
    }
    public double getRange(){
        return range;
    }

    /**
     *构造函数
     **/
    Graph2DPies(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
        super(dataset, paper, layer);
    }

    /**
     *饼分图数据截断
     **/
    public static String truncate(double value, int decimal, int precision) {
        // Cuts the text of String.valueOf(value) instead of rounding it, then adds back any
        // exponent. For 3.14159 with decimal 2 and precision 5 it keeps "3.14", and with decimal 0
        // it stops at the point and gives "3". For 1.5E10 it stops at the E and returns "1.5E10".
        StringBuffer number = new StringBuffer();
        // Negative limits count as 0; a decimal of 0 keeps only the part before the point, up to
        // precision digits.
        decimal = decimal < 0 ? 0 : decimal;
        precision = precision < 0 ? 0 : precision;
        String rawDigitStr = String.valueOf(value);
        int digits = 0;
        int d = 0;
        int p = 0;
        boolean isDecimal = false;
        int i;
        // The condition is checked before each character, so i ends as the length of the prefix to
        // keep; a break leaves i on the point or the E, which are then left out. A sign is not a
        // digit, so it is kept without being counted.
        for (i = 0; (digits < precision) && (d < decimal || decimal == 0) && i < rawDigitStr.length(); i++) {
            char ch = rawDigitStr.charAt(i);
            if (Character.isDigit(ch)) {
                digits++;
                if (isDecimal)
                    d++;
            }
            if (ch == '.') {
                isDecimal = true;
                if (decimal == 0)
                    break;
            }
            if (ch == 'E' || ch == 'e')
                break;
        }
        // The exponent is looked up separately because the loop may stop before reaching it.
        p = rawDigitStr.indexOf('E');
        if (p == -1)
            p = rawDigitStr.indexOf('e');
        number.append(rawDigitStr.substring(0, i));
        if (p != -1)
            number.append(rawDigitStr.substring(p));
        return number.toString();
    }

    /**
     *饼分图选择
     **/
    public int select(double x, double y) {
        // Returns 0 for no hit, 1 when a whole pie becomes selected and 2 when a single slice
        // does. The first click on a pie selects the whole pie. A second click on the same pie
        // selects the slice under the point, and later clicks keep slice mode. A click on another
        // pie selects that pie whole.
        int iPie = -1;
        int iArc = -1;
        boolean b = false;
        for (int i = 0; i < row; i++) {
            b = false;
            // When slices overlap, the last matching pie and slice win; any pie with no hit has
            // its selected slice cleared.
            for (int j = 0; j < pies[i].arcs.length; j++)
                if (pies[i].arcs[j].pointinArc(x, y)) {
                    iPie = i;
                    iArc = j;
                    b = true;
                }
            if (b == false)
                pies[i].setSelectedArc(-1);
        }
        if ((iPie == -1) & (iArc == -1)) {
            selectedPie = -1;
            return 0;
        } else {
            if (selectedPie == -1) {
                // A pie that already has a selected slice stays in slice mode, and the selection
                // moves to the slice now under the point.
                if (pies[iPie].getSelectedArc() == -1) {
                    selectedPie = iPie;
                    pies[iPie].setSelectedArc(-1);
                    return 1;
                } else {
                    pies[iPie].setSelectedArc(iArc);
                    selectedPie = -1;
                    return 2;
                }
            } else {
                if (iPie == selectedPie) {
                    selectedPie = -1;
                    pies[iPie].setSelectedArc(iArc);
                    return 2;
                } else {
                    selectedPie = iPie;
                    pies[iPie].setSelectedArc(-1);
                    return 1;
                }
            }
        }
    }

    /**
     *饼分图选择清除
     **/
    public void selectionerase() {
        // Clears both selection levels, so the next select starts again with whole-pie selection.
        selectedPie = -1;
        for (int i = 0; i < pies.length; i++)
            pies[i].setSelectedArc(-1);
    }

    /**
     *显示饼形标签精度
     **/
    public void setLabelPrecision(int iPrecision) {
        labelPrecision = iPrecision;
    }

    public int getLabelPrecision() {
        return labelPrecision;
    }

    /**
     *饼分图定位(确定饼分图的大小及位置)
     **/
    public void locate()
    {

        float wide = paper.getBounds().width;
        float height = paper.getBounds().height;
        float min = Math.min(wide, height);
        float max = Math.max(wide, height);
        int dMax, dMin;
        int dwide = 1, dhigh = 1;
        int dRows, dCols, i, j, k;
        boolean b = false;
        double dSum, dStartangle, dKeepangle, Rate = 0;
        double[] startangle = new double[col];
        dMax = dMin = 0;
        // With a zero width or height no pie is created, and paint then draws nothing.
        if (wide == 0 || height == 0) return;
        // For each row count i, tries column counts j up to max/(min/i) and stops at the first i×j
        // that holds all pies. For a 600×300 paper with 3 pies, i = 1 allows only j up to 2, which
        // is too few, so i = 2 with j = 2 gives a 2×2 grid.
        for (i = 1; i <= row; i++) {
            dMax = i;
            for (j = 1; j <= (int) (max / (min / dMax)); j++) {
                dMin = j;
                if (dMax * dMin >= row) {
                    b = true;
                    dhigh = dMax;
                    dwide = dMin;
                    break;
                } else
                    continue;
            }
            if (b)
                break;
            else
                continue;
        }    //饼图的行列计算
        // The larger count runs along the longer side of the paper.
        if (wide >= height) {
            dRows = dhigh;
            dCols = dwide;
        } else {
            dRows = dwide;
            dCols = dhigh;
        }
        // In the example, range = min(300/2/2, 600/2/2) = 75 and radius = 45, with a horizontal
        // gap of (600 − 300)/2/2 = 75 and a vertical gap of 0.
        range = Math.min(height / dRows / 2, wide / dCols / 2);    //饼图的半径计算
        radius = range * 0.60;
        double horizontal = (wide - range * 2 * dCols) / dCols / 2;
        double vertical = (height - range * 2 * dRows) / dRows / 2;
        for (i = 0; i < row; i++) {
            // k is the 1-based grid row and centres sit at odd multiples of range plus gap, so pie
            // 0 is at (150, 75), pie 1 at (450, 75) and pie 2 at (150, 225).
            k = i / dCols + 1;
            piecenters[i] = new Point2D.Double((((i - (k - 1) * dCols) + 1) * 2 - 1) * (range + horizontal), (k * 2 - 1) * (range + vertical));
            // Only a new pie gets start angles from the data; an existing pie is re-initialised
            // instead.
            if (pies[i] == null) {
                dStartangle = dKeepangle = 0;
                dSum = 0;
                for (j = 0; j < col; j++) {
                    // The total uses absolute values with nulls counted as 0, so negative values
                    // still give positive slices.
                    Rate = (((Chart1DDataSet) dataset).getValue(i, j) != null) ? (Math.abs(((Chart1DDataSet) dataset).getValue(i, j).doubleValue())) : 0;
                    dSum = dSum + Rate;
                }                                           //饼分图分式计算
                for (j = 0; j < col; j++)                  //扇形用角度表示
                {
                    Rate = 0;
                    // Each start angle is the running sum of earlier shares of 360, so values 1
                    // and 3 give starts at 0 and 90. When every value is 0 or null, every start is
                    // set to 360.
                    if (dSum != 0) {
                        Rate = (((Chart1DDataSet) dataset).getValue(i, j) != null) ? (Math.abs(((Chart1DDataSet) dataset).getValue(i, j).doubleValue())) / dSum : 0;
                        dKeepangle = 360 * Rate;
                        startangle[j] = dStartangle;
                        dStartangle = dStartangle + dKeepangle;

                    } else
                        startangle[j] = 360;
                }
                pies[i] = new Graph2DPie(this, i, startangle, -1);
            } else
                pies[i].init(this, i);
        }                                 //计算饼分图扇形位置
        // Runs once every pie exists; each slice shape also joins the combined path of its
        // category.
        for (j = 0; j < col; j++) {
            categoryShapes[j] = new GeneralPath();
            for (k = 0; k < row; k++) {
                itemShapes[k][j] = pies[k].getItemShape(j);
                ((GeneralPath) categoryShapes[j]).append(itemShapes[k][j], false);
            }
        }                          //计算饼形段的ItemShape
    }

    /**
     *显示区域信息
     **/
    public void setLabelValue(int labelType) {
        labelValue = labelType;
    }

    public int getLabelValue() {
        return labelValue;
    }

    /**
     *饼分图移动
     **/
    public void drag(double x, double y, double px, double py) {
        // Follows select's state: with no whole pie selected, each pie with a selected slice moves
        // that slice; otherwise the selected pie moves.
        if (selectedPie == -1) {
            for (int i = 0; i < pies.length; i++)
                if (pies[i].getSelectedArc() != -1) {
                    pies[i].dragselectArc(x, y, px, py);
                }
        } else
            pies[selectedPie].dragselectPie(x, y, px, py);
    }

    public void setPattern(ChartFillPattern[] pattern) {
        seriesPattern = pattern;
    }

    public ChartFillPattern[] getPattern() {
        return seriesPattern;
    }

    /**
     *重构函数
     **/
    public ChartFillPattern[] getCategoryPattern() {
        return seriesPattern;
    }

    public void setPen(ChartPenStyle pen) {
        this.pen = pen;
    }

    public ChartPenStyle getPen() {
        return pen;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getRadius() {
        return radius;
    }

    /**
     *饼形文字输出标签
     **/
    private void drawLabels(Graphics2D g, int labeltype, int labelPrecision, int labelScale, int labelPosition) {

        // Type 2 draws no labels. Type 0 shows the original value, passed through the paper's
        // primary filter when one is set. Type 1 shows the series percentage times 100 with a
        // percent sign, and any other type leaves the text empty.
        if (labeltype == 2)
            return;
        g.setColor(paper.getProperties().getAxisY1().getLabelStyle().getTextColor());                   //图签颜色设定

        g.setFont(paper.getProperties().getAxisY1().getLabelStyle().getFont());

        ChartDataFilter labelFilter = paper.model.getPrimFilter();                                  // 标签按模式显示
        FontMetrics fMetrics = g.getFontMetrics();
        String LabelText = new String();                  //标签名存储换为字符串输出
        String drawTextA = null;

        double[][] Percent;
        Percent = ((Chart1DDataSet) dataset).getPercentOfGroup();
        for (int i = 0; i < pies.length; i++)
            for (int j = 0; j < pies[i].arcs.length; j++) {

                Number dByt = ((Chart1DDataSet) dataset).getOriginValue(i, j);
                // Slices whose original value is null get no label.
                if (dByt != null) {
                    LabelText = new String();
                    switch (labeltype) {
                        case 0:
                            //按模式滤波显示数据

                            if (labelFilter != null)
                                LabelText = labelFilter.filter(dByt);
                            else
                                LabelText = ChartRenderTools.truncate(dByt.doubleValue(), labelScale, labelPrecision);

                            break;
                        case 1:
                            LabelText = ChartRenderTools.truncate(new Double(Percent[i][j] * 100).doubleValue(), labelScale, labelPrecision).concat("%");
                            break;
                    }
                    if (LabelText != "null") {
                        int w = fMetrics.stringWidth(LabelText);                                                     //标签输出起点和终点计算
                        // Mid angle of the slice in degrees; y is subtracted so angles turn
                        // counter-clockwise on a y-down surface. A slice starting at 0 with extent
                        // 90 gives 45, up and to the right of the centre.
                        double angle = pies[i].arcs[j].getArcstart() + pies[i].arcs[j].getArcextent() / 2;     //扇形中线角度
                        //线段起点
                        double LineALpx = pies[i].arcs[j].getArccenter().x + pies[i].arcs[j].getRadius() * Math.cos(angle * Math.PI / 180);
                        double LineALpy = pies[i].arcs[j].getArccenter().y - pies[i].arcs[j].getRadius() * Math.sin(angle * Math.PI / 180);
                        //线段终点
                        switch (labelPosition) {
                            // Text goes 4 units past the edge, left-aligned on the right half and
                            // shifted left by its width w on the left half, so it extends away
                            // from the pie; +3 lowers the baseline.
                            case 0:
                                double temp = 4;

                                double LineEndpx = pies[i].arcs[j].getArccenter().x + (pies[i].arcs[j].getRadius() + temp) * Math.cos(angle * Math.PI / 180);
                                double LineEndpy = pies[i].arcs[j].getArccenter().y - (pies[i].arcs[j].getRadius() + temp) * Math.sin(angle * Math.PI / 180);
                                if (LineALpx >= pies[i].getPiecenter().x)
                                    g.drawString(LabelText, (float) LineEndpx, (float) (LineEndpy + 3));
                                else
                                    g.drawString(LabelText, (float) (LineEndpx - w), (float) (LineEndpy + 3));
                                break;
                            // Draws a leader: a radial segment range/8 past the edge, then a
                            // horizontal segment to 0.8 × range from the centre, where the text
                            // sits. The segments are drawn only while the elbow is nearer the
                            // centre than that; with range 75 the text sits 60 units to either
                            // side.
                            case 1:
                                double d = range / 8;
                                LineEndpx = pies[i].arcs[j].getArccenter().x + (pies[i].arcs[j].getRadius() + d) * Math.cos(angle * Math.PI / 180);
                                LineEndpy = pies[i].arcs[j].getArccenter().y - (pies[i].arcs[j].getRadius() + d) * Math.sin(angle * Math.PI / 180);
                                double widthB = (int) range * 0.8;
                                if (LineALpx >= pies[i].getPiecenter().x) {
                                    double LabelBx = pies[i].getPiecenter().x + widthB;
                                    double LabelBy = LineEndpy;
                                    if (Math.abs(pies[i].getPiecenter().x - LineEndpx) < widthB) {
                                        g.draw(new Line2D.Double(LineALpx, LineALpy, LineEndpx, LineEndpy));                       //线段绘制
                                        g.draw(new Line2D.Double(LineEndpx, LineEndpy, LabelBx, LabelBy));
                                    }
                                    g.drawString(LabelText, (float) LabelBx, (float) (LabelBy + 3));
                                } else {
                                    double LabelBx = pies[i].getPiecenter().x - widthB;
                                    double LabelBy = LineEndpy;
                                    if (Math.abs(pies[i].getPiecenter().x - LineEndpx) < widthB) {
                                        g.draw(new Line2D.Double(LineALpx, LineALpy, LineEndpx, LineEndpy));                      //线段绘制
                                        g.draw(new Line2D.Double(LineEndpx, LineEndpy, LabelBx, LabelBy));
                                    }
                                    g.drawString(LabelText, (float) (LabelBx - w), (float) (LabelBy + 3));
                                }
                                break;
                            // Writes the text rotated along a radial segment of range/7. On the
                            // left half it turns by 180° minus the angle and right-aligns, so the
                            // text is not upside down. Each rotation is undone right away about
                            // the same point.
                            case 2:
                                double widthC = range / 7;
                                LineEndpx = pies[i].arcs[j].getArccenter().x + (pies[i].arcs[j].getRadius() + widthC) * Math.cos(angle * Math.PI / 180);
                                LineEndpy = pies[i].arcs[j].getArccenter().y - (pies[i].arcs[j].getRadius() + widthC) * Math.sin(angle * Math.PI / 180);
                                drawTextA = LabelText;
                                g.draw(new Line2D.Double(LineALpx, LineALpy, LineEndpx, LineEndpy));
                                if (LineEndpx <= LineALpx) {
                                    g.draw(new Line2D.Double(LineALpx, LineALpy, LineEndpx, LineEndpy));
                                    g.rotate(Math.PI - angle * Math.PI / 180, LineEndpx, LineEndpy);
                                    g.drawString(drawTextA, (float) (LineEndpx - w), (float) (LineEndpy + 3));
                                    g.rotate(angle * Math.PI / 180 - Math.PI, LineEndpx, LineEndpy);

                                } else {
                                    g.draw(new Line2D.Double(LineALpx, LineALpy, LineEndpx, LineEndpy));
                                    g.rotate(-angle * Math.PI / 180, LineEndpx, LineEndpy);
                                    g.drawString(drawTextA, (float) LineEndpx, (float) (LineEndpy + 3));
                                    g.rotate(angle * Math.PI / 180, LineEndpx, LineEndpy);
                                }
                                break;
                        }
                    }
                }
            }
    }

    public int getLabelScale() {
        return labelScale;
    }

    public void setLabelScale(int scale) {
        this.labelScale = scale;
    }

    public void setLabelPosition(int labelposition) {
        labelPosition = labelposition;
    }

    public int getLabelPosition() {
        return labelPosition;
    }

    public int[] search(int x, int y) {
        // Returns {series, category} of the first slice containing the point, or null; null shapes
        // are skipped.
        int[] src = new int[2];
        int i, j;
        for (i = 0; i < row; i++) {
            for (j = 0; j < col; j++)
                if (itemShapes[i][j] != null && itemShapes[i][j].contains(x, y)) {
                    src[0] = i;
                    src[1] = j;
                    return src;
                }
        }
        return null;
    }


    public boolean isShadow() {
        return objectProperties.isShadow();
    }

    public Shape getShapeByItem(int index, int categoryIndex) {

        return null;
    }

    public Shape getShapeBySeries(int seriesIndex) {

        return null;
    }

    public void init() {
        // Replaces pies with an array of nulls, so the locate call at the end builds every pie
        // afresh from the current data.
        col = dataset.getCategorySize();
        row = dataset.getSeriesSize();
        isContour = objectProperties.isContour();
        selectedPie = -1;
        pies = new Graph2DPie[row];
        piecenters = new Point2D.Double[row];
        displayTextType = 1;
        pen = objectProperties.getContourPen();
        labelValue = objectProperties.getLabelValue();
        labelPrecision = objectProperties.getLabelPrecision();
        labelScale = objectProperties.getLabelScale();
        labelPosition = objectProperties.getLabelPosition();
        categoryShapes = new Shape[col];
        itemShapes = new Shape[row][col];
        isNull = ((Chart1DDataSet) dataset).isNullValue();
        locate();
    }

    public void paint(Graphics2D g) {
        // The pies are still null only after locate returned early on a zero-size paper.
        if (row > 0 && pies[0] == null)
            return;
        for (int p = 0; p < row; p++) {
            pies[p].paint(g);
            if (p == selectedPie)
                pies[p].selectpaint(g);

        }
        // Labels come last so they are drawn over every pie.
        drawLabels(g, labelValue, labelPrecision, labelScale, labelPosition);

    }

    public boolean isContour() {
        return isContour;
    }

    public boolean[][] isNull() {
        return isNull;
    }

    float[][] getStaticHintLocation() {
        return null;
    }
}
