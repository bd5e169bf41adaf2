/*
 * Reads a TrueType font file from a fixed system path with OpenTypeFont and builds JMFont metrics
 * on it. For each character from space to U+017E, plus a few Cyrillic, Greek, currency and dash
 * characters, it checks the width against the advance Java's own font loader gives, rounded to a
 * whole number.
 */
package com.mirevo.awt.font.truetype;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mirevo.awt.font.JMFont;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;
import java.io.File;

import jet.util.RAFile;

import org.junit.jupiter.api.Test;

class OpenTypeFontTest {
    static final String FILE = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

    @Test
    void advanceWidthsMatchJavaAwt() throws Exception {
        RAFile in = new RAFile(FILE, "r");
        OpenTypeFont otf = new OpenTypeFont(in);
        assertEquals("DejaVu Sans", otf.getMapFontName());
        // at the size of the font's em (2048 units) a width in pixels is the width in font units
        int em = otf.head.unitsPerEm;
        FontMetrics m = new JMFont(otf.getMapFontName(), 72, em, Font.PLAIN, otf).getFontMetrics();
        Font awt = Font.createFont(Font.TRUETYPE_FONT, new File(FILE)).deriveFont((float) em);
        // No transform, no antialiasing and fractional metrics, so advances reach Math.round
        // unrounded.
        FontRenderContext frc = new FontRenderContext(null, false, true);
        String text = "";
        for (char c = 32; c < 0x17f; c++)
            text += c;
        text += "\u0410\u044f\u03a9\u20ac\u2013";
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A one-glyph vector gives that character's advance alone, with no kerning against
            // neighbours.
            float advance = awt.createGlyphVector(frc, String.valueOf(c)).getGlyphMetrics(0).getAdvance();
            assertEquals(Math.round(advance), m.charWidth(c), "width of " + c);
        }
        in.close();
    }
}
