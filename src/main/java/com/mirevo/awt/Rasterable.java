package com.mirevo.awt;

/**
 * A graphics that fills polygons with unrounded coordinates.
 */
public interface Rasterable {
    /**
     * Like Graphics.fillPolygon but with double coordinates; npoints counts the pairs used.
     */
    void fillPolygon(double[] xpoints, double[] ypoints, int npoints);
}
