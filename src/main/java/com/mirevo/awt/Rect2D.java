package com.mirevo.awt;

import java.awt.geom.Rectangle2D;

/**
 * A rectangle of double coordinates.
 */
public class Rect2D extends Rectangle2D.Double {
    public Rect2D(double x, double y, double width, double height) {
        super(x, y, width, height);
    }

    /**
     * Returns the copy as a Rect2D, where clone would return Object.
     */
    public Rect2D dup() {
        return new Rect2D(x, y, width, height);
    }

    /**
     * Works on a copy, so this rectangle is left unchanged.
     */
    public Rect2D union(Rect2D r) {
        Rect2D u = dup();
        Rectangle2D.union(this, r, u);
        return u;
    }

    /** The overlap; its width or height is negative or zero when there is none. */
    public Rect2D intersection(Rect2D r) {
        Rect2D i = dup();
        Rectangle2D.intersect(this, r, i);
        return i;
    }
}
