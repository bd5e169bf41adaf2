/*
 * Keeps a polygon with double coordinates together with a tree of polygons nested inside it, reads
 * and writes such trees as text, draws them, and cuts polygons with holes into hole-free pieces.
 * read parses each outline and inserts it through add, which calls compare to test containment
 * along one horizontal line and moves outlines under the outline that encloses them. unfold then
 * splits each child that has holes at the top of its highest hole, using getCrossings,
 * rebuildLoop, splitAtY, collectPolygons and buildPolygon, and splices holes that touch a cut into
 * the lower pieces with merge. Crossings are double arrays whose slot layout is shared by
 * getCrossings, sort, dump, merge, splitAtY and collectPolygons. The cached bounds and roundDir
 * must be kept in step or cleared whenever points change.
 */
package com.mirevo.awt;

import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Copies are made through dup, which copies the point arrays, the cached bounds and the whole
 * child tree.
 */
public class ExPolygon implements Cloneable {

    /**
     * Count of valid points; the arrays can be longer, and the slots past npoints are spare room
     * that addPoint doubles when it runs out.
     */
    public int npoints = 0;
    public double xpoints[] = new double[4];
    public double ypoints[] = new double[4];
    /**
     * Bounding box computed on first use; null means not yet computed. getBounds fills it,
     * addPoint and adjust keep it in step, and replace and zoom clear it.
     */
    protected Rect2D bounds = null;
    /**
     * Polygons nested directly inside this one, held as ExPolygon elements; null until add first
     * needs it. unfold treats a child's own children as holes to cut away.
     */
    protected Vector children;
    /**
     * Cached orientation: 1 for CLOCKWISE, -1 for ANTICLOCKWISE, 0 when not yet known. getRoundDir
     * computes it, replace and rebuildLoop set it to 1, and zoom resets it.
     */
    protected int roundDir = 0;

    /**
     * Casts one element of children; callers keep i below children.size().
     */
    private final ExPolygon getChild(int i) {
        return (ExPolygon) children.elementAt(i);
    }

    /**
     * Returns 1 when a is greater, -1 when it is smaller and 0 when the two are equal.
     * getCrossings stores signOf(y1, y2) as a segment's direction, so a segment whose y decreases
     * from start to end gets 1.
     */
    private final static int signOf(double a, double b) {
        if (a == b) {
            return 0;
        }
        return a > b ? 1 : -1;
    }

    /**
     * Each value is rounded to the nearest int before drawing, so 2.5 becomes 3 and -2.5 becomes
     * -2 under Math.round.
     */
    public static void drawRect(Graphics g, double x, double y, double width, double height) {
        g.drawRect((int) Math.round(x), (int) Math.round(y),
                (int) Math.round(width), (int) Math.round(height));
    }

    /**
     * Splices the outline of a hole whose top lies on parent's top edge into parent's outline,
     * replacing parent's points. It returns the pockets cut off between neighbouring touch points,
     * or null when there are none.
     */
    private static ExPolygon[] merge(ExPolygon parent, ExPolygon child) {

        // The child loop is restarted clockwise at its leftmost crossing on its top line. The
        // crossings are then taken again, so that segment indices in slot 6 refer to the rebuilt
        // points and not the old ones.
        child.rebuildLoop(child.getCrossings(child.getBounds().y, 8, -1)[0]);
        double[][] childCrossings = child.getCrossings(child.getBounds().y, 9, -1);
        int sum = childCrossings.length;
        // Slot 8 will hold the index of the parent segment that a crossing touches; -1 marks a
        // crossing as not yet attached.
        for (int i = 0; i < sum; i++) {
            childCrossings[i][8] = -1;
        }

        // attach each crossing of the child to the parent segment it touches
        int n = 0;
        // Parent segments are walked from last to first. A crossing attaches when its junction
        // equals the segment's start, or when the segment is horizontal on the junction's y with
        // the junction x in [x1, x2). For a segment from (0,0) to (10,0), a junction at (4,0)
        // attaches here, but one at (10,0) does not.
        for (int i = parent.npoints - 2; i >= 0; i--) {
            double x1 = parent.xpoints[i], y1 = parent.ypoints[i], x2 = parent.xpoints[i + 1],
                    y2 = parent.ypoints[i + 1];

            for (int j = 0; j < sum; j++) {
                // n counts the attached crossings; once all sum of them are attached, the inner
                // loop stops matching for the remaining segments.
                if(n == sum) {
                    break;
                }
                
                double[] first = childCrossings[j];
                if(!(first[8] < 0)) {
                    continue;
                }
                double xj = first[4], yj = first[5];
                if (x1 == xj && y1 == yj || (y1 == y2) && (y1 == yj) && (x1 <= xj) && (xj < x2)) {
                    first[8] = i;
                    n++;
                    continue;
                }
            }
        }

        // Each buffer holds twice the points of both polygons together, which is enough for the
        // concatenations below. replace copies out of the buffers, so they can be reused for every
        // pocket and for the main outline.
        double xxpoints[] = new double[(parent.npoints + child.npoints) << 1];
        double yypoints[] = new double[(parent.npoints + child.npoints) << 1];
        ExPolygon[] pockets = null;


        // The first and last crossings in x order bound the main splice, and each neighbouring
        // pair between them bounds one pocket. With 4 crossings n2 is 1; with 2 crossings it is 0
        // and pockets stays null.
        int n2 = (sum - 2) / 2;
        n = 0;

        if (n2 > 0) {
            pockets = new ExPolygon[n2];
            for (int j = 0; j < n2; j++) {
                // Pocket j lies between crossings 2j+1 and 2j+2 in x order; for j = 0 these are
                // crossings 1 and 2.
                double[] n1 = childCrossings[(j << 1) + 1], n2j = childCrossings[(j + 1) << 1];

                // pos3 and pos4 index the child's points, and pos1 and pos2 index the parent
                // segments attached to the two crossings.
                int pos1 = (int) Math.round(n2j[8]), pos2 = (int) Math.round(n1[8]), pos3 = (int) Math.round(n2j[6]) + 1, pos4 = (int) Math.round(n1[6]);
                n = 0;

                // Walks the child backwards from the point after n2j's segment down to the start
                // of n1's segment, then goes forwards along the parent between the two attached
                // parent segments.
                for (int i = pos3; i >= pos4; i--) {

                    xxpoints[n] = child.xpoints[i];
                    yypoints[n++] = child.ypoints[i];
                }
                for (int i = pos2 + 1; i <= pos1; i++) {
                    xxpoints[n] = parent.xpoints[i];
                    yypoints[n++] = parent.ypoints[i];
                }
                // The pocket is closed at n2j's junction unless the parent point at n1's segment
                // already sits there.
                if (parent.xpoints[pos2] != n2j[4] || parent.ypoints[pos2] != n2j[5]) {

                    xxpoints[n] = n2j[4];
                    yypoints[n++] = n2j[5];
                }
                // replace marks the pocket clockwise and clears its bounds.
                ExPolygon exPolygon = new ExPolygon();
                exPolygon.replace(xxpoints, yypoints, n);
                pockets[j] = exPolygon;
            }
        }

        // The main outline is built from three runs: the parent points before the last crossing's
        // parent segment, the child walked backwards from the point after the first crossing's
        // segment down to the last crossing's segment, and the parent from the point after the
        // first crossing's segment to the end.
        double[] first = childCrossings[0], last = childCrossings[sum - 1];

        int pos1 = (int) Math.round(first[8]) + 1, pos2 = (int) Math.round(last[8]), pos3 = (int) Math.round(first[6]) + 1, pos4 = (int) Math.round(last[6]);
        n = 0;
        for (int i = 0; i < pos2; i++) {
            xxpoints[n] = parent.xpoints[i];
            yypoints[n++] = parent.ypoints[i];
        }
        // The start point of the last crossing's parent segment is added unless it coincides with
        // the first crossing's junction, so no repeated vertex is written.
        if (parent.xpoints[pos2] != first[4] || parent.ypoints[pos2] != first[5]) {
            xxpoints[n] = parent.xpoints[pos2];
            yypoints[n++] = parent.ypoints[pos2];
        }
        // Walking the clockwise child loop backwards makes the hole's edge run in the same
        // direction as the parent's outline around it.
        for (int i = pos3; i >= pos4; i--) {
            xxpoints[n] = child.xpoints[i];
            yypoints[n++] = child.ypoints[i];
        }
        for (int i = pos1; i < parent.npoints; i++) {
            xxpoints[n] = parent.xpoints[i];
            yypoints[n++] = parent.ypoints[i];
        }

        // replace sets roundDir to 1 and clears bounds; closePath then appends the first point if
        // the splice ended somewhere else.
        parent.replace(xxpoints, yypoints, n);
        parent.closePath();
        return pockets;
    }

