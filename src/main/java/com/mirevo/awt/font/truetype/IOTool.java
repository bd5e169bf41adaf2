/*
 * Static helpers for the truetype readers; each maps a TrueType number type onto one read of the
 * input and converts the result.
 */
package com.mirevo.awt.font.truetype;

import java.io.IOException;

import jet.util.RandomInputable;

/**
 * Reads the big endian data types of TrueType/OpenType font files.
 */
class IOTool {
    static int readUBYTE(RandomInputable f) throws IOException {
        return f.readUnsignedByte();
    }

    static int readUSHORT(RandomInputable f) throws IOException {
        return f.readUnsignedShort();
    }

    static short readSHORT(RandomInputable f) throws IOException {
        return f.readShort();
    }

    /**
     * Masking keeps the 32-bit value unsigned, so 0xFFFFFFFF becomes 4294967295 rather than -1.
     */
    static long readULONG(RandomInputable f) throws IOException {
        return f.readInt() & 0xffffffffL;
    }

    /**
     * A signed 16-bit distance in font units, widened to int.
     */
    static int readFWORD(RandomInputable f) throws IOException {
        return f.readShort();
    }

    /** 16.16 fixed point number. */
    static float readFIXED(RandomInputable f) throws IOException {
        // For example 0x00018000 is 98304 / 65536 = 1.5.
        return f.readInt() / 65536f;
    }

    /** 2.14 fixed point number. */
    static float readF2DOT14(RandomInputable f) throws IOException {
        // For example 0x7000 is 28672 / 16384 = 1.75; negative shorts give values down to -2.
        return f.readShort() / 16384f;
    }
}
