/*
 * Reads the 'cvt ' table as signed 16-bit control values, two bytes per entry, into controlValues.
 */
package com.mirevo.awt.font.truetype;

import java.io.IOException;
import java.util.Arrays;

import jet.util.RandomInputable;

class cvt implements tag {
    int controlValues[];

    public final void read(OpenTypeFont font, RandomInputable f) throws IOException {
        long info[] = (long[]) font.tables.get(1668707360);   // 'cvt '

        f.seek(info[0]);
        long count = info[1] / 2;
        if (count < 0 || count > Integer.MAX_VALUE)
            throw new IOException("Invalid 'cvt ' table length: " + info[1]);
        int n = (int) count;
        if (n == 0)
            return;
        // The array starts at most 4096 long and doubles as values arrive, so a bogus length costs
        // memory only as far as data is read; for n = 10000 it grows 4096, 8192, 10000.
        int values[] = new int[Math.min(n, 4096)];
        for (int i = 0; i < n; i++) {
            if (i == values.length) {
                values = Arrays.copyOf(values, (int) Math.min((long) n, (long) values.length * 2));
            }
            values[i] = IOTool.readFWORD(f);
        }
        controlValues = values;
    }
}
