package com.mirevo.awt;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.IOException;

import jet.util.RandomOutputable;

/**
 * A font the program reads and draws itself (TrueType files, also those embedded in result files).
 */
public interface JFont {
    /** Metrics at the font's own size. */
    FontMetrics getFontMetrics();

    /** Metrics at the size and resolution of the environment (a JFontMetrics). */
    FontMetrics getFontMetrics(JFontEnv env);

    /** Widths of the characters from the header's first to last char, in 1/1000 em. */
    int[] getWidths();

    /**
     * Header fields such as the base font and the first and last char, which getWidths follows.
     */
    JFontHeader getFontHeader();

    /** Draws text with its baseline starting at x, y, at the size of the graphics' font. */
    void draw(Graphics g, String text, float x, float y);

    /** Writes the font file. */
    void writeTo(RandomOutputable out) throws IOException;

    /**
     * Frees what the font has read; OpenTypeFont also closes its file here.
     */
    void unload();

    String getBaseName();

    String getPSName();

    String getMapFontName();

    int getStyle();

    boolean isAsiaFont();
}