    /**
     * Compares with a tolerance: values closer than 0.00001 count as equal. So 1.000001 and
     * 1.000009 compare 0, while 1.0 against 1.0001 gives -1.
     */
    private static final int compareCoords(double coord1, double coord2) {
        if (Math.abs(coord1 - coord2) < 0.00001) {
            return 0;
        }
        return coord1 > coord2 ? 1 : coord1 < coord2 ? -1 : 0;
    }

    /**
     * Scans the first npoints entries for the minimum and maximum on each axis and stores them as
     * origin plus size. For the points (2,3) and (5,1) the box is x=2, y=1, width 3, height 2.
     */
    private void computeBounds(double xpoints[], double ypoints[], double npoints) {
        double _xmin = Double.MAX_VALUE;
        double _ymin = Double.MAX_VALUE;
        double _xmax = -Double.MAX_VALUE;
        double _ymax = -Double.MAX_VALUE;

        for (int i = 0; i < npoints; i++) {
            double xval = xpoints[i];
            _xmin = Math.min(_xmin, xval);
            _xmax = Math.max(_xmax, xval);
            double yval = ypoints[i];
            _ymin = Math.min(_ymin, yval);
            _ymax = Math.max(_ymax, yval);
        }
        bounds = new Rect2D(_xmin, _ymin, _xmax - _xmin, _ymax - _ymin);
    }

    /**
     * Appends a point but drops an exact repeat of the last point. When the last two points share
     * an x and the new point has that x too, the last point is moved instead of a new one being
     * added, so a vertical run stays one segment; horizontal runs are handled the same way by y.
     * Starting from (0,0),(0,5), adding (0,9) gives (0,0),(0,9).
     */
    public void addPoint(double x, double y) {

        if (npoints >= 1) {
            if (x == xpoints[npoints - 1] && y == ypoints[npoints - 1]) {
                return;
            }
            if (npoints >= 2) {
                if ((xpoints[npoints - 2] == xpoints[npoints - 1]) && x == xpoints[npoints - 1]) {
                    xpoints[npoints - 1] = x;
                    ypoints[npoints - 1] = y;
                    return;
                } else if ((ypoints[npoints - 2] == ypoints[npoints - 1]) && y == ypoints[npoints - 1]) {
                    if (compareCoords(ypoints[npoints - 2], ypoints[npoints - 1]) != compareCoords(ypoints[npoints - 1], y)) {
                        throw new RuntimeException("Overlap segs");
                    }
                    xpoints[npoints - 1] = x;
                    ypoints[npoints - 1] = y;
                    return;
                }
            }
        }

        // Doubles capacity when the arrays are full, copying the npoints entries in use.
        if (npoints == xpoints.length) {
            double tmp[];

            tmp = new double[npoints * 2];
            System.arraycopy(xpoints, 0, tmp, 0, npoints);
            xpoints = tmp;

            tmp = new double[npoints * 2];
            System.arraycopy(ypoints, 0, tmp, 0, npoints);
            ypoints = tmp;
        }
        xpoints[npoints] = x;
        ypoints[npoints] = y;
        npoints++;
        // The bounds are grown only when they are already cached; otherwise getBounds computes
        // them later from all points.
        if (bounds != null) {
            updateBounds(x, y);
        }

    }

    /**
     * Orders two segments first by start x, within tolerance. For a common start x it orders them
     * by the sign of dx1*dy2 against dy1*dx2, times the first segment's y direction. For segments
     * (0,0)-(1,1) and (0,0)-(2,1), compareCoords(1, 2) = -1 times compareCoords(1, 0) = 1 gives
     * -1, so the first segment, at x=1 on line y=1, sorts before the one at x=2.
     */
    private static int compareSegments(double seg1start_x, double seg1start_y, double seg1end_x, double seg1end_y,
            double seg2start_x, double seg2start_y, double seg2end_x, double seg2end_y) {

        int ret;
        if ((ret = compareCoords(seg1start_x, seg2start_x)) != 0) {
            return ret;
        }
        return compareCoords((seg1end_x - seg1start_x) * (seg2end_y - seg2start_y),
                (seg1end_y - seg1start_y) * (seg2end_x - seg2start_x)) * compareCoords(seg1end_y, seg1start_y);
    }

    /**
     * Unpacks two arrays laid out as {startX, startY, endX, endY}.
     */
    private static int compareSegments(double coords1[], double coords2[]) {
        return compareSegments(coords1[0], coords1[1], coords1[2], coords1[3],
                coords2[0], coords2[1], coords2[2], coords2[3]);
    }

    /**
     * Draws each segment, then draws the closing edge only when the last point differs from the
     * first, so a closed outline does not draw a zero-length line. Fewer than two points draw
     * nothing.
     */
    public void drawOutline(Graphics this_g, double offsetX, double offsetY, boolean checkZero) {
        double x = 0, y = 0, prevX, prevY;
        if (npoints <= 1) {
            return;
        }
        prevX = xpoints[0];
        prevY = ypoints[0];
        for (int i = 1; i < npoints; i++) {
            x = xpoints[i];
            y = ypoints[i];
            drawLine(this_g, offsetX + prevX, offsetY + prevY, offsetX + x, offsetY + y);
            prevX = x;
            prevY = y;
        }
        x = xpoints[0];
        y = ypoints[0];
        if (prevX != x || prevY != y) {
            drawLine(this_g, offsetX + prevX, offsetY + prevY, offsetX + x, offsetY + y);
        }
    }

    /**
     * Both endpoints are rounded to ints before drawing.
     */
    public static void drawLine(Graphics jg, double x1, double y1, double x2, double y2) {

        jg.drawLine((int) Math.round(x1), (int) Math.round(y1),
                (int) Math.round(x2), (int) Math.round(y2));

    }

    public static void drawString(Graphics g, String s, double x, double y) {
        g.drawString(s, (int) Math.round(x), (int) Math.round(y));
    }

    /**
     * Inserts polyChild into this tree by containment. polyChild is closed first and then compared
     * with the existing children from last to first. A child found inside polyChild moves under it
     * and the scan goes on; if polyChild lies inside a child, insertion recurses into that child
     * and stops; otherwise polyChild becomes a new sibling. Outlines with fewer than 3 points are
     * ignored.
     */
    public void add(ExPolygon polyChild) {

        if (polyChild.npoints < 3) {
            return;
        }

        if (children == null) {
            children = new Vector();
        }
        polyChild.closePath();
        if (VERIFY) {
            polyChild.verify();
        }

        int sz = children.size();
        // Scanning backwards keeps the lower indices still to be visited valid after
        // removeElementAt(i).
        for (int i = sz - 1; i >= 0; i--) {
            ExPolygon _child = getChild(i);
            int ret;
            if (VERIFY) {
                polyChild.verifyInterserction(_child);
            }
            // A positive result means polyChild encloses _child, so _child moves under it, and the
            // scan continues looking for further enclosed siblings.
            if ((ret = polyChild.compareTo(_child)) > 0) {
                children.removeElementAt(i);
                polyChild.add(_child);
                continue;
            }
            // A negative result means _child encloses polyChild, so placement is left to _child's
            // own children.
            if (ret < 0) {
                _child.add(polyChild);
                return;
            }
        }
        children.addElement(polyChild);
    }

