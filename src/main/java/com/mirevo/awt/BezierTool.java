/*
 * Turns Bezier curves and shape outlines into sampled points. BezierPoints splits interleaved x,y
 * control points into one array per axis and evaluates each at evenly spaced parameters with
 * bezierPoint. draw joins those samples with lines, and getPolygon walks a JShape's segments,
 * flattening quadratic and cubic pieces into an ExPolygon made of sub-polygons. getPolygon first
 * stores the graphics context in the static ExPolygon.g, so that field holds whatever the most
 * recent call set.
 */
package com.mirevo.awt;

import java.awt.Graphics;
import java.awt.geom.PathIterator;

public class BezierTool {
    /**
     * Samples numPoints points of an order-n curve and joins each pair of neighbours with a line
     * rounded to whole pixels, so a numPoints of 1 draws nothing.
     */
    public static final void draw(int n, int numPoints, double[] controlPoints, Graphics g) {
        double[][] points = BezierPoints(n, numPoints, controlPoints);
        for(int i = 1; i < numPoints; i++)
            g.drawLine((int) Math.round(points[0][i - 1]),
                    (int) Math.round(points[1][i - 1]), (int) Math.round(points[0][i]), (int) Math.round(points[1][i]));
    }

    /**
     * Returns the requested count unchanged; order and control points are not consulted, so every
     * curve segment gets the same number of samples.
     */
    public static final int testPoints(int n, int numPointsOriginal, double[] controlPoints) {
        return numPointsOriginal;
    }

    public static final ExPolygon getPolygon(JShape jShape, Graphics g, int segmentPointCount) {
        double currentPoints[] = new double[8];
        double moveToPoints[] = {-Double.MAX_VALUE, -Double.MAX_VALUE};
        double tempCoords[] = new double[8];
        ExPolygon polygon = new ExPolygon();
        int currentSegmentType;
        JShapeIterator jsi;
        ExPolygon currentPolygon = null;

        // A JGraphics wrapper is replaced by the object from getImpl before being stored.
        if(g instanceof JGraphics)
            ExPolygon.g = ((JGraphics) g).getImpl();
        else
            ExPolygon.g = g;

       jsi = jShape.getIterator();

        // A non-zero winding rule stops the conversion with an exception; any other rule passes.
        if(jShape.getWindingRule() == PathIterator.WIND_NON_ZERO)
            throw new RuntimeException("Cannot support WindingRule WIND_NON_ZERO");
        currentSegmentType = jsi.currentSegment(tempCoords);

        // The path must open with a move so that moveToPoints holds a real start before any line
        // or curve uses it.
        if(jsi.currentSegment(tempCoords) != PathIterator.SEG_MOVETO)
            throw new RuntimeException("First segment type is not SEG_MOVETO but " + currentSegmentType);

        // -Double.MAX_VALUE marks that no current point exists yet; SEG_CLOSE restores the same
        // marker.
        currentPoints[0] = -Double.MAX_VALUE;
        currentPoints[1] = -Double.MAX_VALUE;
        while(!jsi.isDone()) {
           currentSegmentType = jsi.currentSegment(tempCoords);

           switch(currentSegmentType) {
                case PathIterator.SEG_MOVETO:  // new shape
                    // A move ends any open sub-polygon, which is kept as it stands even if it
                    // never returned to its start.
                    if(currentPolygon != null) {
                        polygon.add(currentPolygon);
                        currentPolygon = null;
                    }

                    moveToPoints[0] = tempCoords[0];
                    moveToPoints[1] = tempCoords[1];
                    currentPoints[0] = tempCoords[0];
                    currentPoints[1] = tempCoords[1];
                    break;
                case PathIterator.SEG_LINETO: // append line to
                    // Sub-polygons are created on the first drawing segment and seeded with the
                    // move point, so a move on its own adds nothing.
                    if(currentPolygon == null) {
                        currentPolygon = new ExPolygon();
                        currentPolygon.addPoint(moveToPoints[0], moveToPoints[1]);
                    }

                    currentPolygon.addPoint(tempCoords[0], tempCoords[1]);
                    currentPoints[0] = tempCoords[0];
                    currentPoints[1] = tempCoords[1];
                    // Reaching the start point exactly closes the sub-polygon without waiting for
                    // SEG_CLOSE; a later segment starts a fresh one from the same move point.
                    if(moveToPoints[0] == currentPoints[0] && moveToPoints[1] == currentPoints[1]) {
                        polygon.add(currentPolygon);
                        currentPolygon = null;
                    }
                    break;
                case PathIterator.SEG_QUADTO: // append quadratic
                    if(currentPolygon == null) {
                        currentPolygon = new ExPolygon();
                        currentPolygon.addPoint(moveToPoints[0], moveToPoints[1]);
                    }

                    // currentPoints becomes the control polygon: slots 0-1 hold the current point
                    // and slots 2-5 the control and end points, three points for order 2.
                    for(int i = 0; i < 4; i++)
                        currentPoints[2 + i] = tempCoords[i];

                    int npoints = testPoints(2, segmentPointCount, currentPoints);

                    // Samples run at t = i/npoints and never reach t = 1, so the end point is
                    // appended explicitly below; the sample at t = 0 is the current point itself.
                    double[][] points0 = BezierPoints(2, npoints, currentPoints);
                    double[] newXpoints = points0[0];
                    double[] newYpoints = points0[1];

                    for(int i = 0; i < npoints; i++)
                        currentPolygon.addPoint(newXpoints[i], newYpoints[i]);
                    currentPolygon.addPoint(tempCoords[2], tempCoords[3]);

                    currentPoints[0] = tempCoords[2];
                    currentPoints[1] = tempCoords[3];
                    if(moveToPoints[0] == currentPoints[0] && moveToPoints[1] == currentPoints[1]) {
                        polygon.add(currentPolygon);
                        currentPolygon = null;
                    }
                    break;
                case PathIterator.SEG_CUBICTO: // append cubic
                    if(currentPolygon == null) {
                        currentPolygon = new ExPolygon();
                        currentPolygon.addPoint(moveToPoints[0], moveToPoints[1]);
                    }

                    // Six coordinates follow the current point here, filling all eight slots with
                    // four points for order 3.
                    for(int i = 0; i < 6; i++)
                        currentPoints[2 + i] = tempCoords[i];

                    npoints = testPoints(3, segmentPointCount, currentPoints);

                    double[][] points = BezierPoints(3, npoints, currentPoints);
                    newXpoints = points[0];
                    newYpoints = points[1];
                    for(int i = 0; i < npoints; i++)
                        currentPolygon.addPoint(newXpoints[i], newYpoints[i]);

                    currentPolygon.addPoint(tempCoords[4], tempCoords[5]);

                    currentPoints[0] = tempCoords[4];
                    currentPoints[1] = tempCoords[5];
                    if(moveToPoints[0] == currentPoints[0] && moveToPoints[1] == currentPoints[1]) {
                        polygon.add(currentPolygon);
                        currentPolygon = null;
                    }
                    break;
                case PathIterator.SEG_CLOSE:  // close current polygon
                    if(currentPolygon != null) {
                        polygon.add(currentPolygon);
                        currentPolygon = null;
                    }

                    // After a close, both points go back to the marker, so no later point compares
                    // equal to a stale start.
                    moveToPoints[0] = -Double.MAX_VALUE;
                    moveToPoints[1] = -Double.MAX_VALUE;
                    currentPoints[0] = -Double.MAX_VALUE;
                    currentPoints[1] = -Double.MAX_VALUE;
                    break;
                default:
                    throw new RuntimeException("Unknown segment type " + currentSegmentType);
            }
           jsi.next();
        }

        // A trailing sub-polygon that had neither a close nor a return to its start is still kept.
        if(currentPolygon != null)
            polygon.add(currentPolygon);

        polygon.unfold();
        return polygon;
    }

