package com.mirevo.awt.font.truetype;

import java.io.IOException;

import jet.util.RandomInputable;

/**
 * Reads 'vhea' instead of 'hhea' when isVertical is set. Both share this layout, so the vertical
 * values land in the same fields.
 */
class hhea implements tag {
    int ascender;//FWORD

    int descender;// short 	Typographic descent.
    int lineGap;// short 	Typographic line gap.

    int advanceWidthMax;// USHORT 	advance width maximum
    int minLeftSideBearing;// short 	Minimum left side bearing
    int minRightSideBearing;//short 	Minimum right side bearing
    int xMaxExtent;//FWORD 	x maximum extent (usually scaled)
    short caretSlopeRise;//short 	Slope of the caret: rise/run= 1 for vertical caret
    short caretSlopeRun;//short 	zero for vertical
    short metricDataFormat;//short 	Format of metric data. This should be 0
    int numberOfHMetrics;//USHORT 	number of advance widths in metrics table
    boolean isVertical = false;

    /**
     * Reads 'hhea'.
     */
    hhea() {}

    public final void read(OpenTypeFont font, RandomInputable f) throws IOException {

        // 'vhea' when vertical, otherwise 'hhea'
        long info[] = isVertical ? (long[]) font.tables.get(1986553185) : (long[]) font.tables.get(1751672161);
        f.seek(info[0]);
        // Skips the 4-byte version.
        f.skipBytes(4);
        ascender = IOTool.readFWORD(f);
        descender = IOTool.readFWORD(f);
        lineGap = IOTool.readFWORD(f);
        advanceWidthMax = IOTool.readUSHORT(f);
        minLeftSideBearing = IOTool.readFWORD(f);
        minRightSideBearing = IOTool.readFWORD(f);
        xMaxExtent = IOTool.readFWORD(f);
        caretSlopeRise = IOTool.readSHORT(f);
        caretSlopeRun = IOTool.readSHORT(f);
        // caretOffset plus four reserved shorts: 5 * 2 = 10 bytes.
        f.skipBytes(10);           //caretOffset and reserved
        metricDataFormat = IOTool.readSHORT(f);
        // Sizes the hmtx arrays, so this must be read before hmtx.
        numberOfHMetrics = IOTool.readUSHORT(f);
    }

    hhea(boolean isVertical) {
        this.isVertical = isVertical;
    }

}
