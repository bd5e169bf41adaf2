/*
 * Holds a report area shape (a polygon, an oval or a rectangle) with fill and border colours,
 * name, link and alt text, and streams these after the superclass properties. readProperties and
 * writeProperties use the same field order, and propLength counts the same bytes, so a change to
 * one of the three must be mirrored in the other two. paint fills the shape and then draws its
 * border through RenderToolkit. It scales polygon points or the border width to the component's
 * bounds, then calls the superclass paint. A colour of -1, the constructor default, means that
 * part is not drawn.
 */
package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.StringTokenizer;

import jet.log.JRLogger;

import util.RenderToolkit;

public class DSArea extends DSContainer {
    /**
     * Set by the static initializer at the end of the class and used only by parseCoordinates to
     * log number errors.
     */
    private static JRLogger logger = null;
    int boundaryWidth;
    String alt;
    int fillColor;
    String link;
    String name;
    /**
     * Polygon points as [x, y] pairs in report units, which paint converts to pixels; they are
     * drawn only when pointType is 3 but are always streamed.
     */
    int p[][];
    int pageNum;
    /**
     * Shape selector: 3 draws p as a polygon, 2 an oval, and any other value a rectangle, with
     * oval and rectangle sizes taken from the component bounds.
     */
    int pointType;
    int boundaryStyle;
    int boundaryColor;

    public DSArea() {
        name = "";
        alt = "";
        link = "";
        // -1 (0xffffffff) is the value paint treats as no colour, so a new area has neither fill
        // nor border until colours are set.
        fillColor = 0xffffffff;
        pointType = 0;
        boundaryWidth = 0;
        boundaryColor = 0xffffffff;
        boundaryStyle = 0xffffffff;
        // An empty point list keeps writeProperties and propLength valid before any polygon is
        // set.
        p = new int[0][2];
    }

    public void setAlt(String text) {
        alt = text;
    }

    protected void readProperties(DataInput datainput, DSDataStreamable dsdatastreamable)
            throws IOException {
        super.readProperties(datainput, dsdatastreamable);
        name = datainput.readUTF();
        alt = datainput.readUTF();
        link = datainput.readUTF();
        fillColor = datainput.readInt();
        boundaryWidth = datainput.readInt();
        boundaryStyle = datainput.readInt();
        boundaryColor = datainput.readInt();
        pointType = datainput.readInt();
        // Negative counts are rejected. The array starts at no more than 1024 rows and doubles as
        // points arrive, so a corrupt large count ends in an end-of-stream error instead of one
        // huge allocation. For 3000 points the capacity goes 1024, 2048, 3000, and the final
        // length always equals the count.
        int pointCount = datainput.readInt();
        if (pointCount < 0)
            throw new IOException("Invalid point count: " + pointCount);
        int points[][] = new int[Math.min(pointCount, 1024)][2];
        for (int j = 0; j < pointCount; j++) {
            if (j == points.length) {
                int grown[][] = new int[(int) Math.min((long) pointCount, (long) points.length * 2L)][2];
                System.arraycopy(points, 0, grown, 0, points.length);
                points = grown;
            }
            points[j][0] = datainput.readInt();
            points[j][1] = datainput.readInt();
        }
        p = points;

        pageNum = datainput.readInt();
    }

    protected void writeProperties(DataOutput dataoutput)
            throws IOException {
        super.writeProperties(dataoutput);
        dataoutput.writeUTF(name);
        dataoutput.writeUTF(alt);
        dataoutput.writeUTF(link);
        dataoutput.writeInt(fillColor);
        dataoutput.writeInt(boundaryWidth);
        dataoutput.writeInt(boundaryStyle);
        dataoutput.writeInt(boundaryColor);
        dataoutput.writeInt(pointType);
        // The count goes ahead of the pairs, which readProperties needs in order to size its
        // array.
        int pointCount = p.length;
        dataoutput.writeInt(pointCount);
        for (int j = 0; j < pointCount; j++) {
            dataoutput.writeInt(p[j][0]);
            dataoutput.writeInt(p[j][1]);
        }

        dataoutput.writeInt(pageNum);
    }

