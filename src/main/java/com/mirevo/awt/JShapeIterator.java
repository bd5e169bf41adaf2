package com.mirevo.awt;

/**
 * Walks the segments of a JShape the way java.awt.geom.PathIterator does.
 */
public interface JShapeIterator {
    /** Fills coords and returns the PathIterator segment type. */
    int currentSegment(double[] coords);

    boolean isDone();

    /**
     * Call only while isDone is false, as with PathIterator.
     */
    void next();
}
