package com.mirevo.awt;

/**
 * An outline made of path segments, as BezierTool turns it into polygons.
 */
public interface JShape {
    /**
     * Called for each new walk over the segments; OpenTypeFont returns a fresh iterator each time.
     */
    JShapeIterator getIterator();

    /** PathIterator.WIND_EVEN_ODD or PathIterator.WIND_NON_ZERO. */
    int getWindingRule();
}
