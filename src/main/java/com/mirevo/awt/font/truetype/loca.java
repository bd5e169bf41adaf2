/*
 * Loads the glyph offsets that glyf.readGlyf uses to locate glyphs. maxp and head must be read
 * first, because numGlyphs sizes the array and indexToLocFormat picks the reader.
 */
package com.mirevo.awt.font.truetype;

import java.io.IOException;

import jet.util.RandomInputable;

class loca implements tag {
    long offsets[];

    public void readLong(OpenTypeFont font, RandomInputable f) throws IOException {
        for (int i = 0; i < font.maxp.numGlyphs + 1; i++) {
            offsets[i] = IOTool.readULONG(f);
        }
    }

    public final void read(OpenTypeFont font, RandomInputable f) throws IOException {

        long info[] = (long[]) font.tables.get(1819239265);   // 'loca'
        f.seek(info[0]);

        // One extra entry closes the last glyph, so glyph i spans offsets[i] to offsets[i + 1].
        offsets = new long[font.maxp.numGlyphs + 1];

        if (font.head.indexToLocFormat == 0) readShort(font, f);
        else readLong(font, f);
    }

    public void readShort(OpenTypeFont font, RandomInputable f) throws IOException {
        for (int i = 0; i < font.maxp.numGlyphs + 1; i++) {
            // Short entries store half the offset: 0x0100 becomes 512.
            offsets[i] = IOTool.readUSHORT(f) * 2;
        }
    }
}
