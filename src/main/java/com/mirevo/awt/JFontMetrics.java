package com.mirevo.awt;

import java.awt.Font;
import java.awt.FontMetrics;

/**
 * The metrics a JFont gives for a JFontEnv.
 */
public abstract class JFontMetrics extends FontMetrics {
    /**
     * font may be null when the metrics come from an environment that is no Font.
     */
    protected JFontMetrics(Font font) {
        super(font);
    }
}
