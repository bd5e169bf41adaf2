package jet.report.xls;

import chart.ChartPropertyValues;
import chart.data.Chart1DDataSeries;
import chart.data.Chart1DDataSet;
import chart.data.Chart2DDataSeries;
import chart.data.Chart2DDataSet;
import chart.data.Chart3DDataSeries;
import chart.data.Chart3DDataSet;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartFillPatternTools;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartTexturePattern;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.Env;
import jet.connect.DbValue;
import jet.controls.JetEnumeration;
import jet.datastream.CTGridInfo;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTextObj;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.log.JRLogger;
import jet.report.util.ImageEncoder;
import jet.udos.JHyperLinkRslt;
import jet.util.Containable;
import jet.util.ImageTools;
import jet.util.Propertiable;
import jet.util.PropertySetable;

/**
 * Exports the pages of a Communicator into an Excel workbook.
 */
public class ExportToXls1 {

    public static final int KEEPORIGIN = 0;
    public static final int NOWORDWRAP = 1;
    public static final int WORDWRAPALL = 2;
    public static final String EXP = ".xls";
    /**
     * Upper bound for rowsPerSheet; publish replaces any header value that is not positive or that
     * exceeds it.
     */
    public static final int MAXROWS = 32000;
    /**
     * Width in report units given to chart, picture and vector cells. When an object reaches past
     * the known column widths, it is also used as the width of one spreadsheet column.
     */
    public static final int CELLWIDTH = 3800;
    public static final int WIDTHSCALE = 300;
    /**
     * Height in report units counted as one spreadsheet row when working out how many rows a
     * chart, picture or image link spans; e.g. a height of 2500 adds two rows.
     */
    public static final int CELLHEIGHT = 1000;
    /**
     * flushSheet writes at most this many columns of each record; further columns are dropped.
     */
    public static final int MAXCOLS = 256;
    public static final int NOCOMPRESS = 80;
    public static final int PARSESUM = 2;
    /**
     * Bit tested in shapeFlags; when it is set, shapes pass isExportable and are drawn on the
     * sheet.
     */
    public static final int EXPORTSHAPE = 1;
    public static final int NOEXPORTSHAPE = 0;
    /**
     * Set by publish when the first data stream's page area is wider than it is high, and copied
     * to every worksheet that flushSheet creates.
     */
    protected boolean isLandscape = false;

    /**
     * Summary function names mapped to the names used for them in the sheet, filled by the static
     * block below and shared by all instances.
     */
    static Hashtable summaryNames = new Hashtable();
    private static JRLogger log = (JRLogger) JRLogger.getLogger(ExportToXls1.class.getName());

    static {
        // Each entry maps a summary function name, as the report names it, to its short form.
        summaryNames.put("Sum", "Sum");
        summaryNames.put("Count", "Count");
        summaryNames.put("Average", "Average");
        summaryNames.put("Maximum", "Max");
        summaryNames.put("Minimum", "Min");
        summaryNames.put("PopulationStdDev", "DEVSQ1");
        summaryNames.put("StdDev", "DEVSQ2");
        summaryNames.put("PopulationVariance", "DEVSQ3");
        summaryNames.put("Variance", "DEVSQ4");
    }
    private static final Toolkit toolkit = Toolkit.getDefaultToolkit();
    /**
     * Report being exported. publish waits for its engine to finish; it supplies the encoding,
     * locale, header settings and the first data stream.
     */
    Communicator communicator;
    /**
     * Enumerates pages across the communicator and any nested communicators; publish builds a new
     * one for each pass.
     */
    CommEnumeration commEnum;
    String fileName;
    String path;
    /**
     * Passed unchanged to Column.getField when flushSheet writes cell values.
     */
    int exportFlags;
    boolean exportShapes;
    /**
     * Number of grid columns and rows of the page layoutRows is working on; both grow while charts
     * and pictures are expanded.
     */
    int columnCount;
    int rowCount;

    /**
     * Widest grid seen so far across pages; flushSheet sizes its column width array from it.
     */
    int totalColumns;

    /**
     * Scratch key of the form x*width under which a cell's column start is looked up in
     * columnCells.
     */
    String key;

    /**
     * Rows built by buildRecords for pages not yet flushed; flushSheet consumes them from the
     * front.
     */
    Vector records;

    /**
     * Output paths returned by publish; it holds the single workbook path.
     */
    Stack files;

    /**
     * Cumulative coordinate offsets. Each container pushes its own position on top of its parent's
     * and pops it when done. The bottom entry moves down by pageHeight after every page, so all
     * pages share one vertical coordinate space.
     */
    Stack offsets;

    /**
     * One vector per open subreport holding its sections and groups, so that getShape can resolve
     * attach indexes against the innermost subreport.
     */
    Stack vectorStack;

    FileOutputStream out;

    /**
     * Sentinel meaning "no match" in layoutRows and buildRecords; it is compared by identity only.
     */
    Cell emptyCell;

    /**
     * During the first pass, maps each x*width key to the first cell seen with it.
     * buildColumnIndex replaces the values with Integer column group numbers, which getColumn(int)
     * reads in the second pass.
     */
    Hashtable columnCells;

    /**
     * Cells of the current page in the second pass; getRecord removes them one row band at a time.
     */
    CellRow rowCells;

    /**
     * The same cells as rowCells, removed one column group at a time through getColumn.
     */
    CellCol colCells;
    /**
     * Switches every collect method between registering colors, columns and charts (true) and
     * placing cells for layout (false).
     */
    boolean firstPass;
    /**
     * Number of column groups assigned by buildColumnIndex; after it runs, group numbers range
     * from 0 to groupIndex minus one.
     */
    int groupIndex;
    Workbook workbook;
    /**
     * Workbook-wide palette, format and label tables that every color, font and format lookup goes
     * through.
     */
    GlobalWorksheet globalSheet;
    /**
     * Sheet being written by flushSheet; replaced on each flush.
     */
    Worksheet currentSheet;
    int sheetIndex;

    /**
     * Row count after which publish flushes the pending records into a new sheet.
     */
    int rowsPerSheet;
    /**
     * Chart being configured in the first pass or positioned in the second. The chart helper
     * methods write into it instead of returning values.
     */
    ChartInfo currentChart;
    /**
     * Cell location of currentChart; rebuilt by layoutRows and adjusted by addColumnObject and
     * flushSheet.
     */
    ChartLocInfo currentChartLoc;
    /**
     * Output slot of setChartAreaInfo. Callers read it immediately after the call, before another
     * call overwrites it.
     */
    ChartAreaInfo chartArea;
    /**
     * Count of chart, picture and vector cells in the current grid that layoutRows still has to
     * expand over several cells.
     */
    int pendingObjects;

    /**
     * Size in report units of the last chart platform collected; setLegend compares legend
     * positions against quarters of it.
     */
    int platformWidth;
    int platformHeight;
    /**
     * Size in points of the last chart platform; setChartLabel uses it to decide a label's role
     * from its position.
     */
    double chartHeight;
    double chartWidth;

    /**
     * Chart height times chart width in points, divided by 4000; setChartLabel divides label
     * positions by its whole-number part.
     */
    double unit;
    /**
     * Scales from points to legend coordinates, derived in collectChartPlatform; yScale is a whole
     * number and xScale keeps the chart's aspect ratio.
     */
    double yScale;
    double xScale;

    /**
     * Running page number across all communicators, starting at 1 in each pass; it is part of
     * chart keys and of the sheetRanges keys.
     */
    int pageCounter;
    /**
     * Index into commuStack of the communicator whose pages are being walked.
     */
    int communicatorIndex;
    int defaultSheet;

    boolean hasCharts;
    /**
     * ChartInfo objects built in the first pass, keyed by template index, page, x, y, communicator
     * index and occurrence counter. flushSheet removes each one when it places the chart.
     */
    Hashtable chartInfos;
    Hashtable chartLocCache;
    /**
     * Charts met while writing the current sheet's records; they are placed after all records are
     * written.
     */
    ArrayList chartCells;

    /**
     * Divided by the tick mark count to get an axis increment when a count is given.
     */
    double axisRangeY;
    double axisRangeX;

    /**
     * CommuInfo entries recording the page counter at which each communicator started, indexed by
     * communicatorIndex.
     */
    Stack commuStack;

    /**
     * Marker style codes per series. setLineSeries appends the line node style, setLegend refills
     * the array from the icon style list and setMarkers reads it.
     */
    int seriesStyles[];
    /**
     * Counts how often a chart key base has been seen, so charts sharing template and position get
     * distinct keys. It is replaced with a new table for every page and cleared for every sheet.
     */
    Hashtable chartKeyCounts;

    Hashtable pageCache;

    Hashtable shapeCache;

    Hashtable chartCache;

    Hashtable blankCache;

    Hashtable auxTable1;

    Hashtable auxTable2;

    Hashtable auxTable3;

    Hashtable auxTable4;

    Hashtable auxTable5;

    boolean flagA;

    boolean flagB;

    /**
     * One-based number of the sheet that the current records will go to.
     */
    int sheetPart;

    /**
     * Page number mapped to {sheet number, first record row, end record row}, used to resolve
     * links into the workbook.
     */
    Hashtable sheetRanges;

    /**
     * Links that point into the workbook, mapped to the sheet number they sit on; addHyperLinks
     * resolves them after all sheets exist.
     */
    Hashtable hyperLinks;

    Hashtable bookmarkTable;

    /**
     * Pictures and image links of the current sheet. They are placed after all records are written
     * because their right edge depends on the final column widths.
     */
    Stack pendingImages;

    Hashtable auxTable6;

    /**
     * Maps a shape to {top, left, bottom, right}: absolute report coordinates from getShape, which
     * layoutRows replaces with sheet row and column indexes.
     */
    Hashtable shapeRanges;

    /**
     * Drawing descriptions of the current sheet's shapes; flushSheet writes them and then clears
     * the list.
     */
    Vector shapesInfo;

    // lowest bottom edge of the page header sections; default top of unattached shapes
    int sectionBottom;

    // highest top edge of the page footer sections; default bottom of unattached shapes
    int sectionTop;
    /**
     * Height of the first data stream's page area. Every page is shifted down by it, and it is the
     * default lower bound for unattached shapes.
     */
    int pageHeight;
    /**
     * Passed to the global sheet in publish to control label sharing.
     */
    boolean shareLabel;

    /**
     * Communicator owning the page currently being walked; passed to text columns.
     */
    Communicator currentCommunicator;

    /**
     * Pulls from colCells every cell whose x lies between cell.x and the middle of cell. It
     * returns them in a column that starts with cell and is then ordered by y. Matched cells are
     * deleted from colCells, so a cell ends up in at most one returned column; if cell itself is
     * still in colCells, it is matched as well. The column's width accumulates the widths of the
     * inserted cells.
     */
    CellCol getColumn(Cell cell) {
        int xEnd = cell.x + cell.width / 2;
        int yEnd = cell.y + cell.height / 2;

        CellCol cellCol = new CellCol(1024);
        cellCol.add(cell);
        for (int i = 0; i < colCells.length; i++) {
            Cell tempCell = colCells.col[i];
            // Example: cell.x 1000 and width 2000 give xEnd 2000, so cells starting from 1000
            // through 2000 join.
            if ((tempCell.x >= cell.x) && (tempCell.x <= xEnd)) {
                // Decrementing i keeps the loop on the element that moved into the deleted slot.
                colCells.delete(i--);
                int j;
                // Finds the first cell lower than tempCell; inserting there keeps the column
                // sorted by y, with cells of equal y placed after the ones already present.
                for (j = 0; j < cellCol.length; j++) {
                    Cell check = cellCol.col[j];
                    if (check.y > tempCell.y) {
                        break;
                    }
                }
                cellCol.insert(tempCell, j);
                cellCol.addWidth(tempCell.width);
            }
        }
        return cellCol;
    }

    /**
     * Builds the drawing description of a shape for the cell rectangle ti, or returns null when
     * the object type lacks the 16 bit. Colors, line width and dash come from the shape's template
     * properties, and every property read here must be present. A missing background stays -1 and
     * a missing line color becomes 0.
     */
    ShapesInfo createShapesInfo(DSShape cx, ChartLocInfo ti) {
        ShapesInfo si = null;
        int objectType = cx.getObjectType();
        int mark = 1;
        int isDash = 0;
        // Only shape types carry the 16 bit; collectPage and isExportable use the same test.
        if ((objectType & 16) == 16) {
            Hashtable lprops = cx.getTemplate().getProperties();

            Color lineColor;
            Color background = null;

            int rgbBackground = -1;
            int rgbLineColor = 0;
            float dd;
            int borderstyle;
            // type 22 is a line shape: it has a line color but no border or background
            if (objectType != 22) {
                lineColor = (Color) ((Propertiable) lprops.get("BorderColor")).getObject();
                background = (Color) ((Propertiable) lprops.get("Background")).getObject();
                // Border width in points: inches times 72, so half an inch gives 36.
                dd = (float) (Unit.convertUnitToInch((Integer) ((Propertiable) lprops.get("BorderWidth")).getObject()) * 72.0);
                borderstyle = (Integer) ((Propertiable) lprops.get("BorderStyle")).getObject();
            } else {
                lineColor = (Color) ((Propertiable) lprops.get("LineColor")).getObject();
                dd = (float) (Unit.convertUnitToInch((Integer) ((Propertiable) lprops.get("LineWidth")).getObject()) * 72.0);
                borderstyle = (Integer) ((Propertiable) lprops.get("LineStyle")).getObject();
            }
            // The shape type picks the drawing mark; types not listed keep 1.
            switch (objectType) {
                case 18:
                    mark = 4;
                    break;
                case 19:
                    mark = 3;
                    break;
                case 20:
                    mark = 30;
                    break;
                case 23:
                    mark = 2;
                    break;
                default:
                    break;
            }
            if (background != null) {
                // Only the 24 RGB bits are kept; the alpha byte of getRGB is dropped.
                rgbBackground = background.getRGB() & 0xFFFFFF;
            }
            if (lineColor != null) {
                rgbLineColor = lineColor.getRGB() & 0xFFFFFF;
            }
            // The border style picks the dash value; styles not listed keep 0.
            switch (borderstyle) {
                case 0:
                    isDash = -1;
                    break;
                case 2:
                    isDash = 6;
                    break;
                case 3:
                    isDash = 2;
                    break;
                case 4:
                    isDash = 8;
                    break;
                default:
                    break;
            }
            // A zero-size rectangle is widened by one row or column so the shape still covers a
            // cell; line shapes keep their flat extent.
            if (objectType != 22) {
                if (ti.left == ti.right) {
                    ti.right++;
                }
                if (ti.top == ti.bottom) {
                    ti.bottom++;
                }
            }
            // The dash value is narrowed to a short and the line width is passed in points.
            si = new ShapesInfo(ti, mark, (short) isDash,
                    rgbLineColor, dd, rgbBackground);
            // Only type 20 reads a corner factor, converted to inches.
            if (objectType == 20) {
                si.corner = Unit.convertUnitToInch((Integer) ((Propertiable) lprops.get("CornerFactor")).getObject());
            } else if (objectType == 18) {
                ((Integer) ((Propertiable) lprops.get("StartAngle")).getObject()).intValue();
                ((Integer) ((Propertiable) lprops.get("ArcAngle")).getObject()).intValue();
            }
        }
        return si;

    }

    /**
     * Gives every line series of chartTypeInfo a solid border in its series color and records the
     * line node style. formatType picks the weight: below 2 gives -1, 2 gives 0, 3 gives 1 and
     * above 3 gives 2. Existing patterns use their area color as line color; series without
     * patterns get one new pattern with a default palette color. For chart type 7, pattern and
     * smoothing follow the ScatterInfo flags, so chartTypeInfo must then be a ScatterInfo.
     */
    void setLineSeries(ChartTypeInfo chartTypeInfo, int formatType,
            int lineStartPt, int chartType) {
        short weight = (short) ((formatType < 3) ? ((formatType < 2) ? -1 : 0) : ((formatType > 3) ? 2 : 1));
        // Grows seriesStyles by one and appends lineStartPt; e.g. [3] becomes [3, lineStartPt].
        // setLegend later keeps the first stored value as its last element.
        if (seriesStyles == null) {
            seriesStyles = new int[1];
            seriesStyles[0] = lineStartPt;
        } else {
            int len = seriesStyles.length;
            int temp[] = new int[len + 1];
            System.arraycopy(seriesStyles, 0, temp, 0, len);
            temp[len] = lineStartPt;
            seriesStyles = new int[len + 1];
            System.arraycopy(temp, 0, seriesStyles, 0, len + 1);
        }
        // Number of series stored so far by collectChart.
        int length = chartTypeInfo.getSeriesSize();
        // Default colors repeat every COLORLENGTH series; with a length of 8, series index 9 would
        // use color index 1.
        int len = ChartPropertyValues.COLORLENGTH;
        int firstSeries = 0;
        // combination charts: only the second half of the series are lines
        if (chartType == 15) {
            // Example: 5 series give firstSeries 3, so series 3 and 4 become lines and series 0 to
            // 2 are left alone.
            firstSeries = length / 2 + length % 2;
        }
        for (int i = firstSeries; i < length; i++) {
            SeriesInfo seriesInfo = chartTypeInfo.getSeries(i);
            SeriesPattern[] tempPattern = seriesInfo.getSeriesPatterns();
            if (tempPattern != null) {
                for (int j = 0; j < tempPattern.length; j++) {
                    AreaFormatInfo afi = tempPattern[j].getSeriesArea();
                    int foreColor;
                    // An existing area color keeps the line in the series' own color.
                    if (afi != null) {
                        foreColor = afi.getForeColor();
                    } else {
                        foreColor = ChartPropertyValues.DEFAULTCOLORS[i % len];
                    }
                    LineFormatInfo baseLFI = new LineFormatInfo(foreColor,
                            (short) 0, weight, (short) 0,
                            this.globalSheet);
                    // Scatter charts without lines get pattern 5, the same pattern setNoBorder
                    // uses.
                    if (chartType == 7 && !((ScatterInfo) chartTypeInfo).hasLine()) {
                        baseLFI.setPattern((short) 5);
                    }
                    // Replaces any earlier border of the pattern.
                    tempPattern[j].setSeriesBorder(baseLFI);
                    if (chartType == 7 && ((ScatterInfo) chartTypeInfo).isSmoothLine()) {
                        tempPattern[j].setSerFormat((short) 1);
                    }
                }
            } else {
                SeriesPattern[] newPattern = new SeriesPattern[1];
                int foreColor = ChartPropertyValues.DEFAULTCOLORS[i % len];
                LineFormatInfo baseLFL = new LineFormatInfo(foreColor,
                        (short) 0, weight, (short) 0,
                        this.globalSheet);
                if (chartType == 7 && !((ScatterInfo) chartTypeInfo).hasLine()) {
                    baseLFL.setPattern((short) 5);
                }
                // The new pattern has no area and no marker, data label 0, and smoothing only for
                // smooth scatter lines.
                newPattern[0] = new SeriesPattern(baseLFL, null,
                        null, (short) 0, (chartType == 7 && ((ScatterInfo) chartTypeInfo).isSmoothLine()) ? (short) 1 : (short) 0);

                seriesInfo.setSeriesPatterns(newPattern);
            }
        }
    }

    /**
     * Second-pass counterpart of getColumn(Cell). It removes from colCells every cell whose
     * x*width key buildColumnIndex assigned to column group index, and returns them ordered by y.
     * Each cell's key must be present in columnCells as an Integer, which holds when the second
     * pass meets the same cells as the first. The returned column accumulates the cells' widths.
     */
    CellCol getColumn(int index) {
        CellCol cellCol = new CellCol(1024);
        for (int i = 0; i < colCells.length; i++) {
            Cell tempCell = colCells.col[i];
            int temp = ((Integer) columnCells.get(tempCell.x + "*" + tempCell.width)).intValue();
            if (temp == index) {
                colCells.delete(i--);
                int j;
                for (j = 0; j < cellCol.length; j++) {
                    Cell check = cellCol.col[j];
                    if (check.y > tempCell.y) {
                        break;
                    }
                }
                cellCol.insert(tempCell, j);
                cellCol.addWidth(tempCell.width);
            }
        }
        return cellCol;
    }

