/*
 * Holds the options of an area chart group as one short of bit flags: stacked, 100 percent and
 * shadow. Each is and set method tests or changes a single bit and leaves the others alone. The
 * record body is just that short, so length is 2.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * ChartArea
 *
 */
public class Area extends Biff {
    // flags
    public static final short STACKED = 1;
    public static final short F100 = 2;
    public static final short HASSHADOW = 4;
    short flags;

    /**
     * Leaves length unset, for records that input fills.
     */
    public Area() {
    }

    /**
     * @param flags short
     */
    public Area(short flags) {
        this.flags = flags;
        length = 2;
    }

    public final int opcode() {
        return AREA;
    }

    public void input(RandomAccessStream ras) throws IOException {
        flags = readShort(ras);
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, flags);
        return length + 4;
    }

    public boolean isStacked() {
        return ((flags & STACKED) == STACKED);
    }

    public void setStacked(boolean stacked) {
        // For example, flags 5 (STACKED and HASSHADOW) with setStacked(false) gives 5 & ~1 = 4, so
        // only HASSHADOW stays set.
        flags = (short) (stacked ? (flags | STACKED) : (flags & (~STACKED)));
    }

    public boolean isF100() {
        return ((flags & F100) == F100);
    }

    public void setF100(boolean f100) {
        flags = (short) (f100 ? (flags | F100) : (flags & (~F100)));
    }

    public boolean isHasShadow() {
        return ((flags & HASSHADOW) == HASSHADOW);
    }

    public void setHasShadow(boolean hasShadow) {
        flags = (short) (hasShadow ? (flags | HASSHADOW) : (flags & (~HASSHADOW)));
    }

}
