/*
 * Reads horizontal metric pairs into parallel advance-width and left-side-bearing arrays. hhea
 * must be read first, since its numberOfHMetrics sets how many pairs are read.
 */
package com.mirevo.awt.font.truetype;

import java.io.IOException;

import jet.util.RandomInputable;

//hMetrics advanceWidth
//         leftSideBearing  left side bearing. =xMin

class hmtx implements tag {
    int advanceWidths[];
    int leftSideBearings[];

    public final void read(OpenTypeFont font, RandomInputable f) throws IOException {
        long info[] = (long[]) font.tables.get(1752003704);   // 'hmtx'

        f.seek(info[0]);

        advanceWidths = new int[font.hhea.numberOfHMetrics];
        leftSideBearings = new int[font.hhea.numberOfHMetrics];

        for (int i = 0; i < advanceWidths.length; i++) {
            advanceWidths[i] = IOTool.readFWORD(f);
            leftSideBearings[i] = IOTool.readFWORD(f);
        }

    }
}
