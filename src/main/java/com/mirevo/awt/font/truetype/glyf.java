/*
 * Parses TrueType glyph outlines. make only sizes an array of numGlyphs empty slots, and readGlyf
 * later seeks to one glyph through the loca offsets and calls read. read fills either the
 * simple-outline fields (contour ends, instructions, flags, absolute coordinates) or a list of
 * comGlyf components. The font's table directory, maxp and loca must be loaded before either
 * static method is used.
 */
package com.mirevo.awt.font.truetype;

import java.io.IOException;
import java.util.Vector;

import jet.util.RandomInputable;

class glyf implements tag {
    short numberOfContours;
    int xMin;
    int yMin;
    int xMax;
    int yMax;
    int endPtsOfContours[];
    int instructionLength;
    byte instructions[];
    byte flags[];
    short xCoordinates[];
    short yCoordinates[];
    int pointCount;

    Vector components;

    public final void read(OpenTypeFont font, RandomInputable f) throws IOException {
        numberOfContours = IOTool.readSHORT(f);
        xMin = IOTool.readSHORT(f);
        yMin = IOTool.readSHORT(f);
        xMax = IOTool.readSHORT(f);
        yMax = IOTool.readSHORT(f);

        // Zero and negative contour counts both take the composite branch below.
        if (numberOfContours > 0) {

            endPtsOfContours = new int[numberOfContours];
            for (int i = 0; i < numberOfContours; i++)
                endPtsOfContours[i] = IOTool.readUSHORT(f);

            // The last contour's end index gives the point count: ends {3, 9} mean 10 points.
            pointCount = endPtsOfContours[numberOfContours - 1] + 1;

            instructionLength = IOTool.readUSHORT(f);

            if (instructionLength != 0) {
                instructions = new byte[instructionLength];
                f.read(instructions);
            }

            xCoordinates = new short[pointCount];
            yCoordinates = new short[pointCount];
            flags = new byte[pointCount];
            int n = 0;
            byte aflag;
            while (n < pointCount) {
                aflag = f.readByte();
                flags[n++] = aflag;

                int count = 0;               // count for repeat flag
                // Bit 0x0008 means the next byte repeats this flag that many more times; the n <
                // pointCount test keeps an oversized count inside the arrays.
                if ((aflag & 0x0008) != 0) {
                    count = IOTool.readUBYTE(f);
                    while (count-- > 0 && n < pointCount)
                        flags[n++] = aflag;
                }

            }
            // Coordinates are deltas summed into acc, and the short cast wraps the sum to 16 bits:
            // deltas 100 then 65436 read unsigned give 100 then 0.
            int acc = 0;
            //read x coordinate data
            for (int i = 0; i < pointCount; i++) {
                // Bit 0x0002 means a one-byte delta whose sign is bit 0x0010, positive when set.
                // Otherwise, 0x0010 repeats the previous value, and only its absence reads a
                // two-byte delta. The y loop uses bits 0x0004 and 0x0020 the same way.
                if ((flags[i] & 0x0002) != 0) {
                    if ((flags[i] & 0x0010) != 0) {
                        acc += IOTool.readUBYTE(f);
                    } else acc -= IOTool.readUBYTE(f);
                } else if ((flags[i] & 0x0010) == 0) {
                    acc += IOTool.readUSHORT(f);
                }
                xCoordinates[i] = (short) acc;
            }
            acc = 0;
            //read y coordinate data
            for (int i = 0; i < pointCount; i++) {
                if ((flags[i] & 0x0004) != 0) {      //y-Short
                    if ((flags[i] & 0x0020) != 0) {    //y-Same
                        acc += IOTool.readUBYTE(f);
                    } else acc -= IOTool.readUBYTE(f);
                } else if ((flags[i] & 0x0020) == 0) {
                    acc += IOTool.readUSHORT(f);
                }
                yCoordinates[i] = (short) acc;
            }

        }                                              //>0
        else {                                         //composite glyph
            components = new Vector(5);
            comGlyf newcomponent;
            int flag;
            // Components are read until one lacks bit 0x0020, so at least one is always read.
            do {
                flag = IOTool.readUSHORT(f);
                newcomponent = new comGlyf();
                newcomponent.read(f, flag);
                components.addElement(newcomponent);

            } while ((flag & 0x0020) != 0);

        }
    }


    public final static glyf[] make(OpenTypeFont font, RandomInputable f) throws IOException {
        long info[] = (long[]) font.tables.get(1735162214);   // 'glyf'

        // glyphs are loaded lazily through readGlyf
        glyf[] return_glyf = new glyf[font.maxp.numGlyphs];
        return return_glyf;
    }


    public final static glyf readGlyf(OpenTypeFont font, int i, RandomInputable f) throws IOException {
        glyf my_glyf = new glyf();
        long info[] = (long[]) font.tables.get(1735162214);   // 'glyf'

        // A zero-length loca span yields a glyf with default fields. offsets has numGlyphs + 1
        // entries, so i + 1 is valid for every glyph index.
        if (font.loca.offsets[i + 1] - font.loca.offsets[i] > 0) {
            f.seek(info[0] + font.loca.offsets[i]);
            my_glyf.read(font, f);
        }

        return my_glyf;
    }


}
