/*
 * Holds the settings of a bar or column chart group: the gap between categories, the overlap of
 * bars within a category, and four bit flags for transpose, stacked, 100 percent and shadow. The
 * three shorts are the whole payload, six bytes. Each flag has an is/set pair that tests or
 * changes just its bit.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * ChartBar
 *
 */
public class Bar extends Biff {
    // flags.
    public static final short TRANSPOSE = 1;
    /**
     * The flag values 1, 2, 4 and 8 each use a separate bit.
     */
    public static final short STACKED = 2;
    public static final short F100 = 4;
    public static final short HASSHADOW = 8;
    short gap;
    short overlap;
    short flags;

    public Bar() {
    }

    /**
     * @param gap short
     * @param overlap short
     * @param flags short
     */
    public Bar(short gap, short overlap, short flags) {
        this.gap = gap;
        this.overlap = overlap;
        this.flags = flags;
        // Three 2-byte fields make 6 bytes.
        length = 6;
    }

    public final int opcode() {
        return BAR;
    }

    public void input(RandomAccessStream ras) throws IOException {
        gap = readShort(ras);
        overlap = readShort(ras);
        flags = readShort(ras);
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, gap);
        writeShort(ras, overlap);
        writeShort(ras, flags);
        // Returns 10: the 6 payload bytes plus the 4-byte header.
        return length + 4;
    }

    public boolean isTranspose() {
        return ((flags & TRANSPOSE) == TRANSPOSE);
    }

    public void setTranspose(boolean transpose) {
        // For example, flags 6 (STACKED and F100) with setTranspose(true) gives 7, and
        // setTranspose(false) then gives 7 & ~1 = 6 again.
        flags = (short) (transpose ? (flags | TRANSPOSE) : (flags & (~TRANSPOSE)));
    }

    public boolean isStacked() {
        return ((flags & STACKED) == STACKED);
    }

    public void setStacked(boolean stacked) {
        flags = (short) (stacked ? (flags | STACKED) : (flags & (~STACKED)));
    }

    public boolean isF100() {
        return ((flags & F100) == F100);
    }

    public void setF100(boolean f100) {
        // Only the F100 bit changes, so this can be combined freely with setStacked.
        flags = (short) (f100 ? (flags | F100) : (flags & (~F100)));
    }

    public boolean isHasShadow() {
        return ((flags & HASSHADOW) == HASSHADOW);
    }

    public void setHasShadow(boolean hasShadow) {
        flags = (short) (hasShadow ? (flags | HASSHADOW) : (flags & (~HASSHADOW)));
    }
}
