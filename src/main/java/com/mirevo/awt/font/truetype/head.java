/*
 * Reads the 'head' fields used elsewhere and skips the ones in between by fixed byte counts, so
 * the read order must match the table layout exactly.
 */
package com.mirevo.awt.font.truetype;

import java.io.IOException;

import jet.util.RandomInputable;

class head implements tag {

    int unitsPerEm;
    int flag;

    boolean baselineAtZero;    //macStyle
    boolean leftSidebearingAtZero;

    int lowestRecPPEM;
    short fontDirectionHint;

    short indexToLocFormat;   //0 Short version, 2 bytes offset is Uint16 and should multiply by 2. 1 long version, 4 bytes
    short glyphDataFormat;

    int xMin;
    int yMin;
    int xMax;
    int yMax;

    public final void read(OpenTypeFont font, RandomInputable f) throws IOException {

        long info[] = (long[]) font.tables.get(1751474532);   // 'head'
        f.seek(info[0]);
        // Skips version, font revision, checksum adjustment and magic number, four bytes each.
        f.skipBytes(16);

        flag = IOTool.readUSHORT(f);
        unitsPerEm = IOTool.readUSHORT(f);
        // Skips the two 8-byte created and modified timestamps.
        f.skipBytes(16);
        xMin = IOTool.readSHORT(f);
        yMin = IOTool.readSHORT(f);
        xMax = IOTool.readSHORT(f);
        yMax = IOTool.readSHORT(f);


        int macStyle = IOTool.readUSHORT(f);
        baselineAtZero = (macStyle & 0x0001) != 0;
        leftSidebearingAtZero = (macStyle & 0x0002) != 0;

        lowestRecPPEM = IOTool.readUSHORT(f);
        fontDirectionHint = IOTool.readSHORT(f);


        // loca.read checks this: 0 selects halved 16-bit offsets, and any other value selects
        // 32-bit offsets.
        indexToLocFormat = IOTool.readSHORT(f);

        glyphDataFormat = IOTool.readSHORT(f);

    }
}
