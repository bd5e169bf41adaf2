/*
 * Holds one component of a composite glyph. read parses the component's glyph index, its offset
 * pair and an optional scale or 2x2 matrix, as the flags word selects. getX and getY apply that
 * affine transform to a point of the referenced glyph and multiply by a caller-supplied factor.
 */
package com.mirevo.awt.font.truetype;

import java.io.IOException;

import jet.util.RandomInputable;

class comGlyf {
    int flags;
    int glyphIndex;
    float xScale;
    float scale01;
    float scale10;
    float yScale;
    float xOffset;
    float yOffset;

    /**
     * Maps a component point: x' = (xScale*x + scale10*y + xOffset) * facCross; with identity
     * scale, offset 10 and facCross 0.5, x = 4 gives 7.
     */
    public float getX(float facCross, float x, float y) {
        return (xScale * x + scale10 * y + xOffset) * facCross;
    }


    public float getY(float facCross, float x, float y) {
        return (scale01 * x + yScale * y + yOffset) * facCross;
    }

    public float getXScale() {
        return xScale;
    }

    public float getYScale() {
        return yScale;
    }

    public void read(RandomInputable f, int flags) throws IOException {
        this.flags = flags;
        glyphIndex = IOTool.readUSHORT(f);

        // Bit 0x0001 selects signed 16-bit offsets whatever bit 0x0002 says. Otherwise, bit 0x0002
        // selects signed bytes and its absence selects unsigned bytes.
        if ((flags & 0x0001) != 0 && (flags & 0x0002) != 0) {                                 //ARG_1_AND_2_ARE_WORDS
            xOffset = IOTool.readSHORT(f);
            yOffset = IOTool.readSHORT(f);
        } else if ((flags & 0x0001) == 0 && (flags & 0x0002) != 0) {                     //ARGS_ARE_XY_VALUES
            xOffset = f.readByte();
            yOffset = f.readByte();
        } else if ((flags & 0x0001) != 0 && (flags & 0x0002) == 0) {
            xOffset = IOTool.readSHORT(f);
            yOffset = IOTool.readSHORT(f);
        } else if ((flags & 0x0001) == 0 && (flags & 0x0002) == 0) {
            xOffset = IOTool.readUBYTE(f);
            yOffset = IOTool.readUBYTE(f);
        }

        if ((flags & 0x0080) != 0) {                                 //WE_HAVE_A_TWO_BY_TWO
            xScale = IOTool.readF2DOT14(f);
            scale01 = IOTool.readF2DOT14(f);
            scale10 = IOTool.readF2DOT14(f);
            yScale = IOTool.readF2DOT14(f);
        } else if ((flags & 0x0040) != 0) {                          //WE_HAVE_AN_X_AND_Y_SCALE
            xScale = IOTool.readF2DOT14(f);
            yScale = IOTool.readF2DOT14(f);
        } else if ((flags & 0x0008) != 0) {                          //WE_HAVE_A_SCALE
            xScale = yScale = IOTool.readF2DOT14(f);
        } else {
            xScale = yScale = 1;
        }

    }


}