    /**
     * Blocks until image has finished loading, using a MediaTracker bound to a throwaway
     * container. A null image returns at once; an interruption is printed and the method returns
     * without waiting further.
     */
    void waitImage(Image image) {
        Container container = new Container();
        MediaTracker tracker = new MediaTracker(container);
        if (image != null) {
            tracker.addImage(image, 0);
            try {
                tracker.waitForID(0);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
    }

    /**
     * Places a result of type 4096 at its absolute position: its own x and y plus the offset of
     * the innermost container. By default it becomes a type 2 cell built with CELLWIDTH,
     * CELLHEIGHT and its real size, so layoutRows expands it over several cells like a picture. A
     * hyperlink without a display image becomes a type 0 text cell of its real size instead. The
     * first pass records only colors and the column key; the second adds the cell to both layout
     * lists.
     */
    void addResultCell(JRVisiableResult result, int position) {
        Offset offset = (Offset) this.offsets.peek();
        Cell cell = new Cell(2, result.getX() + offset.dx, getY(result, position) + offset.dy, CELLWIDTH, CELLHEIGHT, result.getWidth(), result.getHeight(), result);

        // A text hyperlink is recognised by having no displayImage.
        if ((result instanceof JHyperLinkRslt)
                && (result.getPropertyByName("displayImage").getObject() == null)) {
            cell = new Cell(0, result.getX() + offset.dx, getY(result, position) + offset.dy, result.getWidth(), result.getHeight(), result);
        }
        if (this.firstPass) {
            addResultColor(result);
            // Only the first cell seen with a given x*width key is kept, so later cells in the
            // same column do not replace it.
            this.key = (result.getX() + offset.dx) + "*" + cell.width;
            if (this.columnCells.get(this.key) == null) {
                this.columnCells.put(this.key, cell);
            }
        } else {
            // Second pass: the cell enters both lists so it can be matched to a row band and to a
            // column group.
            this.rowCells.insert(cell);
            this.colCells.insert(cell);
        }
    }

    /**
     * Registers the colors a result needs in the workbook palette. Text hyperlinks add their
     * foreground, which must not be null, and their background when present. Every other result,
     * including a hyperlink shown as an image, adds the fixed value 0xFF.
     */
    void addResultColor(JRVisiableResult vr) {
        int rgbForeground, rgbBackground;
        Image image;
        if (vr instanceof JHyperLinkRslt) {
            image = (Image) vr.getPropertyByName("displayImage").getObject();
            if (image == null) {
                Color foreground = (Color) vr.getPropertyByName("foreground").getObject();
                Color background = (Color) vr.getPropertyByName("background").getObject();
                rgbForeground = foreground.getRGB() & 0xFFFFFF;
                this.globalSheet.addColor(rgbForeground);
                if (background != null) {
                    rgbBackground = background.getRGB() & 0xFFFFFF;
                    this.globalSheet.addColor(rgbBackground);
                }
            } else {
                this.globalSheet.addColor(0xFF);
            }
        } else {
            this.globalSheet.addColor(0xFF);
        }
    }

    /**
     * Fills a LegendInfo from the legend result and attaches it to currentChart. Position and size
     * are converted from report units to points, then to chart coordinates by dividing by the
     * scales from collectChartPlatform and multiplying by 64 (256 / 4). currentChart,
     * platformWidth, platformHeight and the scales must all belong to the same chart platform,
     * which collectChartPlatform ensures before calling collectChart.
     */
    void setLegend(PropertySetable chartLegendRslt, ChartTypeInfo chartTypeInfo) {
        double lx = Unit.convertUnitToInch(((Number) chartLegendRslt.getPropertyByName("X").getObject()).intValue()) * 72.0;
        double ly = Unit.convertUnitToInch(((Number) chartLegendRslt.getPropertyByName("Y").getObject()).intValue()) * 72.0;
        double lw = Unit.convertUnitToInch(((Number) chartLegendRslt.getPropertyByName("Width").getObject()).intValue()) * 72.0;
        double lh = Unit.convertUnitToInch(((Number) chartLegendRslt.getPropertyByName("Height").getObject()).intValue()) * 72.0;
        // Raw report-unit position, compared below against quarters of the platform size, which is
        // also in report units.
        int x = ((Number) chartLegendRslt.getPropertyByName("X").getObject()).intValue();
        int y = ((Number) chartLegendRslt.getPropertyByName("Y").getObject()).intValue();

        // Example: lx of 72 points with xScale 4 gives 72 / 4 * 64 = 1152.
        double myX = lx / xScale * 256.0 / 4.0;
        double myY = ly / yScale * 256.0 / 4.0;
        double myWidth = lw / xScale * 256.0 / 4.0;
        double myHeight = lh / xScale * 256.0 / 4.0;
        LegendInfo legendInfo = new LegendInfo((int) myX, (int) myY,
                (int) myWidth, (int) myHeight, (byte) 3,
                (short) 31);
        // Layout 0 places the legend automatically and 1 to 4 pick a fixed position; any other
        // value keeps position 3 with vertical entries.
        int layout = ((Number) chartLegendRslt.getPropertyByName("Layout").getObject()).intValue();
        int pos = 3;
        boolean autoPosition = true;
        boolean autoX = true, autoY = true;
        boolean vert = true;
        switch (layout) {
            case 0:
                // automatic layout: derive the position from where the legend lies on the chart
                if ((y <= this.platformHeight / 4)
                        && (x < (this.platformWidth * 3 / 4))
                        && (myWidth > myHeight)) {
                    // Near the top, left of the right quarter and wider than tall: a horizontal
                    // legend at position 2.
                    pos = 2;
                    vert = false;
                } else if ((y >= (this.platformHeight * 3 / 4))
                        && (x < (this.platformWidth * 3 / 4))
                        && (myWidth > myHeight)) {
                    pos = 0;
                    vert = false;
                } else if (x <= this.platformWidth / 4) {
                    pos = 4;
                } else if (x >= (this.platformWidth * 3 / 4)) {
                    pos = 3;
                } else {
                    // A legend in the middle of the chart keeps its own coordinates, so all
                    // automatic placement flags are cleared.
                    pos = 7;
                    autoPosition = false;
                    autoX = false;
                    autoY = false;
                }
                break;
            case 1:
                pos = 2;
                vert = false;
                break;
            case 2:
                pos = 3;
                break;
            case 3:
                pos = 0;
                vert = false;
                break;
            case 4:
                pos = 4;
                break;
            default:
                break;
        }
        // Position, automatic placement and orientation are written together after the switch.
        legendInfo.setType((byte) pos);
        legendInfo.setAutoPosition(autoPosition);
        legendInfo.setAutoPosX(autoX);
        legendInfo.setAutoPosY(autoY);
        legendInfo.setVert(vert);
        int chartType = chartTypeInfo.getChartType();

        // Only marker-bearing chart types read the icon styles; this is the same type test
        // collectChart uses before calling setMarkers.
        if (((chartType == 4) && (!chartTypeInfo.is3D))
                || (chartType == 16)
                || (chartType == 15)
                || (chartType == 6)
                || ((chartType == 7) && (chartTypeInfo.getStyle() != 1))) {
            // two digits per series in the icon style list
            String unSetString = (String) chartLegendRslt.getPropertyByName("IconStyleList").getObject();
            // Example: "0107" gives two series styles, 1 and 7; an odd trailing digit is ignored.
            int tempLen = unSetString.length() / 2;
            // When setLineSeries has already stored a line node style, the parsed styles are
            // followed by the first stored value, so the array has one more entry than there are
            // icon styles.
            if (this.seriesStyles != null) {
                int firstIndex = this.seriesStyles[0];
                this.seriesStyles = new int[tempLen + 1];
                for (int i = 0; i < tempLen; i++) {
                    String temp = unSetString.substring(i * 2, i * 2 + 2);
                    this.seriesStyles[i] = Integer.valueOf(temp);
                }
                this.seriesStyles[tempLen] = firstIndex;
            } else {
                this.seriesStyles = new int[tempLen];
                if (tempLen != 0) {
                    for (int i = 0; i < tempLen; i++) {
                        String temp = unSetString.substring(i * 2, i * 2 + 2);
                        this.seriesStyles[i] = Integer.valueOf(temp);
                    }
                }
            }
        }
        // Legend fill and border properties, turned into chartArea below.
        Color backgroundColor = (Color) chartLegendRslt.getPropertyByName("BackgroundColor").getObject();
        int fillPattern = ((Number) chartLegendRslt.getPropertyByName("FillPattern").getObject()).intValue();
        int borderStyle = ((Number) chartLegendRslt.getPropertyByName("BorderStyle").getObject()).intValue();
        int penstyle = ((Number) chartLegendRslt.getPropertyByName("PenStyle").getObject()).intValue();
        Color penColor = (Color) chartLegendRslt.getPropertyByName("PenColor").getObject();
        // Thickness converted to twentieths of a point (1440 per inch), the unit that
        // setLineFormat's weight thresholds expect.
        int penThickness = (int) (Unit.convertUnitToInch(((Number) chartLegendRslt.getPropertyByName("PenThickness").getObject()).intValue()) * 1440.0);
        setChartAreaInfo(chartLegendRslt, fillPattern, backgroundColor, borderStyle,
                penstyle, penColor, penThickness, 1);
        legendInfo.setLegendArea(this.chartArea);
        String fontName = (String) chartLegendRslt.getPropertyByName("FontFace").getObject();
        int fontStyle = ((Number) chartLegendRslt.getPropertyByName("FontStyle").getObject()).intValue();
        // Font size likewise in twentieths of a point.
        int fontSize = (int) (Unit.convertUnitToInch(((Number) chartLegendRslt.getPropertyByName("FontSize").getObject()).intValue()) * 1440.0);
        int fontUnderline = ((Number) chartLegendRslt.getPropertyByName("FontUnderline").getObject()).intValue();
        int fontStrikeThrough = ((Number) chartLegendRslt.getPropertyByName("FontStrikeThrough").getObject()).intValue();
        Color fontColor = (Color) chartLegendRslt.getPropertyByName("FontColor").getObject();
        int fontSpecailEffect1 = ((Number) chartLegendRslt.getPropertyByName("FontSpecialEffect1").getObject()).intValue();
        int fontSpecailEffect2 = ((Number) chartLegendRslt.getPropertyByName("FontSpecialEffect2").getObject()).intValue();
        int fontRotation = ((Number) chartLegendRslt.getPropertyByName("FontRotation").getObject()).intValue();
        int alignment = ((Number) chartLegendRslt.getPropertyByName("TextAlignment").getObject()).intValue();
        FontInfo fontInfo = new FontInfo();
        setFontFormat(fontName, fontStyle, fontSize, fontColor,
                fontUnderline, fontStrikeThrough, fontSpecailEffect1,
                fontSpecailEffect2, fontRotation, alignment, this.globalSheet, fontInfo);
        legendInfo.setFontInfo(fontInfo);
        // The legend replaces any earlier one on currentChart.
        this.currentChart.setLegendInfo(legendInfo);

    }

    /**
     * Sets the data label code of chartTypeInfo. Only chart type 1 gets one: label type 0 becomes
     * 1 and label type 1 becomes 2. Every other case sets 0, clearing any earlier value.
     */
    void getDataLabel(ChartTypeInfo chartTypeInfo, int labelType) {
        int dataLabel = 0;
        if ((chartTypeInfo.getChartType() == 1)) {
            switch (labelType) {
                case 0:
                    dataLabel = 1;
                    break;
                case 1:
                    dataLabel = 2;
                    break;
                default:
                    break;
            }
        }
        chartTypeInfo.setDataLabel((short) dataLabel);
    }

    /**
     * Clears and drops every collection publish filled, so the finished export holds no report
     * objects. publish calls it in its finally block. offsets and columnCells are used without a
     * null check, so publish must have created them first.
     */
    void free() {
        communicator = null;
        if (records != null) {
            records.removeAllElements();
            records = null;
        }
        // offsets and columnCells are emptied before being dropped, like the other tables.
        offsets.removeAllElements();
        this.columnCells.clear();

        if (rowCells != null) {
            rowCells.removeAll();
            rowCells = null;
        }
        if (colCells != null) {
            colCells.removeAll();
            colCells = null;
        }
        if (chartInfos != null) {
            chartInfos.clear();
            chartInfos = null;
        }
        if (chartCells != null) {
            chartCells.clear();
            chartCells = null;
        }
        if (commuStack != null) {
            commuStack.removeAllElements();
            commuStack = null;
        }
        offsets = null;
        columnCells = null;
        seriesStyles = null;
        if (chartKeyCounts != null) {
            chartKeyCounts.clear();
            chartKeyCounts = null;
        }
        if (chartLocCache != null) {
            chartLocCache.clear();
            chartLocCache = null;
        }
        if (pageCache != null) {
            pageCache.clear();
            pageCache = null;
        }
        if (shapeCache != null) {
            shapeCache.clear();
            shapeCache = null;
        }
        if (chartCache != null) {
            chartCache.clear();
            chartCache = null;
        }
        if (blankCache != null) {
            blankCache.clear();
            blankCache = null;
        }
        if (auxTable1 != null) {
            auxTable1.clear();
            auxTable1 = null;
        }
        if (auxTable2 != null) {
            auxTable2.clear();
            auxTable2 = null;
        }
        if (auxTable3 != null) {
            auxTable3.clear();
            auxTable3 = null;
        }
        if (auxTable4 != null) {
            auxTable4.clear();
            auxTable4 = null;
        }
        if (auxTable5 != null) {
            auxTable5.clear();
            auxTable5 = null;
        }
        if (shapesInfo != null) {
            shapesInfo.clear();
            shapesInfo = null;
        }
        if (auxTable6 != null) {
            auxTable6.clear();
            auxTable6 = null;
        }
        if (shapeRanges != null) {
            shapeRanges.clear();
            shapeRanges = null;
        }
        if (sheetRanges != null) {
            sheetRanges.clear();
            sheetRanges = null;
        }
        if (hyperLinks != null) {
            hyperLinks.clear();
            hyperLinks = null;
        }
        if (bookmarkTable != null) {
            bookmarkTable.clear();
            bookmarkTable = null;
        }
        if (pendingImages != null) {
            pendingImages.clear();
            pendingImages = null;
        }
        if (vectorStack != null) {
            vectorStack.clear();
            vectorStack = null;
        }
    }

    /**
     * Decides whether a page object goes into the sheet. Visible results need a positive width and
     * height, Invisible false and ExportToXLS true or absent; subreports of type 33 or 37 that
     * report an error are skipped. Other objects count only when they are shapes, shape export is
     * on and the same two flags allow them. Everything else returns false.
     */
    boolean isExportable(JRObjectResult obj) {
        boolean exportable = obj instanceof JRVisiableResult;
        if (exportable) {
            switch (obj.getObjectType()) {
                case 33:
                case 37:
                    exportable = !((DSSubReport) obj).isError();
                    break;
                default:
                    break;
            }
            if (exportable) {
                // A zero-size object would occupy no cell, so it is dropped.
                boolean justWidth = ((JRVisiableResult) obj).getWidth() > 0;
                boolean justHeight = ((JRVisiableResult) obj).getHeight() > 0;
                // ExportToXLS is optional and defaults to true.
                exportable = (!((Boolean) obj.getPropertyByName("Invisible").getObject()).booleanValue())
                        && justHeight
                        && justWidth
                        && ((obj.getPropertyByName("ExportToXLS") != null) ? ((Boolean) obj.getPropertyByName("ExportToXLS").getObject()).booleanValue() : true);
            }
        } else if ((exportShapes) && ((obj.getObjectType() & 16) == 16)) {
            // Shapes skip the size test, since their extent comes from their attach objects.
            exportable = !((Boolean) obj.getPropertyByName("Invisible").getObject()).booleanValue() && ((obj.getPropertyByName("ExportToXLS") != null) ? ((Boolean) obj.getPropertyByName("ExportToXLS").getObject()).booleanValue() : true);

        }
        return exportable;

    }

    /**
     * Copies a line style, color and thickness into lineFormatInfo. thickness is in twentieths of
     * a point: below 10 gives weight -1, 10 to 19 gives 0, 20 to 35 gives 1 and above 35 gives 2,
     * so a 1-point line (20) gets weight 1. Styles map to patterns 0 to 5, and unknown styles keep
     * 5.
     */
    void setLineFormat(LineFormatInfo lineFormatInfo, int lineStyle,
            Color lineColor, int thickness) {
        short weight = (short) ((thickness < 20) ? ((thickness < 10) ? -1 : 0) : ((thickness > 35) ? 2 : 1));
        int color = -1;
        if (lineColor != null) {
            color = lineColor.getRGB() & 0xFFFFFF;
        }
        int pattern = 5;
        switch (lineStyle) {
            case 0:
                pattern = 0;
                break;
            case 1:
            case 6:
                pattern = 2;
                break;
            case 2:
            case 3:
                pattern = 1;
                break;
            case 4:
                pattern = 3;
                break;
            case 5:
            case 7:
            case 8:
                pattern = 4;
                break;
            case 9:
                pattern = 5;
                break;
            default:
                break;
        }
        lineFormatInfo.setPattern((short) pattern);
        lineFormatInfo.setWeight(weight);
        // Without a color, the line is written with color 0 and pattern 5, whatever the style
        // asked for.
        if (color != -1) {
            lineFormatInfo.setLineColor(color, this.globalSheet);
        } else {
            lineFormatInfo.setLineColor(0, this.globalSheet);
            lineFormatInfo.setPattern((short) 5);
        }
    }

    /**
     * Adds a marker to every pattern of the line series of chartTypeInfo. Series i takes style
     * seriesStyles[i], or the last style when i is past the end; a single style of 9 stands for
     * style 0. The marker uses the border color setLineSeries gave the pattern, so setPaper2D must
     * run first, and seriesStyles must not be null. Markers 4, 5 and 9 get a white fill and format
     * 16; the others are filled with the line color.
     */
    void setMarkers(ChartTypeInfo chartTypeInfo, int length) {
        int firstSeries = 0;
        int style;
        int markFormats = 0;
        int mark = 0;
        int chartType = chartTypeInfo.getChartType();
        // Combination charts mark only their second half of series, matching setLineSeries; e.g. 4
        // series give firstSeries 2.
        if (chartType == 15) {
            firstSeries = length / 2 + length % 2;
        }
        for (int i = firstSeries; i < length; i++) {
            int temp = this.seriesStyles.length;
            if ((temp == 1) && (this.seriesStyles[0] == 9)) {
                style = 0;
            } else {
                if (i < temp) {
                    style = this.seriesStyles[i];
                } else {
                    style = this.seriesStyles[this.seriesStyles.length - 1];
                }
            }
            // A style not listed keeps the mark chosen for the previous series, or 0 for the
            // first.
            switch (style) {
                case 0:
                    mark = 1;
                    break;
                case 1:
                    mark = 2;
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    mark = 3;
                    break;
                case 6:
                    mark = 8;
                    break;
                case 7:
                    mark = 9;
                    break;
                case 8:
                    mark = 4;
                    break;
                case 9:
                    mark = 0;
                    break;
                case 10:
                case 11:
                    mark = 5;
                    break;
                default:
                    break;
            }
            SeriesInfo tempSeriesInfo = chartTypeInfo.getSeries(i);
            SeriesPattern tempPattern[] = tempSeriesInfo.getSeriesPatterns();
            if (tempPattern != null) {
                for (int j = 0; j < tempPattern.length; j++) {
                    int foreColor = tempPattern[j].getSeriesBorder().getLineColor();
                    MarkerFormatInfo markerFormatInfo = null;
                    if (mark != 5 && mark != 4 && mark != 9) {
                        markerFormatInfo = new MarkerFormatInfo(foreColor,
                                foreColor, (short) mark, (short) markFormats,
                                7, this.globalSheet);
                    } else {
                        markerFormatInfo = new MarkerFormatInfo(foreColor,
                                0xFFFFFF, (short) mark, (short) 16,
                                7, this.globalSheet);
                    }
                    tempPattern[j].setMarkerInfo(markerFormatInfo);
                }
            }
        }

    }

    /**
     * Reads the paper of a 3D chart — data labels, borders, view angles, gridlines, walls, floor
     * and the three axes — and stores the result as currentChart's paper info. info must be the
     * Info3D that collectChart created for 3D charts; it is filled here and attached to
     * chartTypeInfo. Each gridline and axis is read only when its Show property is true.
     */
    void setPaper3D(ChartTypeInfo chartTypeInfo,
            PropertySetable chart3DRslt, Info3D info) {
        int dataLableStyle = ((Number) chart3DRslt.getPropertyByName("LabelValue").getObject()).intValue();
        getDataLabel(chartTypeInfo, dataLableStyle);
        boolean contour = ((Boolean) chart3DRslt.getPropertyByName("Contour").getObject()).booleanValue();
        // Series borders are removed for chart type 1, and whenever contour lines are off.
        if (chartTypeInfo.getChartType() == 1
                || !contour) {
            this.setNoBorder(chartTypeInfo);
        }
        int x = ((Number) chart3DRslt.getPropertyByName("X").getObject()).intValue();
        int y = ((Number) chart3DRslt.getPropertyByName("Y").getObject()).intValue();
        int w = ((Number) chart3DRslt.getPropertyByName("Width").getObject()).intValue();
        int h = ((Number) chart3DRslt.getPropertyByName("Height").getObject()).intValue();
        double myX = Unit.convertUnitToInch(x);
        double myY = Unit.convertUnitToInch(y);
        double myWidth = Unit.convertUnitToInch(w);
        double myHeight = Unit.convertUnitToInch(h);
        ChartPaper3DInfo paper3DInfo = new ChartPaper3DInfo();
        Color backgroundColor = (Color) chart3DRslt.getPropertyByName("BackgroundColor").getObject();
        int fillPattern = ((Number) chart3DRslt.getPropertyByName("FillPattern").getObject()).intValue();
        int borderStyle = ((Number) chart3DRslt.getPropertyByName("BorderStyle").getObject()).intValue();
        int penstyle = ((Number) chart3DRslt.getPropertyByName("PenStyle").getObject()).intValue();
        Color penColor = (Color) chart3DRslt.getPropertyByName("PenColor").getObject();
        int penThickness = (int) (Unit.convertUnitToInch(((Number) chart3DRslt.getPropertyByName("PenThickness").getObject()).intValue()) * 1440.0);
        setChartAreaInfo(chart3DRslt, fillPattern, backgroundColor, borderStyle,
                penstyle, penColor, penThickness, 1);
        paper3DInfo.setPaperArea(this.chartArea);
        // Angles wrap within ±360, e.g. 370 becomes 10.
        short rotateX = (short) (((Number) chart3DRslt.getPropertyByName("AngleX").getObject()).intValue() % 360);
        short rotateY = (short) (((Number) chart3DRslt.getPropertyByName("AngleY").getObject()).intValue() % 360);
        short scaleX = ((Number) chart3DRslt.getPropertyByName("ScaleX").getObject()).shortValue();
        short scaleY = ((Number) chart3DRslt.getPropertyByName("ScaleY").getObject()).shortValue();
        short scaleZ = ((Number) chart3DRslt.getPropertyByName("ScaleZ").getObject()).shortValue();
        // Chart type 1 uses AngleX as rotation and 90 minus AngleY as elevation, so AngleY 30
        // gives elevation 60. Other types use AngleY as rotation, minus AngleX as elevation, and
        // take the three scales for height, depth and gap.
        if (chartTypeInfo.getChartType() == 1) {
            info.setAnRot(rotateX);
            info.setAnElev((short) (90 - rotateY));
        } else {
            info.setAnRot(rotateY);
            info.setAnElev((short) (-rotateX));
            info.setPcHeight(scaleY);
            info.setPcDepth(scaleZ);
            info.setPcGap(scaleX);
        }
        chartTypeInfo.setInfo3D(info);
        // A hidden gridline stays null, which leaves that grid out.
        LineFormatInfo lineFormatInfo = null;
        if (((Boolean) chart3DRslt.getPropertyByName("ShowXGrid").getObject()).booleanValue()) {
            lineFormatInfo = new LineFormatInfo();
            int lineStyle = ((Number) chart3DRslt.getPropertyByName("GridXPenStyle").getObject()).intValue();
            Color lineColor = (Color) chart3DRslt.getPropertyByName("GridXPenColor").getObject();
            int penT = (int) (Unit.convertUnitToInch(((Number) chart3DRslt.getPropertyByName("GridXPenThickness").getObject()).intValue()) * 1440.0);
            setLineFormat(lineFormatInfo, lineStyle, lineColor, penT);
        }

        paper3DInfo.setGridX(lineFormatInfo);
        lineFormatInfo = null;
        if (((Boolean) chart3DRslt.getPropertyByName("ShowYGrid").getObject()).booleanValue()) {
            lineFormatInfo = new LineFormatInfo();
            int lineStyle = ((Number) chart3DRslt.getPropertyByName("GridYPenStyle").getObject()).intValue();
            Color color = (Color) chart3DRslt.getPropertyByName("GridYPenColor").getObject();
            int penT = (int) (Unit.convertUnitToInch(((Number) chart3DRslt.getPropertyByName("GridYPenThickness").getObject()).intValue()) * 1440.0);
            setLineFormat(lineFormatInfo, lineStyle, color, penT);
        }
        paper3DInfo.setGridY(lineFormatInfo);
        lineFormatInfo = null;
        if (((Boolean) chart3DRslt.getPropertyByName("ShowZGrid").getObject()).booleanValue()) {
            lineFormatInfo = new LineFormatInfo();
            int lineStyle = ((Number) chart3DRslt.getPropertyByName("GridZPenStyle").getObject()).intValue();
            Color color = (Color) chart3DRslt.getPropertyByName("GridZPenColor").getObject();
            int penT = (int) (Unit.convertUnitToInch(((Number) chart3DRslt.getPropertyByName("GridZPenThickness").getObject()).intValue()) * 1440.0);
            setLineFormat(lineFormatInfo, lineStyle, color, penT);
        }
        paper3DInfo.setGridZ(lineFormatInfo);
        // Wall and floor use area modes 2 and 3, which make setAreaFormat read the XYWall and
        // Floor property sets.
        if (((Boolean) chart3DRslt.getPropertyByName("ShowWalls").getObject()).booleanValue()) {
            AreaFormatInfo wall = new AreaFormatInfo();
            int fillPatternXYWall = ((Number) chart3DRslt.getPropertyByName("XYWallFillPattern").getObject()).intValue();
            Color backgroundColorXYWall = (Color) chart3DRslt.getPropertyByName("XYWallBackgroundColor").getObject();
            setAreaFormat(chart3DRslt, wall, fillPatternXYWall, backgroundColorXYWall, 2);
            paper3DInfo.setWall(wall);
            AreaFormatInfo floor = new AreaFormatInfo();
            int fillPatternFloor = ((Number) chart3DRslt.getPropertyByName("FloorFillPattern").getObject()).intValue();
            Color backgroundColorFloor = (Color) chart3DRslt.getPropertyByName("FloorBackgroundColor").getObject();
            setAreaFormat(chart3DRslt, floor, fillPatternFloor, backgroundColorFloor, 3);
            paper3DInfo.setFloor(floor);
        }
        if (((Boolean) chart3DRslt.getPropertyByName("ShowAxisX").getObject()).booleanValue()) {
            AxisInfo xAxisInfo = new AxisInfo();
            int tickMarkType = ((Number) chart3DRslt.getPropertyByName("TickMarkTypeX").getObject()).intValue();
            boolean showTickMarkLabels = ((Boolean) chart3DRslt.getPropertyByName("ShowTickMarkLabelsX").getObject()).booleanValue();
            short labelEveryNTickMarks = ((Number) chart3DRslt.getPropertyByName("LabelEveryNTickMarksX").getObject()).shortValue();
            int lineStyle = ((Number) chart3DRslt.getPropertyByName("AxisXPenStyle").getObject()).intValue();
            Color lineColor = (Color) chart3DRslt.getPropertyByName("AxisXPenColor").getObject();
            int penT = (int) (Unit.convertUnitToInch(((Number) chart3DRslt.getPropertyByName("AxisXPenThickness").getObject()).intValue()) * 1440.0);
            String fontName = (String) chart3DRslt.getPropertyByName("AxisXFontFace").getObject();
            int fontStyle = ((Number) chart3DRslt.getPropertyByName("AxisXFontStyle").getObject()).intValue();
            int fontSize = (int) (Unit.convertUnitToInch(((Number) chart3DRslt.getPropertyByName("AxisXFontSize").getObject()).intValue()) * 1440.0);
            int fontUnderline = ((Number) chart3DRslt.getPropertyByName("AxisXFontUnderline").getObject()).intValue();
            int fontStrikeThrough = ((Number) chart3DRslt.getPropertyByName("AxisXFontStrikeThrough").getObject()).intValue();
            Color fontColor = (Color) chart3DRslt.getPropertyByName("AxisXColor").getObject();
            int fontSpecialEffect1 = ((Number) chart3DRslt.getPropertyByName("AxisXFontSpecialEffect1").getObject()).intValue();
            int fontSpecialEffect2 = ((Number) chart3DRslt.getPropertyByName("AxisXFontSpecialEffect2").getObject()).intValue();
            int fontRotation = ((Number) chart3DRslt.getPropertyByName("AxisXFontRotation").getObject()).intValue();
            setAxisFormat(xAxisInfo, tickMarkType, showTickMarkLabels, labelEveryNTickMarks,
                    lineStyle, lineColor, penT, fontName, fontStyle, fontSize, fontUnderline,
                    fontStrikeThrough, fontColor, fontSpecialEffect1,
                    fontSpecialEffect2, fontRotation);
            paper3DInfo.setXAxis(xAxisInfo);
        } else {
            chartTypeInfo.setCatName(null);
        }
        if (((Boolean) chart3DRslt.getPropertyByName("ShowAxisY").getObject()).booleanValue()) {
            YAxisInfo yAxisInfo = new YAxisInfo();
            int tickMarkType = ((Number) chart3DRslt.getPropertyByName("TickMarkTypeY").getObject()).intValue();
            boolean showTickMarkLabels = ((Boolean) chart3DRslt.getPropertyByName("ShowTickMarkLabelsY").getObject()).booleanValue();
            // Value axes label every tick mark.
            short labelEveryNTickMarks = 1;
            int lineStyle = ((Number) chart3DRslt.getPropertyByName("AxisYPenStyle").getObject()).intValue();
            Color lineColor = (Color) chart3DRslt.getPropertyByName("AxisYPenColor").getObject();
            int penT = (int) (Unit.convertUnitToInch(((Number) chart3DRslt.getPropertyByName("AxisYPenThickness").getObject()).intValue()) * 1440.0);
            String fontName = (String) chart3DRslt.getPropertyByName("AxisYFontFace").getObject();
            int fontStyle = ((Number) chart3DRslt.getPropertyByName("AxisYFontStyle").getObject()).intValue();
            int fontSize = (int) (Unit.convertUnitToInch(((Number) chart3DRslt.getPropertyByName("AxisYFontSize").getObject()).intValue()) * 1440.0);
            int fontUnderline = ((Number) chart3DRslt.getPropertyByName("AxisYFontUnderline").getObject()).intValue();
            int fontStrikeThrough = ((Number) chart3DRslt.getPropertyByName("AxisYFontStrikeThrough").getObject()).intValue();
            Color fontColor = (Color) chart3DRslt.getPropertyByName("AxisYColor").getObject();
            int fontSpecialEffect1 = ((Number) chart3DRslt.getPropertyByName("AxisYFontSpecialEffect1").getObject()).intValue();
            int fontSpecialEffect2 = ((Number) chart3DRslt.getPropertyByName("AxisYFontSpecialEffect2").getObject()).intValue();
            int fontRotation = ((Number) chart3DRslt.getPropertyByName("AxisYFontRotation").getObject()).intValue();
            setAxisFormat(yAxisInfo, tickMarkType, showTickMarkLabels, labelEveryNTickMarks,
                    lineStyle, lineColor, penT, fontName, fontStyle, fontSize, fontUnderline,
                    fontStrikeThrough, fontColor, fontSpecialEffect1,
                    fontSpecialEffect2, fontRotation);
            double increment = 0;
            int numOfTickMarks = ((Number) chart3DRslt.getPropertyByName("NumberOfTickMarks").getObject()).intValue();
            double maxValue = ((Number) chart3DRslt.getPropertyByName("MaxValue").getObject()).doubleValue();
            double minValue = ((Number) chart3DRslt.getPropertyByName("MinValue").getObject()).doubleValue();
            // With a tick count, the increment is axisRangeY divided by that count; otherwise
            // AxisIncrement is used. Any value at or below 0 becomes 0.
            if (numOfTickMarks > 0) {
                increment = this.axisRangeY / numOfTickMarks;
            } else {
                increment = ((Number) chart3DRslt.getPropertyByName("AxisIncrement").getObject()).doubleValue();
            }
            yAxisInfo.setMaxValue(maxValue);
            yAxisInfo.setMinValue(minValue);
            increment = (increment <= 0) ? 0 : increment;
            yAxisInfo.setIncrement(increment);
            paper3DInfo.setYAxis(yAxisInfo);
        }
        if (((Boolean) chart3DRslt.getPropertyByName("ShowAxisZ").getObject()).booleanValue()) {
            AxisInfo zAxisInfo = new AxisInfo();
            int tickMarkType = ((Number) chart3DRslt.getPropertyByName("TickMarkTypeZ").getObject()).intValue();
            boolean showTickMarkLabels = ((Boolean) chart3DRslt.getPropertyByName("ShowTickMarkLabelsZ").getObject()).booleanValue();
            short labelEveryNTickMarks = ((Number) chart3DRslt.getPropertyByName("LabelEveryNTickMarksZ").getObject()).shortValue();
            int lineStyle = ((Number) chart3DRslt.getPropertyByName("AxisZPenStyle").getObject()).intValue();
            Color lineColor = (Color) chart3DRslt.getPropertyByName("AxisZPenColor").getObject();
            int penT = (int) (Unit.convertUnitToInch(((Number) chart3DRslt.getPropertyByName("AxisYPenThickness").getObject()).intValue()) * 1440.0);
            String fontName = (String) chart3DRslt.getPropertyByName("AxisZFontFace").getObject();
            int fontStyle = ((Number) chart3DRslt.getPropertyByName("AxisZFontStyle").getObject()).intValue();
            int fontSize = (int) (Unit.convertUnitToInch(((Number) chart3DRslt.getPropertyByName("AxisZFontSize").getObject()).intValue()) * 1440.0);
            int fontUnderline = ((Number) chart3DRslt.getPropertyByName("AxisZFontUnderline").getObject()).intValue();
            int fontStrikeThrough = ((Number) chart3DRslt.getPropertyByName("AxisZFontStrikeThrough").getObject()).intValue();
            Color fontColor = (Color) chart3DRslt.getPropertyByName("AxisZColor").getObject();
            int fontSpecialEffect1 = ((Number) chart3DRslt.getPropertyByName("AxisZFontSpecialEffect1").getObject()).intValue();
            int fontSpecialEffect2 = ((Number) chart3DRslt.getPropertyByName("AxisZFontSpecialEffect2").getObject()).intValue();
            int fontRotation = ((Number) chart3DRslt.getPropertyByName("AxisZFontRotation").getObject()).intValue();
            setAxisFormat(zAxisInfo, tickMarkType, showTickMarkLabels, labelEveryNTickMarks,
                    lineStyle, lineColor, penT, fontName, fontStyle, fontSize, fontUnderline,
                    fontStrikeThrough, fontColor, fontSpecialEffect1,
                    fontSpecialEffect2, fontRotation);
            paper3DInfo.setZAxis(zAxisInfo);
        }
        currentChart.setPaperInfo(paper3DInfo);
    }

    /**
     * Replaces the border of every series pattern with one line format of pattern 5 and weight -1.
     * Series without patterns get a single new pattern carrying the chart's current data label
     * code, so getDataLabel must run before this.
     */
    void setNoBorder(ChartTypeInfo chartTypeInfo) {
        SeriesPattern[] tempPattern = null;
        SeriesInfo seriesInfo;
        int seriesSize = chartTypeInfo.getSeriesSize();
        short pattern = 5;
        int color = 0;
        int weight = -1;
        int backColor = 0;
        // One instance serves every series, so a later change to it reaches all of them.
        LineFormatInfo baseLFL = new LineFormatInfo(color,
                pattern, (short) weight, (short) backColor,
                this.globalSheet);

        for (int i = 0; i < seriesSize; i++) {
            seriesInfo = chartTypeInfo.getSeries(i);
            tempPattern = seriesInfo.getSeriesPatterns();
            if (tempPattern != null) {
                for (int j = 0; j < tempPattern.length; j++) {
                    tempPattern[j].setSeriesBorder(baseLFL);
                }
            } else {
                SeriesPattern[] newPattern = new SeriesPattern[1];
                newPattern[0] = new SeriesPattern(baseLFL, null,
                        null, chartTypeInfo.getDataLabel(), (short) 0);
                seriesInfo.setSeriesPatterns(newPattern);
            }
        }

    }

    /**
     * Sets the right and bottom edges of a picture whose top-left cell is already in ti. width, in
     * report units, is converted to the same points * 256 / 5 scale that flushSheet uses for
     * column widths, then walked across the column widths starting at the left column. Example:
     * colWidths {2000, 2000, 2000}, left 0 and a converted width of 4500 consume two columns, so
     * right becomes 2. Past the last known column, each full CELLWIDTH of remaining report units
     * adds one more column.
     */
    void setImageBounds(ChartLocInfo ti, int width, int colWidths[]) {
        short left = ti.getLeft();
        int right = left;
        int i = left;
        int totalOffset = (int) (Unit.convertUnitToInch(width) * 72.0 * 256.0 / 5.0);
        // walk over the column widths until the remaining width fits into a column
        for (; i < colWidths.length && totalOffset > colWidths[i]; totalOffset -= colWidths[i], i++) {
            // Zero-width columns are passed over without being counted.
            if (colWidths[i] > 0) {
                right++;
            }
        }
        int rightOffset = Unit.convertInchToUnit(totalOffset * 5 / 256 / 72);
        if (i >= colWidths.length && rightOffset > CELLWIDTH) {
            right += rightOffset / CELLWIDTH;
            rightOffset %= CELLWIDTH;
        }
        // A picture that fits in its first column still spans one column, with no right offset.
        ti.setRight((right == left) ? (short) (right + 1) : (short) right);
        ti.setRightOffset((right == left) ? (short) 0 : (short) (int) (Unit.convertUnitToInch(rightOffset) * 72.0 * 256.0 / 5.0));
        // Likewise, a zero-height span becomes one row.
        ti.setBottom((ti.top == ti.bottom) ? (short) (ti.bottom + 1) : ti.bottom);
    }

    /**
     * Computes the absolute corners of a shape from the objects its top and bottom are attached
     * to, and stores them in shapeRanges as {top, left, bottom, right} in report units. Attach
     * indexes are looked up in the innermost subreport's vector when there is one, otherwise among
     * the enclosing page's objects. A shape attached to an invisible object is dropped. With no
     * top object the top is sectionBottom, and with no bottom object the bottom is sectionTop, so
     * callers run this only after all sections of the page are walked.
     */
    void getShape(DSShape cx) {
        int objectType = cx.getObjectType();
        int topX, topY, bottomX, bottomY;
        try {
            topX = (Integer) cx.getPropertyByName("TopAttachPosX").getObject();
            topY = (Integer) cx.getPropertyByName("TopAttachPosY").getObject();
            bottomX = (Integer) cx.getPropertyByName("BottomAttachPosX").getObject();
            bottomY = (Integer) cx.getPropertyByName("BottomAttachPosY").getObject();
        } catch (ArrayIndexOutOfBoundsException e) {
            topX = topY = bottomX = bottomY = 0;
        }
        int top = cx.getTopAttachIndex();
        int bottom = cx.getBottomAttachIndex();
        Containable pg = null;
        // With no open subreport, or an empty vector, attach indexes refer to the page.
        Vector tpVector = (vectorStack != null && (!vectorStack.empty())) ? (Vector) vectorStack.peek() : null;
        JRVisiableResult topObj = null;
        JRVisiableResult bottomObj = null;
        if (tpVector != null && (!tpVector.isEmpty())) {
            // An index of -1 means that edge is not attached.
            topObj = (top == -1) ? null : (JRVisiableResult) tpVector.elementAt(top);
            bottomObj = (bottom == -1) ? null : (JRVisiableResult) tpVector.elementAt(bottom);
        } else if (!(top == -1 && bottom == -1)) {
            // Climbs to the page, which must exist above the shape.
            pg = cx.getParent();
            while (!(pg instanceof DSPage)) {
                pg = ((JRObjectResult) pg).getParent();
            }
            topObj = (top == -1) ? null : (JRVisiableResult) ((DSPage) pg).getObject(top);
            bottomObj = (bottom == -1) ? null : (JRVisiableResult) ((DSPage) pg).getObject(bottom);
        }
        if (topObj != null) {
            Propertiable topPros = topObj.getPropertyByName("Invisible");
            if (((Boolean) topPros.getObject()).booleanValue()) {
                return;
            }
            if (topObj instanceof DSSection) {
                // An attach position inside a section that continues from an earlier page is
                // measured from the section's visible start.
                if (((DSSection) topObj).getStartYPos() > 0) {
                    topY -= ((DSSection) topObj).getStartYPos();
                }
            }
            Point location = this.getAbsolutePoint(topObj);
            topX += location.x;
            topY += location.y;
        } else {
            topY = this.sectionBottom;
        }

        if (bottomObj != null) {
            Propertiable bottomPros = bottomObj.getPropertyByName("Invisible");
            if (((Boolean) bottomPros.getObject()).booleanValue()) {
                return;
            }
            if (bottomObj instanceof DSSection) {
                // A line ending within 0.015 inch of its section's bottom is snapped to that
                // bottom edge.
                if (objectType == 22) {
                    if ((Unit.convertUnitToInch(bottomObj.getHeight()) - Unit.convertUnitToInch(bottomY)) <= 0.015) {
                        bottomY = bottomObj.getHeight();
                    }
                }
                if (((DSSection) bottomObj).getStartYPos() > 0) {
                    bottomY -= ((DSSection) bottomObj).getStartYPos();
                }
            }
            Point location = this.getAbsolutePoint(bottomObj);
            bottomX += location.x;
            bottomY += location.y;
        } else {
            bottomY = this.sectionTop;
        }
        int[] range = new int[]{topY, topX, bottomY, bottomX};

        if (shapeRanges == null) {
            shapeRanges = new Hashtable();
        }
        // Uses the bottom offset, which holds only the page shift, because getAbsolutePoint
        // already includes every container's position.
        Offset offset = (Offset) this.offsets.elementAt(0);
        range[0] += offset.dy;
        range[1] += offset.dx;
        range[2] += offset.dy;
        range[3] += offset.dx;
        // A shape collected twice keeps the later range.
        this.shapeRanges.put(cx, range);
    }

    /**
     * Adds up the x of result and of each container up to the page, and the y that getY gives at
     * each level relative to the parent's start position. Every ancestor below the page must be a
     * visible result, and the chain must end at a DSPage.
     */
    private Point getAbsolutePoint(JRVisiableResult result) {
        Containable parent = result.getParent();
        int xValue;
        int start = 0;
        xValue = result.getX();
        start = (parent instanceof JRVisiableResult) ? ((JRVisiableResult) parent).getStartYPos() : 0;
        int y = getY(result, start);
        while (!(parent instanceof DSPage)) {
            JRVisiableResult container = (JRVisiableResult) parent;
            parent = ((JRObjectResult) parent).getParent();
            int parentStart = 0;
            parentStart = (parent instanceof JRVisiableResult) ? ((JRVisiableResult) parent).getStartYPos() : 0;
            xValue += container.getX();
            y += getY(container, parentStart);
        }
        return new Point(xValue, y);
    }

    /**
     * Writes one item that a Column produced for sheet row row, chosen by the item's class.
     * Charts, pictures and image links are only positioned here and written later by flushSheet;
     * cells, labels and links go straight into currentSheet. Classes not listed are ignored.
     */
    void addColumnObject(Object field, Object obj, int row, Column column) {
        if (obj instanceof DSChartPlatform) {
            // For chart columns, the column's extra value is the communicator index that
            // buildRecords stored.
            int commuIndex = column.extra;
            int chartX = ((Number) ((DSChartPlatform) obj).getPropertyByName("X").getObject()).intValue();
            int chartY = ((Number) ((DSChartPlatform) obj).getPropertyByName("Y").getObject()).intValue();
            Containable pg = ((JRObjectResult) obj).getParent();
            while (!(pg == null || pg instanceof DSPage)) {
                pg = ((JRObjectResult) pg).getParent();
            }
            // Page counter at which the chart's communicator started.
            int startPage = ((CommuInfo) this.commuStack.get(commuIndex)).startPage;

            // Turns the page number within its communicator into the running page counter used in
            // collectChart's key; e.g. page 2 of a communicator that started at counter 5 gives 6.
            int chartPage = ((DSPage) pg).getPageNum() + startPage - 1;
            // Example key for template 3, page 6, position 100,200 in communicator 1:
            // 3*6*100*200$1, followed by _0 for its first occurrence and _1 for the next.
            String ck = "" + ((DSChartPlatform) obj).getTemplateIndex() + "*" + chartPage + "*" + chartX
                    + "*" + chartY + "$" + commuIndex;
            int chartIndex = 0;
            // flushSheet cleared chartKeyCounts, so occurrences are counted per sheet in record
            // order.
            if (this.chartKeyCounts.get(ck) != null) {
                chartIndex = ((Integer) this.chartKeyCounts.get(ck)).intValue() + 1;
                this.chartKeyCounts.put(ck, new Integer(chartIndex));
                ck = ck + "_" + chartIndex;
            } else {
                this.chartKeyCounts.put(ck, new Integer(chartIndex));
                ck = ck + "_" + chartIndex;
            }

            this.currentChart = (ChartInfo) this.chartInfos.get(ck);
            this.currentChartLoc = this.currentChart.getChartLocInfo();
            // Keeps the row span computed in layoutRows but moves the chart to the sheet row it is
            // written in.
            int height = this.currentChartLoc.bottom - this.currentChartLoc.top;
            this.currentChartLoc.setTop((short) row);
            this.currentChartLoc.setBottom((short) (row + height));
            this.currentChart.setChartLocInfo(this.currentChartLoc);
            this.chartInfos.put(ck, this.currentChart);
            this.chartCells.add(new ChartCell(commuIndex, chartIndex, (DSChartPlatform) obj));
        } else if (obj instanceof DSPicture) {
            // A picture spans one extra row per full CELLHEIGHT of its height, e.g. 2500 gives two
            // extra rows.
            int last = row;
            int imageHeight = ((Number) ((DSPicture) obj).getPropertyByName("Height").getObject()).intValue();
            if (imageHeight > CELLHEIGHT) {
                last += imageHeight / CELLHEIGHT;
            }
            // The picture starts within one column here; setImageBounds widens it later against
            // the final column widths.
            ChartLocInfo cli = new ChartLocInfo((short) column.index, (short) 0, (short) row, (short) 0, (short) column.index, (short) 0, (short) last, (short) 0);
            if (this.pendingImages == null) {
                this.pendingImages = new Stack();
            }
            this.pendingImages.push(new ImageCell(cli, (DSPicture) obj));
        } else if (obj instanceof Blank) {
            Blank b = (Blank) obj;
            if (b instanceof BLabel) {
                // Labels are added together with the global sheet; plain cells are added on their
                // own.
                this.currentSheet.addLabel((BLabel) b, this.globalSheet);
            } else {
                this.currentSheet.addCell(b);
            }
        } else if (obj instanceof Biff[]) {
            Biff[] biffs = (Biff[]) obj;
            // The array holds the cell value first and an optional link second.
            if (biffs[0] instanceof BLabel) {
                this.currentSheet.addLabel((BLabel) biffs[0], this.globalSheet);
            } else {
                this.currentSheet.addCell((Blank) biffs[0]);
            }
            if (biffs[1] instanceof HLink) {
                // type 8 links point into the workbook and are resolved once all sheets exist
                if (((HLink) biffs[1]).type != 8) {
                    this.currentSheet.addHyperLink((HLink) biffs[1], this.globalSheet, this.communicator.getEncoding(), null, true);
                } else {
                    // Keeps the sheet number so the link can be added to the right sheet once all
                    // sheets exist.
                    this.hyperLinks.put(biffs[1], new Integer(this.sheetPart));
                }
            }

        } else if (obj instanceof HLink) {

            this.currentSheet.addHyperLink((HLink) obj, this.globalSheet, this.communicator.getEncoding(), null, false);
        } else if (obj instanceof ImageLink) {
            int last = row;
            int linkHeight = ((ImageLink) obj).height;
            if (((ImageLink) obj).link != null) {
                if (linkHeight > CELLHEIGHT) {
                    last += linkHeight / CELLHEIGHT;
                }
            } else {
                // An image link without a target occupies a single row, whose height is set to a
                // third of the image height.
                last = row + 1;
                linkHeight /= 3;
                this.currentSheet.setRowHeight(row, (short) linkHeight);
            }
            ChartLocInfo cli = new ChartLocInfo((short) column.index, (short) 0, (short) row, (short) 0, (short) column.index, (short) 0, (short) last, (short) 0);
            ((ImageLink) obj).setLocation(cli);
            if (this.pendingImages == null) {
                this.pendingImages = new Stack();
            }
            this.pendingImages.push(obj);
        }

    }

    /**
     * Returns the background of the result's parent container. If the parent has none and its own
     * parent is a container, the grandparent's background is used; otherwise the result is null.
     */
    private Color getContainerColor(JRVisiableResult jo) {
        Color color = null;
        if (jo.getParent() != null) {
            Containable pObj = jo.getParent();
            if (pObj instanceof DSContainer) {
                DSContainer pCon = (DSContainer) pObj;
                color = getBackground(pCon);
                if (color == null) {
                    if (pCon.getParent() != null) {
                        pObj = pCon.getParent();
                        if (pObj instanceof DSContainer) {
                            color = getBackground((JRObjectResult) pObj);
                        }
                    }
                }
            }
        }
        return color;
    }

    /**
     * Turns the column starts collected in the first pass into column group numbers. The cells are
     * sorted by x, wider first for equal x. The leftmost remaining cell then opens a group and
     * every remaining cell close enough to it joins, until all cells are assigned. Afterwards
     * columnCells maps each x*width key to its group, and groupIndex is the number of groups.
     */
    void buildColumnIndex() {
        int index = 0;
        int insertPoint;
        // Sorted copy of the first-pass cells, one per distinct x*width key.
        Cell[] cells = new Cell[this.columnCells.size()];

        // sort the cells by x, wider cells first for the same x
        for (Enumeration enumeration = this.columnCells.elements(); enumeration.hasMoreElements();) {

            Cell cell = (Cell) enumeration.nextElement();
            for (insertPoint = 0; insertPoint < index; insertPoint++) {
                if ((cell.x < cells[insertPoint].x)
                        || ((cell.x == cells[insertPoint].x)
                        && (cell.width > cells[insertPoint].width))) {
                    break;
                }
            }
            // Shifts the tail right to open the insertion slot, as in an insertion sort.
            System.arraycopy(cells, insertPoint, cells, insertPoint + 1, index - insertPoint);
            cells[insertPoint] = cell;
            index++;
        }
        // With no cells, the map is left as it is and groupIndex stays 0.
        if (cells.length == 0) {
            return;
        }
        // The map is reused for group numbers under the same keys.
        this.columnCells.clear();

        // group cells that start near the first remaining cell into one column
        while (cells[0] != null) {
            // A cell joins if it starts before the first cell's start plus the smaller of half
            // CELLWIDTH and half the first cell's width. It also joins if its right edge lies
            // before the first cell's right edge, capped at CELLWIDTH, plus half its own width.
            // Example: a first cell at x 0, width 2000 gives limits 1000 and 2000. A cell at 500
            // with width 1000 joins; a cell at 1500 with width 3000 ends at 4500, not before 3500,
            // so it opens a later group.
            int tx1 = cells[0].x + CELLWIDTH / 2;
            int tx11 = cells[0].x + cells[0].width / 2;
            int tx2 = cells[0].x + CELLWIDTH;
            int tx22 = cells[0].x + cells[0].width;
            int length = cells.length;
            Cell temp[] = new Cell[length];

            // When its width is positive, the first cell always passes its own start test, so each
            // round removes at least one cell. The loop ends once cells[0] is the trailing null.
            this.columnCells.put(cells[0].x + "*" + cells[0].width, new Integer(this.groupIndex));

            for (int i = 0; i < index; i++) {
                if ((cells[i].x < ((tx1 > tx11) ? tx11 : tx1))
                        || (cells[i].x + cells[i].width) < ((tx2 > tx22) ? tx22 : tx2) + cells[i].width / 2) {
                    this.columnCells.put(cells[i].x + "*" + cells[i].width, new Integer(this.groupIndex));
                    if (i != 0) {
                        // Removal copies the cells before and after i into a fresh array that ends
                        // in a null; i and index step back so the cell now at i is tested too.
                        System.arraycopy(cells, 0, temp, 0, i);
                    }
                    System.arraycopy(cells, i + 1, temp, i, cells.length - 1 - i);
                    cells = temp;
                    index--;
                    i--;
                }
            }
            // Each round creates exactly one group.
            this.groupIndex++;
        }
    }

    /**
     * Chooses the gradient type and degree from the style and from the direction between the begin
     * and end points, then stores a GradientInfo. Example: style 0 from (0, 50) to (100, 50) is
     * horizontal left to right and gives type 1, degree 100; swapping the points gives degree 0.
     * Style 2 always gives type 5; unknown styles keep type 0 and degree 0.
     */
    void setGradientFormat(AreaFormatInfo areaFormatInfo, int gradientStyle,
            int beginColor, int endColor, int beginPointX, int beginPointY,
            int endPointX, int endPointY) {
        int gradientType = 0;
        int degree = 0;
        switch (gradientStyle) {
            case 0:
                if (beginPointX < endPointX) {
                    if (beginPointY < endPointY) {
                        gradientType = 3;
                        degree = 100;
                    } else if (beginPointY == endPointY) {
                        gradientType = 1;
                        degree = 100;
                    } else {
                        gradientType = 2;
                        degree = 100;
                    }
                } else if (beginPointX > endPointX) {
                    if (beginPointY < endPointY) {
                        gradientType = 2;
                        degree = 0;
                    } else if (beginPointY == endPointY) {
                        gradientType = 1;
                        degree = 0;
                    } else {
                        gradientType = 3;
                        degree = 0;
                    }
                } else if (beginPointY < endPointY) {
                    gradientType = 0;
                    degree = 0;
                } else if (beginPointY > endPointY) {
                    gradientType = 0;
                    degree = 100;
                } else {
                    gradientType = -1;
                }
                break;
            case 1:
                if (beginPointX < endPointX) {
                    if (beginPointY < endPointY) {
                        gradientType = 3;
                        degree = -50;
                    } else if (beginPointY == endPointY) {
                        gradientType = 1;
                        degree = -50;
                    } else {
                        gradientType = 2;
                        degree = -50;
                    }
                } else if (beginPointX > endPointX) {
                    if (beginPointY < endPointY) {
                        gradientType = 2;
                        degree = 100;
                    } else if (beginPointY == endPointY) {
                        gradientType = 1;
                        degree = 100;
                    } else {
                        gradientType = 3;
                        degree = 100;
                    }
                } else if (beginPointY < endPointY) {
                    gradientType = 0;
                    degree = -50;
                } else if (beginPointY == endPointY) {
                    gradientType = -1;
                } else {
                    gradientType = 0;
                    degree = 100;
                }
                break;
            case 2:
                gradientType = 5;
                degree = 0;
                break;
            default:
                break;
        }
        // Type -1 marks coinciding points under styles 0 and 1; a plain fill in beginColor is used
        // instead of a gradient.
        if (gradientType != -1) {
            areaFormatInfo.setGradientInfo(new GradientInfo(beginColor, endColor,
                    gradientType, degree, this.globalSheet));
        } else {
            areaFormatInfo.setForeColor(beginColor, globalSheet);
        }
    }

    /**
     * Fills axisInfo with tick mark type, label visibility and interval, axis line and label font.
     * Tick types 0, 2 and 3 map to 0, 1 and 3; all others map to 2. Axis labels always use
     * alignment 0, which gives setFontFormat's default horizontal and vertical alignment.
     */
    void setAxisFormat(AxisInfo axisInfo, int tickMarkType,
            boolean showTickMarkLabels, short labelEveryNTickMarks,
            int lineStyle, Color lineColor, int pt, String fontFace,
            int fontStyle, int fontSize, int fontUnderline,
            int fontStrikeThrough, Color fontColor, int fontSpecialEffect1,
            int fontSpecialEffect2, int fontRotation) {
        int val = 2;
        switch (tickMarkType) {
            case 0:
                val = 0;
                break;
            case 2:
                val = 1;
                break;
            case 3:
                val = 3;
                break;
            default:
                break;
        }
        axisInfo.setTickType((byte) val);
        axisInfo.setShowLabel(showTickMarkLabels);
        axisInfo.setNTick(labelEveryNTickMarks);
        LineFormatInfo lineFormatInfo = new LineFormatInfo();
        setLineFormat(lineFormatInfo, lineStyle, lineColor, pt);
        axisInfo.setAxisLine(lineFormatInfo);
        FontInfo font = new FontInfo();
        setFontFormat(fontFace, fontStyle, fontSize, fontColor,
                fontUnderline, fontStrikeThrough, fontSpecialEffect1,
                fontSpecialEffect2, fontRotation, 0, this.globalSheet, font);
        axisInfo.setLabelInfo(font);
    }

    /**
     * Builds the fill and border of a chart part and stores them in the chartArea field rather
     * than returning them. mode selects which property set setAreaFormat reads for textures and
     * gradients. Border styles 1 to 3 set border code 4; style 4 uses the pen style, color and
     * thickness; other styles leave the border as created.
     */
    void setChartAreaInfo(PropertySetable chartRslt, int fillPattern, Color backgroundColor,
            int borderStyle, int penstyle, Color penColor, int penThickness, int mode) {
        AreaFormatInfo areaFormatInfo = new AreaFormatInfo();
        LineFormatInfo lineFormatInfo = new LineFormatInfo();
        setAreaFormat(chartRslt, areaFormatInfo, fillPattern, backgroundColor, mode);
        chartArea = new ChartAreaInfo(lineFormatInfo, areaFormatInfo);
        switch (borderStyle) {
            case 1:
            case 2:
            case 3:
                chartArea.setBorder((short) 4);
                break;
            case 4:
                setLineFormat(lineFormatInfo, penstyle, penColor, penThickness);
                chartArea.setBorderFormat(lineFormatInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Writes all pending records into a new worksheet and adds it to the workbook. Records go
     * first: each column is widened to its largest field, and every produced item is handed to
     * addColumnObject. Charts and pictures collected along the way are placed afterwards, when the
     * column widths are final; then labels are converted and shapes drawn. Column indexes must
     * stay below totalColumns, which sizes the width array, and any failure is rethrown unchanged
     * through sneakyThrow.
     */
    void flushSheet() {
        try {
            int columnWidth = 0;
            int colWidths[] = new int[this.totalColumns];
            this.chartCells = new ArrayList();
            // Chart occurrence counting starts over for each sheet, so addColumnObject's keys
            // count in sheet order.
            if ((this.chartKeyCounts != null)
                    && (this.chartKeyCounts.size() != 0)) {
                this.chartKeyCounts.clear();
            }
            // A new sheet in the report's encoding for each flush.
            this.currentSheet = new Worksheet(this.communicator.getEncoding());
            currentSheet.setPrintLandscape(isLandscape);
            int recordSize = this.records.size();

            for (int row = 0; row < recordSize; row++) {
                // Records are taken from the front and removed, so records is empty when the loop
                // ends.
                Record record = (Record) this.records.firstElement();
                this.records.removeElementAt(0);
                int columnSize = record.columns.size();
                // Example: a record with 300 columns writes only the first 256.
                columnSize = (columnSize > MAXCOLS) ? MAXCOLS : columnSize;
                for (int col = 0; col < columnSize; col++) {
                    Column column = (Column) record.columns.get(col);
                    if (column.field != null) {
                        Object field = column.field;
                        if (field instanceof DSField) {
                            // Width converted from report units to points, then by 256 / 5 into
                            // column width units; e.g. one inch gives 72 * 256 / 5 = 3686.
                            columnWidth = (int) (Unit.convertUnitToInch(((DSField) field).getWidth()) * 72.0 * 256.0 / 5.0);
                        } else if (field instanceof SumInfo) {
                            columnWidth = (int) (Unit.convertUnitToInch(((DSField) ((SumInfo) field).result).getWidth()) * 72.0 * 256.0 / 5.0);
                        }
                        // A column only grows; a narrower field later in it keeps the wider width.
                        if (columnWidth > colWidths[column.index]) {
                            currentSheet.setColumnWidth((short) column.index, (short) columnWidth);
                            colWidths[column.index] = columnWidth;
                        }
                        columnWidth = 0;
                        // getField returns either one item or a Vector of items; each item is
                        // handed to addColumnObject.
                        Object o = column.getField(row, globalSheet, this.exportFlags);
                        if (o instanceof Vector) {
                            Vector multiObjs = (Vector) o;
                            for (int i = 0; i < multiObjs.size(); i++) {
                                addColumnObject(field, multiObjs.elementAt(i), row, column);
                            }
                        } else {
                            addColumnObject(field, o, row, column);
                        }
                    } else {
                        // A column without a field yields a label directly.
                        this.currentSheet.addLabel((BLabel) column.getField(row, this.globalSheet, this.exportFlags), this.globalSheet);
                    }
                }
            }

            int chartCount = this.chartCells.size();

            for (int row = 0; row < chartCount; row++) {
                JRObjectResult jro = ((ChartCell) this.chartCells.get(row)).result;
                int width = ((Number) jro.getPropertyByName("Width").getObject()).intValue();
                int x = ((Number) jro.getPropertyByName("X").getObject()).intValue();
                int y = ((Number) jro.getPropertyByName("Y").getObject()).intValue();
                Containable pg = jro.getParent();
                while (!(pg == null || pg instanceof DSPage)) {
                    pg = ((JRObjectResult) pg).getParent();
                }
                int commuIndex = ((ChartCell) this.chartCells.get(row)).commuIndex;
                int startPage = ((CommuInfo) this.commuStack.get(commuIndex)).startPage;

                int chartPage = ((DSPage) pg).getPageNum() + startPage - 1;
                String ck = "" + jro.getTemplateIndex() + "*" + chartPage + "*" + x
                        + "*" + y + "$" + commuIndex
                        + "_" + ((ChartCell) this.chartCells.get(row)).chartIndex;
                // Removing the ChartInfo means it cannot be written twice.
                this.currentChart = (ChartInfo) this.chartInfos.remove(ck);

                // Charts are re-measured against the final column widths only once the page
                // counter has passed 2, that is, after at least two pages.
                if (this.pageCounter > 2) {
                    this.currentChartLoc = this.currentChart.getChartLocInfo();
                    short left = this.currentChartLoc.getLeft();
                    int index = left;
                    int col = left;
                    int chartWidth = (int) (Unit.convertUnitToInch(width) * 72.0 * 256.0 / 5.0);
                    // Same walk as setImageBounds: whole columns are consumed while the chart is
                    // wider than the current column.
                    for (; col < colWidths.length && chartWidth > colWidths[col]; chartWidth -= colWidths[col], col++) {
                        if (colWidths[col] > 0) {
                            index++;
                        }
                    }
                    int xOffset = Unit.convertInchToUnit(chartWidth * 5 / 256 / 72);
                    if (col >= colWidths.length && xOffset > CELLWIDTH) {
                        index += xOffset / CELLWIDTH;
                        xOffset %= CELLWIDTH;
                    }
                    this.currentChartLoc.setRight((index == left) ? (short) (index + 1) : (short) index);
                    this.currentChartLoc.setRightOffset((index == left) ? (short) 0 : (short) (int) (Unit.convertUnitToInch(xOffset) * 72.0 * 256.0 / 5.0));
                    this.currentChart.setChartLocInfo(this.currentChartLoc);
                }
                // Every chart of the sheet is added, whether or not it was re-measured.
                this.currentSheet.addChart(this.currentChart, this.globalSheet, this.communicator.getEncoding());
            }

            if (this.pendingImages != null) {
                int size = this.pendingImages.size();
                // Images come off the stack last-pushed first.
                while (--size >= 0) {
                    Object obj = this.pendingImages.pop();
                    if (obj instanceof ImageCell) {
                        DSPicture image = ((ImageCell) obj).picture;
                        int width = ((Number) image.getPropertyByName("Width").getObject()).intValue();
                        ChartLocInfo ti = ((ImageCell) obj).location;
                        // Bounds are completed against the final column widths before the image is
                        // encoded.
                        this.setImageBounds(ti, width, colWidths);
                        int imageType = image.getObjectType();
                        // Type 128 pictures are written plain and type 129 with a border; other
                        // picture types are skipped.
                        if (imageType == 128) {
                            this.addPlainPicture(image, ti);
                            continue;
                        }
                        if (imageType == 129) {
                            this.addPictureWithBorder(image, ti);
                        }
                        continue;
                    }
                    if (obj instanceof ImageLink) {
                        int width = ((ImageLink) obj).width;
                        ChartLocInfo ti = ((ImageLink) obj).location;
                        this.setImageBounds(ti, width, colWidths);
                        Image image = ((ImageLink) obj).img;
                        // Image links are encoded as JPEG and keep their link target.
                        byte[] imgFormats = new ImageEncoder().renderImageToJpeg(image);
                        this.currentSheet.addPicture(this.globalSheet, "picture.jpg", new ImgInfo(ti, imgFormats), ((ImageLink) obj).link);
                    }
                }
            }
            // converLabel runs after the cells and images and before the shapes.
            this.currentSheet.converLabel();
            if (this.shapesInfo != null) {
                for (int i = 0; i < this.shapesInfo.size(); i++) {
                    ShapesInfo shp = (ShapesInfo) this.shapesInfo.elementAt(i);
                    // Shapes of type 4 are not drawn.
                    if (shp.type != 4) {
                        this.currentSheet.addShapes(this.globalSheet, shp);
                    }
                }
                // Cleared so the next sheet starts without this sheet's shapes.
                this.shapesInfo.clear();
            }

            // Sheets join the workbook in flush order; addHyperLinks relies on this to find sheet
            // n at index n - 1.
            workbook.add(this.currentSheet);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Translates report font settings into fontInfo and registers the font color in ws. fontStyle
     * bit 1 is bold and bit 2 is italic; -1 gives plain text. fontSize is stored unchanged as the
     * font height, so callers pass twentieths of a point. A null color becomes 0, and unknown
     * underline, strike-through and effect codes mean none.
     */
    void setFontFormat(String fontFace, int fontStyle, int fontSize,
            Color fontColor, int fontUnderline, int fontStrikeThrough,
            int fontSpecialEffect1, int fontSpecialEffect2,
            int fontRotation, int fontAlignment, GlobalWorksheet ws,
            FontInfo fontInfo) {
        int color = 0;
        // The font face is translated by Column.getFontName.
        fontInfo.setFontName(Column.getFontName(fontFace));
        if (fontStyle != -1) {
            if ((fontStyle & 1) == 1) {
                fontInfo.setBoldStyle(true);
            }
            if ((fontStyle & 2) == 2) {
                fontInfo.setItalic(true);
            }
        } else {
            boolean bold = false;
            boolean italic = false;
            int defaultStyle = 0;
            switch (defaultStyle) {
                case 1:
                    bold = true;
                    break;
                case 2:
                    italic = true;
                    break;
                case 3:
                    bold = true;
                    italic = true;
                    break;
                default:
                    break;
            }
            fontInfo.setBoldStyle(bold);
            fontInfo.setItalic(italic);
        }
        fontInfo.setFontHeight((short) fontSize);
        if (fontColor != null) {
            color = fontColor.getRGB() & 0xFFFFFF;
        }
        fontInfo.setColor(color, ws);
        int underline = 0;
        switch (fontUnderline) {
            case 0:
                underline = 0;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
                underline = 1;
                break;
            case 5:
            case 6:
                underline = 2;
                break;
            default:
                break;
        }
        fontInfo.setUnderline((byte) underline);

        boolean strikeout = false;
        boolean outline = false;
        boolean shadow = false;
        switch (fontStrikeThrough) {
            case 1:
            case 2:
            case 3:
                strikeout = true;
                break;
            default:
                break;
        }
        fontInfo.setStrickout(strikeout);
        switch (fontSpecialEffect1) {
            case 3:
                shadow = true;
                break;
            case 4:
                outline = true;
                break;
            case 5:
                shadow = true;
                outline = true;
                break;
            default:
                break;
        }
        fontInfo.setOutline(outline);
        fontInfo.setShadow(shadow);
        int effect = 0;
        switch (fontSpecialEffect2) {
            case 1:
                effect = 1;
                break;
            case 2:
                effect = 2;
                break;
            default:
                break;
        }
        fontInfo.setEffect((short) effect);
        // Rotation is taken modulo 360, then mapped. From -90 to 90, a positive angle gives 90
        // plus the angle and any other its absolute value (30 gives 120, -30 gives 30). From 270
        // to 359 the result is 360 minus the angle (300 gives 60), and from -359 to -270 it is 450
        // plus the angle (-300 gives 150). Anything else gives 0.
        int rotation = fontRotation % 360;
        if (rotation >= -90 && rotation <= 90) {
            fontInfo.setRotation((short) ((rotation > 0) ? (90 + rotation) : (-rotation)));
        } else if (rotation >= 270 && rotation <= 360) {
            fontInfo.setRotation((short) (360 - rotation));
        } else if (rotation >= -360 && rotation <= -270) {
            fontInfo.setRotation((short) (360 + rotation + 90));
        } else {
            fontInfo.setRotation((short) 0);
        }
        int vAlignment = 2;
        int hAlignment = 1;
        // Alignments 1 and 2 change the horizontal value and 3 and 4 the vertical one; the default
        // is horizontal 1, vertical 2.
        switch (fontAlignment) {
            case 1:
                hAlignment = 2;
                break;
            case 2:
                hAlignment = 3;
                break;
            case 3:
                vAlignment = 1;
                break;
            case 4:
                vAlignment = 3;
                break;
            default:
                break;
        }
        fontInfo.setHAlignment((byte) hAlignment);
        fontInfo.setVAlignment((byte) vAlignment);
    }

    /**
     * Writes a bordered picture into currentSheet at ti as PNG data with a border style, color and
     * width. The border width is converted to points. The four border line styles are summed only
     * to learn whether any border exists before reading the color. The line type comes from the
     * first non-zero style in index order 2, 1, 0, 3. A missing or empty scaled image writes
     * nothing, and failures are rethrown unchanged.
     */
    void addPictureWithBorder(DSPicture dp, ChartLocInfo ti) {
        try {
            int sumWidth;
            int rgb = -1;
            int tempInt = 0;
            int borderWidth = (int) (Unit.convertUnitToInch((Integer) dp.getPropertyByName("BorderWidth").getObject()) * 72.0);
            int[] lineStyles = new int[4];
            sumWidth = 0;
            // Reads the four border styles from last to first.
            for (int i = 4; --i >= 0;) {
                lineStyles[i] = (Integer) dp.getPropertyByName(Column.BORDERLINENAME[i]).getObject();
                sumWidth += lineStyles[i];
            }
            Image image = ImageTools.getClipScaleImage(dp, new Dimension(), new Container());
            if (image != null && image.getHeight(null) > 0 && image.getWidth(null) > 0) {
                Color color = null;
                if (sumWidth > 0) {
                    color = (Color) dp.getPropertyByName("BorderColor").getObject();
                }
                if (color != null) {
                    rgb = color.getRGB() & 0xffffff;
                }
                int lineType;
                if (lineStyles[2] != 0) {
                    lineType = lineStyles[2];
                } else if (lineStyles[1] != 0) {
                    lineType = lineStyles[1];
                } else if (lineStyles[0] != 0) {
                    lineType = lineStyles[0];
                } else if (lineStyles[3] != 0) {
                    lineType = lineStyles[3];
                } else {
                    lineType = 0;
                }
                // Line type 0 sets the color to -1; types 1 to 4 pick the border style value, and
                // unknown types keep 0.
                switch (lineType) {
                    case 0:
                        rgb = -1;
                        break;
                    case 1:
                        tempInt = 0;
                        break;
                    case 2:
                        tempInt = 7;
                        break;
                    case 3:
                        tempInt = 2;
                        break;
                    case 4:
                        tempInt = 9;
                        break;
                    default:
                        break;
                }
                byte[] imgFormats = new ImageEncoder().renderImageToPNG(image);
                this.currentSheet.addPicture(this.globalSheet, "picture.jpg", new ImgInfo(ti, imgFormats, (short) tempInt, rgb, borderWidth, (short) 0));
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Exports with export flags 0 and the default shape flags.
     */
    public ExportToXls1(Communicator communicator, String path, String fileName) {
        this(communicator, path, fileName, 0);
    }

    public ExportToXls1(Communicator communicator, String path,
            String fileName, int exportFlags) {
        // Shape flags 3 include the EXPORTSHAPE bit, so shapes are exported by default.
        this(communicator, path, fileName, exportFlags, 3);
    }

    public ExportToXls1(Communicator communicator, String path,
            String fileName, int exportFlags, int shapeFlags) {
        // Labels are not shared by default.
        this(communicator, path, fileName, exportFlags, shapeFlags, false);

    }

    /**
     * Stores the settings and resets the per-export counters; no report data is read until
     * publish.
     */
    public ExportToXls1(Communicator communicator, String path,
            String fileName, int exportFlags, int shapeFlags, boolean shareLabel) {
        firstPass = true;
        groupIndex = 0;
        currentSheet = null;
        sheetIndex = 0;
        pageCounter = 1;
        communicatorIndex = 0;
        defaultSheet = 1;
        hasCharts = false;
        axisRangeY = 0;
        axisRangeX = 0;
        seriesStyles = null;
        flagA = false;
        flagB = false;
        sheetPart = 1;
        // Shared sentinel for empty grid slots.
        emptyCell = new Cell();
        this.communicator = communicator;
        this.path = path;
        // Appends .xls unless the name already contains it anywhere: report becomes report.xls,
        // while report.xls.bak is kept as it is. fileName must not be null.
        this.fileName = (fileName.indexOf(".xls") == -1) ? fileName + ".xls" : fileName;
        this.exportFlags = exportFlags;
        // Only the EXPORTSHAPE bit of shapeFlags is used.
        this.exportShapes = ((shapeFlags & EXPORTSHAPE) == EXPORTSHAPE);
        this.shareLabel = shareLabel;
    }

    /**
     * Returns {foreground, background, border} as 24-bit RGB values for a field. A missing
     * background is looked up in the enclosing containers and becomes -1 if still missing.
     */
    int[] getColor(DSField df) {
        int[] arrays = new int[3];
        Color foreground = (Color) df.getPropertyByName("Foreground").getObject();
        Color background = (Color) df.getPropertyByName("Background").getObject();
        Color border = (Color) df.getPropertyByName("BorderColor").getObject();
        // The foreground color must be set.
        arrays[0] = foreground.getRGB() & 0xFFFFFF;
        if (background == null) {
            background = getContainerColor(df);
        }
        if (background != null) {
            arrays[1] = background.getRGB() & 0xFFFFFF;
        } else {
            arrays[1] = -1;
        }
        // The border color must be set.
        arrays[2] = border.getRGB() & 0xFFFFFF;
        return arrays;
    }

    /**
     * Background property of the object, which may be null.
     */
    private Color getBackground(JRObjectResult jo) {
        return (Color) jo.getPropertyByName("Background").getObject();
    }

    /**
     * Places a picture the way addResultCell places results: a type 2 cell at its absolute
     * position, built with CELLWIDTH, CELLHEIGHT and its real size. In the first pass a bordered
     * picture (type 129) also registers its border color.
     */
    void collectPicture(DSPicture dp, int position, int imageType) {
        Offset offset = (Offset) this.offsets.peek();
        int tx = ((Number) dp.getPropertyByName("X").getObject()).intValue() + offset.dx;
        int width = ((Number) dp.getPropertyByName("Width").getObject()).intValue();
        int height = ((Number) dp.getPropertyByName("Height").getObject()).intValue();
        int ty = getY(dp, position) + offset.dy;
        Cell image = new Cell(2, tx, ty, CELLWIDTH, CELLHEIGHT, width, height, dp);
        if (this.firstPass) {
            // Pictures use CELLWIDTH in their key, so pictures starting at the same x share one
            // column key.
            this.key = tx + "*" + CELLWIDTH;
            if (this.columnCells.get(this.key) == null) {
                columnCells.put(key, image);
            }
            if (imageType == 129) {
                addPictureColor(dp);
            }
        } else {
            rowCells.insert(image);
            colCells.insert(image);
        }
    }

    /**
     * Adds the picture's border color to the palette when it has one.
     */
    void addPictureColor(DSPicture dp) {
        int rgb = -1;
        Color color = (Color) dp.getPropertyByName("BorderColor").getObject();
        if (color != null) {
            rgb = color.getRGB() & 0xFFFFFF;
        }
        if (rgb != -1) {
            this.globalSheet.addColor(rgb);
        }
    }

    /**
     * Builds the complete ChartInfo for a chart platform in the first pass and stores it in
     * chartInfos. It maps the chart type onto a ChartTypeInfo subclass, copies category names and
     * series values from the data model, and applies the platform area, number formats and fill
     * patterns. It then configures labels, legend and paper from the child objects, and finally
     * the markers. One or two data sets are handled, and layoutRows and addColumnObject must
     * rebuild the storage key identically.
     */
    void collectChart(DSChartPlatform chartPlatform) {
        String groupValueFormat = (String) chartPlatform.getPropertyByName("GroupValueFormat").getObject();
        ChartTypeInfo chartTypeInfo = null;
        SeriesInfo seriesInfo;
        Info3D info = null;
        int startPos = 0;
        int staticHint = 0;

        // Data model built from the platform; its data set infos give one chart type per data set.
        ChartDataSetModel model = chartPlatform.createChartDataSetModel();
        ChartDataSetInfo[] chartDataSetInfos = model.getDatasetInfos();
        Vector children = chartPlatform.getChildren();
        // Looks for the first paper child that has a StaticHint property and turns its hint type
        // into the series label type: 0 gives 1, and 1 or 2 give 16.
        for (int k = 0; k < children.size(); k++) {
            boolean found = false;
            JRObjectResult jo = (JRObjectResult) children.elementAt(k);
            switch (jo.getObjectType()) {
                case 72:
                case 74:
                case 75: {
                    Propertiable pro = jo.getPropertyByName("StaticHint");
                    if (pro != null && pro.getObject() != null) {
                        if (((Boolean) pro.getObject()).booleanValue()) {
                            JetEnumeration enu = (JetEnumeration) jo.getPropertyByName("StaticHintType");
                            switch (enu.getValue(enu.toString())) {
                                case 0:
                                    staticHint = 1;
                                    break;
                                case 1:
                                case 2:
                                    staticHint = 16;
                                    break;
                                default:
                                    break;
                            }
                        }
                        found = true;
                    }
                    break;
                }
                default:
                    break;
            }
            if (found) {
                break;
            }
        }
        // Only the first data set's chart type decides whether the chart is 3D.
        boolean is3D = chart.data.ChartTypeInfo.getEffect(chartDataSetInfos[0].getChartType()) == 4096;
        // ratio starts at 1 and is set to 0 for line, radar, scatter, bubble and combination
        // charts.
        int ratio = 1;
        if (chartDataSetInfos.length == 1) {
            int chartType = chartDataSetInfos[0].getChartType();
            int primaryType = chart.data.ChartTypeInfo.getPrimType(chartType);
            int secondaryType = chart.data.ChartTypeInfo.getSubType(chartType);
            // Surface charts are exported as the built-in type at [0][6], and the model is
            // reinitialised for it.
            if (primaryType == chart.data.ChartTypeInfo.TYPE_SURFACE) {
                chartDataSetInfos[0] = new ChartDataSetInfo(chart.data.ChartTypeInfo.BUILTINTYPES[0][6]);
                model.init();
                chartType = chartDataSetInfos[0].getChartType();
                primaryType = chart.data.ChartTypeInfo.getPrimType(chartType);
                secondaryType = chart.data.ChartTypeInfo.getSubType(chartType);
            }

            // 3D charts get an Info3D; side-by-side subtypes cluster their series.
            if (is3D) {
                info = new Info3D();
                if (secondaryType == chart.data.ChartTypeInfo.SUBTYPE_SIDEBYSIDE) {
                    info.setCluster(true);
                }
            }

            // Each primary type maps its stack, percent and side-by-side or array subtypes to the
            // sheet's codes; e.g. a stacked bar becomes a ColumnInfo with subtype 2.
            switch (primaryType) {
                case chart.data.ChartTypeInfo.TYPE_BAR:
                    switch (secondaryType) {
                        case chart.data.ChartTypeInfo.SUBTYPE_STACK:
                            secondaryType = 2;
                            break;
                        case chart.data.ChartTypeInfo.SUBTYPE_PERCENT:
                            secondaryType = 6;
                            break;
                        case chart.data.ChartTypeInfo.SUBTYPE_SIDEBYSIDE:
                        case chart.data.ChartTypeInfo.SUBTYPE_ARRAY:
                            secondaryType = 0;
                            break;
                        default:
                            break;
                    }
                    chartTypeInfo = new ColumnInfo((short) startPos, is3D, info, (short) secondaryType);
                    break;
                case chart.data.ChartTypeInfo.TYPE_BENCH:
                    switch (secondaryType) {
                        case chart.data.ChartTypeInfo.SUBTYPE_STACK:
                            secondaryType = 3;
                            break;
                        case chart.data.ChartTypeInfo.SUBTYPE_PERCENT:
                            secondaryType = 7;
                            break;
                        case chart.data.ChartTypeInfo.SUBTYPE_SIDEBYSIDE:
                        case chart.data.ChartTypeInfo.SUBTYPE_ARRAY:
                            secondaryType = 1;
                            break;
                        default:
                            break;
                    }
                    chartTypeInfo = new BarInfo((short) startPos, is3D, info, (short) secondaryType);
                    break;
                case chart.data.ChartTypeInfo.TYPE_LINE:
                    switch (secondaryType) {
                        case chart.data.ChartTypeInfo.SUBTYPE_STACK:
                            secondaryType = 1;
                            break;
                        case chart.data.ChartTypeInfo.SUBTYPE_PERCENT:
                            secondaryType = 3;
                            break;
                        case chart.data.ChartTypeInfo.SUBTYPE_SIDEBYSIDE:
                        case chart.data.ChartTypeInfo.SUBTYPE_ARRAY:
                            secondaryType = 0;
                            break;
                        default:
                            break;
                    }
                    chartTypeInfo = new LineInfo((short) startPos, is3D, info, (short) secondaryType);
                    ratio = 0;
                    break;
                case chart.data.ChartTypeInfo.TYPE_AREA:
                    switch (secondaryType) {
                        case chart.data.ChartTypeInfo.SUBTYPE_STACK:
                            secondaryType = 1;
                            break;
                        case chart.data.ChartTypeInfo.SUBTYPE_PERCENT:
                            secondaryType = 3;
                            break;
                        case chart.data.ChartTypeInfo.SUBTYPE_SIDEBYSIDE:
                        case chart.data.ChartTypeInfo.SUBTYPE_ARRAY:
                            secondaryType = 0;
                            break;
                        default:
                            break;
                    }
                    chartTypeInfo = new AreaInfo((short) startPos, is3D, info, (short) secondaryType);
                    break;
                case chart.data.ChartTypeInfo.TYPE_PIE:
                    chartTypeInfo = new PieInfo((short) startPos, is3D, info, (short) 0, (short) 0);
                    break;
                case chart.data.ChartTypeInfo.TYPE_RADAR:
                    chartTypeInfo = new RadarInfo((short) startPos, (short) 0, true);
                    ratio = 0;
                    break;
                // For scatter charts, the stack subtype means points only and the side-by-side
                // subtype means smooth lines.
                case chart.data.ChartTypeInfo.TYPE_SCATTER: {
                    boolean isSmooth = false;
                    boolean hasLine = true;
                    switch (secondaryType) {
                        case chart.data.ChartTypeInfo.SUBTYPE_STACK:
                            hasLine = false;
                            break;
                        case chart.data.ChartTypeInfo.SUBTYPE_SIDEBYSIDE:
                            isSmooth = true;
                            break;
                        default:
                            break;
                    }
                    chartTypeInfo = new ScatterInfo((short) startPos, false, null, (short) 0);
                    ((ScatterInfo) chartTypeInfo).setSmoothLine(isSmooth);
                    ((ScatterInfo) chartTypeInfo).setHasLine(hasLine);
                    ratio = 0;
                    break;
                }
                case chart.data.ChartTypeInfo.TYPE_BUBBLE:
                    chartTypeInfo = new ScatterInfo((short) startPos, false, null, (short) 1);
                    ((ScatterInfo) chartTypeInfo).setBubbleSize((short) 2);
                    ratio = 0;
                    break;
                // Other types fall back to a plain 2D column chart.
                default:
                    chartTypeInfo = new ColumnInfo((short) 0, false, null, (short) 0);
                    break;
            }
        } else if (chartDataSetInfos.length == 2) {
            int chartType = chartDataSetInfos[0].getChartType();
            int secondChartType = chartDataSetInfos[1].getChartType();
            int primaryType = chart.data.ChartTypeInfo.getPrimType(chartType);
            int subType = chart.data.ChartTypeInfo.getSubType(chartType);
            int secondPrimaryType = chart.data.ChartTypeInfo.getPrimType(secondChartType);
            int secondSubType = chart.data.ChartTypeInfo.getSubType(secondChartType);
            // Two data sets give area with bar, line with line, or bar with line for every other
            // pair; the second set's subtype becomes the line style.
            if (primaryType == chart.data.ChartTypeInfo.TYPE_AREA && secondPrimaryType == chart.data.ChartTypeInfo.TYPE_BAR) {
                switch (subType) {
                    case chart.data.ChartTypeInfo.SUBTYPE_STACK:
                        subType = 2;
                        break;
                    case chart.data.ChartTypeInfo.SUBTYPE_PERCENT:
                        subType = 6;
                        break;
                    case chart.data.ChartTypeInfo.SUBTYPE_SIDEBYSIDE:
                    case chart.data.ChartTypeInfo.SUBTYPE_ARRAY:
                        subType = 0;
                        break;
                    default:
                        break;
                }
                chartTypeInfo = new Bar_AreaInfo((short) startPos, (short) subType);
                switch (secondSubType) {
                    case chart.data.ChartTypeInfo.SUBTYPE_STACK:
                        secondSubType = 1;
                        break;
                    case chart.data.ChartTypeInfo.SUBTYPE_PERCENT:
                        secondSubType = 3;
                        break;
                    case chart.data.ChartTypeInfo.SUBTYPE_SIDEBYSIDE:
                    case chart.data.ChartTypeInfo.SUBTYPE_ARRAY:
                        secondSubType = 0;
                        break;
                    default:
                        break;
                }
            } else if (primaryType == chart.data.ChartTypeInfo.TYPE_LINE && secondPrimaryType == chart.data.ChartTypeInfo.TYPE_LINE) {
                switch (subType) {
                    case chart.data.ChartTypeInfo.SUBTYPE_STACK:
                        subType = 1;
                        break;
                    case chart.data.ChartTypeInfo.SUBTYPE_PERCENT:
                        subType = 3;
                        break;
                    case chart.data.ChartTypeInfo.SUBTYPE_SIDEBYSIDE:
                    case chart.data.ChartTypeInfo.SUBTYPE_ARRAY:
                        subType = 0;
                        break;
                    default:
                        break;
                }
                chartTypeInfo = new Line_LineInfo((short) startPos, (short) subType);
                switch (secondSubType) {
                    case chart.data.ChartTypeInfo.SUBTYPE_STACK:
                        secondSubType = 1;
                        break;
                    case chart.data.ChartTypeInfo.SUBTYPE_PERCENT:
                        secondSubType = 3;
                        break;
                    case chart.data.ChartTypeInfo.SUBTYPE_SIDEBYSIDE:
                    case chart.data.ChartTypeInfo.SUBTYPE_ARRAY:
                        secondSubType = 0;
                        break;
                    default:
                        break;
                }
                ((Line_LineInfo) chartTypeInfo).setLineStyle((short) secondSubType);
                ratio = 0;
            } else {
                switch (subType) {
                    case chart.data.ChartTypeInfo.SUBTYPE_STACK:
                        subType = 2;
                        break;
                    case chart.data.ChartTypeInfo.SUBTYPE_PERCENT:
                        subType = 6;
                        break;
                    case chart.data.ChartTypeInfo.SUBTYPE_SIDEBYSIDE:
                    case chart.data.ChartTypeInfo.SUBTYPE_ARRAY:
                        subType = 0;
                        break;
                    default:
                        break;
                }
                chartTypeInfo = new Bar_LineInfo((short) startPos, (short) subType);
                switch (secondSubType) {
                    case chart.data.ChartTypeInfo.SUBTYPE_STACK:
                        secondSubType = 1;
                        break;
                    case chart.data.ChartTypeInfo.SUBTYPE_PERCENT:
                        secondSubType = 3;
                        break;
                    case chart.data.ChartTypeInfo.SUBTYPE_SIDEBYSIDE:
                    case chart.data.ChartTypeInfo.SUBTYPE_ARRAY:
                        secondSubType = 0;
                        break;
                    default:
                        break;
                }
                ((Bar_LineInfo) chartTypeInfo).setLineStyle((short) secondSubType);
                ratio = 0;
            }
        }
        // Category names become the axis labels; setPaper2D and setPaper3D remove them when the X
        // axis is hidden.
        List names = model.getCategoryNames();
        String axisNames[] = new String[names.size()];
        for (int i = 0; i < axisNames.length; i++) {
            axisNames[i] = names.get(i).toString();
        }
        chartTypeInfo.setCatName(axisNames);
        List chartDataSets = model.getChartDataSets();

        // Copies the values of each data set; missing values stay 0.
        for (int i = 0; i < chartDataSetInfos.length; i++) {
            int chartType = chartDataSetInfos[i].getChartType();
            int primaryType = chart.data.ChartTypeInfo.getPrimType(chartType);
            switch (chart.data.ChartTypeInfo.getSeriesType(chartType)) {
                case chart.data.ChartTypeInfo.SERIES_1D: {
                    Chart1DDataSet d1ds = (Chart1DDataSet) chartDataSets.get(i);
                    int seriesSize = d1ds.getSeriesSize();
                    int catSize = d1ds.getCategorySize();
                    List seriesNames = d1ds.getFilterLegendSeriesLabels();
                    // Pie charts take only the first series.
                    if (primaryType == chart.data.ChartTypeInfo.TYPE_PIE) {
                        double[] dArray = new double[catSize];
                        Chart1DDataSeries d1d = (Chart1DDataSeries) d1ds.getSeries(0);
                        for (int j = 0; j < catSize; j++) {
                            Number number = ((Chart1DDataSeries) d1ds.getSeries(0)).getValue(j);
                            if (number != null) {
                                dArray[j] = number.doubleValue();
                            }
                        }
                        // The pie series is named by model.getSeriesName(0).
                        chartTypeInfo.addSeries(new SeriesInfo((String) model.getSeriesName(0), dArray, null));
                        break;
                    }
                    for (int j = 0; j < seriesSize; j++) {
                        double[] dArray = new double[catSize];
                        Chart1DDataSeries d1d = (Chart1DDataSeries) d1ds.getSeries(j);
                        for (int m = 0; m < catSize; m++) {
                            Number number = ((Chart1DDataSeries) d1ds.getSeries(j)).getValue(m);
                            if (number != null) {
                                dArray[m] = number.doubleValue();
                            }
                        }
                        chartTypeInfo.addSeries(new SeriesInfo((String) seriesNames.get(j), dArray, null));
                    }
                    break;
                }
                case chart.data.ChartTypeInfo.SERIES_2D:
                    // 2D series are read only for scatter charts and 3D series only for bubble
                    // charts; chartTypeInfo is a ScatterInfo in both cases.
                    if (primaryType == chart.data.ChartTypeInfo.TYPE_SCATTER) {
                        Chart2DDataSet d2ds = (Chart2DDataSet) chartDataSets.get(i);
                        int seriesSize = d2ds.getSeriesSize();
                        int catSize = d2ds.getCategorySize();
                        List names1 = d2ds.getFilterLegendSeriesLabels();
                        for (int j = 0; j < seriesSize; j++) {
                            double dArray1[] = new double[catSize];
                            double dArray2[] = new double[catSize];
                            Chart2DDataSeries d2d = (Chart2DDataSeries) d2ds.getSeries(j);
                            for (int m = 0; m < catSize; m++) {
                                Number number1 = d2d.getX(m);
                                Number number2 = d2d.getY(m);
                                if (number1 != null) {
                                    dArray1[m] = number1.doubleValue();
                                }
                                if (number2 != null) {
                                    dArray2[m] = number2.doubleValue();
                                }
                            }
                            Series2VInfo series2VInfo = new Series2VInfo((String) names1.get(j), dArray1, dArray2, null);
                            ((ScatterInfo) chartTypeInfo).addSeries(series2VInfo);
                        }
                    }
                    break;
                case chart.data.ChartTypeInfo.SERIES_3D:
                    if (primaryType == chart.data.ChartTypeInfo.TYPE_BUBBLE) {
                        Chart3DDataSet d3ds = (Chart3DDataSet) chartDataSets.get(i);
                        int seriesSize = d3ds.getSeriesSize();
                        int catSize = d3ds.getCategorySize();
                        List names1 = d3ds.getFilterLegendSeriesLabels();
                        for (int j = 0; j < seriesSize; j++) {
                            double dArray1[] = new double[catSize];
                            double dArray2[] = new double[catSize];
                            double dArray3[] = new double[catSize];
                            Chart3DDataSeries d3d = (Chart3DDataSeries) d3ds.getSeries(j);
                            for (int m = 0; m < catSize; m++) {
                                Number number1 = d3d.getX(m);
                                Number number2 = d3d.getY(m);
                                Number number3 = d3d.getZ(m);
                                if (number1 != null) {
                                    dArray1[m] = number1.doubleValue();
                                }
                                if (number2 != null) {
                                    dArray2[m] = number2.doubleValue();
                                }
                                if (number3 != null) {
                                    dArray3[m] = number3.doubleValue();
                                }
                            }
                            Series3VInfo series3VInfo = new Series3VInfo((String) names1.get(j), dArray1, dArray2, dArray3, null);
                            ((ScatterInfo) chartTypeInfo).addSeries(series3VInfo);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        Color backgroundColor = (Color) chartPlatform.getPropertyByName("BackgroundColor").getObject();
        int fillPattern = ((Number) (chartPlatform.getPropertyByName("FillPattern").getObject())).intValue();
        int bordorStyle = ((Number) (chartPlatform.getPropertyByName("BorderStyle").getObject())).intValue();
        int penstyle = ((Number) (chartPlatform.getPropertyByName("PenStyle").getObject())).intValue();
        Color penColor = (Color) (chartPlatform.getPropertyByName("PenColor").getObject());
        int penThickness = (int) (Unit.convertUnitToInch(((Number) chartPlatform.getPropertyByName("PenThickness").getObject()).intValue()) * 1440.0);
        // The platform's fill and border become the chart's own area.
        setChartAreaInfo(chartPlatform, fillPattern, backgroundColor, bordorStyle, penstyle, penColor, penThickness, 1);

        this.currentChart = new ChartInfo(0.0F, 0.0F, 0.0F, 0.0F, chartTypeInfo, null, null, null, null, null, null, this.chartArea, (short) ratio, this.globalSheet);

        // Number formats for primary and secondary values, categories and series. setChartFormats
        // writes them into currentChart, so currentChart must be created first.
        Vector vector = (Vector) chartPlatform.getPropertyByName("PrimaryDataFilter").getObject();
        if (vector != null) {
            setChartFormats(vector, this.communicator.getEncoding(), 1);
        }
        vector = (Vector) chartPlatform.getPropertyByName("SecondaryDataFilter").getObject();
        if (vector != null) {
            setChartFormats(vector, this.communicator.getEncoding(), 2);
        }
        vector = (Vector) chartPlatform.getPropertyByName("CategoryFilter").getObject();
        if (vector != null) {
            setChartFormats(vector, this.communicator.getEncoding(), 3);
        }
        vector = (Vector) chartPlatform.getPropertyByName("SeriesFilter").getObject();
        if (vector != null) {
            setChartFormats(vector, this.communicator.getEncoding(), 4);
        }
        // Series count after all data sets are copied; used for patterns and markers.
        int seriesSize = chartTypeInfo.getSeriesSize();
        AreaFormatInfo formatInfos[] = null;

        int foreground = 0xFFFFFF;
        int background = 0;
        // Data label code already set on chartTypeInfo, copied into every pattern.
        short index = chartTypeInfo.getDataLabel();

        // Each fill pattern becomes one AreaFormatInfo; series or data points then use them in
        // turn.
        vector = (Vector) chartPlatform.getPropertyByName("PatternList").getObject();
        int patternListSize = 0;
        if (vector != null) {
            patternListSize = vector.size();
        }
        ChartFillPattern[] fillPatterns = null;
        int fillPatternSize = 0;
        if (patternListSize != 0) {
            // Pattern list entries are grouped into fill patterns.
            fillPatterns = ChartFillPatternTools.getGroupPatterns(vector);
            fillPatternSize = fillPatterns.length;
            formatInfos = new AreaFormatInfo[fillPatternSize];
        }
        if (chartTypeInfo.getChartType() == 1
                || ((chartTypeInfo.getChartType() == 2
                || chartTypeInfo.getChartType() == 3)
                && seriesSize == 1)) {
            vector = (Vector) chartPlatform.getPropertyByName("PatternList").getObject();
            patternListSize = 0;
            if (vector != null) {
                patternListSize = vector.size();
            }
            if (patternListSize != 0) {
                fillPatterns = ChartFillPatternTools.getGroupPatterns(vector);
                fillPatternSize = fillPatterns.length;
                formatInfos = new AreaFormatInfo[fillPatternSize];
            }
        }
        for (int i = 0; i < fillPatternSize; i++) {
            if (fillPatterns[i] == null) {
                // A null pattern gives an empty area, as does a color pattern without a color.
                formatInfos[i] = new AreaFormatInfo(0, 0, (short) 0, (short) 0, this.globalSheet);
            } else if (fillPatterns[i] instanceof ChartColorPattern) {
                Color color = ((ChartColorPattern) fillPatterns[i]).getColor();
                if (color != null) {
                    foreground = color.getRGB() & 0xFFFFFF;
                    formatInfos[i] = new AreaFormatInfo(foreground, 0, (short) 1, (short) 0, this.globalSheet);
                } else {
                    formatInfos[i] = new AreaFormatInfo(0, 0, (short) 0, (short) 0, this.globalSheet);
                }
            } else if (fillPatterns[i] instanceof ChartGradientPattern) {
                ChartGradientPattern groupGradientPattern = ((ChartGradientPattern) fillPatterns[i]);
                int type = groupGradientPattern.getPattern();
                Color start = groupGradientPattern.getStartColor().getColor();
                Color end = groupGradientPattern.getEndColor().getColor();
                if (start != null) {
                    foreground = start.getRGB() & 0xFFFFFF;
                }
                if (end != null) {
                    background = end.getRGB() & 0xFFFFFF;
                }
                Point2D.Float sp = groupGradientPattern.getStartPoint();
                Point2D.Float ep = groupGradientPattern.getEndPoint();

                // Gradient points are turned into percentages measured from the far side; e.g. a
                // start x of 0.25 becomes 75.
                int spx = (int) ((1.0 - sp.getX()) * 100.0);
                int spy = (int) ((1.0 - sp.getY()) * 100.0);
                int epx = (int) ((1.0 - ep.getX()) * 100.0);
                int epy = (int) ((1.0 - ep.getY()) * 100.0);
                formatInfos[i] = new AreaFormatInfo();
                setGradientFormat(formatInfos[i], type, foreground, background,
                        spx, spy, epx, epy);
            } else if (fillPatterns[i] instanceof ChartTexturePattern) {
                ChartTexturePattern groupTexturePattern = ((ChartTexturePattern) fillPatterns[i]);
                int type = groupTexturePattern.getPattern();
                Color foregroundColor = groupTexturePattern.getForeground().getColor();
                Color textureBackground = groupTexturePattern.getBackground().getColor();
                if (foregroundColor != null) {
                    foreground = foregroundColor.getRGB() & 0xFFFFFF;
                }
                if (textureBackground != null) {
                    background = textureBackground.getRGB() & 0xFFFFFF;
                }
                formatInfos[i] = new AreaFormatInfo();
                setTextureFormat(formatInfos[i], foreground, background, type);
            }
        }
        if (chartTypeInfo.getChartType() != 1
                && ((chartTypeInfo.getChartType() != 2
                && chartTypeInfo.getChartType() != 3)
                || seriesSize != 1)) {
            // Multi-series charts give series i pattern i modulo the pattern count; with 3
            // patterns, series 4 uses pattern 1.
            if (formatInfos != null) {
                for (int i = 0; i < seriesSize; i++) {
                    seriesInfo = chartTypeInfo.getSeries(i);
                    SeriesPattern pattern = new SeriesPattern(null, formatInfos[i % formatInfos.length], null, index, (short) 0);

                    SeriesPattern pattern1[] = new SeriesPattern[1];
                    pattern.setLabelType((short) staticHint);
                    pattern1[0] = pattern;
                    seriesInfo.setSeriesPatterns(pattern1);
                }
            }
        } else if (formatInfos != null) {
            // single-series charts color every data point separately
            seriesInfo = chartTypeInfo.getSeries(0);
            // Point j uses pattern j modulo the pattern count.
            int length = seriesInfo.getValues().length;
            SeriesPattern pattern1[] = new SeriesPattern[length];
            for (int j = 0; j < length; j++) {
                SeriesPattern pattern = new SeriesPattern((short) j, null, formatInfos[j % formatInfos.length], null, index, (short) 0);
                pattern1[j] = pattern;
                pattern.setLabelType((short) staticHint);
            }
            seriesInfo.setSeriesPatterns(pattern1);
        }

        // Labels, legend and paper are applied after the series exist, because they set series
        // borders and styles.
        for (int i = 0; i < children.size(); i++) {
            JRObjectResult jo = (JRObjectResult) children.elementAt(i);
            switch (jo.getObjectType()) {
                case 69:
                    setChartLabel(jo, chartTypeInfo);
                    break;
                case 70:
                    if ((Boolean) jo.getPropertyByName("ShowLegend").getObject()) {
                        setLegend(jo, chartTypeInfo);
                    }
                    break;
                case 72:
                case 75:
                    setPaper3D(chartTypeInfo, jo, info);
                    break;
                case 74:
                    setPaper2D(chartTypeInfo, jo);
                    break;
                default:
                    break;
            }
        }
        // Marker-bearing types get their markers last, after setPaper2D and setLegend have filled
        // seriesStyles.
        int chartType = chartTypeInfo.getChartType();
        if ((chartType == 4 && !is3D) || chartType == 16 || chartType == 15 || chartType == 6
                || (chartType == 7 && chartTypeInfo.getStyle() != 1)) {
            setMarkers(chartTypeInfo, seriesSize);
        }

        int startX = ((Number) chartPlatform.getPropertyByName("X").getObject()).intValue();
        int startY = ((Number) chartPlatform.getPropertyByName("Y").getObject()).intValue();
        // The key uses the running page counter and the occurrence count on this page; e.g. the
        // second chart of template 3 at 100,200 on page 6 of communicator 0 is 3*6*100*200$0_1.
        String ck = "" + chartPlatform.getTemplateIndex() + "*" + this.pageCounter + "*"
                + startX + "*" + startY + "$" + this.communicatorIndex;
        String key;
        if (this.chartKeyCounts.get(ck) != null) {
            int chartIndex = ((Integer) this.chartKeyCounts.get(ck)).intValue() + 1;
            this.chartKeyCounts.put(ck, new Integer(chartIndex));
            key = ck + "_" + chartIndex;
        } else {
            this.chartKeyCounts.put(ck, new Integer(0));
            key = ck + "_" + 0;
        }
        // Replaces any chart stored earlier under the same key.
        this.chartInfos.put(key, this.currentChart);
    }

    /**
     * Returns the order of obj as an index array without moving obj. Type 0 keeps identity order;
     * 1 sorts ascending and 2 descending by DbValue.compareTo, with a bubble sort that swaps only
     * when compareTo returns exactly 1 or -1. Example: values 3, 1, 2 with type 1 give indexes 1,
     * 2, 0. A null array gives null.
     */
    private int[] sort(Object[] obj, int type) {
        int[] index = null;
        if (obj != null) {
            boolean isSorted = true;
            int size = 0;
            int len = obj.length;
            int td = 0;
            index = new int[len];
            for (int j = 0; j < len; j++) {
                index[j] = j;
            }
            if (type == 0) {
                return index;
            }
            while (isSorted) {
                isSorted = false;
                for (int j = 0; j < len - 1; j++) {
                    // Elements must be DbValue instances.
                    int result = ((DbValue) obj[index[j]]).compareTo((DbValue) obj[index[j + 1]]);
                    if ((type == 1 && result == 1) || (type == 2 && result == -1)) {
                        td = index[j];
                        index[j] = index[j + 1];
                        index[j + 1] = td;
                        isSorted = true;
                    }
                }
            }
        }

        return index;
    }

    /**
     * Maps texture styles 0 to 10 to fill pattern numbers and stores each with both colors;
     * unknown styles keep pattern 3. Style 11 stores plain pattern 0 instead of a PatternInfo.
     */
    void setTextureFormat(AreaFormatInfo areaFormatInfo, int foreColor,
            int backColor, int type) {
        int patternType = 3;
        switch (type) {
            case 0:
                patternType = 3;
                break;
            case 1:
                patternType = 44;
                break;
            case 2:
                patternType = 19;
                break;
            case 3:
                patternType = 18;
                break;
            case 4:
                patternType = 42;
                break;
            case 5:
                patternType = 13;
                break;
            case 6:
                patternType = 12;
                break;
            case 7:
                patternType = 4;
                break;
            case 8:
                patternType = 34;
                break;
            case 9:
                patternType = 45;
                break;
            case 10:
                patternType = 47;
                break;
            case 11:
                patternType = -1;
                break;
            default:
                break;
        }
        if (patternType != -1) {
            areaFormatInfo.setPatternInfo(new PatternInfo(foreColor, backColor, patternType, this.globalSheet));
        } else {
            areaFormatInfo.setPattern((short) 0);
        }
    }

    /**
     * Arranges the current page's cells into a grid of rows and columns and turns it into Records.
     * Rows come from getRecord bands and columns from the groups made by buildColumnIndex. Each
     * cell goes into the first column group that holds it, never to the left of the previous cell
     * in its row. Charts, pictures and vectors then get room through inserted rows below and
     * columns to their right, shapes are snapped to cell edges, and buildRecords appends the rows
     * to records.
     */
    void layoutRows() {
        this.pendingObjects = 0;
        this.columnCount = 0;
        // Starting capacities only; the lists grow as needed.
        TableRow rowGroup = new TableRow(1024);
        TableCol cols = new TableCol(16);
        // Each band starts from the first remaining cell and removes the cells it takes, so the
        // loop ends when rowCells is empty.
        while (rowCells.length > 0) {
            Cell tempCell = rowCells.row[0];
            rowCells.delete(0);
            rowGroup.add(getRecord(tempCell));
        }
        // Group numbers run from 0 to groupIndex - 1; groups stop being added once colCells is
        // empty.
        for (int i = 0; i <= this.groupIndex; i++) {
            if (colCells.length != 0) {
                cols.add(getColumn(i));
            }
        }
        // minWidth of each group, in report units, used below to count how many columns an object
        // spans.
        int colWidths[] = new int[cols.length];
        for (int i = 0; i < cols.length; i++) {
            colWidths[i] = cols.cols[i].minWidth;
        }
        // One row array per band, with room for every column group; rows can grow past it.
        Cell temp[][] = new Cell[rowGroup.length][cols.length];
        // place every cell of a row into the first column group that holds it
        for (int i = 0; i < rowGroup.length; i++) {
            CellRow cellRowt = rowGroup.row[i];
            int col = 0;
            for (int j = 0; j < cellRowt.length; j++) {
                Cell tempCell = cellRowt.row[j];
                for (int k = 0; k < cols.length; k++) {
                    CellCol cellColt = cols.cols[k];
                    // found stays emptyCell until the cell is located, which ends the group
                    // search.
                    Cell found = emptyCell;
                    for (int m = 0; m < cellColt.length; m++) {
                        Cell cell3 = cellColt.col[m];
                        if (tempCell != cell3) {
                            continue;
                        }
                        // A cell whose group lies left of the next free slot goes into that slot,
                        // so cells in a row never overlap or move backwards; the row array doubles
                        // when full.
                        if (k <= col) {
                            try {
                                if (cell3.type == 1 || cell3.type == 2 || cell3.type == 3) {
                                    this.pendingObjects++;
                                }
                                if (col == temp[i].length) {
                                    Cell tempc[] = new Cell[temp[i].length + temp[i].length];
                                    System.arraycopy(temp[i], 0, tempc, 0, temp[i].length);
                                    temp[i] = tempc;
                                }
                                temp[i][col++] = cell3;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (cell3.type == 1 || cell3.type == 2 || cell3.type == 3) {
                                this.pendingObjects++;
                            }
                            temp[i][k] = cell3;
                            col = k;
                            col++;
                        }
                        found = cell3;
                        // Removing the placed cell from its group keeps later rows from matching
                        // it.
                        cols.cols[k].delete(m);
                        break;
                    }
                    if (found != emptyCell) {
                        break;
                    }
                }
            }
            // columnCount ends as the width of the widest row.
            columnCount = (columnCount > col) ? columnCount : col;
        }
        rowCount = rowGroup.length;
        if (this.pendingObjects > 0) {
            // make room in the grid for charts, pictures and vectors spanning several cells
            scan:
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < temp[i].length; j++) {
                    Cell cell = temp[i][j];
                    // Chart: count the columns its width covers using the group widths, then
                    // CELLWIDTH steps beyond them, plus one row per full CELLHEIGHT of height.
                    if (cell != null && this.pendingObjects > 0 && cell.type == 1) {
                        JRObjectResult chartObj = (DSChartPlatform) cell.obj;
                        // Set when a chart is laid out; publish resets it after each flush.
                        this.hasCharts = true;
                        int right = j;
                        int last = i;
                        int width = ((Number) chartObj.getPropertyByName("Width").getObject()).intValue();
                        int height = ((Number) chartObj.getPropertyByName("Height").getObject()).intValue();
                        for (; right < colWidths.length && width > colWidths[right]; width -= colWidths[right], right++) {
                        }
                        if (right >= colWidths.length) {
                            // Past the last group, each full CELLWIDTH adds a column.
                            right += width / CELLWIDTH;
                            width %= CELLWIDTH;
                        }
                        if (height > CELLHEIGHT) {
                            last += height / CELLHEIGHT;
                            height %= CELLHEIGHT;
                        }
                        // The remaining width and height become the right and bottom offsets; a
                        // chart within one column spans to right + 1 with no offset.
                        this.currentChartLoc = new ChartLocInfo((short) j, (short) 0, (short) i,
                                (short) 0, (right == j) ? (short) (right + 1) : (short) right,
                                (right == j) ? (short) 0 : (short) width, (short) last, (short) height);
                        int chartX = ((Number) chartObj.getPropertyByName("X").getObject()).intValue();
                        int chartY = ((Number) chartObj.getPropertyByName("Y").getObject()).intValue();
                        // Rebuilds the key collectChart used, so the stored ChartInfo receives
                        // this location; chartKeyCounts was reset for the page in both passes.
                        String ck = "" + chartObj.getTemplateIndex() + "*" + this.pageCounter + "*"
                                + chartX + "*" + chartY + "$" + this.communicatorIndex;
                        String key;
                        if (this.chartKeyCounts.get(ck) != null) {
                            int index = ((Integer) this.chartKeyCounts.get(ck)).intValue() + 1;
                            this.chartKeyCounts.put(ck, new Integer(index));
                            key = ck + "_" + index;
                        } else {
                            this.chartKeyCounts.put(ck, new Integer(0));
                            key = ck + "_" + 0;
                        }
                        // The ChartInfo from the first pass must exist under this key.
                        this.currentChart = (ChartInfo) this.chartInfos.get(key);
                        this.currentChart.setChartLocInfo(this.currentChartLoc);
                        this.chartInfos.put(key, this.currentChart);
                        // right and last now point one past the chart, giving the size of the gap
                        // to open.
                        right++;
                        last++;
                        // Example: a chart at row 2, column 1 reaching row 4 and column 3 makes
                        // last 5 and right 4. Rows after row 2 move down three rows, and row 2's
                        // cells after column 1 move to column 4.
                        Cell[][] buf = new Cell[rowCount + last - i][columnCount + right - j];
                        int k = rowCount;
                        while (--k > i) {
                            // Rows below are cut to the old column count before moving.
                            int len = (temp[k].length > columnCount) ? columnCount : temp[k].length;
                            System.arraycopy(temp[k], 0, buf[k + last - i], 0, len);
                        }
                        k = i;
                        while (--k >= 0) {
                            System.arraycopy(temp[k], 0, buf[k], 0, temp[k].length);
                        }
                        System.arraycopy(temp[i], 0, buf[i], 0, j + 1);
                        System.arraycopy(temp[i], j + 1, buf[i], right, temp[i].length - j - 1);
                        temp = buf;
                        rowCount = rowCount + last - i;
                        columnCount = columnCount + right - j;
                        // One object fewer to expand.
                        this.pendingObjects--;
                    } else {
                        // Picture or vector: the span is counted the same way from its real size,
                        // but only the rows it overlaps are widened.
                        if (cell != null && this.pendingObjects > 0 && (cell.type == 2 || cell.type == 3)) {
                            int right = j;
                            int last = i;
                            int width = cell.realWidth;
                            int height = cell.realHeight;
                            for (; right < colWidths.length && width > colWidths[right]; width -= colWidths[right], right++) {
                            }
                            if (right >= colWidths.length) {
                                right += width / CELLWIDTH;
                            }
                            if (height > CELLHEIGHT) {
                                last += height / CELLHEIGHT;
                            }
                            right++;
                            last++;
                            columnCount = columnCount + right - j;
                            Cell[][] buf = new Cell[rowCount + last - i][columnCount];
                            // Looks through the rows after the picture, up to last, for where
                            // cells start at or below the picture's bottom; nextRow ends there,
                            // and rows from nextRow on move below the picture.
                            int nextRow = i + 1;
                            if (nextRow < temp.length) {
                                Cell next = temp[nextRow][0];
                                for (; next == null && (nextRow < last && nextRow < temp.length); nextRow++) {
                                    for (int m = 0; m < temp[nextRow].length; m++) {
                                        if (temp[nextRow][m] != null) {
                                            next = temp[nextRow][m];
                                            break;
                                        }
                                    }
                                }
                                if (next != null) {
                                    while (next.y < cell.y + cell.realHeight && (++nextRow < last && nextRow < temp.length)) {
                                        for (int m = 0; m < temp[nextRow].length; m++) {
                                            if (temp[nextRow][m] != null) {
                                                next = temp[nextRow][m];
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            int k = rowCount;
                            while (--k >= nextRow) {
                                buf[k + last - nextRow + 1] = new Cell[temp[k].length];
                                System.arraycopy(temp[k], 0, buf[k + last - nextRow + 1], 0, temp[k].length);
                            }
                            k = i;
                            while (--k >= 0) {
                                buf[k] = new Cell[temp[k].length];
                                System.arraycopy(temp[k], 0, buf[k], 0, temp[k].length);
                            }
                            // In each overlapped row, cells from the first one whose middle lies
                            // right of the picture's right edge move to column right; e.g. a
                            // picture ending at x 4000 pushes aside a cell at 3500 with width 2000
                            // (middle 4500).
                            for (k = i; k < ((nextRow > temp.length) ? temp.length : nextRow); k++) {
                                int split;
                                for (split = j + 1; split < temp[k].length && (temp[k][split] == null
                                        || temp[k][split].x + temp[k][split].width / 2 <= cell.x + cell.realWidth); split++) {
                                }
                                buf[k] = new Cell[temp[k].length + right - j];
                                columnCount = (columnCount < buf[k].length) ? buf[k].length : columnCount;
                                System.arraycopy(temp[k], 0, buf[k], 0, split);
                                System.arraycopy(temp[k], split, buf[k], right, temp[k].length - split);
                            }
                            temp = buf;
                            // The grid gains last - nextRow + 1 rows.
                            rowCount = rowCount + last - nextRow + 1;
                            this.pendingObjects--;
                            continue;
                        }
                        // With no object left to expand, the scan stops early.
                        if (this.pendingObjects <= 0) {
                            break scan;
                        }
                    }
                }
            }
        }
        // Rows already waiting in records; shape rows are offset by this count so they count from
        // the start of the sheet.
        int size = this.records.size();
        if (this.shapeRanges != null) {
            // snap the shape corners to the nearest cell borders
            Enumeration en = this.shapeRanges.keys();
            while (en.hasMoreElements()) {
                DSShape ds = (DSShape) en.nextElement();
                int[] range = (int[]) this.shapeRanges.get(ds);
                int top = range[0];
                int left = range[1];
                int bottom = range[2];
                int right = range[3];
                // Column distances start at CELLWIDTH, so only an edge closer than that wins; row
                // distances accept any edge.
                int dx1High = CELLWIDTH;
                int dy1High = Integer.MAX_VALUE;
                int dx2High = CELLWIDTH;
                int dy2High = Integer.MAX_VALUE;
                for (int i = 0; i < rowCount; i++) {
                    for (int j = 0; j < temp[i].length; j++) {
                        Cell cx = temp[i][j];
                        if (cx == null) {
                            continue;
                        }
                        // Each corner snaps to the nearest cell edge among all cells; a match with
                        // a cell's bottom or right edge counts as the next row or column.
                        int distance = Math.abs(cx.y - top);
                        if (distance < dy1High) {
                            dy1High = distance;
                            range[0] = i + size;
                        }
                        distance = Math.abs((cx.y + cx.height) - top);
                        if (distance < dy1High) {
                            dy1High = distance;
                            range[0] = (i + 1) + size;
                        }
                        distance = Math.abs(cx.x - left);
                        if (distance < dx1High) {
                            dx1High = distance;
                            range[1] = j;
                        }
                        distance = Math.abs((cx.x + cx.width) - left);
                        if (distance < dx1High) {
                            dx1High = distance;
                            range[1] = j + 1;
                        }
                        distance = Math.abs(cx.y - bottom);
                        if (distance < dy2High) {
                            dy2High = distance;
                            range[2] = i + size;
                        }
                        distance = Math.abs((cx.y + cx.height) - bottom);
                        if (distance < dy2High) {
                            dy2High = distance;
                            range[2] = (i + 1) + size;
                        }
                        distance = Math.abs(cx.x - right);
                        if (distance < dx2High) {
                            dx2High = distance;
                            range[3] = j;
                        }
                        distance = Math.abs((cx.x + cx.width) - right);
                        if (distance < dx2High) {
                            dx2High = distance;
                            range[3] = j + 1;
                        }
                    }
                }
                // Without a near cell edge, the column is estimated by converting the report
                // position to column width units and dividing by CELLWIDTH; positions near the
                // left margin give 0.
                if (dx1High >= CELLWIDTH) {
                    if (left < CELLWIDTH) {
                        range[1] = 0;
                    } else {
                        range[1] = (int) (Unit.convertUnitToInch(left) * 72.0 * 256.0 / 5.0) / CELLWIDTH;
                    }
                }
                if (dx2High >= CELLWIDTH) {
                    if (right < CELLWIDTH) {
                        range[3] = 0;
                    } else {
                        range[3] = (int) (Unit.convertUnitToInch(right) * 72.0 * 256.0 / 5.0) / CELLWIDTH;
                    }
                }
                // The coordinates are replaced by row and column indexes.
                this.shapeRanges.put(ds, range);
            }
            if (shapeRanges.size() != 0) {
                if (this.shapesInfo == null) {
                    this.shapesInfo = new Vector();
                }
                this.addShapesFromRanges(this.shapeRanges);
            }
            this.shapeRanges.clear();
            // Dropped so the next page starts with no shapes.
            this.shapeRanges = null;
        }
        // size is the record count before this page, matching the shape rows computed above.
        this.buildRecords(temp, cols, size);
        // totalColumns only grows across pages.
        this.totalColumns = (this.totalColumns > this.columnCount) ? this.totalColumns : this.columnCount;
    }

    /**
     * Appends one Record per grid row to records, with a Column for each placed cell at its grid
     * column. Text cells carry their string, colors and result. Charts, pictures and vectors carry
     * the communicator index, encoding and locale so that flushSheet can resolve them. Empty slots
     * produce no column.
     */
    void buildRecords(Cell[][] temp, TableCol cols, int size) {
        int[] color = new int[3];
        for (int i = 0; i < rowCount; i++) {
            Record record = new Record();
            for (int j = 0; j < temp[i].length; j++) {
                Cell cell = temp[i][j];
                if ((cell != emptyCell) && (cell != null) && (cell.type == 0)) {
                    JRVisiableResult jo = (JRVisiableResult) cell.obj;
                    if (jo.toString().length() >= 0) {
                        // Text hyperlinks take their foreground, and their background when set, -1
                        // otherwise.
                        if (jo.getObjectType() == 4096) {
                            if (jo instanceof JHyperLinkRslt
                                    && (Image) jo.getPropertyByName("displayImage").getObject() == null) {
                                Color foreground = (Color) jo.getPropertyByName("foreground").getObject();
                                Color background = (Color) jo.getPropertyByName("background").getObject();
                                int rgbForeground = foreground.getRGB() & 0xFFFFFF;
                                int rgbBackground = -1;
                                if (background != null) {
                                    rgbBackground = background.getRGB() & 0xFFFFFF;
                                }
                                color[0] = rgbForeground;
                                color[1] = rgbBackground;
                            }
                        } else if (jo instanceof DSField) {
                            color = getColor((DSField) jo);
                            // cross tab cells without own background take the grid fill color
                            if (((JRObjectResult) jo.getParent()).getObjectType() == 34
                                    && color[1] == -1) {
                                // When several grid rectangles contain the field's position, the
                                // last one in the list wins.
                                Vector gridInfos = ((DSCrossTab) jo.getParent()).getGridInfos();
                                for (int m = 0; m < gridInfos.size(); m++) {
                                    CTGridInfo gridInfo = (CTGridInfo) gridInfos.elementAt(m);
                                    if (gridInfo.fillColor != null && gridInfo.bgRect.contains(jo.getX(), jo.getY())) {
                                        color[1] = gridInfo.fillColor.getRGB() & 0xFFFFFF;
                                    }
                                }
                            }
                        }
                    }
                    // j is the grid column; text cells keep both the exported and the current
                    // communicator for formatting their value.
                    record.addColumn(new Column(j, jo.toString(), color, jo, this.communicator, this.currentCommunicator));
                } else if ((cell != emptyCell) && (cell != null) && (cell.type == 1)) {
                    record.addColumn(new Column(j, "chart", this.communicatorIndex, cell.obj, this.communicator.getEncoding(), this.communicator.getLocale()));
                } else if ((cell != emptyCell) && (cell != null) && (cell.type == 2)) {
                    record.addColumn(new Column(j, "image", this.communicatorIndex, cell.obj, this.communicator.getEncoding(), this.communicator.getLocale()));
                } else if ((cell != emptyCell) && (cell != null) && (cell.type == 3)) {
                    record.addColumn(new Column(j, "vector", this.communicatorIndex, cell.obj, this.communicator.getEncoding(), this.communicator.getLocale()));
                }
            }
            // Rows are appended after those of earlier pages on the same sheet.
            records.addElement(record);
        }
    }

    /**
     * Turns every snapped range into a ShapesInfo, passing the corners as column and row pairs in
     * the order ChartLocInfo takes them, and appends it to shapesInfo, which must already exist.
     */
    void addShapesFromRanges(Hashtable shp) {
        DSShape cx;
        Enumeration en = shp.keys();
        int[] range;
        while (en.hasMoreElements()) {
            cx = (DSShape) en.nextElement();
            range = (int[]) shp.get(cx);
            ChartLocInfo ti = new ChartLocInfo((short) range[1], (short) 0, (short) range[0],
                    (short) 0, (short) range[3], (short) 0, (short) range[2], (short) 0);
            ShapesInfo si = createShapesInfo(cx, ti);
            this.shapesInfo.addElement(si);
        }
    }

    /**
     * Runs the whole export and returns a stack holding the written file path. It waits for the
     * report engine, collects every page once to build the palette, column index and charts, then
     * walks the pages again to lay out rows and write sheets. After that it resolves workbook
     * links and writes the file. The file is closed and all state freed even when writing fails.
     */
    public Stack publish() throws IOException, ParseException {
        synchronized (this.communicator) {
            // Waits in 500 ms steps on the communicator's monitor; an interruption is logged and
            // the waiting continues.
            while (!this.communicator.isEngineFinished()) {
                try {
                    this.communicator.wait(500L);
                } catch (InterruptedException e) {
                    if (log.isErrorEnabled()) {
                        log.error("", e);
                    }
                }
            }
        }
        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer().append("Trace info\nExport to Excel begin at@").append(new Timestamp(System.currentTimeMillis())).toString());
        }
        this.files = new Stack();
        this.offsets = new Stack();
        // Root offset; the collectors push and pop on top of it, and each page moves it down by
        // pageHeight.
        this.offsets.push(new Offset(0, 0));

        int size;
        // The first data stream's page area sizes every page.
        DataStream ds = (DataStream) this.communicator.getDataStream(0);
        this.pageHeight = ds.getPageArea().height;
        // A page wider than it is high means landscape printing for every sheet.
        if (ds.getPageArea().width > pageHeight) {
            this.isLandscape = true;
        }
        this.records = new Vector();
        this.commEnum = new CommEnumeration(this.communicator);
        this.columnCells = new Hashtable();
        // The buffer size and rows per sheet come from the first header info.
        int excelBufSize = this.communicator.getHeaderInfo(0).getExcelBufSize();
        this.rowsPerSheet = this.communicator.getHeaderInfo(0).getRowsPerSheet();
        this.sheetRanges = new Hashtable();
        this.hyperLinks = new Hashtable();
        // Example: a header value of 0 or 50000 becomes 32000.
        if (this.rowsPerSheet <= 0 || this.rowsPerSheet > MAXROWS) {
            this.rowsPerSheet = MAXROWS;
        }
        // Temporary data goes to Env.temporaryPath.
        this.workbook = new Workbook(this.communicator.getEncoding(), excelBufSize, Env.temporaryPath);
        this.globalSheet = this.workbook.getGlobalWorksheet();
        this.globalSheet.setShareLabel(shareLabel);
        this.chartInfos = new Hashtable();
        this.chartLocCache = new Hashtable();
        this.commuStack = new Stack();
        // The first communicator starts at page counter 1.
        this.commuStack.push(new CommuInfo(this.communicator, this.pageCounter));
        this.pageCache = new Hashtable();
        this.shapeCache = new Hashtable();
        this.chartCache = new Hashtable();
        // first pass: collect colors, column positions and chart definitions
        while (this.commEnum.hasMoreElements()) {
            this.currentCommunicator = commEnum.getCurrentCommunicator();
            DSPage page = (DSPage) this.commEnum.nextElement();
            // A page from a different communicator opens a new CommuInfo recording the page
            // counter at which it starts.
            if (!this.currentCommunicator.equals(
                    ((CommuInfo) this.commuStack.peek()).getCommunicator())) {
                this.communicatorIndex++;
                this.commuStack.push(new CommuInfo(this.currentCommunicator, this.pageCounter));
            }
            // A fresh counter table per page, so occurrence numbers restart on each page.
            if (this.chartKeyCounts != null && this.chartKeyCounts.size() != 0) {
                this.chartKeyCounts.clear();
            }
            this.chartKeyCounts = new Hashtable();
            this.collectPage(page);
            // Replaces the root offset with one shifted down by pageHeight, so the next page
            // continues below this one.
            this.offsets.push(new Offset((Offset) offsets.pop(), 0, pageHeight));
            this.pageCounter++;
        }

        // The palette is fixed after the first pass, once every color has been registered.
        this.globalSheet.makePalette();
        this.commEnum = new CommEnumeration(this.communicator);
        // Counters restart so that chart keys and communicator indexes in the second pass match
        // the first.
        this.pageCounter = 1;
        this.communicatorIndex = 0;
        this.commuStack = new Stack();
        this.commuStack.push(new CommuInfo(this.communicator, this.pageCounter));

        // Column groups must exist before the second pass, which looks them up through getColumn.
        this.buildColumnIndex();
        this.firstPass = false;

        // second pass: lay out the cells and write the sheets
        while (this.commEnum.hasMoreElements()) {
            this.currentCommunicator = commEnum.getCurrentCommunicator();
            if (!this.currentCommunicator.equals(
                    ((CommuInfo) this.commuStack.peek()).getCommunicator())) {
                this.communicatorIndex++;
                this.commuStack.push(new CommuInfo(this.currentCommunicator, this.pageCounter));
            }
            DSPage page = (DSPage) this.commEnum.nextElement();
            if (this.chartKeyCounts.size() != 0) {
                this.chartKeyCounts.clear();
            }
            this.chartKeyCounts = new Hashtable();
            // Layout lists, chart counters and the blank table are fresh for every page.
            this.rowCells = new CellRow(1024);
            this.colCells = new CellCol(1024);
            this.blankCache = new Hashtable();

            // Rows that existed before this page; the page's rows start here.
            size = records.size();
            collectPage(page);
            this.offsets.push(new Offset((Offset) offsets.pop(), 0, pageHeight));
            layoutRows();
            // Records rows from size up to records.size() as this page's rows on the current
            // sheet.
            this.sheetRanges.put(new Integer(this.pageCounter), new int[]{this.sheetPart, size, records.size()});
            this.pageCounter++;
            // The check follows each page, so a sheet holds whole pages and can exceed
            // rowsPerSheet; with 100 rows per sheet and 60-row pages, the first sheet gets 120
            // rows.
            if (records.size() > this.rowsPerSheet) {
                flushSheet();
                records.removeAllElements();
                this.hasCharts = false;
                this.sheetPart++;
            }
        }
        // The remaining records go into the last sheet, which is written even when no records
        // remain.
        flushSheet();
        records.removeAllElements();
        // Links into the workbook need every sheet to exist, so they are added after the last
        // flush.
        addHyperLinks();
        // The file is opened only once all sheets are built.
        out = new FileOutputStream(new File(this.path, this.fileName));
        try {
            this.workbook.output(out);
        } finally {
            out.close();
            this.workbook.free();
            this.workbook = null;
            this.globalSheet = null;
            free();
        }
        // path, separator and file name, e.g. out/report.xls.
        this.files.push(this.path + File.separatorChar + this.fileName);
        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer().append("Trace info\nExport to Excel end at@").append(new Timestamp(System.currentTimeMillis())).toString());
        }
        return this.files;
    }

    /**
     * Reads number format entries for one chart dimension and stores the first format and the
     * first scale unit found in currentChart. Each entry is a digit naming its kind followed by
     * its text. A date format ending in " a" gets the AM/PM marker, so 2hh:mm a becomes hh:mm\
     * AM/PM. type 1 and 2 set the Y and secondary Y format and scale unit, 3 the X format and 4
     * the Z format; values not found stay -1.
     */
    void setChartFormats(Vector vector, String encoding, int type) {
        short format = -1;
        int percentFlag = -1;
        // each entry starts with a digit: 0 = scale unit, 1 = number format, 2 = date format
        for (int k = 0; k < vector.size(); k++) {
            String entry = vector.elementAt(k).toString();
            // The leading digit must parse as an integer; kinds other than 0 to 2 are ignored.
            switch (Integer.valueOf(entry.substring(0, 1)).intValue()) {
                case 0:
                    if (percentFlag == -1) {
                        String temp = entry.substring(1);
                        // Scale units Hundreds to Trillions become 1 to 5; other names leave the
                        // flag unset.
                        if (temp.equals("Hundreds")) {
                            percentFlag = 1;
                        } else if (temp.equals("Thousands")) {
                            percentFlag = 2;
                        } else if (temp.equals("Millions")) {
                            percentFlag = 3;
                        } else if (temp.equals("Billions")) {
                            percentFlag = 4;
                        } else if (temp.equals("Trillions")) {
                            percentFlag = 5;
                        }
                    }
                    break;
                case 1:
                    // The first number or date format wins.
                    if (format == -1) {
                        String temp = entry.substring(1);
                        format = globalSheet.getFormatIndex(temp, encoding);
                    }
                    break;
                case 2:
                    if (format == -1) {
                        String temp1 = entry.substring(1);
                        // A date entry needs at least two characters after the digit for this
                        // suffix test.
                        if (temp1.substring(temp1.length() - 2).equals(" a")) {
                            String temp = temp1.substring(0, temp1.length() - 2) + "\\ AM/PM";
                            format = globalSheet.getFormatIndex(temp, encoding);
                        } else {
                            format = globalSheet.getFormatIndex(temp1, encoding);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // The collected values go to the axis named by type.
        switch (type) {
            case 1:
                this.currentChart.setYIfmt(format);
                this.currentChart.setYScaleUnit(percentFlag);
                break;
            case 2:
                this.currentChart.setY2Ifmt(format);
                this.currentChart.setY2ScaleUnit(percentFlag);
                break;
            case 3:
                this.currentChart.setXIfmt(format);
                break;
            case 4:
                this.currentChart.setZIfmt(format);
                break;
            default:
                break;
        }
    }

    /**
     * Assigns a chart label to the first free role that its position allows, then fills its
     * geometry, text, area and font. Positions are in points and are compared with fractions of
     * chartWidth and chartHeight from collectChartPlatform. Example: on a 400 by 300 point chart,
     * a label at 50, 150 is below the top quarter but left of the first third, so it becomes the Y
     * axis name if that is still free. Labels without text or without a free role are ignored.
     */
    void setChartLabel(PropertySetable chartLabelRslt, ChartTypeInfo chartTypeInfo) {
        int chartType = chartTypeInfo.getChartType();
        String text = (String) (chartLabelRslt.getPropertyByName("Text").getObject());
        if (text != null) {
            ChartLabelInfo labelInfo = new ChartLabelInfo();
            int x = (int) (Unit.convertUnitToInch(((Number) chartLabelRslt.getPropertyByName("X").getObject()).intValue()) * 72.0);
            int y = (int) (Unit.convertUnitToInch(((Number) chartLabelRslt.getPropertyByName("Y").getObject()).intValue()) * 72.0);
            int width = (int) (Unit.convertUnitToInch(((Number) chartLabelRslt.getPropertyByName("Width").getObject()).intValue()) * 72.0);
            int height = (int) (Unit.convertUnitToInch(((Number) chartLabelRslt.getPropertyByName("Height").getObject()).intValue()) * 72.0);
            // the label's role is guessed from its position on the chart
            if (y < (this.chartHeight / 4.0) && this.currentChart.getChartTitle() == null) {
                // Top quarter: chart title.
                this.currentChart.setChartTitle(labelInfo);
            } else if (y < (this.chartHeight * 3.0 / 4.0) && x < (this.chartWidth / 3.0)
                    && this.currentChart.getYAxisName() == null) {
                this.currentChart.setYAxisName(labelInfo);
            } else if (y < (this.chartHeight * 3.0 / 4.0) && x >= (this.chartWidth * 2.0 / 3.0)
                    && chartType == 15
                    && ((Bar_LineInfo) chartTypeInfo).getY1AxisName() == null) {
                ((Bar_LineInfo) chartTypeInfo).setY1AxisName(labelInfo);
            } else if (y < (this.chartHeight * 3.0 / 4.0) && x >= (this.chartWidth * 2.0 / 3.0)
                    && chartType == 16
                    && ((Line_LineInfo) chartTypeInfo).getY1AxisName() == null) {
                ((Line_LineInfo) chartTypeInfo).setY1AxisName(labelInfo);
            } else if (y < (this.chartHeight * 3.0 / 4.0) && x >= (this.chartWidth * 2.0 / 3.0)
                    && chartType == 17
                    && ((Bar_AreaInfo) chartTypeInfo).getY1AxisName() == null) {
                ((Bar_AreaInfo) chartTypeInfo).setY1AxisName(labelInfo);
            } else if (y >= (this.chartHeight * 2.0 / 3.0) && x >= (this.chartWidth * 2.0 / 3.0)
                    && this.currentChart.getZAxisName() == null) {
                // Lower third and right third: Z axis name.
                this.currentChart.setZAxisName(labelInfo);
            } else if (y >= (this.chartHeight * 3.0 / 4.0) && x < (this.chartWidth * 2.0 / 3.0)
                    && this.currentChart.getXAxisName() == null) {
                // Bottom quarter, left of the right third: X axis name.
                this.currentChart.setXAxisName(labelInfo);
            } else {
                // Nothing fits: the label is dropped without reading further properties.
                return;
            }
            // The position is divided by unit truncated to a whole number; the size stays in
            // points.
            int tempx = x / (int) this.unit;
            int tempy = y / (int) this.unit;
            labelInfo.setX(tempx);
            labelInfo.setY(tempy);
            labelInfo.setWidth(width);
            labelInfo.setHeight(height);
            labelInfo.setText(text);
            Color backgroundColor = (Color) (chartLabelRslt.getPropertyByName("BackgroundColor").getObject());
            int fillPattern = ((Number) chartLabelRslt.getPropertyByName("FillPattern").getObject()).intValue();
            int borderStyle = ((Number) chartLabelRslt.getPropertyByName("BorderStyle").getObject()).intValue();
            int penstyle = ((Number) chartLabelRslt.getPropertyByName("PenStyle").getObject()).intValue();
            Color penColor = (Color) (chartLabelRslt.getPropertyByName("PenColor").getObject());
            int penThickness = (int) (Unit.convertUnitToInch(((Number) chartLabelRslt.getPropertyByName("PenThickness").getObject()).intValue()) * 1440.0);
            // Label fill and border, taken through chartArea.
            setChartAreaInfo(chartLabelRslt, fillPattern, backgroundColor, borderStyle, penstyle, penColor, penThickness, 1);
            labelInfo.setLabelAreaInfo(this.chartArea);
            String fontName = (String) chartLabelRslt.getPropertyByName("FontFace").getObject();
            int fontStyle = ((Number) chartLabelRslt.getPropertyByName("FontStyle").getObject()).intValue();
            int fontSize = (int) (Unit.convertUnitToInch(((Number) chartLabelRslt.getPropertyByName("FontSize").getObject()).intValue()) * 1440.0);
            int fontUnderline = ((Number) chartLabelRslt.getPropertyByName("FontUnderline").getObject()).intValue();
            int fontStrikeThrough = ((Number) chartLabelRslt.getPropertyByName("FontStrikeThrough").getObject()).intValue();
            Color fontColor = (Color) chartLabelRslt.getPropertyByName("FontColor").getObject();
            int fontSpecialEffect1 = ((Number) chartLabelRslt.getPropertyByName("FontSpecialEffect1").getObject()).intValue();
            int fontSpecialEffect2 = ((Number) chartLabelRslt.getPropertyByName("FontSpecialEffect2").getObject()).intValue();
            int fontRotation = ((Number) chartLabelRslt.getPropertyByName("FontRotation").getObject()).intValue();
            int alignment = ((Number) chartLabelRslt.getPropertyByName("TextAlignment").getObject()).intValue();
            FontInfo fontInfo = new FontInfo();
            setFontFormat(fontName, fontStyle, fontSize, fontColor,
                    fontUnderline, fontStrikeThrough, fontSpecialEffect1,
                    fontSpecialEffect2, fontRotation, alignment, this.globalSheet, fontInfo);
            labelInfo.setFontInfo(fontInfo);
        }

    }

    /**
     * Handles one cross tab cell like collectField, but with a fixed height of 0x3555. When
     * neither the field nor its containers have a background, it takes the color of the grid
     * rectangle around the cell; the last matching rectangle wins.
     */
    void collectCrossTabField(DSField df, int position, Vector vector) {
        Offset offset = (Offset) this.offsets.peek();
        // Cross tab cells keep their real width.
        Cell cell = new Cell(0, df.getX() + offset.dx, getY(df, position) + offset.dy, df.getWidth(), 0x3555, df);
        if (this.firstPass) {
            if (df.toString().length() >= 0) {
                int[] color = getColor(df);
                this.globalSheet.addColor(color[0]);
                if (color[1] == -1) {
                    for (int k = 0; k < vector.size(); k++) {
                        CTGridInfo ctInfo = (CTGridInfo) vector.elementAt(k);
                        if (ctInfo.fillColor != null && ctInfo.bgRect.contains(df.getX(), df.getY())) {
                            color[1] = ctInfo.fillColor.getRGB() & 0xFFFFFF;
                        }
                    }
                }
                if (color[1] != -1) {
                    this.globalSheet.addColor(color[1]);
                }
                this.globalSheet.addColor(color[2]);
            }
            this.key = new StringBuffer().append(df.getX() + offset.dx).append("*").append(df.getWidth()).toString();

            if (this.columnCells.get(this.key) == null) {
                columnCells.put(this.key, cell);
            }
        } else {
            this.rowCells.insert(cell);
            this.colCells.insert(cell);
        }
    }

    /**
     * Adds every link that points into the workbook, now that all sheets exist. The link's
     * location is a page number, which must be present in sheetRanges; sheetRanges gives the sheet
     * and row range that page landed on. The link is rewritten to an address such as
     * Sheet2!120:180 and added to the sheet it sits on, whose workbook index is its number minus
     * 1. Failures are rethrown unchanged.
     */
    void addHyperLinks() {
        try {
            if (this.hyperLinks.size() != 0) {
                Enumeration er = this.hyperLinks.keys();
                while (er.hasMoreElements()) {
                    HLink key = (HLink) er.nextElement();
                    int sheetNum = ((Integer) this.hyperLinks.get(key)).intValue();
                    // The link location must parse as a page number.
                    Integer pageIndex = Integer.valueOf(key.location);
                    int[] values = (int[]) this.sheetRanges.get(pageIndex);
                    String addr = new StringBuffer().append("Sheet").append(values[0]).append('!').append(values[1]).append(':').append(values[2]).toString();
                    HLink tp = new HLink(key.rowFirst, key.rowLast, key.colFirst, key.colLast, addr, key.type);
                    this.workbook.getWorksheet(sheetNum - 1).addHyperLink(tp, this.globalSheet, this.communicator.getEncoding(), null, true);
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Walks the top-level objects of one page. Sections are collected recursively, while shapes
     * either register their colors (first pass) or are queued and measured after all sections
     * (second pass). In the second pass it also tracks the lowest bottom of type 514 sections and
     * the highest top of type 517 sections, which getShape uses for unattached shapes.
     */
    void collectPage(DSPage page) {
        Vector delayedShapes = new Vector();
        if (!this.firstPass) {
            // Reset per page: with no header the top is 0, and with no footer the bottom is the
            // page height.
            this.sectionBottom = 0;
            this.sectionTop = pageHeight;
        }
        for (int i = 0; i < page.size(); i++) {
            JRObjectResult jo = page.getObject(i);
            int objectType = jo.getObjectType();
            // References may chain; each one is followed to its data before any test.
            while (objectType == 8192) {
                jo = ((DSReference) jo).getRefData();
                objectType = jo.getObjectType();
            }
            if (!isExportable(jo)) {
                continue;
            }
            if ((objectType & 0x200) == 512) {

                // Page-level sections start at position 0.
                collectSection((DSSection) jo, 0, false);

                if (!this.firstPass) {
                    if (objectType == 514) {
                        int position = ((DSSection) jo).getY() + ((DSSection) jo).getHeight();
                        if (position > this.sectionBottom) {
                            this.sectionBottom = position;
                        }
                    } else if (objectType == 517) {
                        int position = ((DSSection) jo).getY();
                        if (position < this.sectionTop) {
                            this.sectionTop = position;
                        }
                    }
                }
            } else if ((objectType & 0x10) == 16) {

                if (this.firstPass) {
                    Color background = null;
                    Color lineColor;
                    if (objectType != 22) {
                        lineColor = (Color) jo.getPropertyByName("BorderColor").getObject();
                        background = (Color) jo.getPropertyByName("Background").getObject();
                    } else {
                        lineColor = (Color) jo.getPropertyByName("LineColor").getObject();
                    }
                    if (background != null) {
                        this.globalSheet.addColor(background.getRGB() & 0xFFFFFF);
                    }
                    if (lineColor != null) {
                        this.globalSheet.addColor(lineColor.getRGB() & 0xFFFFFF);
                    }

                } else {
                    // Shapes wait until sectionBottom and sectionTop are known for this page.
                    delayedShapes.addElement(jo);
                }
            }
        }
        for (int i = 0; i < delayedShapes.size(); i++) {
            this.getShape((DSShape) delayedShapes.elementAt(i));
        }
    }

    /**
     * Collects the children of a section, with the section's position pushed as the current offset
     * and children positioned relative to its start. Subreports, cross tabs and text objects
     * recurse; charts, pictures, fields on their first line and type 4096 results become cells.
     * The offset is popped at the end so the stack stays balanced for the caller; free is only
     * passed on to collectField.
     */
    void collectSection(DSSection section, int position, boolean free) {
        this.offsets.push(new Offset((Offset) offsets.peek(), section.getX(), getY(section, position)));
        // Children are measured from the section's start, which is non-zero when the section
        // continues from an earlier page.
        int newPos = section.getStartYPos();
        Vector children = section.getChildren();
        for (int k = 0; k < children.size(); k++) {
            JRObjectResult jo = (JRObjectResult) (children.elementAt(k));
            int objectType = jo.getObjectType();

            // references to chart platforms are not followed
            while (objectType == 8192 && !(((DSReference) jo).getRefData() instanceof DSChartPlatform)) {
                jo = ((DSReference) jo).getRefData();
                objectType = jo.getObjectType();
            }
            if (!isExportable(jo)) {
                continue;
            }

            // Subreports, cross tabs and text objects carry the 0x20 bit and are walked
            // recursively.
            if ((objectType & 0x20) == 32) {

                switch (objectType) {
                    case 33:
                    case 37:
                        collectSubReport((DSSubReport) jo, newPos);
                        break;
                    case 34:
                        collectCrossTab((DSCrossTab) jo, newPos);
                        break;
                    case 36:
                        collectTextObj((DSTextObj) jo, newPos);
                        break;
                    default:
                        break;
                }
            } else if ((objectType & 0x40) == 64) {
                // Of the objects carrying the 0x40 bit, only type 71 is collected.
                if (objectType == 71) {
                    collectChartPlatform((DSChartPlatform) jo, newPos);
                }
            } else if ((objectType & 0x80) == 128) {
                collectPicture((DSPicture) jo, newPos, objectType);
            } else if ((objectType & 0x100) == 256 && ((DSField) jo).getStartLine() == 0) {
                collectField((DSField) jo, newPos, free);
            } else if (objectType == 4096) {
                addResultCell((JRVisiableResult) jo, newPos);
            }
        }
        // Restores the parent's offset.
        this.offsets.pop();
    }

    /**
     * Collects a subreport's sections and shapes, pushing its own offset and a new attach vector
     * for getShape. Sections are recursed into at once. Shapes are queued and measured after all
     * children, when the attach vector is complete. Both the vector and the offset are popped
     * before returning.
     */
    void collectSubReport(DSSubReport sr, int position) {
        if (vectorStack == null) {
            vectorStack = new Stack();
        }
        Vector tempVector = new Vector();
        vectorStack.push(tempVector);
        int objectType;
        Vector delayedShapes = new Vector();
        this.offsets.push(new Offset((Offset) offsets.peek(), sr.getX(), getY(sr, position)));
        int newPos = sr.getStartYPos();
        Vector children = sr.getChildren();
        for (int k = 0; k < children.size(); k++) {
            JRObjectResult jo = (JRObjectResult) children.elementAt(k);
            objectType = jo.getObjectType();
            while (objectType == 8192) {
                jo = ((DSReference) jo).getRefData();
                objectType = jo.getObjectType();
            }
            if (isExportable(jo)) {
                if ((objectType & 0x200) == 512) {
                    // Sections inside a subreport pass free as true.
                    collectSection((DSSection) jo, newPos, true);
                } else if ((objectType & 0x10) == 16) {
                    if (this.firstPass) {
                        Color background = null;
                        Color lineColor;
                        if (objectType != 22) {
                            lineColor = (Color) jo.getPropertyByName("BorderColor").getObject();
                            background = (Color) jo.getPropertyByName("Background").getObject();
                        } else {
                            lineColor = (Color) jo.getPropertyByName("LineColor").getObject();
                        }
                        if (background != null) {
                            this.globalSheet.addColor(background.getRGB() & 0xFFFFFF);
                        }
                        if (lineColor != null) {
                            this.globalSheet.addColor(lineColor.getRGB() & 0xFFFFFF);
                        }
                    } else {
                        delayedShapes.addElement(jo);
                    }
                }
            }
            // sections and groups are remembered so that shapes can attach to them by index
            Propertiable prop = jo.getPropertyByName("Invisible");
            // Every section enters the vector whether visible or not, but groups only when
            // visible; getShape indexes count in this order. An object without an Invisible
            // property counts as visible.
            boolean isInvisible = (prop == null) ? false : ((Boolean) prop.getObject()).booleanValue();
            if (!isInvisible) {
                if ((objectType & 0x200) == 512 || jo instanceof DSGroup) {
                    tempVector.addElement(jo);
                }
            } else if ((objectType & 0x200) == 512) {
                tempVector.addElement(jo);
            }
        }
        for (int i = 0; i < delayedShapes.size(); i++) {
            this.getShape((DSShape) delayedShapes.elementAt(i));
        }
        // The vector is dropped once the subreport's shapes are measured.
        vectorStack.pop();
        this.offsets.pop();
    }

    /**
     * Collects every exportable child of a cross tab as a cross tab field, passing its grid
     * rectangles for the background lookup and pushing its own offset while doing so. Every
     * exportable child must be a DSField.
     */
    void collectCrossTab(DSCrossTab cross_tab, int position) {
        Offset offset = new Offset((Offset) offsets.peek(), cross_tab.getX(), getY(cross_tab, position));
        offsets.push(offset);
        int newPos = cross_tab.getStartYPos();
        Vector children = cross_tab.getChildren();
        Vector gridInfos = cross_tab.getGridInfos();
        for (int k = 0; k < children.size(); k++) {
            JRObjectResult jo = (JRObjectResult) children.elementAt(k);
            if (isExportable(jo)) {
                collectCrossTabField((DSField) jo, newPos, gridInfos);
            }
        }

        offsets.pop();
    }

    /**
     * Places one field. In the first pass its foreground, border and (when present) background
     * colors enter the palette, and its x*width column key is recorded once. In the second pass
     * the cell goes into both layout lists. The free flag has no effect here.
     */
    void collectField(DSField field, int position, boolean free) {
        Offset offset = (Offset) this.offsets.peek();
        Cell cell = new Cell(0, field.getX() + offset.dx, getY(field, position) + offset.dy, field.getWidth(), field.getHeight(), field);
        if (this.firstPass) {
            int[] color = new int[3];
            if (field.toString().length() >= 0) {
                color = getColor(field);
            }
            this.globalSheet.addColor(color[0]);
            if (color[1] != -1) {
                this.globalSheet.addColor(color[1]);
            }
            this.globalSheet.addColor(color[2]);
            this.key = new StringBuffer().append(field.getX() + offset.dx).append("*").append(field.getWidth()).toString();
            if (this.columnCells.get(this.key) == null) {
                columnCells.put(key, cell);
            }
        } else {
            this.rowCells.insert(cell);
            this.colCells.insert(cell);
        }

    }

    /**
     * Collects the pictures and fields inside a text object, relative to the object's position and
     * start.
     */
    void collectTextObj(DSTextObj to, int position) {
        this.offsets.push(new Offset((Offset) offsets.peek(), to.getX(), getY(to, position)));
        int newPos = to.getStartYPos();
        Vector children = to.getChildren();
        for (int k = 0; k < children.size(); k++) {
            JRObjectResult jo = (JRObjectResult) children.elementAt(k);
            int objectType = jo.getObjectType();
            if (!isExportable(jo)) {
                continue;
            }
            if ((objectType & 0x80) == 128) {
                collectPicture((DSPicture) jo, newPos, objectType);
            } else if ((objectType & 0x100) == 256) {
                collectField((DSField) jo, newPos, false);
            }
        }
        this.offsets.pop();
    }

    /**
     * Returns an object's y relative to its container's visible start. Objects directly on the
     * page keep their y; nested objects subtract position, so y 500 at position 200 gives 300. An
     * object continuing from an earlier page (non-zero start) is placed at 0.
     */
    int getY(JRVisiableResult o, int position) {
        if (o.getParent() instanceof DSPage) {
            return o.getY();
        }
        return (o.getStartYPos() == 0) ? o.getY() - position : 0;
    }

    /**
     * Reads the paper of a 2D chart into a ChartPaper2DInfo stored in currentChart: series borders
     * or lines, area, radar options, gridlines, walls and the X, Y1 and Y2 axes. Chart types 4, 6,
     * 15, 16 and 7 (except style 1) get line series with the node style. All other types lose
     * their borders when they are type 1 or when contour is off.
     */
    void setPaper2D(ChartTypeInfo chartTypeInfo, PropertySetable chart2DRslt) {
        int dataLableStyle = ((Number) chart2DRslt.getPropertyByName("LabelValue").getObject()).intValue();
        getDataLabel(chartTypeInfo, dataLableStyle);
        boolean contour = ((Boolean) chart2DRslt.getPropertyByName("Contour").getObject()).booleanValue();
        int chartType = chartTypeInfo.getChartType();
        if (chartType != 4 && chartType != 16 && chartType != 15 && chartType != 6
                && (chartType != 7 || chartTypeInfo.getStyle() == 1)) {
            if (chartTypeInfo.getChartType() == 1 || !contour) {
                setNoBorder(chartTypeInfo);
            }
        } else {
            // LineThickness sets the line weight, and LineNodeStyle is appended to seriesStyles.
            setLineSeries(chartTypeInfo, ((Number) chart2DRslt.getPropertyByName("LineThickness").getObject()).intValue(),
                    ((Number) chart2DRslt.getPropertyByName("LineNodeStyle").getObject()).intValue(), chartType);
        }
        int fx = ((Number) chart2DRslt.getPropertyByName("X").getObject()).intValue();
        int fy = ((Number) chart2DRslt.getPropertyByName("Y").getObject()).intValue();
        int fw = ((Number) chart2DRslt.getPropertyByName("Width").getObject()).intValue();
        int fh = ((Number) chart2DRslt.getPropertyByName("Height").getObject()).intValue();
        double x = Unit.convertUnitToInch(fx);
        double y = Unit.convertUnitToInch(fy);
        double width = Unit.convertUnitToInch(fw);
        double height = Unit.convertUnitToInch(fh);

        ChartPaper2DInfo paper2DInfo = new ChartPaper2DInfo();
        int wallFillPattern = ((Number) (chart2DRslt.getPropertyByName("XYWallFillPattern").getObject())).intValue();
        Color XYWallBackgroundColor = (Color) (chart2DRslt.getPropertyByName("XYWallBackgroundColor").getObject());
        int borderStyle = ((Number) chart2DRslt.getPropertyByName("BorderStyle").getObject()).intValue();
        int penstyle = ((Number) chart2DRslt.getPropertyByName("PenStyle").getObject()).intValue();
        Color penColor = (Color) chart2DRslt.getPropertyByName("PenColor").getObject();
        int penThickness = (int) (Unit.convertUnitToInch(((Number) chart2DRslt.getPropertyByName("PenThickness").getObject()).intValue()) * 1440.0);
        // The wall fill becomes the paper area when it is a real fill with a color and the chart
        // is not type 6; otherwise the background fill is used.
        if (wallFillPattern != 0 && wallFillPattern != 4 && XYWallBackgroundColor != null && chartType != 6) {
            setChartAreaInfo(chart2DRslt, wallFillPattern, XYWallBackgroundColor, borderStyle,
                    penstyle, penColor, penThickness, 2);
        } else {
            Color backgroundColor = (Color) (chart2DRslt.getPropertyByName("BackgroundColor").getObject());
            int fillPattern2DInfo = ((Number) chart2DRslt.getPropertyByName("FillPattern").getObject()).intValue();
            setChartAreaInfo(chart2DRslt, fillPattern2DInfo, backgroundColor, borderStyle,
                    penstyle, penColor, penThickness, 1);
        }
        paper2DInfo.setPaperArea(this.chartArea);
        if (chartTypeInfo instanceof RadarInfo) {
            boolean fill = ((Boolean) chart2DRslt.getPropertyByName("FillRadar").getObject()).booleanValue();
            ((RadarInfo) chartTypeInfo).setFilled(fill);
            // ShowRadarColumnName selects radar style 1.
            boolean style = ((Boolean) chart2DRslt.getPropertyByName("ShowRadarColumnName").getObject()).booleanValue();
            ((RadarInfo) chartTypeInfo).setStyle(style ? (short) 1 : (short) 0);
        }
        LineFormatInfo lineFormatInfo = null;
        if (((Boolean) chart2DRslt.getPropertyByName("ShowXGrid").getObject()).booleanValue()) {
            lineFormatInfo = new LineFormatInfo();
            int lineStyle = ((Number) chart2DRslt.getPropertyByName("GridXPenStyle").getObject()).intValue();
            Color lineColor = (Color) chart2DRslt.getPropertyByName("GridXPenColor").getObject();
            int penT = (int) (Unit.convertUnitToInch(((Number) chart2DRslt.getPropertyByName("GridXPenThickness").getObject()).intValue()) * 1440.0);
            setLineFormat(lineFormatInfo, lineStyle, lineColor, penT);
        }
        paper2DInfo.setGridX(lineFormatInfo);
        lineFormatInfo = null;
        if (((Boolean) chart2DRslt.getPropertyByName("ShowY1Grid").getObject()).booleanValue()) {
            lineFormatInfo = new LineFormatInfo();
            int lineStyle = ((Number) chart2DRslt.getPropertyByName("GridY1PenStyle").getObject()).intValue();
            Color lineColor = (Color) chart2DRslt.getPropertyByName("GridY1PenColor").getObject();
            int penT = (int) (Unit.convertUnitToInch(((Number) chart2DRslt.getPropertyByName("GridY1PenThickness").getObject()).intValue()) * 1440.0);
            setLineFormat(lineFormatInfo, lineStyle, lineColor, penT);
        }
        paper2DInfo.setGridY(lineFormatInfo);
        lineFormatInfo = null;
        if (((Boolean) chart2DRslt.getPropertyByName("ShowY2Grid").getObject()).booleanValue()) {
            lineFormatInfo = new LineFormatInfo();
            int lineStyle = ((Number) chart2DRslt.getPropertyByName("GridY2PenStyle").getObject()).intValue();
            Color lineColor = (Color) chart2DRslt.getPropertyByName("GridY2PenColor").getObject();
            int penT = (int) (Unit.convertUnitToInch(((Number) chart2DRslt.getPropertyByName("GridY2PenThickness").getObject()).intValue()) * 1440.0);
            setLineFormat(lineFormatInfo, lineStyle, lineColor, penT);
        }
        paper2DInfo.setGridY2(lineFormatInfo);
        // Walls use area mode 2.
        if (((Boolean) chart2DRslt.getPropertyByName("ShowWalls").getObject()).booleanValue()) {
            AreaFormatInfo wall = new AreaFormatInfo();
            int fillPatternXYWall = ((Number) chart2DRslt.getPropertyByName("XYWallFillPattern").getObject()).intValue();
            Color backgroundColor2 = (Color) (chart2DRslt.getPropertyByName("XYWallBackgroundColor").getObject());
            setAreaFormat(chart2DRslt, wall, fillPatternXYWall, backgroundColor2, 2);
            paper2DInfo.setWall(wall);
        }
        if (((Boolean) chart2DRslt.getPropertyByName("ShowAxisX").getObject()).booleanValue()) {

            int tickMarkType = ((Number) chart2DRslt.getPropertyByName("TickMarkTypeX").getObject()).intValue();
            boolean showTickMarkLabels = ((Boolean) chart2DRslt.getPropertyByName("ShowTickMarkLabelsX").getObject()).booleanValue();
            short labelEveryNTickMarks = ((Number) chart2DRslt.getPropertyByName("LabelEveryNTickMarksX").getObject()).shortValue();
            int lineStyle = ((Number) chart2DRslt.getPropertyByName("AxisXPenStyle").getObject()).intValue();
            Color lineColor = (Color) chart2DRslt.getPropertyByName("AxisXPenColor").getObject();
            int penT = (int) (Unit.convertUnitToInch(((Number) chart2DRslt.getPropertyByName("AxisXPenThickness").getObject()).intValue()) * 1440.0);
            String fontName = (String) chart2DRslt.getPropertyByName("AxisXFontFace").getObject();
            int fontStyle = ((Number) chart2DRslt.getPropertyByName("AxisXFontStyle").getObject()).intValue();
            int fontSize = (int) (Unit.convertUnitToInch(((Number) chart2DRslt.getPropertyByName("AxisXFontSize").getObject()).intValue()) * 1440.0);
            int fontUnderline = ((Number) chart2DRslt.getPropertyByName("AxisXFontUnderline").getObject()).intValue();
            int fontStrikeThrough = ((Number) chart2DRslt.getPropertyByName("AxisXFontStrikeThrough").getObject()).intValue();
            Color fontColor = (Color) chart2DRslt.getPropertyByName("AxisXColor").getObject();
            int fontSpecialEffect1 = ((Number) chart2DRslt.getPropertyByName("AxisXFontSpecialEffect1").getObject()).intValue();
            int fontSpecialEffect2 = ((Number) chart2DRslt.getPropertyByName("AxisXFontSpecialEffect2").getObject()).intValue();
            int fontRotation = ((Number) chart2DRslt.getPropertyByName("AxisXFontRotation").getObject()).intValue();

            AxisInfo axisInfo;
            // scatter charts have a value axis on x as well
            if (chartType == 7) {
                axisInfo = new YAxisInfo();
                setAxisFormat(axisInfo, tickMarkType, showTickMarkLabels, labelEveryNTickMarks, lineStyle, lineColor, penT, fontName, fontStyle, fontSize, fontUnderline, fontStrikeThrough, fontColor, fontSpecialEffect1, fontSpecialEffect2, fontRotation);
                double increment = 0;
                // Increment from the X tick count or from AxisIncrementX, and never below 0.
                int numOfTickMarks = ((Number) chart2DRslt.getPropertyByName("NumOfTickMarksX").getObject()).intValue();
                double maxValue = ((Number) chart2DRslt.getPropertyByName("XMaxValue").getObject()).doubleValue();
                double minValue = ((Number) chart2DRslt.getPropertyByName("XMinValue").getObject()).doubleValue();
                if (numOfTickMarks > 0) {
                    increment = this.axisRangeX / numOfTickMarks;
                } else {
                    increment = ((Number) chart2DRslt.getPropertyByName("AxisIncrementX").getObject()).doubleValue();
                }
                ((YAxisInfo) axisInfo).setMaxValue(maxValue);
                ((YAxisInfo) axisInfo).setMinValue(minValue);
                increment = (increment <= 0) ? 0 : increment;
                ((YAxisInfo) axisInfo).setIncrement(increment);

            } else {
                axisInfo = new AxisInfo();
                setAxisFormat(axisInfo, tickMarkType, showTickMarkLabels, labelEveryNTickMarks, lineStyle, lineColor, penT, fontName, fontStyle, fontSize, fontUnderline, fontStrikeThrough, fontColor, fontSpecialEffect1, fontSpecialEffect2, fontRotation);
            }
            paper2DInfo.setXAxis(axisInfo);
        } else {
            chartTypeInfo.setCatName(null);
        }
        if (((Boolean) chart2DRslt.getPropertyByName("ShowAxisY1").getObject()).booleanValue()) {

            YAxisInfo y1AxisInfo = new YAxisInfo();
            int tickMarkType = ((Number) chart2DRslt.getPropertyByName("TickMarkTypeY1").getObject()).intValue();
            boolean showTickMarkLabels = ((Boolean) chart2DRslt.getPropertyByName("ShowTickMarkLabelsY1").getObject()).booleanValue();
            short labelEveryNTickMarks = 1;
            int lineStyle = ((Number) chart2DRslt.getPropertyByName("AxisY1PenStyle").getObject()).intValue();
            Color lineColor = (Color) chart2DRslt.getPropertyByName("AxisY1PenColor").getObject();
            int penT = (int) (Unit.convertUnitToInch(((Number) chart2DRslt.getPropertyByName("AxisY1PenThickness").getObject()).intValue()) * 1440.0);
            String fontName = (String) chart2DRslt.getPropertyByName("AxisY1FontFace").getObject();
            int fontStyle = ((Number) chart2DRslt.getPropertyByName("AxisY1FontStyle").getObject()).intValue();
            int fontSize = (int) (Unit.convertUnitToInch(((Number) chart2DRslt.getPropertyByName("AxisY1FontSize").getObject()).intValue()) * 1440.0);
            int fontUnderline = ((Number) chart2DRslt.getPropertyByName("AxisY1FontUnderline").getObject()).intValue();
            int fontStrikeThrough = ((Number) chart2DRslt.getPropertyByName("AxisY1FontStrikeThrough").getObject()).intValue();
            Color fontColor = (Color) chart2DRslt.getPropertyByName("AxisY1Color").getObject();
            int fontSpecialEffect1 = ((Number) chart2DRslt.getPropertyByName("AxisY1FontSpecialEffect1").getObject()).intValue();
            int fontSpecialEffect2 = ((Number) chart2DRslt.getPropertyByName("AxisY1FontSpecialEffect2").getObject()).intValue();
            int fontRotation = ((Number) chart2DRslt.getPropertyByName("AxisY1FontRotation").getObject()).intValue();
            setAxisFormat(y1AxisInfo, tickMarkType, showTickMarkLabels, labelEveryNTickMarks, lineStyle, lineColor, penT, fontName, fontStyle, fontSize, fontUnderline, fontStrikeThrough, fontColor, fontSpecialEffect1, fontSpecialEffect2, fontRotation);

            double increment = 0;
            int numOfTickMarks = ((Number) chart2DRslt.getPropertyByName("NumOfTickMarksY1").getObject()).intValue();
            double maxValue = ((Number) chart2DRslt.getPropertyByName("Y1MaxValue").getObject()).doubleValue();
            double minValue = ((Number) chart2DRslt.getPropertyByName("Y1MinValue").getObject()).doubleValue();
            int axisPlacement = ((Number) chart2DRslt.getPropertyByName("AxisXPlacement").getObject()).intValue();
            // Except for type 5, the X axis crosses Y1 at 0 when placement is 0, and at -2^32
            // otherwise.
            if (chartType != 5) {
                y1AxisInfo.setCrossValue((axisPlacement == 0) ? 0.0 : -Math.pow(2.0, 32.0));
            }
            // Scatter charts also place the Y1 crossing; the X axis must be shown, so that
            // paper2DInfo.xAxis holds the YAxisInfo made above.
            if (chartType == 7) {
                int axisY1Placement = ((Number) chart2DRslt.getPropertyByName("AxisY1Placement").getObject()).intValue();
                ((YAxisInfo) paper2DInfo.xAxis).setCrossValue((axisY1Placement == 0) ? 0.0 : -Math.pow(2.0, 32.0));
            }
            if (numOfTickMarks > 0) {
                increment = this.axisRangeY / numOfTickMarks;
            } else {
                increment = ((Number) chart2DRslt.getPropertyByName("AxisIncrementY1").getObject()).doubleValue();
            }
            y1AxisInfo.setMaxValue(maxValue);
            y1AxisInfo.setMinValue(minValue);
            increment = (increment <= 0) ? 0 : increment;
            y1AxisInfo.setIncrement(increment);
            paper2DInfo.setYAxis(y1AxisInfo);
        }
        if (((Boolean) chart2DRslt.getPropertyByName("ShowAxisY2").getObject()).booleanValue()) {
            YAxisInfo y2AxisInfo = new YAxisInfo();
            int tickMarkType = ((Number) chart2DRslt.getPropertyByName("TickMarkTypeY2").getObject()).intValue();
            boolean showTickMarkLabels = ((Boolean) chart2DRslt.getPropertyByName("ShowTickMarkLabelsY2").getObject()).booleanValue();
            short labelEveryNTickMarks = 1;
            int lineStyle = ((Number) chart2DRslt.getPropertyByName("AxisY2PenStyle").getObject()).intValue();
            Color lineColor = (Color) chart2DRslt.getPropertyByName("AxisY2PenColor").getObject();
            int penT = (int) (Unit.convertUnitToInch(((Number) chart2DRslt.getPropertyByName("AxisY2PenThickness").getObject()).intValue()) * 1440.0);
            String fontName = (String) chart2DRslt.getPropertyByName("AxisY2FontFace").getObject();
            int fontStyle = ((Number) chart2DRslt.getPropertyByName("AxisY2FontStyle").getObject()).intValue();
            int fontSize = (int) (Unit.convertUnitToInch(((Number) chart2DRslt.getPropertyByName("AxisY2FontSize").getObject()).intValue()) * 1440.0);
            int fontUnderline = ((Number) chart2DRslt.getPropertyByName("AxisY2FontUnderline").getObject()).intValue();
            int fontStrikeThrough = ((Number) chart2DRslt.getPropertyByName("AxisY2FontStrikeThrough").getObject()).intValue();
            Color fontColor = (Color) chart2DRslt.getPropertyByName("AxisY2Color").getObject();
            int fontSpecialEffect1 = ((Number) chart2DRslt.getPropertyByName("AxisY2FontSpecialEffect1").getObject()).intValue();
            int fontSpecialEffect2 = ((Number) chart2DRslt.getPropertyByName("AxisY2FontSpecialEffect2").getObject()).intValue();
            int fontRotation = ((Number) chart2DRslt.getPropertyByName("AxisY2FontRotation").getObject()).intValue();
            setAxisFormat(y2AxisInfo, tickMarkType, showTickMarkLabels, labelEveryNTickMarks, lineStyle, lineColor, penT, fontName, fontStyle, fontSize, fontUnderline, fontStrikeThrough, fontColor, fontSpecialEffect1, fontSpecialEffect2, fontRotation);
            double increment = 0;
            int numOfTickMarks = ((Number) chart2DRslt.getPropertyByName("NumOfTickMarksY2").getObject()).intValue();
            double maxValue = ((Number) chart2DRslt.getPropertyByName("Y2MaxValue").getObject()).doubleValue();
            double minValue = ((Number) chart2DRslt.getPropertyByName("Y2MinValue").getObject()).doubleValue();
            if (numOfTickMarks > 0) {
                increment = this.axisRangeY / numOfTickMarks;
            } else {
                increment = ((Number) chart2DRslt.getPropertyByName("AxisIncrementY2").getObject()).doubleValue();
            }
            y2AxisInfo.setMaxValue(maxValue);
            y2AxisInfo.setMinValue(minValue);
            increment = (increment <= 0) ? 0 : increment;
            y2AxisInfo.setIncrement(increment);
            paper2DInfo.setY2Axis(y2AxisInfo);

        }
        // The paper replaces any earlier paper info on currentChart.
        currentChart.setPaperInfo(paper2DInfo);
    }

    /**
     * Builds a row from seed cells plus every remaining cell whose y lies between cells.y and
     * cells.y + 576, removing them from rowCells and keeping the row ordered by x. Example: a seed
     * at y 1000 takes cells starting from 1000 through 1576. The row height accumulates the
     * heights of the added cells.
     */
    CellRow getRecord(Cell cells) {
        // 576 report units is the height of one row band.
        int bottom = cells.y + 576;
        CellRow cellRowt = new CellRow(16);
        cellRowt.add(cells);
        // collect the cells starting within the row band, keeping them sorted by x
        for (int i = rowCells.length; --i >= 0;) {
            Cell cell = rowCells.row[i];
            if (cell.y < cells.y || cell.y > bottom) {
                continue;
            }
            this.rowCells.delete(i);
            int m = cellRowt.length;
            // Finds the last cell left of the new one; the new cell goes after it, so it lands
            // before cells with equal x.
            while (--m >= 0) {
                Cell te = cellRowt.row[m];
                if (te != null && te.x < cell.x) {
                    break;
                }
            }
            cellRowt.insert(cell, m + 1);
            cellRowt.addHeight(cell.height);
        }
        return cellRowt;
    }

    /**
     * Fills an area format from a fill pattern: 0 and 4 set pattern 0, 1 a solid background color,
     * 2 a texture and 3 a gradient. mode picks the property set for textures and gradients: 1 the
     * object's own, 2 the XYWall ones and 3 the Floor ones. Missing colors default to a white
     * foreground and a black background.
     */
    void setAreaFormat(PropertySetable chartRslt, AreaFormatInfo areaFormatInfo1, int fillPattern, Color backgroundColor, int mode) {

        int foreColor = 0xFFFFFF;
        int backColor = 0;
        // A solid fill without a color sets pattern 0 and white.
        switch (fillPattern) {
            case 0:
                areaFormatInfo1.setPattern((short) 0);
                break;
            case 1:
                if (backgroundColor != null) {
                    foreColor = backgroundColor.getRGB() & 0xFFFFFF;
                } else {
                    areaFormatInfo1.setPattern((short) 0);
                }
                areaFormatInfo1.setForeColor(foreColor, this.globalSheet);
                break;
            case 2: {
                int textureStyle = 0;
                Color foregroundColor = null;
                Color backgroundColor1 = null;
                switch (mode) {
                    case 1:
                        textureStyle = ((Number) chartRslt.getPropertyByName("TextureStyle").getObject()).intValue();
                        foregroundColor = (Color) chartRslt.getPropertyByName("TextureForeColor").getObject();
                        backgroundColor1 = (Color) chartRslt.getPropertyByName("TextureBackColor").getObject();
                        break;
                    case 2:
                        textureStyle = ((Number) chartRslt.getPropertyByName("XYWallTextureStyle").getObject()).intValue();
                        foregroundColor = (Color) chartRslt.getPropertyByName("XYWallTextureForeColor").getObject();
                        backgroundColor1 = (Color) chartRslt.getPropertyByName("XYWallTextureBackColor").getObject();
                        break;
                    case 3:
                        textureStyle = ((Number) chartRslt.getPropertyByName("FloorTextureStyle").getObject()).intValue();
                        foregroundColor = (Color) chartRslt.getPropertyByName("FloorTextureForeColor").getObject();
                        backgroundColor1 = (Color) chartRslt.getPropertyByName("FloorTextureBackColor").getObject();
                        break;
                    default:
                        break;
                }
                if (foregroundColor != null) {
                    foreColor = foregroundColor.getRGB() & 0xFFFFFF;
                }
                if (backgroundColor1 != null) {
                    backColor = backgroundColor1.getRGB() & 0xFFFFFF;
                }
                setTextureFormat(areaFormatInfo1, foreColor, backColor, textureStyle);
                break;
            }
            case 3: {
                int gradientStyle = 0;
                int colorStartX = 0;
                int colorStartY = 0;
                int colorEndX = 0;
                int colorEndY = 0;
                Color gradientStartColor = null;
                Color gradientEndColor = null;
                switch (mode) {
                    case 1:
                        gradientStyle = ((Number) chartRslt.getPropertyByName("GradientStyle").getObject()).intValue();
                        gradientStartColor = (Color) chartRslt.getPropertyByName("GradientStartColor").getObject();
                        gradientEndColor = (Color) chartRslt.getPropertyByName("GradientEndColor").getObject();
                        colorStartX = ((Number) chartRslt.getPropertyByName("GradientStartX").getObject()).intValue();
                        colorStartY = ((Number) chartRslt.getPropertyByName("GradientStartY").getObject()).intValue();
                        colorEndX = ((Number) chartRslt.getPropertyByName("GradientEndX").getObject()).intValue();
                        colorEndY = ((Number) chartRslt.getPropertyByName("GradientEndY").getObject()).intValue();
                        break;
                    case 2:
                        gradientStyle = ((Number) chartRslt.getPropertyByName("XYWallGradientStyle").getObject()).intValue();
                        gradientStartColor = (Color) chartRslt.getPropertyByName("XYWallGradientStartColor").getObject();
                        gradientEndColor = (Color) chartRslt.getPropertyByName("XYWallGradientEndColor").getObject();
                        colorStartX = ((Number) chartRslt.getPropertyByName("XYWallGradientStartX").getObject()).intValue();
                        colorStartY = ((Number) chartRslt.getPropertyByName("XYWallGradientStartY").getObject()).intValue();
                        colorEndX = ((Number) chartRslt.getPropertyByName("XYWallGradientEndX").getObject()).intValue();
                        colorEndY = ((Number) chartRslt.getPropertyByName("XYWallGradientEndY").getObject()).intValue();
                        break;
                    case 3:
                        gradientStyle = ((Number) chartRslt.getPropertyByName("FloorGradientStyle").getObject()).intValue();
                        gradientStartColor = (Color) chartRslt.getPropertyByName("FloorGradientStartColor").getObject();
                        gradientEndColor = (Color) chartRslt.getPropertyByName("FloorGradientEndColor").getObject();
                        colorStartX = ((Number) chartRslt.getPropertyByName("FloorGradientStartX").getObject()).intValue();
                        colorStartY = ((Number) chartRslt.getPropertyByName("FloorGradientStartY").getObject()).intValue();
                        colorEndX = ((Number) chartRslt.getPropertyByName("FloorGradientEndX").getObject()).intValue();
                        colorEndY = ((Number) chartRslt.getPropertyByName("FloorGradientEndY").getObject()).intValue();
                        break;
                    default:
                        break;
                }
                if (gradientStartColor != null) {
                    foreColor = gradientStartColor.getRGB() & 0xFFFFFF;
                }
                if (gradientEndColor != null) {
                    backColor = gradientEndColor.getRGB() & 0xFFFFFF;
                }
                setGradientFormat(areaFormatInfo1, gradientStyle, foreColor, backColor, colorStartX, colorStartY, colorEndX, colorEndY);
                break;
            }
            case 4:
                areaFormatInfo1.setPattern((short) 0);
                break;
            default:
                break;
        }
    }

    /**
     * Places a chart as a type 1 cell. In the first pass it also derives the sizes that the legend
     * and label code use, then builds the chart's ChartInfo. Example: a 4 by 3 inch chart is 288
     * by 216 points, giving unit 288 * 216 / 4000 = 15.552, yScale (int) sqrt(15.552 / (288 /
     * 216)) = 3 and xScale 3 * 288 / 216 = 4. platformWidth and platformHeight are set in both
     * passes.
     */
    void collectChartPlatform(DSChartPlatform dc, int position) {
        Offset offset = (Offset) this.offsets.peek();
        this.platformWidth = ((Number) dc.getPropertyByName("Width").getObject()).intValue();
        this.platformHeight = ((Number) dc.getPropertyByName("Height").getObject()).intValue();
        int x = ((Number) dc.getPropertyByName("X").getObject()).intValue() + offset.dx;
        int y = getY(dc, position) + offset.dy;
        Cell tempCell = new Cell(1, x, y, CELLWIDTH, CELLHEIGHT, dc);
        if (this.firstPass) {
            // Charts use CELLWIDTH in their column key, whatever their real width.
            this.key = x + "*" + CELLWIDTH;
            if (this.columnCells.get(this.key) == null) {
                columnCells.put(key, tempCell);
            }
            this.chartHeight = Unit.convertUnitToInch(this.platformHeight) * 72.0;
            this.chartWidth = Unit.convertUnitToInch(this.platformWidth) * 72.0;
            // Chart area in square points divided by 4000.
            this.unit = this.chartHeight * this.chartWidth / 4000.0;
            this.yScale = (int) Math.sqrt(this.unit / (this.chartWidth / this.chartHeight));
            this.xScale = yScale * this.chartWidth / this.chartHeight;
            // collectChart needs the sizes above, which setLegend and setChartLabel read.
            collectChart(dc);
        } else {
            rowCells.insert(tempCell);
            colCells.insert(tempCell);
        }
    }

    /**
     * Writes a picture without a border into currentSheet at ti as PNG data. A missing or empty
     * scaled image writes nothing, and failures are rethrown unchanged.
     */
    void addPlainPicture(DSPicture dp, ChartLocInfo ti) {
        try {
            Image image = ImageTools.getClipScaleImage(dp, new Dimension(), new Container());
            if (image != null && image.getWidth(null) > 0 && image.getHeight(null) > 0) {
                byte[] imgFormats = new ImageEncoder().renderImageToPNG(image);
                this.currentSheet.addPicture(this.globalSheet, "picture.jpg", new ImgInfo(ti, imgFormats));
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Rethrows any Throwable without declaring it: the cast to T is unchecked and erased, so
     * checked exceptions pass straight through. Callers write throw sneakyThrow(e) so the compiler
     * treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
