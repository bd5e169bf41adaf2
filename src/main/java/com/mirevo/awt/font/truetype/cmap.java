/*
 * Builds the character-to-glyph maps of a font from its cmap table. make reads the subtable
 * directory at info[0], seeks to each subtable and reads its format header. It then hands the
 * reader to a format-specific subclass whose readExt consumes the rest. The tag read method is
 * blocked, so instances only come from make, and callers use getGlyphIndex on the non-null
 * entries.
 */
package com.mirevo.awt.font.truetype;

import java.io.IOException;

import jet.util.RandomInputable;

abstract class cmap implements tag {
    int platformID;
    int encodingID;
    int format;
    int length;
    int version;

    cmap(int platformID, int encodingID, int format, int length, int version) {
        this.platformID = platformID;
        this.encodingID = encodingID;
        this.format = format;
        this.length = length;
        this.version = version;

    }

    abstract public void readExt(RandomInputable f) throws IOException;

    abstract public int getGlyphIndex(char character);

    public final void read(OpenTypeFont font, RandomInputable f) throws IOException {
        throw new Error("can not call this method.");
    }

    public final static cmap[] make(long info[], RandomInputable f) throws IOException {
        cmap map[] = null;
        int number;

        // Skips the two-byte version word; the directory starts at the table offset info[0].
        f.seek(info[0] + 2);
        number = IOTool.readUSHORT(f);

        map = new cmap[number];
        int platformID;
        int encodingID;
        int format;
        int length;
        int version;
        cmap aMap = null;
        for (int i = 0; i < number; i++) {
            // Each directory record is 8 bytes after the 4-byte header, so record 2 sits at
            // info[0] + 20.
            f.seek(info[0] + 4 + 8 * i);
            platformID = IOTool.readUSHORT(f);
            encodingID = IOTool.readUSHORT(f);
            // The record's 32-bit offset is relative to the table start, not the file.
            f.seek(info[0] + IOTool.readULONG(f));
            format = IOTool.readUSHORT(f);
            length = IOTool.readUSHORT(f);
            version = IOTool.readUSHORT(f);

            try {
                switch (format) {
                    case 0:
                        // A format 0 subtable is only accepted at 262 bytes: six header bytes plus
                        // a 256-byte glyph array.
                        if (length == 262) {
                            aMap = new Map_Format0(platformID, encodingID,
                                    format, length, version);
                            aMap.readExt(f);
                        }
                        break;
                    case 2:
                        aMap = new Map_Format2(platformID, encodingID, format, length, version);
                        aMap.readExt(f);
                        break;
                    case 4:
                        aMap = new Map_Format4(platformID, encodingID, format, length, version);
                        aMap.readExt(f);
                        break;
                    case 6:
                        aMap = new Map_Format6(platformID, encodingID, format, length, version);
                        aMap.readExt(f);
                        break;
                }
            } catch (Throwable e) {
                aMap = null;
            }
            map[i] = aMap;

        }
        return map;
    }
}