    // one polygon per line, points as "x_y" separated by blanks, commas or underscores;
    // empty lines and lines starting with '#' or ';' are skipped
    public static ExPolygon read(String file) {
        try {
            DataInputStream is = new DataInputStream(new FileInputStream(file));
            ExPolygon root = new ExPolygon();
            String line;
            // readLine is DataInputStream's byte-based line reader; it returns null at the end of
            // the file.
            while ((line = is.readLine()) != null) {
                String trimmed = line.trim();
                if (trimmed.length() == 0 || (trimmed.startsWith("#") || trimmed.startsWith(";"))) {
                    continue;
                }
                ExPolygon poly = new ExPolygon();
                StringTokenizer st = new StringTokenizer(trimmed, " ,_");
                while (st.hasMoreTokens()) {
                    // Tokens are taken two at a time as x and y, so "1_2, 3_4, 5_6" yields three
                    // points, and each line must hold an even number of values or nextToken
                    // throws. The indentation and trailing commas written by save are accepted,
                    // because lines are trimmed and commas are delimiters.
                    poly.addPoint(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()));
                }
                // Containment is rebuilt through add; the indentation levels in the file are not
                // used.
                root.add(poly);
            }
            is.close();
            return root;
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O error the stack trace is printed and null is returned instead of a tree.
            return null;
        }
    }

    public static void fillRect(Graphics g, double x, double y, double width, double height) {
        g.fillRect((int) Math.round(x), (int) Math.round(y),
                (int) Math.round(width), (int) Math.round(height));
    }

    /**
     * Produces text such as "ExPolygon@hash{n=5 round=CLK bounds x_y_w_h  x_y ...}". Calling
     * getRoundDir and getBounds may compute and cache those values, and the points are truncated
     * to ints.
     */
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append(getClass().getName()).append("@").append(hashCode());
        buff.append("{").append("n=").append(npoints).append(" ");

        buff.append("round=").append(getRoundDir() == 1 ? "CLK" : "ACLK").append(" ");
        Rect2D r = getBounds();
        if (r != null) {
            buff.append("bounds ").append(r.x + "_" + r.y + "_" + r.width + "_" + r.height + " ");
        }
        for (int i = 0; i < npoints; i++) {
            buff.append(" ").append((int) xpoints[i]).append("_").append((int) ypoints[i]);
        }
        buff.append("}");
        return buff.toString();
    }

    /**
     * Fewer than two points fill nothing.
     */
    public void fillOutline(Graphics this_g, double offsetX, double offsetY) {
        if (npoints < 2) {
            return;
        }
                
        // A JGraphics wrapper is unwrapped first, so that a Rasterable implementation underneath
        // can fill with exact double coordinates.
        if(this_g instanceof JGraphics) {
            this_g = ((JGraphics) this_g).getImpl();
        }
        
        if(this_g instanceof Rasterable) {
            double xp[] = new double[npoints];
            double yp[] = new double[npoints];
            for (int i = 0; i < npoints; i++) {
                xp[i] = xpoints[i] + offsetX;
                yp[i] = ypoints[i] + offsetY;
            }
            ((Rasterable) this_g).fillPolygon(xp, yp, npoints);
        } else {
            // For other Graphics the point and the offset are rounded separately: a point at 2.4
            // with offset 0.4 gives 2 + 0 = 2, not round(2.8) = 3.
            int xp[] = new int[npoints];
            int yp[] = new int[npoints];
            for (int i = 0; i < npoints; i++) {
                xp[i] = (int) Math.round(xpoints[i]) + (int) Math.round(offsetX);
                yp[i] = (int) Math.round(ypoints[i]) + (int) Math.round(offsetY);
            }
            this_g.fillPolygon(xp, yp, npoints);
        }
    }
     
    /**
     * Direction values that getCrossings stores in crossing slot 7: UPWARDS (1) when y decreases
     * along the segment, which is upward on a y-down screen, and DOWNWARDS (-1) when y increases.
     * CLOCKWISE and ANTICLOCKWISE are the matching roundDir values.
     */
    public final static int UPWARDS = 1,  HORIZONTAL = 0,  DOWNWARDS = -1,  CLOCKWISE = 1,  ANTICLOCKWISE = -1;

    /**
     * Reverses the array in place by swapping index i with length-1-i up to the middle; with an
     * odd length the middle item stays where it is.
     */
    private static final Object[] reverse(Object[] objects) {
        int length = objects.length;
        Object tmp;
        for (int i1 = 0, half = (length >> 1), last = length - 1; i1 < half; i1++) {
            tmp = objects[i1];
            objects[i1] = objects[last - i1];
            objects[last - i1] = tmp;
        }
        return objects;
    }

    /**
     * Same in-place reversal, for double arrays.
     */
    private static final double[] reverse(double[] objects) {
        int length = objects.length;
        double tmp;
        for (int i1 = 0, half = (length >> 1), last = length - 1; i1 < half; i1++) {
            tmp = objects[i1];
            objects[i1] = objects[last - i1];
            objects[last - i1] = tmp;
        }
        return objects;
    }

    public static void dump(double[] crsg) {
        dump(crsg, System.out, false);
    }

    /**
     * Prints one crossing in getCrossings' slot layout: the segment, the junction, the segment
     * index and the direction. Arrays of up to 10 slots print any further slots by number; longer
     * ones, like the 11-slot crossings from splitAtY, print slots 8 to 10 as xodr, segodr and
     * touched. With exact false, values are truncated to ints.
     */
    public static void dump(double[] crsg, PrintStream os, boolean exact) {
        String dir = (int) crsg[7] == 1 ? " UP"
                : (int) crsg[7] == -1 ? " DOWN"
                : (int) crsg[7] == 0 ? " HORI" : " UNKNOWN DIR " + crsg[7];
        if (exact) {
            os.print("seg:" + crsg[0] + "_" + crsg[1] + "_" + crsg[2] + "_" + crsg[3]
                    + " junc:" + crsg[4] + "_" + crsg[5] + " segnum:" + crsg[6] + dir);
        } else {
            os.print("seg:" + (int) crsg[0] + "_" + (int) crsg[1] + "_" + (int) crsg[2] + "_" + (int) crsg[3]
                    + " junc:" + (int) crsg[4] + "_" + (int) crsg[5] + " segnum:" + crsg[6] + dir);
        }
        if (crsg.length <= 10) {
            for (int i = 8; i < crsg.length; i++) {
                os.print(" " + i + ":" + crsg[i]);
            }
        } else {
            os.print(" xodr:" + (int) crsg[8]);
            os.print(" segodr:" + (int) crsg[9]);
            os.print(" touched:" + (int) crsg[10]);
        }
        os.println();
    }

    /**
     * A type of 0 or more compares that slot with tolerance; type 6, for example, orders by
     * segment index. Types -1 and -2 order by junction x and, at an equal x, by the part of each
     * segment on one side of the line. Type -1 uses the endpoint with the smaller y, the part
     * above; type -2 uses the one with the larger y, the part below.
     */
    private final static int compareByType(double[] c1, double[] c2, int type) {
        if(type>=0) {
            return compareCoords(c1[type], c2[type]);
        }
        switch (type) {
            case -1:
            case -2: {
                double xx1 = c1[4];
                double xx2 = c2[4];
                // The tie-break runs only on exactly equal x; for x values within tolerance,
                // compareCoords can still return 0 without it.
                if (xx1 != xx2) {
                    return compareCoords(xx1, xx2);
                }
                double[] newc1 = null;
                double[] newc2;
                if (type == -1) {
                    // Direction 1 means y1 > y2, so (x2, y2) is the upper endpoint and (x1, y1)
                    // the lower one.
                    if (c1[7] == 1) {
                        newc1 = new double[]{c1[4], c1[5], c1[2], c1[3]};
                    } else {
                        newc1 = new double[]{c1[4], c1[5], c1[0], c1[1]};
                    }
                    if (c2[7] == 1) {
                        newc2 = new double[]{c2[4], c2[5], c2[2], c2[3]};
                    } else {
                        newc2 = new double[]{c2[4], c2[5], c2[0], c2[1]};
                    }
                } else if (type == -2) {
                    if (c1[7] == 1) {
                        newc1 = new double[]{c1[4], c1[5], c1[0], c1[1]};
                    } else {
                        newc1 = new double[]{c1[4], c1[5], c1[2], c1[3]};
                    }
                    if (c2[7] == 1) {
                        newc2 = new double[]{c2[4], c2[5], c2[0], c2[1]};
                    } else {
                        newc2 = new double[]{c2[4], c2[5], c2[2], c2[3]};
                    }
                } else {
                    throw new RuntimeException("unsupport type "+type);
                }
                return compareSegments(newc1, newc2);
            }
            default:
                throw new RuntimeException("Unsupport compareTo type "+type);
        }
    }

    /**
     * Sorts the whole array in place.
     */
    private final static void sort(double[][] crossings, final int type) {
        sort(crossings, 0, crossings.length-1, type);
    }

    /**
     * Recursive stooge sort in place: it orders the two ends, stops when two items remain, and
     * otherwise sorts the first two thirds, the last two thirds, and the first two thirds again.
     * For 5 items dif is 1, so the ranges [0..3], [1..4] and [0..3] are sorted in turn. Its cost
     * grows about as n^2.7.
     */
    public final static void sort(double[][] crossings, int begin, int end, final int type) {
        //check the beginning and the tail
        if (compareByType(crossings[begin], crossings[end], type) > 0) {
            double[] tmp = crossings[begin];
            crossings[begin] = crossings[end];
            crossings[end] = tmp;
        }
        if (begin + 1 >= end) {
            return;
        }
        //sort the first two thirds, the last two thirds, then the first two thirds again
        int dif = end - begin + 1;
        dif /= 3;
        sort(crossings, begin, end - dif, type);
        sort(crossings, begin + dif, end, type);
        sort(crossings, begin, end - dif, type);
    }

    /**
     * Grows the cached box to include the point. With x=2 and width 3, which covers 2..5, the
     * point x=0 gives x=0 and width 5, while x=7 gives width max(3, 5) = 5.
     */
    private void updateBounds(double x, double y) {
        if (x < bounds.x) {
            bounds.width += bounds.x - x;
            bounds.x = x;
        } else {
            bounds.width = Math.max(bounds.width, x - bounds.x);
        }
        if (y < bounds.y) {
            bounds.height += bounds.y - y;
            bounds.y = y;
        } else {
            bounds.height = Math.max(bounds.height, y - bounds.y);
        }
    }

    // Each crossing holds the segment [0..3], the junction [4..5], the segment index [6],
    // the direction [7]; further slots up to appendsTo are left for the caller.
    private double[][] getCrossings(double y, int appendsTo, int checkBound) {
        Rect2D b = getBounds();
        // A y outside the bounds has no crossings and returns null; so does the top edge with
        // checkBound 1 and the bottom edge with checkBound -1.
        if (y < b.y || y > (b.y + b.height)) {
            return null;
        }
        if (checkBound == 1 && y == b.y) {
            return null;
        }
        if (checkBound == -1 && y == (b.y + b.height)) {
            return null;
        }

        Vector lines = new Vector();
        double x1 = xpoints[0], y1 = ypoints[0], x2, y2;
        // Walks the segments from point i-1 to point i; the closing edge counts only when the last
        // point repeats the first.
        for (int i = 1; i < npoints; i++) {
            x2 = xpoints[i];
            y2 = ypoints[i];
            double max_y = Math.max(y1, y2);
            double min_y = Math.min(y1, y2);
            // Horizontal segments never become crossings, so direction slot 7 is never 0.
            if (min_y == max_y) {
                x1 = x2;
                y1 = y2;
                continue;
            }
            // A segment is taken when y lies strictly inside its y range. With checkBound -1 it is
            // also taken when y is its top end, so the segment continues below the line; with
            // checkBound 1, when y is its bottom end. For the square
            // (0,0),(10,0),(10,10),(0,10),(0,0) at y=0 with checkBound -1, only the sides at x=10
            // and x=0 qualify.
            if ((min_y < y && y < max_y) || (checkBound == -1 && (min_y == y))
                    || (checkBound == 1 && max_y == y)) {
                // appendsTo sets the array length; slots from 8 upward are left at 0 for callers
                // to fill.
                double[] aline = new double[appendsTo];
                aline[0] = x1;
                aline[1] = y1;
                aline[2] = x2;
                aline[3] = y2;
                aline[4] = interpolateX(new double[]{x1, y1, x2, y2}, y);
                aline[5] = y;
                aline[6] = i - 1;
                aline[7] = signOf(y1, y2);
                lines.addElement(aline);
            }
            x1 = x2;
            y1 = y2;
        }
        if (lines.size() == 0) {
            return null;
        }
        double[][] crossings = new double[lines.size()][];
        lines.copyInto(crossings);
        // Sorted left to right; at a shared junction the tie is broken by the part of each segment
        // on the side that checkBound selects.
        sort(crossings, (checkBound == 1) ? -1 : -2);
        return crossings;
    }

    /**
     * Linear interpolation. Callers pass only non-horizontal segments, so the divisor is not zero.
     * For (0,0)-(10,20) at y=5 it gives 0 + 10*5/20 = 2.5.
     */
    private double interpolateX(double[] segment, double y) {
        return segment[0] + (segment[2] - segment[0]) * (y - segment[1]) / (segment[3] - segment[1]);
    }

    /**
     * Returns the leftmost and the rightmost crossing of the sorted list.
     */
    private double[][] getEndCrossings(double y, int appendsTo, int checkZero) {
        double[][] useCrossing = getCrossings(y, appendsTo, checkZero);
        return new double[][]{useCrossing[0], useCrossing[useCrossing.length - 1]};
    }

    /**
     * When true, add runs verify on each new outline and verifyInterserction against every sibling
     * it is compared with.
     */
    public static boolean VERIFY = false;
    private final static boolean DEBUG = false;

    public static double[][] getLineJunc(double[] a, double[] b) {
        return ExPolygon.getLineJunc(a[0], a[1], a[2], a[3], b[0], b[1], b[2], b[3]);
    }

    /**
     * Intersects two segments. It returns null when both lie on one line (both vertical at the
     * same x, or equal slope and intercept), and an empty array when they are parallel, meet at
     * any endpoint, or meet outside either segment. Otherwise it returns one {x, y} pair. For
     * (0,0)-(10,10) and (0,10)-(10,0): a=1, b=0, c=-1, d=10, so jx = (0-10)/(-1-1) = 5 and jy = 5.
     */
    public static double[][] getLineJunc(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
        double tmp;

        if (x1 == x2) {
            if (x3 == x4) {
                if (x1 == x3) {
                    return null;
                }
                return new double[0][];

            }

            // make the first segment the non-vertical one
            tmp = x1;
            x1 = x3;
            x3 = tmp;
            tmp = x2;
            x2 = x4;
            x4 = tmp;
            tmp = y1;
            y1 = y3;
            y3 = tmp;
            tmp = y2;
            y2 = y4;
            y4 = tmp;
        }

        // Slope and intercept of the first segment; after the swap above it is not vertical.
        double a = (y2 - y1) / (x2 - x1);
        double b = y1 - a * x1;
        //a*x+b

        double jx, jy;
        if (x3 == x4) {
            jx = x3;
        } else {
            double c = (y3 - y4) / (x3 - x4);
            double d = y3 - c * x3;
            if (c == a) {
                if (d == b) {
                    return null;
                }
                return new double[0][];
            }
            jx = (b - d) / (c - a);
        }
        jy = a * jx + b;
        // Touching at an endpoint, within tolerance, does not count as a crossing.
        if ((compareCoords(x1, jx) == 0 && compareCoords(y1, jy) == 0)
                || (compareCoords(x2, jx) == 0 && compareCoords(y2, jy) == 0)
                || (compareCoords(x3, jx) == 0 && compareCoords(y3, jy) == 0)
                || (compareCoords(x4, jx) == 0 && compareCoords(y4, jy) == 0)) {
            return new double[0][];
        }

        // Each junction coordinate must lie between the segment's end values in the same order,
        // and this is checked for both segments. For a vertical or horizontal segment both sides
        // of that coordinate compare 0.
        if (!((compareCoords(x1, jx) == compareCoords(jx, x2) && compareCoords(y1, jy) == compareCoords(jy, y2))
                && (compareCoords(x3, jx) == compareCoords(jx, x4) && compareCoords(y3, jy) == compareCoords(jy, y4)))) {
            return new double[0][];
        }

        return new double[][]{{jx, jy}};
    }

    /**
     * Appends the first point when the last one differs. addPoint may instead move the last point
     * of a collinear run onto it, and in both cases the outline ends on its first point.
     */
    public void closePath() {
        if (npoints > 1 && (xpoints[npoints - 1] != xpoints[0] || ypoints[npoints - 1] != ypoints[0])) {
            addPoint(xpoints[0], ypoints[0]);
        }
    }

    /**
     * Expects at least one point.
     */
    private boolean isClosed() {
        return xpoints[npoints - 1] == xpoints[0] && ypoints[npoints - 1] == ypoints[0];
    }

    /**
     * Builds one piece from crossings taken two at a time. For each pair it adds the first
     * junction, the outline vertices from the first crossing's segment up to the second's, and
     * then the second junction. Consecutive pairs join with straight moves between junctions, all
     * of which lie on the scan line. Slot 6 indexes this polygon's current points, so the pairs
     * must come from getCrossings called after rebuildLoop.
     */
    private ExPolygon buildPolygon(double[][] pairs, int sign) {

        ExPolygon sub_p = new ExPolygon();

        int len = pairs.length;
        double[] pair1;

        int xodr1,  xodr;

        // With sign -1 the piece starts at the vertex after the last pair's segment.
        if (sign == -1) {
            xodr = (int) (pairs[len - 1][6]);
            sub_p.addPoint(xpoints[xodr + 1], ypoints[xodr + 1]);
        }

        for (int k = 0; k < len; k += 2) {
            pair1 = pairs[k];
            xodr1 = (int) (pair1[6]);
            sub_p.addPoint(pair1[4], pair1[5]);//junc of pair
            // The vertex is skipped when the junction sits on it, so no point is repeated.
            if (pair1[4] != xpoints[xodr1 + 1] || pair1[5] != ypoints[xodr1 + 1]) {
                sub_p.addPoint(xpoints[xodr1 + 1], ypoints[xodr1 + 1]);
            }

            pair1 = pairs[k + 1];
            xodr = (int) (pair1[6]);

            for (int l = xodr1 + 2; l <= xodr; l++) {
                sub_p.addPoint(xpoints[l], ypoints[l]);
            }

            if (pair1[4] != xpoints[xodr] || pair1[5] != ypoints[xodr]) {
                sub_p.addPoint(pair1[4], pair1[5]);//junc of pair
            }
        }
        sub_p.closePath();
        return sub_p;
    }

    /**
     * Moves the whole tree so the union of the children's bounds starts at (0,0), and returns the
     * old origin. With a single child the rectangle is that child's own cached bounds, which
     * adjust shifts in place, so a copy is taken to keep the original numbers.
     */
    public double[] adjust() {
        Rect2D bound = getOutlineRect().dup();
        adjust(bound.x, bound.y);
        return new double[]{bound.x, bound.y};
    }

    /**
     * Returns the cached box, computing it on first use, or null when there are no points. The
     * object returned is the cached one, so changing it changes this polygon's bounds.
     */
    public Rect2D getBounds() {
        Rect2D b = bounds;

        if (b == null) {
            if (npoints == 0) {
                return null;
            }
            computeBounds(xpoints, ypoints, npoints);
        }
        return bounds;
    }

    /**
     * Cuts this polygon along y into pieces. roundDir is passed on as checkBound, so 1 also counts
     * segments that end at y from above, and -1 counts segments that leave y downward. The loop
     * restarts at the leftmost crossing before the crossings are taken again with 11 slots.
     */
    private ExPolygon[] splitAtY(double y, int roundDir) {
        double[][] fill = getCrossings(y, 8, roundDir);

        rebuildLoop(fill[0]);

        double[][] use = getCrossings(y, 11, roundDir);
        int n2 = use.length;

        double[][] pairs = new double[use.length][];
        for (int i = 0; i < pairs.length; i++) {
            pairs[i] = use[i];
            // Slot 8 holds the left-to-right rank.
            pairs[i][8] = i;
        }
        // bySegment holds the same arrays as pairs in outline order, so slot 9 (the rank along the
        // outline) and slot 10 (the use counter read by collectPolygons) are seen through both.
        double bySegment[][] = new double[n2][];
        for (int i = 0; i < n2; i++) {
            bySegment[i] = use[i];
        }

        sort(bySegment, 6);
        for (int i = 0; i < n2; i++) {
            bySegment[i][9] = i;
        }

        return collectPolygons(roundDir, pairs, bySegment, pairs.length);
    }

    /**
     * Rewrites this root's children so that holes are cut away. Each child that has children is
     * split at the smallest top y among its holes, and the pieces replace it. A hole inside a
     * lower piece is spliced into that piece's outline with merge when its top lies on the piece's
     * top edge; its islands and any pockets become children of this root. Other enclosed holes
     * become children of the piece. Collinear points are removed at the end.
     */
    public void unfold() {
        if (children == null || children.size() == 0) {
            return;
        }

        // k advances only when the polygon at k has no children, so a piece placed at k that
        // received holes is split again on the next pass. Appended pieces are reached later
        // because the size is read on every pass.
        for (int k = 0; k < children.size();) {
            ExPolygon child = getChild(k);
            Vector grandchildren = child.children;
            if (grandchildren == null || grandchildren.size() == 0) {
                k++;
                continue;
            }

            int n = grandchildren.size();
            double ys = Double.MAX_VALUE;
            for (int i = 0; i < n; i++) {
                ys = Math.min(ys, ((ExPolygon) grandchildren.elementAt(i)).getBounds().y);
            }
            // Both calls split the same child: the first restarts its loop, and the second takes
            // its crossings on the rebuilt points.
            ExPolygon[] upperPieces = child.splitAtY(ys, 1);
            ExPolygon[] lowerPieces = child.splitAtY(ys, -1);

            int upperCount = upperPieces.length;
            int lowerCount = lowerPieces.length;

            // The first piece takes the child's slot. When there are no upper pieces, the first
            // lower piece takes it, and the lower loop then starts at 1 so that piece is not added
            // twice.
            if (upperCount > 0) {
                children.setElementAt(upperPieces[0], k);
            } else {
                children.setElementAt(lowerPieces[0], k);
            }

            for (int i = 1; i < upperCount; i++) {
                children.addElement(upperPieces[i]);
            }
            for (int i = ((upperCount > 0) ? 0 : 1); i < lowerCount; i++) {
                children.addElement(lowerPieces[i]);
            }
            // Each hole goes to the first lower piece that encloses it and is removed from the
            // list, so it is not handed to a second piece.
            for (int i = 0; i < lowerCount && grandchildren.size() > 0; i++) {//down parent loop
                ExPolygon lowerPiece = lowerPieces[i];
                for (int j = grandchildren.size() - 1; j >= 0; j--) {
                    ExPolygon grandchild = (ExPolygon) grandchildren.elementAt(j);//up child loop
                    if (lowerPiece.compareTo(grandchild) > 0) {

                        // Equal tops mean the hole touches the cut line, which is the piece's top
                        // edge.
                        if (compareCoords(lowerPiece.getBounds().y, grandchild.getBounds().y) == 0) {
                            // Islands inside a spliced hole are no longer surrounded by a hole, so
                            // they become top-level children.
                            if (grandchild.children != null) {
                                Vector subChildren = grandchild.children;
                                int subCount = subChildren.size();
                                for (int j1 = 0; j1 < subCount; j1++) {
                                    ExPolygon subChild = (ExPolygon) subChildren.elementAt(j1);
                                    children.addElement(subChild);
                                }
                            }
                            ExPolygon[] pockets = merge(lowerPiece, grandchild);
                            if (pockets != null) {
                                for (int k1 = 0; k1 < pockets.length; k1++) {
                                    children.addElement(pockets[k1]);
                                }
                            }
                        } else {
                            if (lowerPiece.children == null) {
                                lowerPiece.children = new Vector();
                            }
                            lowerPiece.children.addElement(grandchild);
                        }
                        grandchildren.removeElementAt(j);
                    }
                }
            }
        }

        int size = children.size();
        for (int j = 0; j < size; j++) {
            getChild(j).removeCollinear();
        }
    }

    /**
     * Removes the middle point of any three consecutive points that share an x or share a y.
     * Scanning from the end means a removal shifts only points already checked. For example,
     * (0,0),(5,0),(9,0),(9,4) loses (5,0). Bounds and roundDir are left unchanged.
     */
    private void removeCollinear() {
        double xpoints[] = this.xpoints;
        double ypoints[] = this.ypoints;
        for (int i = npoints - 3; i >= 0; i--) {
            if ((xpoints[i] == xpoints[i + 1] && xpoints[i + 1] == xpoints[i + 2]
                    && compareCoords(
                    xpoints[i], xpoints[i + 1]) == compareCoords(xpoints[i + 1], xpoints[i + 2])) || (ypoints[i] == ypoints[i + 1] && ypoints[i + 1] == ypoints[i + 2] && compareCoords(
                    ypoints[i], ypoints[i + 1]) == compareCoords(ypoints[i + 1], ypoints[i + 2]))) {
                System.arraycopy(
                        this.xpoints, i + 2, this.xpoints, i + 1, npoints - i - 2);
                System.arraycopy(this.ypoints, i + 2, this.ypoints, i + 1, npoints - i - 2);
                npoints--;
            }
        }
    }

    public void dump(int level) {
        dump(level, true);
    }

    /**
     * Prints this polygon indented two spaces per level with its level number, then prints its
     * children one level deeper. With showDump false only this polygon's hash code is shown; the
     * children always print in full.
     */
    public void dump(int level, boolean showDump) {

        for (int i = 0; i < level; i++) {
            System.out.print("  ");
        }
        System.out.print("" + level + ": ");

        if (showDump) {
            System.out.println(this);
        } else {
            System.out.println(this.hashCode());
        }

        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                getChild(i).dump(level + 1);
            }
        }
    }

    /**
     * Tests every segment of this outline against every segment of the other with getLineJunc and
     * reports proper crossings; shared endpoints and segments on one line give empty or null and
     * are not reported. On any finding both polygons are dumped, the messages and a stack trace go
     * to the error stream, and false is returned.
     */
    public boolean verifyInterserction(ExPolygon to_intersection) {
        StringBuffer buff = new StringBuffer();
        int sz = npoints - 1;
        int sz2 = to_intersection.npoints - 1;
        for (int i = 0; i < sz; i++) {
            double x1 = xpoints[i];
            double y1 = ypoints[i];
            double x2 = xpoints[i + 1];
            double y2 = ypoints[i + 1];
            for (int j = 0; j < sz2; j++) {
                double[][] junc = getLineJunc(x1, y1, x2, y2, to_intersection.xpoints[j], to_intersection.ypoints[j], to_intersection.xpoints[j + 1], to_intersection.ypoints[j + 1]);
                if (junc == null || junc.length <= 0) {
                    continue;
                }
                buff.append("this seg " + x1 + "_" + y1 + "_" + x2 + "_" + y2 + " intersects with other " + to_intersection.xpoints[j] + "_" + to_intersection.ypoints[j]
                        + "_" + to_intersection.xpoints[j + 1] + "_" + to_intersection.ypoints[j + 1] + "\n");
            }
        }
        if (buff.length() != 0) {
            System.err.println("*** Verify intersection ***");
            dump(1);
            to_intersection.dump(1);
            System.err.println("Found following errors");
            System.err.print(buff);
            new Exception().printStackTrace(System.err);
            System.err.println("***************************");
            return false;
        }
        return true;
    }

    /**
     * Deep copy: the point arrays are trimmed to npoints, bounds are duplicated, and children are
     * copied recursively, so later changes through these fields do not reach the other tree.
     */
    public ExPolygon dup() {
        ExPolygon clone = new ExPolygon();
        clone.npoints = npoints;
        clone.xpoints = new double[npoints];
        clone.ypoints = new double[npoints];
        if (npoints > 0) {
            System.arraycopy(xpoints, 0, clone.xpoints, 0, npoints);
            System.arraycopy(ypoints, 0, clone.ypoints, 0, npoints);
        }
        clone.roundDir = roundDir;
        if (bounds != null) {
            clone.bounds = bounds.dup();
        }
        if (children != null) {
            int size = children.size();
            Vector newAdd = new Vector(size);
            for (int i = 0; i < size; i++) {
                newAdd.addElement(((ExPolygon) children.elementAt(i)).dup());
            }
            clone.children = newAdd;
        }
        return clone;
    }

    public int compareTo(ExPolygon parent1) {
        return compare(this, parent1);
    }

    /**
     * Union of the direct children's bounds; this polygon's own points are not included. Throws
     * when there are no children.
     */
    public Rect2D getOutlineRect() {
        if (children == null || children.size() == 0) {
            throw new RuntimeException("Null ExPolygon");
        }
        Rect2D bound = getChild(0).getBounds();
        for (int i = 1; i < children.size(); i++) {
            Rect2D aBound = getChild(i).getBounds();
            bound = bound.union(aBound);
        }
        return bound;
    }

    /**
     * Tests containment on the top line of the overlap of the two bounding boxes. Both outlines'
     * crossings there are tagged with their owner in slot 8, merged and sorted left to right.
     * Returns 1 when parent1 encloses parentN, -1 for the reverse, and 0 otherwise. For squares A
     * spanning 0..10 and B spanning 2..8 the line is y=2 and the order is A, B, B, A, so the
     * result is compareCoords(2, 1) = 1.
     */
    public static int compare(ExPolygon parent1, ExPolygon parentN) {

        int ret = 0;
        Rect2D intersectBound = parent1.getBounds().intersection(parentN.getBounds());
        // Boxes that only touch, or do not overlap at all, give 0 at once.
        if (intersectBound.width <= 0 || intersectBound.height <= 0) {
            return ret;
        }

        double y = intersectBound.y;
        double[][] s1 = parent1.getCrossings(y, 9, -1);
        double[][] s2 = parentN.getCrossings(y, 9, -1);
        int sz1 = s1.length;
        int sz2 = s2.length;

        for (int i = 0; i < sz1; i++) {
            s1[i][8] = 1;
        }
        for (int i = 0; i < sz2; i++) {
            s2[i][8] = 2;
        }

        int sum = sz1 + sz2;

        double[][] sxs = new double[sum][];
        System.arraycopy(s1, 0, sxs, 0, sz1);
        System.arraycopy(s2, 0, sxs, sz1, sz2);
        sort(sxs, -2);

        // the outermost crossings on both sides must belong to the same polygon
        if (!(sxs[0][8] == sxs[sum - 1][8])) {
            return ret;
        }

        double point = sxs[0][8];
        int pos = 1;
        // Counts the leading crossings of the polygon that owns the leftmost one; pos stops at the
        // other polygon's first crossing or at the last index. An odd count means the other
        // polygon starts inside.
        for (; sxs[pos][8] == point && pos < sum - 1; pos++) {
        }
        if (pos % 2 == 0) {
            return ret;
        }
        return compareCoords(sxs[pos][8], point);
    }

    /**
     * Writes the tree as text that read can parse back: one line per polygon, each point written
     * as x_y followed by a comma. The root is written at level -1, so its own line is blank when
     * it has no points, its children are not indented, and each deeper level adds three spaces. An
     * I/O error only prints a stack trace.
     */
    public void save(String file) {
        try {
            PrintStream os = new PrintStream(new FileOutputStream(file));
            save(os, -1);
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void save(PrintStream file0, int level) {
        if (npoints > 0) {
            for (int i = 0; i < level; i++) {
                file0.print("   ");
            }
            for (int i = 0; i < npoints; i++) {
                file0.print("" + xpoints[i] + "_" + ypoints[i] + ",");
            }
        }
        file0.println();
        if (children == null) {
            return;
        }
        int sz = children.size();
        for (int i = 0; i < sz; i++) {
            getChild(i).save(file0, level + 1);
        }
    }

    /**
     * Scales every point in the tree by zoomFactor, so factor 2 maps (3,4) to (6,8). The cached
     * bounds and orientation are cleared so they are computed again. They are cleared inside the
     * point loop, so a polygon with no points keeps its caches.
     */
    public void zoom(double zoomFactor) {
        for (int i = 0; i < npoints; i++) {
            xpoints[i] *= zoomFactor;
            ypoints[i] *= zoomFactor;
            bounds = null;
            roundDir = 0;
        }
        if (children == null) {
            return;
        }
        int sz = children.size();
        for (int i = 0; i < sz; i++) {
            getChild(i).zoom(zoomFactor);
        }
    }

    /**
     * Shifts every point in the tree by (-moveX, -moveY) and moves the cached box the same way
     * instead of dropping it; roundDir is kept.
     */
    public void adjust(double moveX, double moveY) {
        for (int i = 0; i < npoints; i++) {
            xpoints[i] -= moveX;
            ypoints[i] -= moveY;
        }
        if (bounds != null) {
            bounds.x -= moveX;
            bounds.y -= moveY;
        }
        if (children == null || children.size() == 0) {
            return;
        }
        int sz = children.size();
        for (int i = 0; i < sz; i++) {
            getChild(i).adjust(moveX, moveY);
        }
    }

    /**
     * Computes the orientation once, from the leftmost crossing on the top edge taken with
     * checkBound -1. For (0,0),(10,0),(10,10),(0,10),(0,0) those crossings are x=10 going down and
     * x=0 coming up; the leftmost has direction 1, so the result is CLOCKWISE, which is clockwise
     * on a y-down screen. With 2 points or fewer the cached value is returned unchanged.
     */
    public int getRoundDir() {
        if (roundDir == 0 && npoints > 2) {
            return roundDir=(int)Math.round((getEndCrossings(getBounds().y, 8, -1)[0][7]));
        }
        return roundDir;
    }

    // Restarts the outline at the junction of the given crossing, running clockwise.
    private void rebuildLoop(double[] line) {
        double xp1 = line[0];
        double yp1 = line[1];
        double xp2 = line[2];
        double yp2 = line[3];
        double xj = line[4];
        double yj = line[5];
        int xodr = (int) Math.round(line[6]);
        int j_round = (int) Math.round(line[7]);

        int round = getRoundDir();

        // The junction can coincide with the segment's start or end vertex; it is then written
        // once instead of being inserted as a new point.
        boolean beginAtJ = xj == xp1 && yj == yp1;
        boolean endAtJ = xj == xp2 && yj == yp2;
        // The loop already starts at the junction and runs clockwise.
        if (beginAtJ && xodr == 0 && round == 1) {//no need rebuild
            return;
        }


        double[] new_xpoints;
        double[] new_ypoints;

        // The closing repeat of the first point is dropped; the final junction closes the loop
        // instead.
        if (xpoints[npoints - 1] == xpoints[0] && ypoints[npoints - 1] == ypoints[0]) {
            npoints--;
        }

        // Room for the junction at both ends plus every point; when the junction is a vertex, that
        // vertex supplies one of the two slots. With 4 distinct points and a junction inside a
        // segment the new loop has 6 entries.
        new_xpoints = new double[npoints + (!beginAtJ && !endAtJ ? 2 : 1)];
        new_ypoints = new double[new_xpoints.length];

        new_xpoints[0] = xj;
        new_ypoints[0] = yj;

        new_xpoints[new_xpoints.length - 1] = xj;
        new_ypoints[new_xpoints.length - 1] = yj;

        if (round != 1) {
            // walk the points backwards to turn the loop around
            if (beginAtJ) {
                // Moves back one segment, wrapping to the last, so the backward walk starts at the
                // point before the junction vertex.
                xodr = xodr == 0 ? npoints - 1 : xodr - 1;
                double x1 = xpoints[xodr];
                double y1 = ypoints[xodr];
                double x2 = xpoints[xodr + 1];
                double y2 = ypoints[xodr + 1];
            }
            int idx = 1;
            for (int i = xodr; i >= 0; i--) {
                new_xpoints[idx] = xpoints[i];
                new_ypoints[idx] = ypoints[i];
                idx++;
            }
            for (int i = npoints - 1; i > xodr; i--) {
                new_xpoints[idx] = xpoints[i];
                new_ypoints[idx] = ypoints[i];
                idx++;
            }
        } else {
            if (endAtJ) {
                // Moves on one segment, wrapping to 0, so the copy starts after the junction
                // vertex and ends on it.
                xodr = xodr == npoints - 1 ? 0 : xodr + 1;
                double x1 = xpoints[xodr];
                double y1 = ypoints[xodr];
                double x2 = xpoints[xodr + 1];
                double y2 = ypoints[xodr + 1];
            }
            // Copies the points after the crossing's segment first, then the points from 0 through
            // it. With points P0..P3 and a junction inside segment 1, the new loop is J, P2, P3,
            // P0, P1, J.
            System.arraycopy(xpoints, xodr + 1, new_xpoints, 1, npoints - xodr - 1);
            System.arraycopy(ypoints, xodr + 1, new_ypoints, 1, npoints - xodr - 1);

            System.arraycopy(xpoints, 0, new_xpoints, npoints - xodr, xodr + 1);
            System.arraycopy(ypoints, 0, new_ypoints, npoints - xodr, xodr + 1);
        }

        // The junction lies on an existing edge, so the cached bounds stay valid; the result is
        // closed and marked clockwise.
        npoints = new_xpoints.length;
        xpoints = new_xpoints;
        ypoints = new_ypoints;
        roundDir = 1;
    }

    /**
     * Checks the conditions the splitting code relies on and prints any violations: at least 3
     * points, a closed outline, no repeated consecutive point, and no proper crossing between
     * segments three or more positions apart. It also checks that cached bounds and orientation
     * match a fresh computation.
     */
    public void verify() {
        int npoints;
        double xpoints[], ypoints[];

        xpoints = this.xpoints;
        ypoints = this.ypoints;
        npoints = this.npoints;
        StringBuffer errors = new StringBuffer();
        if (npoints <= 2) {
            errors.append("Points are less than 3\n");
        }

        if (isClosed() == false) {
            errors.append("Unclosed\n");
        }

        for (int i = 0; i < npoints - 1; i++) {
            if (xpoints[i] == xpoints[i + 1] &&
                    ypoints[i] == ypoints[i + 1]) {
                errors.append(
                        "Dup points are at " + i + " " + xpoints[i] + "_" + ypoints[i] + "\n");
            }
        }

        for (int i = 0; i < npoints - 2; i++) {
            if (xpoints[i] == xpoints[i + 1] && xpoints[i + 1] == xpoints[i + 2] &&
                    (compareCoords(xpoints[i], xpoints[i + 1]) !=
                    compareCoords(
                    xpoints[i + 1], xpoints[i + 2]))) {
                errors.append("Overlap segs at X, pos " + i + " " +
                        xpoints[i] + "_" + ypoints[i] + " " +
                        xpoints[i + 1] + "_" + ypoints[i + 1] + " " +
                        xpoints[i + 2] + "_" + ypoints[i + 2] + "\n");
            }
            if (ypoints[i] == ypoints[i + 1] && ypoints[i + 1] == ypoints[i + 2] && (compareCoords(ypoints[i], ypoints[i + 1]) != compareCoords(ypoints[i + 1], ypoints[i + 2]))) {
                errors.append("Overlap segs at Y, pos " + i + " " +
                        xpoints[i] + "_" + ypoints[i] + " " +
                        xpoints[i + 1] + "_" + ypoints[i + 1] + " " +
                        xpoints[i + 2] + "_" + ypoints[i + 2] + "\n");
            }
        }
        for (int i = 0; i < npoints - 3; i++) {
            // j starts at i+3 and stops before the last segment, so adjacent segments, segments
            // one apart, and the final segment are not tested.
            for (int j = i + 3; j < npoints - 2; j++) {
                double[][] junc = getLineJunc(
                        xpoints[i], ypoints[i],
                        xpoints[i + 1], ypoints[i + 1],
                        xpoints[j], ypoints[j],
                        xpoints[j + 1], ypoints[j + 1]);
                if (junc != null &&
                        junc.length == 1) {
                    errors.append(
                            "intersects seg " + i + " and " + j + ", " +
                            xpoints[i] + "_" + ypoints[i] + "_" + xpoints[i + 1] + "_" + ypoints[i + 1] + " " +
                            xpoints[j] + "_" + ypoints[j] + "_" + xpoints[j + 1] + "_" + ypoints[j + 1] +
                            ", junc:" + junc[0][0] + "_" + junc[0][1]);
                }
            }
        }
        Rect2D b_of_ref;
        if (bounds != null) {
            b_of_ref = bounds;
            bounds = null;
            // When the cache matches, the freshly computed bounds stay; on a mismatch the old
            // value is restored after it is reported.
            if (!b_of_ref.equals(getBounds())) {
                errors.append("Exprired bounds, org " + b_of_ref + ", new " + getBounds() + "\n");
                bounds = b_of_ref;

            }
        }
        if (roundDir != 0) {
            int roundDir_of_ref = roundDir;
            roundDir = 0;
            if (roundDir_of_ref != getRoundDir()) {
                errors.append("Exprired roundDir, org " + roundDir_of_ref + ", new " + roundDir + "\n");
                roundDir = roundDir_of_ref;
            }
        }
        if (errors.length() > 0) {
            System.err.println("*** Verify polygon ***");
            dump(1);
            System.err.println("Found Following errors:");
            System.err.print(errors.toString());
            new Exception().printStackTrace();
            System.err.println("**********************");
        }
    }

    /**
     * Copies n points from the given buffers, reusing this polygon's arrays when they are large
     * enough, so the caller can keep writing into its buffers afterwards. Bounds are cleared and
     * the orientation is set to clockwise.
     */
    private void replace(double[] xxpoints, double[] yypoints, int n) {
        if (xpoints.length < n) {
            xpoints = new double[n];
            ypoints = new double[n];
        }
        System.arraycopy(xxpoints, 0, xpoints, 0, n);
        System.arraycopy(yypoints, 0, ypoints, 0, n);
        npoints = n;
        bounds = null;
        roundDir = 1;
    }

    static int draw = 0;
    public static Graphics g;
    /**
     * Fill color for each nesting level in dump(Graphics, ...): white for the root, black for its
     * children, then blue, red, green and yellow.
     */
    final static private Color[] colors = new Color[]{
        Color.white,
        Color.black,
        Color.blue,
        Color.red,
        Color.green,
        Color.yellow
    };

    public void draw(Graphics g, double offsetX, double offsetY) {
        draw(g, offsetX, offsetY, false);
    }

    /**
     * Outlines this polygon, then its children from last to first, all with the same offset.
     */
    public void draw(Graphics g, double offsetX, double offsetY, boolean checkZero) {
        drawOutline(g, offsetX, offsetY, checkZero);

        if (children == null) {
            return;
        }
        int sz = children.size();
        for (int i = sz - 1; i >= 0; i--) {
            getChild(i).draw(g, offsetX, offsetY, checkZero);
        }
    }

    /**
     * Fills this polygon, then its children from last to first, so nested outlines paint over
     * their parent.
     */
    public void fill(Graphics g, double offsetX, double offsetY) {
        fillOutline(g, offsetX, offsetY);
        if (children == null) {
            return;
        }
        int sz = children.size();
        for (int i = sz - 1; i >= 0; i--) {
            getChild(i).fill(g, offsetX, offsetY);
        }
    }

    public void dump(Graphics g, int offsetX, int offsetY) {
        dump(g, offsetX, offsetY, 0);
    }

    /**
     * fill paints this polygon and all its descendants in the level's color. Each child is then
     * filled again in the next color, so every nesting level ends up in its own color.
     */
    private void dump(Graphics g, int offsetX, int offsetY, int level) {
        g.setColor((colors[level]));
        fill(g, offsetX, offsetY);
        if (children == null) {
            return;
        }
        int sz = children.size();
        for (int i = 0; i < sz; i++) {
            getChild(i).dump(g, offsetX, offsetY, level + 1);
        }
    }

    /**
     * Groups crossings into pieces. With roundDir 1 the crossings are scanned left to right, and
     * each unused crossing is paired with the one that follows it along the outline. Pairs nested
     * between the two ends are chained in as inner stretches of the same piece. With -1 the scan
     * runs right to left and the starting pair is added last. Slot 10 counts uses, so a crossing
     * already placed in a piece does not start another.
     */
    private ExPolygon[] collectPolygons(int roundDir, double[][] pairs, double[][] bySegment, int sz) {
        Vector ret = new Vector();
        Vector cumArray = new Vector();

        double[] pair1, pair2;

        if (roundDir == 1) {

            SCAN:
            for (int i = 0; i < sz; i++) {
                pair1 = pairs[i];

                if ((int) (pair1[10]) != 0) {
                    continue SCAN;
                }

                cumArray.setSize(0);
                //new pair
                int PP1 = i;
                int PP2 = 9;

                pair1 = pairs[PP1];
                // Slot 9 is the rank along the outline, so adding 1 gives the crossing reached
                // next when walking on from pair1.
                pair2 = bySegment[((int) pair1[PP2]) + 1];
                pair1[10]++;
                pair2[10]++;
                int posOfIndexPP1 = (int) pair1[8];
                int posOfIndexPP2 = (int) pair2[8];
                cumArray.addElement(pair1);
                cumArray.addElement(pair2);

                // A gap of 2 or more in x rank means other crossings lie between the pair's ends.
                // For ranks 0 and 3, the chain starts at rank 2 and stops once a pair ends at rank
                // 1, the rank just right of pair1.
                if (posOfIndexPP2 - posOfIndexPP1 >= 2) {
                    for (int j = posOfIndexPP2 - 1;;) {
                        double[] pair1_4 = pairs[j];
                        double[] pair2_4 = bySegment[((int) pair1_4[9]) + 1];
                        int posJ1 = (int) pair2_4[8];
                        cumArray.addElement(pair1_4);
                        cumArray.addElement(pair2_4);
                        pair1_4[10]++;
                        pair2_4[10]++;

                        if (posJ1 - posOfIndexPP1 == 1) {
                            break;
                        }
                        j = posJ1 + (-1);
                    }
                }

                //one sub polygon done, others nest.
                double[][] pairs_0 = new double[cumArray.size()][];
                cumArray.copyInto(pairs_0);

                ExPolygon sub_p = buildPolygon(pairs_0, roundDir);
                ret.addElement(sub_p);

            }//Scan loop finished.
        } else {

            SCAN:
            for (int i = sz - 1; i >= 0; i--) {
                pair1 = pairs[i];

                if ((int) (pair1[10]) != 0) {
                    continue SCAN;
                }

                cumArray.setSize(0);
                //new pair
                int PP1 = i;
                int PP2 = 9;

                pair1 = pairs[PP1];
                pair2 = bySegment[((int) pair1[PP2]) + 1];
                int posOfIndexPP1 = (int) pair1[8];
                int posOfIndexPP2 = (int) pair2[8];

                // Mirror of the case above: the chain starts just right of pair2 and stops when a
                // pair ends at the rank just left of pair1.
                if ((posOfIndexPP1 - posOfIndexPP2) >= 2) {
                    for (int j = posOfIndexPP2 + 1;;) {
                        double[] pair1_4 = pairs[j];
                        double[] pair2_4 = bySegment[((int) pair1_4[9]) + 1];

                        int posJ1 = (int) pair2_4[8];
                        cumArray.addElement(pair1_4);
                        cumArray.addElement(pair2_4);
                        pair1_4[10]++;
                        pair2_4[10]++;

                        if (posOfIndexPP1 - posJ1 == 1) {
                            break;
                        }
                        j = posJ1 + 1;
                    }
                }
                cumArray.addElement(pair1);
                cumArray.addElement(pair2);
                pair1[10]++;
                pair2[10]++;

                //one sub polygon done, others nest.
                double[][] pairs_0 = new double[cumArray.size()][];
                cumArray.copyInto(pairs_0);
                // Because pair2 is the last entry, sign -1 makes buildPolygon start at the vertex
                // after pair2's segment.
                ExPolygon sub_p = buildPolygon(pairs_0, roundDir);
                ret.addElement(sub_p);
            }
        }
        ExPolygon[] ret2;
        // Pieces are returned in the order the scan produced them.
        ret.copyInto(ret2 = new ExPolygon[ret.size()]);
        return ret2;
    }
}
