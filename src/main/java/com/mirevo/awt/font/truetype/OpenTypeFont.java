/*
 * Reads a TrueType/OpenType file through a RandomInputable and serves it as a JFont. The
 * constructor reads the table directory into tables, then the tables themselves, handing each
 * reader this font and the input. Characters map to glyph indexes through the cmap subtables;
 * advances come from hmtx and vertical metrics from hhea, all scaled by head's units per em.
 * Drawing turns each glyph's quadratic outline into a GeneralPath, with glyphs loaded lazily from
 * the open input, so the input must stay open until unload closes it.
 */
package com.mirevo.awt.font.truetype;

import com.mirevo.awt.BezierTool;
import com.mirevo.awt.JFont;
import com.mirevo.awt.JFontEnv;
import com.mirevo.awt.JFontHeader;
import com.mirevo.awt.JFontMetrics;
import com.mirevo.awt.JShape;
import com.mirevo.awt.JShapeIterator;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.IOException;
import java.util.Hashtable;

import jet.util.RandomInputable;
import jet.util.RandomOutputable;

/**
 * A TrueType/OpenType font read from a font file: its table directory and the tables the metrics
 * and the outlines need. Glyph outlines are read when first drawn.
 */
public class OpenTypeFont implements JFont {
    /** table tag (as int) to {offset, length} */
    Hashtable tables = new Hashtable();
    head head = new head();
    hhea hhea = new hhea();
    maxp maxp = new maxp();
    loca loca = new loca();
    hmtx hmtx = new hmtx();
    name name = new name();
    /**
     * os2 and post stay null when the file lacks those tables; cmaps stays empty and glyfs null
     * for a nameOnly font.
     */
    OS2 os2;
    post post;
    cmap[] cmaps = new cmap[0];
    glyf[] glyfs;
    /**
     * Stays open after construction, because glyph outlines and writeTo read from it later.
     */
    private RandomInputable in;

    public OpenTypeFont(RandomInputable in) throws IOException {
        this(in, false);
    }

    /**
     * @param nameOnly reads the names and the header only, for a font whose file is closed
     *        afterwards.
     */
    public OpenTypeFont(RandomInputable in, boolean nameOnly) throws IOException {
        this.in = in;
        // The directory holds the table count at byte 4 and 16-byte entries from byte 12: tag,
        // checksum (skipped), offset and length.
        in.seek(4);
        int numTables = IOTool.readUSHORT(in);
        for (int i = 0; i < numTables; i++) {
            in.seek(12 + 16 * i);
            int tag = in.readInt();
            in.skipBytes(4);
            // The two reads run left to right, so the array is {offset, length}.
            tables.put(new Integer(tag), new long[] {IOTool.readULONG(in), IOTool.readULONG(in)});
        }
        // head and name are all a nameOnly font reads; the name getters, isAsiaFont and getStyle
        // rely only on these.
        head.read(this, in);
        name.read(this, in);
        if (nameOnly)
            return;
        // maxp and hhea come before hmtx and loca, because in the TrueType format the sizes of
        // those two depend on counts in maxp and hhea, and loca's entry size on head.
        maxp.read(this, in);
        hhea.read(this, in);
        hmtx.read(this, in);
        loca.read(this, in);
        // These are optional tables, read only when the directory lists them.
        if (tables.get(new Integer(0x4F532F32)) != null) {
            os2 = new OS2();
            os2.read(this, in);
        }
        if (tables.get(new Integer(0x706F7374)) != null) {
            post = new post();
            post.read(this, in);
        }
        // cmap.make gets the {offset, length} entry of its table; glyf.make returns the array
        // indexed by glyph, whose null entries outline reads on first use.
        cmaps = cmap.make((long[]) tables.get(new Integer(0x636D6170)), in);
        glyfs = glyf.make(this, in);
    }

    /**
     * The first subtable that gives a non-zero index wins; null subtables are skipped, and 0, the
     * missing-glyph index, is returned when no subtable maps the character.
     */
    int getGlyphIndex(char c) {
        for (int i = 0; i < cmaps.length; i++) {
            int index = cmaps[i] == null ? 0 : cmaps[i].getGlyphIndex(c);
            if (index > 0)
                return index;
        }
        return 0;
    }

    /** Advance width of a character in font units. */
    int getAdvance(char c) {
        int[] widths = hmtx.advanceWidths;
        // Glyph indexes past the end take the last advance, as hmtx lets trailing glyphs share it;
        // an unmapped character gets glyph 0's advance.
        return widths[Math.min(getGlyphIndex(c), widths.length - 1)];
    }

