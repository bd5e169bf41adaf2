/*
 * Holds the range settings of a category axis: where the value axis crosses it, how many
 * categories to skip between tick labels and between tick marks, and three bit flags. The four
 * shorts are the whole payload, eight bytes. The flags can only be read through the is methods;
 * they are set only by the constructor or by input.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * ChartCaterRange
 *
 */
public class CaterRange extends Biff {
    // flags
    public static final short BETWEEN = 1;
    /**
     * Separate bits 1, 2 and 4, which the three is methods test one at a time.
     */
    public static final short MAXCROSS = 2;
    public static final short REVERSE = 4;
    /**
     * Category at which the other axis crosses.
     */
    short crossing;
    short tickLabelSkip;
    short tickMarkSkip;
    short flags;

    public CaterRange() {
    }

    /**
     * @param crossing short
     * @param tickLabelSkip short
     * @param tickMarkSkip short
     * @param flags short
     */
    public CaterRange(short crossing, short tickLabelSkip, short tickMarkSkip,
            short flags) {
        this.crossing = crossing;
        this.tickLabelSkip = tickLabelSkip;
        this.tickMarkSkip = tickMarkSkip;
        this.flags = flags;
        // Four 2-byte fields make 8 bytes.
        length = 8;
    }

    public final int opcode() {
        return CATERRANGE;
    }

    public void input(RandomAccessStream ras) throws IOException {
        crossing = readShort(ras);
        tickLabelSkip = readShort(ras);
        tickMarkSkip = readShort(ras);
        flags = readShort(ras);
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, crossing);
        writeShort(ras, tickLabelSkip);
        writeShort(ras, tickMarkSkip);
        writeShort(ras, flags);
        // Returns 12: the 8 payload bytes plus the 4-byte header.
        return length + 4;
    }

    public boolean isBetween() {
        // For example, flags 5 gives true here and from isReverse, but false from isMaxcross.
        return ((flags & BETWEEN) == BETWEEN);
    }

    public boolean isMaxcross() {
        return ((flags & MAXCROSS) == MAXCROSS);
    }

    public boolean isReverse() {
        return ((flags & REVERSE) == REVERSE);
    }
}