    protected int propLength() {
        int superLength = super.propLength();
        // Must match writeProperties byte for byte; the three strings are sized through UTFLength.
        int length = superLength + (JRObjectResult.UTFLength(name) + JRObjectResult.UTFLength(alt) + JRObjectResult.UTFLength(link));
        // Six bytes, matching the 2-byte length prefix writeUTF puts before each of the three
        // strings.
        length += 6;
        // Seven 4-byte ints: fill colour, boundary width, style and colour, point type, point
        // count and page number.
        length += 28;
        // Eight bytes per point, four for x and four for y, so a 5-point polygon adds 40.
        length += (p.length << 2) * 2;
        return length;
    }

    public void paint(Graphics g) {
        Rectangle bounds = getBounds();
        // A colour equal to -1 gives null, which skips the fill or the border below.
        Color fill = fillColor != -1 ? new Color(fillColor) : null;
        Color border = boundaryColor != -1 ? new Color(boundaryColor) : null;
        int xPoints[] = null;
        int yPoints[] = null;
        int pointCount = 0;
        double scale = 1.0D;
        // The polygon is converted to pixels and scaled to the component width when the two differ
        // by more than 3%. For example, bounds 210 wide over a polygon 200 wide gives scale = 1.05, so
        // every point is multiplied by 1.05.
        if (pointType == 3) {
            pointCount = p.length;
            xPoints = new int[pointCount];
            yPoints = new int[pointCount];
            for (int i = 0; i < pointCount; i++) {
                xPoints[i] = Unit.convertUnitToPixel(p[i][0]);
                yPoints[i] = Unit.convertUnitToPixel(p[i][1]);
            }

            Polygon polygon = new Polygon(xPoints, yPoints, pointCount);
            Rectangle polygonBounds = polygon.getBounds();
            double widthRatio = (double) bounds.width / (double) polygonBounds.width;
            if (Math.abs(widthRatio - 1.0D) > 0.029999999999999999D) {
                scale = widthRatio;
                for (int i = 0; i < pointCount; i++) {
                    xPoints[i] = (int) Math.round((double) xPoints[i] * scale);
                    yPoints[i] = (int) Math.round((double) yPoints[i] * scale);
                }

            }
        } else {
            // Non-polygon shapes take their scale from the comma-separated Coordinates property,
            // whose third value, already in pixels from parseCoordinates, is compared with the
            // component width.
            int coordinates[] = parseCoordinates((String) getPropertyByName("Coordinates").getObject());
            if (pointType == 2) {
                // For an oval the third value is doubled, so it acts as a radius. Width 100 with a
                // third value of 50 gives scale = 1.0.
                scale = (double) bounds.width / (double) (coordinates[2] * 2);
            } else {
                // For a rectangle the third value is the width itself: bounds 300 wide over 200
                // gives scale 1.5.
                scale = (double) bounds.width / (double) coordinates[2];
            }
        }
        // The same 3% threshold also scales the boundary width used for drawing.
        int boundaryWidth = this.boundaryWidth;
        if (Math.abs(scale - 1.0D) > 0.029999999999999999D)
            boundaryWidth = (int) Math.round((double) boundaryWidth * scale);
        // The fill goes first so the border is painted over its edge.
        if (fill != null) {
            g.setColor(fill);
            if (pointType == 3)
                g.fillPolygon(xPoints, yPoints, pointCount);
            else if (pointType == 2)
                g.fillOval(0, 0, bounds.width, bounds.height);
            else
                g.fillRect(0, 0, bounds.width - 1, bounds.height - 1);
        }
        // A border needs a positive width, a non-null colour and a style other than 0.
        if (boundaryWidth > 0 && border != null && boundaryStyle != 0)
            if (pointType == 3) {
                // Draws each edge between consecutive points, then the closing edge between the
                // first and last point.
                for (int i = 0; i < pointCount - 1; i++)
                    RenderToolkit.drawLine(g, xPoints[i], yPoints[i], xPoints[i + 1], yPoints[i + 1], border, boundaryWidth, boundaryStyle);

                RenderToolkit.drawLine(g, xPoints[0], yPoints[0], xPoints[pointCount - 1], yPoints[pointCount - 1], border, boundaryWidth, boundaryStyle);
            } else if (pointType == 2)
                RenderToolkit.drawOval(g, 0.0F, 0.0F, bounds.width, bounds.height, null, border, boundaryWidth, boundaryStyle);
            else
                RenderToolkit.drawBox(g, 0.0F, 0.0F, bounds.width - 1, bounds.height - 1, null, border, boundaryWidth, boundaryStyle);
        // Runs after the shape, so whatever the superclass paints appears above it.
        super.paint(g);
    }