    /**
     * The range is capped at 255, so widths cover single-byte codes only; without OS/2 it runs
     * from 0 to 255.
     */
    private int firstChar() {
        return os2 == null ? 0 : Math.min(os2.firstCharIndex, 255);
    }

    private int lastChar() {
        return os2 == null ? 255 : Math.min(os2.lastCharIndex, 255);
    }

    public int[] getWidths() {
        int first = firstChar();
        // The array is empty when the last char is below the first. Each width is advance * 1000 /
        // unitsPerEm, rounded: 1139 in a 2048-unit em gives 556.
        int[] widths = new int[Math.max(lastChar() - first + 1, 0)];
        for (int i = 0; i < widths.length; i++)
            widths[i] = Math.round(getAdvance((char) (first + i)) * 1000f / head.unitsPerEm);
        return widths;
    }

    public JFontHeader getFontHeader() {
        JFontHeader h = new JFontHeader(this);
        h.setType("Font");
        h.setSubType("TrueType");
        h.setBaseFont(getPSName());
        h.setFirstChar(firstChar());
        h.setLastChar(lastChar());
        return h;
    }

    /** Metrics in 1/1000 em, the text space of PDF fonts. */
    public FontMetrics getFontMetrics() {
        return getFontMetrics(null);
    }

    public FontMetrics getFontMetrics(JFontEnv env) {
        return new Metrics(env);
    }

    /** Size in pixels of the environment; 1000 without one. */
    private static float pixelSize(JFontEnv env) {
        // Points times resolution over 72 gives pixels; 12 points at 96 per inch gives 16.
        return env == null ? 1000f : env.getPoints() * env.getResolution() / 72f;
    }

    class Metrics extends JFontMetrics {
        float scale;

        Metrics(JFontEnv env) {
            // The environment becomes the base font only when it is a Font; otherwise the
            // FontMetrics has no font.
            super(env instanceof Font ? (Font) env : null);
            // One factor converts font units to output units; 16 pixels over 2048 units per em
            // gives 0.0078125, so an advance of 1229 measures round(9.6) = 10.
            scale = pixelSize(env) / head.unitsPerEm;
        }

        public int charWidth(char c) {
            return Math.round(getAdvance(c) * scale);
        }

        public int charWidth(int c) {
            return charWidth((char) c);
        }

        public int getAscent() {
            return Math.round(hhea.ascender * scale);
        }

        public int getDescent() {
            // hhea's descender is negative below the baseline, so it is negated to give the
            // positive descent FontMetrics expects.
            return Math.round(-hhea.descender * scale);
        }

        public int getLeading() {
            return Math.round(hhea.lineGap * scale);
        }

        public int getMaxAdvance() {
            return Math.round(hhea.advanceWidthMax * scale);
        }
    }

