/*
 * Loads the 'prep' table's bytes, with the length taken from info[1], into instructions. A
 * zero-length table leaves instructions null, and a negative or over-int length raises
 * IOException.
 */
package com.mirevo.awt.font.truetype;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jet.util.RandomInputable;

class prep implements tag {
    byte instructions[];


    public final void read(OpenTypeFont font, RandomInputable f) throws IOException {
        long info[] = (long[]) font.tables.get(1886545264);   // 'prep'
        f.seek(info[0]);
        long len = info[1];
        if (len < 0 || len > Integer.MAX_VALUE)
            throw new IOException("Invalid 'prep' table length: " + len);
        int n = (int) len;
        if (n == 0) return;
        // Capacity starts at no more than 8192 bytes and grows as each byte is written.
        ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(n, 8192));
        for (int i = 0; i < n; i++) {
            buf.write(f.readByte());
        }
        instructions = buf.toByteArray();

    }


}
