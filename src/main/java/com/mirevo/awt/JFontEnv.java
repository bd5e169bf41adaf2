package com.mirevo.awt;

/**
 * Size and resolution a JFont is measured and drawn at.
 */
public interface JFontEnv {
    /** Pixels (units) per inch. */
    int getResolution();

    /** Font size in points. */
    float getPoints();
}