    public int getBoundaryColor() {
        return boundaryColor;
    }

    public void setBoundaryColor(int value) {
        boundaryColor = value;
    }

    public int getBoundaryStyle() {
        return boundaryStyle;
    }

    public void setBoundaryStyle(int value) {
        boundaryStyle = value;
    }

    /**
     * Splits on commas, trims each token and converts it from report units to pixels. A token that
     * is not an integer ends the loop with a logged error, leaving that entry and all later ones
     * at 0: "10, x, 30" yields [pixels of 10, 0, 0].
     */
    int[] parseCoordinates(String coordinates) {
        StringTokenizer tokenizer = new StringTokenizer(coordinates, new String(","));
        int count = tokenizer.countTokens();
        int values[] = new int[count];
        try {
            for (int j = 0; j < count; j++) {
                String token = tokenizer.nextToken();
                values[j] = Unit.convertUnitToPixel(new Integer(token.trim()).intValue());
            }

        } catch (NumberFormatException numberformatexception) {
            if (logger.isErrorEnabled())
                logger.error("", numberformatexception);
        }
        return values;
    }

    public void setPageNum(int value) {
        pageNum = value;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int value) {
        fillColor = value;
    }

    /**
     * Turns a missing class into NoClassDefFoundError; only the static initializer calls it.
     */
    private static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public int[][] getPolygon() {
        return p;
    }

    /**
     * Stores the array as given; each row must hold x at index 0 and y at index 1 for paint and
     * writeProperties.
     */
    public void setPolygon(int points[][]) {
        p = points;
    }

    public int getShapeType() {
        return pointType;
    }

    public void setShapeType(int value) {
        pointType = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String text) {
        name = text;
    }

    public Object clone() {
        DSArea dsarea = new DSArea();
        return dup(dsarea);
    }

    /**
     * Copies superclass state first, then this class's fields. The point array is shared, so
     * editing a point in one area also changes it in the other.
     */
    public DSArea dup(DSArea dsarea) {
        super.dup(dsarea);
        dsarea.name = name;
        dsarea.alt = alt;
        dsarea.link = link;
        dsarea.fillColor = fillColor;
        dsarea.boundaryWidth = boundaryWidth;
        dsarea.boundaryStyle = boundaryStyle;
        dsarea.boundaryColor = boundaryColor;
        dsarea.pointType = pointType;
        dsarea.p = p;
        dsarea.pageNum = pageNum;
        return dsarea;
    }

    public int getBoundaryWidth() {
        return boundaryWidth;
    }

    public void setBoundaryWidth(int value) {
        boundaryWidth = value;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String text) {
        link = text;
    }

    public String getAlt() {
        return alt;
    }

    /**
     * Caches the resolved Class so the static initializer resolves it at most once.
     */
    private static Class areaClass;

    static {
        // Names the logger after this class.
        logger = (JRLogger) JRLogger.getLogger((areaClass != null ? areaClass : (areaClass = classForName("jet.datastream.DSArea"))).getName());
    }
}
