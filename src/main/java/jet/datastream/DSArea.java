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
    private static JRLogger logger = null;
    int boundaryWidth;
    String alt;
    int fillColor;
    String link;
    String name;
    int p[][];
    int pageNum;
    int pointType;
    int boundaryStyle;
    int boundaryColor;

    public DSArea() {
        name = "";
        alt = "";
        link = "";
        fillColor = 0xffffffff;
        pointType = 0;
        boundaryWidth = 0;
        boundaryColor = 0xffffffff;
        boundaryStyle = 0xffffffff;
        p = new int[0][2];
    }

    public void setAlt(String s) {
        alt = s;
    }

    /**
     * Reads fields in exactly the order writeProperties writes them; any change to one side must
     * be mirrored in the other and in propLength.
     */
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
        // A negative point count is rejected. The array starts at no more than 1024 rows and
        // doubles up to the stated count, so a large count in the stream only costs memory for
        // points that are actually read. For example, 3000 points grow the array 1024 -> 2048 ->
        // 3000.
        int i = datainput.readInt();
        if (i < 0)
            throw new IOException("Invalid point count: " + i);
        int points[][] = new int[Math.min(i, 1024)][2];
        for (int j = 0; j < i; j++) {
            if (j == points.length) {
                int grown[][] = new int[(int) Math.min((long) i, (long) points.length * 2L)][2];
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
        int i = p.length;
        dataoutput.writeInt(i);
        for (int j = 0; j < i; j++) {
            dataoutput.writeInt(p[j][0]);
            dataoutput.writeInt(p[j][1]);
        }

        dataoutput.writeInt(pageNum);
    }

    protected int propLength() {
        int i = super.propLength();
        // The result must equal the bytes writeProperties emits.
        int j = i + (JRObjectResult.UTFLength(name) + JRObjectResult.UTFLength(alt) + JRObjectResult.UTFLength(link));
        j += 6;
        // Seven 4-byte ints: fillColor, boundaryWidth, boundaryStyle, boundaryColor, pointType,
        // the point count and pageNum.
        j += 28;
        // Each point is two 4-byte ints, so 5 points add 40 bytes.
        j += (p.length << 2) * 2;
        return j;
    }

    /**
     * pointType 3 draws the polygon in p, 2 draws an oval filling the bounds, and any other value
     * draws a rectangle. A color of -1 means that part is not drawn.
     */
    public void paint(Graphics g) {
        Rectangle rectangle = getBounds();
        Color color = fillColor != -1 ? new Color(fillColor) : null;
        Color color1 = boundaryColor != -1 ? new Color(boundaryColor) : null;
        int ai[] = null;
        int ai1[] = null;
        int i = 0;
        double d = 1.0D;
        // The polygon is converted to pixels and scaled to the component width when the two differ
        // by more than 3%. For example, bounds 210 wide over a polygon 200 wide gives d = 1.05, so
        // every point is multiplied by 1.05.
        if (pointType == 3) {
            i = p.length;
            ai = new int[i];
            ai1 = new int[i];
            for (int k = 0; k < i; k++) {
                ai[k] = Unit.convertUnitToPixel(p[k][0]);
                ai1[k] = Unit.convertUnitToPixel(p[k][1]);
            }

            Polygon polygon1 = new Polygon(ai, ai1, i);
            Rectangle rectangle1 = polygon1.getBounds();
            double d1 = (double) rectangle.width / (double) rectangle1.width;
            if (Math.abs(d1 - 1.0D) > 0.029999999999999999D) {
                d = d1;
                for (int l = 0; l < i; l++) {
                    ai[l] = (int) Math.round((double) ai[l] * d);
                    ai1[l] = (int) Math.round((double) ai1[l] * d);
                }

            }
        } else {
            // For non-polygon shapes the scale comes from the third value of the "Coordinates"
            // property.
            int ai2[] = parseCoordinates((String) getPropertyByName("Coordinates").getObject());
            if (pointType == 2) {
                // For an oval the third value is doubled, so it acts as a radius. Width 100 with a
                // third value of 50 gives d = 1.0.
                double d2 = (double) rectangle.width / (double) (ai2[2] * 2);
                d = d2;
            } else {
                double d3 = (double) rectangle.width / (double) ai2[2];
                d = d3;
            }
        }
        // The same 3% threshold also scales the boundary width used for drawing.
        int boundaryWidth = this.boundaryWidth;
        if (Math.abs(d - 1.0D) > 0.029999999999999999D)
            boundaryWidth = (int) Math.round((double) boundaryWidth * d);
        if (color != null) {
            g.setColor(color);
            if (pointType == 3)
                g.fillPolygon(ai, ai1, i);
            else if (pointType == 2)
                g.fillOval(0, 0, rectangle.width, rectangle.height);
            else
                g.fillRect(0, 0, rectangle.width - 1, rectangle.height - 1);
        }
        // The border is drawn only when it has a positive width, a color and a non-zero style.
        if (boundaryWidth > 0 && color1 != null && boundaryStyle != 0)
            if (pointType == 3) {
                for (int i1 = 0; i1 < i - 1; i1++)
                    RenderToolkit.drawLine(g, ai[i1], ai1[i1], ai[i1 + 1], ai1[i1 + 1], color1, boundaryWidth, boundaryStyle);

                // Closes the polygon by joining the last point back to the first.
                RenderToolkit.drawLine(g, ai[0], ai1[0], ai[i - 1], ai1[i - 1], color1, boundaryWidth, boundaryStyle);
            } else if (pointType == 2)
                RenderToolkit.drawOval(g, 0.0F, 0.0F, rectangle.width, rectangle.height, null, color1, boundaryWidth, boundaryStyle);
            else
                RenderToolkit.drawBox(g, 0.0F, 0.0F, rectangle.width - 1, rectangle.height - 1, null, color1, boundaryWidth, boundaryStyle);
        super.paint(g);
    }

    public int getBoundaryColor() {
        return boundaryColor;
    }

    public void setBoundaryColor(int i) {
        boundaryColor = i;
    }

    public int getBoundaryStyle() {
        return boundaryStyle;
    }

    public void setBoundaryStyle(int i) {
        boundaryStyle = i;
    }

    /**
     * Splits on commas, trims each token and converts it from units to pixels. An empty string
     * gives an empty array. On a bad number the error is logged and entries from that token onward
     * stay 0.
     */
    int[] parseCoordinates(String s) {
        StringTokenizer stringtokenizer = new StringTokenizer(s, new String(","));
        int i = stringtokenizer.countTokens();
        int ai[] = new int[i];
        try {
            for (int j = 0; j < i; j++) {
                String s1 = stringtokenizer.nextToken();
                ai[j] = Unit.convertUnitToPixel(new Integer(s1.trim()).intValue());
            }

        } catch (NumberFormatException numberformatexception) {
            if (logger.isErrorEnabled())
                logger.error("", numberformatexception);
        }
        return ai;
    }

    public void setPageNum(int i) {
        pageNum = i;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int i) {
        fillColor = i;
    }

    private static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    public int[][] getPolygon() {
        return p;
    }

    public void setPolygon(int ai[][]) {
        p = ai;
    }

    public int getShapeType() {
        return pointType;
    }

    public void setShapeType(int i) {
        pointType = i;
    }

    public String getName() {
        return name;
    }

    public void setName(String s) {
        name = s;
    }

    public Object clone() {
        DSArea dsarea = new DSArea();
        return dup(dsarea);
    }

    /**
     * Copies this area's fields onto the given instance and returns it. The point array is
     * assigned, not copied, so both objects share the same int[][].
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

    public void setBoundaryWidth(int i) {
        boundaryWidth = i;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String s) {
        link = s;
    }

    public String getAlt() {
        return alt;
    }

    private static Class areaClass;

    static {
        // The logger is named after this class.
        logger = (JRLogger) JRLogger.getLogger((areaClass != null ? areaClass : (areaClass = classForName("jet.datastream.DSArea"))).getName());
    }
}