    public void draw(Graphics g, String text, float x, float y) {
        Font f = g.getFont();
        // A font that is also a JFontEnv gives its size in pixels at its resolution; any other
        // font uses its point size as it is.
        float size = f instanceof JFontEnv ? pixelSize((JFontEnv) f) : f.getSize2D();
        float scale = size / head.unitsPerEm;
        final GeneralPath path = new GeneralPath(PathIterator.WIND_EVEN_ODD);
        float pos = 0;
        try {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // The y scale is negated because outlines rise upwards while graphics y grows
                // downwards; pos stays in font units and is scaled only here, so rounding does not
                // accumulate along the string.
                AffineTransform at = new AffineTransform(scale, 0, 0, -scale, x + pos * scale, y);
                outline(getGlyphIndex(c), at, path, 0);
                // Advances come from hmtx alone; no kerning is applied.
                pos += getAdvance(c);
            }
        } catch (IOException e) {
            // A glyph that cannot be read drops the whole string, not just that character.
            return;
        }
        // A Graphics2D fills the even-odd path directly; any other graphics gets the path as a
        // JShape, which BezierTool turns into a polygon.
        if (g instanceof Graphics2D) {
            ((Graphics2D) g).fill(path);
            return;
        }
        // Exposes the path's segments as a JShape, with a new PathIterator for each getIterator
        // call.
        JShape shape = new JShape() {
            public JShapeIterator getIterator() {
                final PathIterator it = path.getPathIterator(null);
                return new JShapeIterator() {
                    public int currentSegment(double[] coords) {
                        return it.currentSegment(coords);
                    }

                    public boolean isDone() {
                        return it.isDone();
                    }

                    public void next() {
                        it.next();
                    }
                };
            }

            public int getWindingRule() {
                return path.getWindingRule();
            }
        };
        // An empty path, such as blank text, has no current point and is not filled.
        if (path.getCurrentPoint() != null)
            BezierTool.getPolygon(shape, g, 8).fill(g, 0, 0);
    }

    /** Appends the contours of a glyph, in font units put through at, to the path. */
    private void outline(int index, AffineTransform at, GeneralPath path, int depth) throws IOException {
        // Out-of-range indexes draw nothing, and the depth limit stops composite glyphs that refer
        // to each other from recursing without end.
        if (index >= glyfs.length || depth > 8)
            return;
        if (glyfs[index] == null)
            glyfs[index] = glyf.readGlyf(this, index, in);
        glyf gl = glyfs[index];
        if (gl.components != null) {
            for (int i = 0; i < gl.components.size(); i++) {
                comGlyf c = (comGlyf) gl.components.elementAt(i);
                AffineTransform t = new AffineTransform(at);
                // The component matrix is concatenated onto at, so component points go through
                // their own scale and offset first, then through at.
                t.concatenate(new AffineTransform(c.xScale, c.scale01, c.scale10, c.yScale, c.xOffset, c.yOffset));
                outline(c.glyphIndex, t, path, depth + 1);
            }
            return;
        }
        int start = 0;
        for (int k = 0; k < gl.numberOfContours; k++) {
            // Contour k holds the points from the previous end + 1 up to endPtsOfContours[k].
            int end = gl.endPtsOfContours[k];
            int n = end - start + 1;
            GeneralPath contour = new GeneralPath();
            // begin at an on-curve point, or, with none, between the last and the first point
            int first = 0;
            // Bit 0 of a point's flags marks it as on the curve.
            while (first < n && (gl.flags[start + first] & 1) == 0)
                first++;
            float sx, sy;
            if (first < n) {
                sx = gl.xCoordinates[start + first];
                sy = gl.yCoordinates[start + first];
            } else {
                sx = (gl.xCoordinates[start] + gl.xCoordinates[end]) / 2f;
                sy = (gl.yCoordinates[start] + gl.yCoordinates[end]) / 2f;
                // Setting first to n - 1 makes the loop visit every point from the contour's
                // start, and the closing quadTo returns to the midpoint.
                first = n - 1;
            }
            contour.moveTo(sx, sy);
            float cx = 0, cy = 0;
            boolean control = false;
            // Walks the n points after the start, wrapping round; with an on-curve start the last
            // step lands on it again. Two off-curve points in a row imply an on-curve point midway
            // between them, so on, off, off gives a quadTo to the midpoint of the two off points
            // and then one back to the start.
            for (int j = 1; j <= n; j++) {
                int p = start + (first + j) % n;
                float px = gl.xCoordinates[p], py = gl.yCoordinates[p];
                boolean on = (gl.flags[p] & 1) != 0;
                if (on) {
                    if (control)
                        contour.quadTo(cx, cy, px, py);
                    else
                        contour.lineTo(px, py);
                    control = false;
                } else {
                    if (control)
                        contour.quadTo(cx, cy, (cx + px) / 2f, (cy + py) / 2f);
                    cx = px;
                    cy = py;
                    control = true;
                }
            }
            if (control)
                contour.quadTo(cx, cy, sx, sy);
            contour.closePath();
            // Each contour passes through at and is appended as its own subpath; false keeps it
            // from joining the previous one.
            path.append(contour.getPathIterator(at), false);
            start = end + 1;
        }
    }

    public void writeTo(RandomOutputable out) throws IOException {
        byte[] buf = new byte[8192];
        // Copies the whole file from offset 0 in 8 KB blocks; a read that returns nothing ends the
        // copy early.
        long left = in.length();
        in.seek(0);
        while (left > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, left));
            if (n <= 0)
                break;
            out.write(buf, 0, n);
            left -= n;
        }
    }

    /** Drops the glyphs read and closes the font file. */
    public void unload() {
        if (glyfs != null)
            glyfs = new glyf[glyfs.length];
        try {
            in.close();
        } catch (IOException e) {
        }
    }

    /**
     * Name ID 4 is the full font name in the TrueType name table.
     */
    public String getBaseName() {
        return name.getName(4);
    }

    public String getPSName() {
        return name.getPostName();
    }

    public String getMapFontName() {
        return name.getMapName();
    }

    /** Bold and italic from the macStyle bits of 'head'. */
    public int getStyle() {
        return (head.baselineAtZero ? Font.BOLD : 0) | (head.leftSidebearingAtZero ? Font.ITALIC : 0);
    }

    public boolean isAsiaFont() {
        return name.isAsiaFont();
    }
}