    // evaluates a single Bezier coordinate at parameter t using de Casteljau's algorithm
    private static final double bezierPoint(int polyOrder, double[] controlPoints, double t) {
        double s;
        double point, pointArray[] = new double[polyOrder + 1];

        // Copies the values so the in-place reduction below leaves the caller's array unchanged.
        for(int i = 0; i <= polyOrder; i++)
            pointArray[i] = controlPoints[i];

        s = (1.0 - t);

        // Each pass mixes entries j and j+1 and shrinks the live range by one; for values 0, 10,
        // 20 at t = 0.5 the passes give 5, 15 and then 10.
        for(int i = 1; i <= polyOrder; i++)
            for(int j = 0; j <= (polyOrder - i); j++)
                pointArray[j] = (s * pointArray[j]) + (t * pointArray[j + 1]);

        point = pointArray[0];

        return point;
    }

    static final void BezierPoints(int polyOrder, int numPoints, double[] controlPoints, double[] resultPoints) {
        double intervalLength;
        double t;

        // Samples are spaced 1/numPoints apart from 0, so numPoints 4 gives t = 0, 0.25, 0.5,
        // 0.75; resultPoints needs at least numPoints entries.
        intervalLength = 1.0 / numPoints;
        t = 0;

        for(int i = 0; i < numPoints; i++) {
            resultPoints[i] = bezierPoint(polyOrder, controlPoints, t);
            t += intervalLength;
        }
    }

    /**
     * Expects x0, y0, x1, y1 and so on, at least 2*(polyOrder+1) values; row 0 of the result holds
     * x samples and row 1 holds y samples.
     */
    public static final double[][] BezierPoints(int polyOrder, int numPoints, double[] controlPoints) {
        double[] singleAxisPoints = new double[polyOrder + 1], finalAxisPoints;
        double[][] finalPoints = new double[2][numPoints];

        for(int axis = 0; axis < 2; axis++) {
            int counter = 0;
            for(int i = axis; i < (polyOrder + 1) * 2; i += 2)
                singleAxisPoints[counter++] = controlPoints[i];

            finalAxisPoints = finalPoints[axis];
            // The row is filled in place, so finalPoints receives the samples without a copy.
            BezierPoints(polyOrder, numPoints, singleAxisPoints, finalAxisPoints);

            singleAxisPoints = new double[polyOrder + 1];
        }

        return finalPoints;
    }
}
