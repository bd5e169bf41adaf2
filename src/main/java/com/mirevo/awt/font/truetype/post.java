package com.mirevo.awt.font.truetype;

import java.io.IOException;

import jet.util.RandomInputable;

/*
   0  Fixed   version
   4  Fixed   italicAngle
   8  short   underlinePosition;   The top of the underline is this distance from the baseline. A negative value indicates
                                   that the line should be located below the baseline.
   10 short   underlineThickness;  Suggested values for the underline thickness.
   12 ULONG   isFixedPitch;        Set to 0 if the font is proportionally spaced, non-zero if the font is not proportionally
                                   spaced (i.e. monospaced).
*/

class post {
    float italicAngle;
    short underlinePosition;
    short underlineThickness;
    boolean isFixedPitch;

    /**
     * Fields are read in the order of the layout above.
     */
    final public void read(OpenTypeFont font, RandomInputable f) throws IOException {

        long info[] = (long[]) font.tables.get(1886352244);   // 'post'
        f.seek(info[0]);

        IOTool.readFIXED(f);                          //version
        // FIXED is 16.16 fixed point, e.g. 0xFFF40000 reads as -12.0.
        italicAngle = IOTool.readFIXED(f);
        underlinePosition = IOTool.readSHORT(f);
        underlineThickness = IOTool.readSHORT(f);
        // Only the value 1 gives true.
        isFixedPitch = IOTool.readULONG(f) == 1;

    }
}
