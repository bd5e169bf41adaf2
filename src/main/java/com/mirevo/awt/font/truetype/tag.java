package com.mirevo.awt.font.truetype;

import java.io.IOException;

import jet.util.RandomInputable;

/**
 * A table of a TrueType/OpenType font that reads itself from the font file.
 */
interface tag {
    /**
     * Reads this table's data from f; read failures reach the caller as IOException.
     */
    void read(OpenTypeFont font, RandomInputable f) throws IOException;
}
