/*
 * Holds the fill format of a chart area: foreground and background colours, a pattern, flag bits,
 * and the two colours' palette indices. One constructor looks the indices up from a
 * GlobalWorksheet, and the other takes indices the caller already has. Either way, output writes
 * the colours and their indices side by side, in the same order that input reads them.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;
import jet.report.xls.GlobalWorksheet;

import util.RandomAccessStream;

/**
 * ChartAreaFormat
 *
 */
public class AreaFormat extends Biff {
    // flags
    public static final short AUTOFORMAT = 1;
    public static final short SWAP = 2;
    /**
     * Colour value as passed in; the matching palette index is kept in icvFore.
     */
    int foreColor;
    int backColor;
    short pattern;
    short flags;
    /**
     * Palette index of foreColor, in the numbering of the worksheet's colour table.
     */
    short icvFore;
    short icvBack;

    public AreaFormat() {
    }

    /**
     * @param foreColor int
     * @param backColor int
     * @param pattern short
     * @param flags short
     * @param worksheet GlobalWorksheet
     */
    public AreaFormat(int foreColor, int backColor, short pattern, short flags,
            GlobalWorksheet worksheet) {
        this.foreColor = foreColor;
        this.backColor = backColor;
        this.pattern = pattern;
        this.flags = flags;
        // Each colour is mapped to its palette index at construction, so a later change to the
        // worksheet palette does not update these indices.
        icvFore = (short) worksheet.getColorIndex(foreColor);
        icvBack = (short) worksheet.getColorIndex(backColor);
        // 16 bytes: two 4-byte colours, then four 2-byte fields.
        length = 16;
    }

    /**
     * @param foreColor int
     * @param backColor int
     * @param pattern short
     * @param flags short
     * @param icvFore short
     * @param icvBack short
     */
    public AreaFormat(int foreColor, int backColor, short pattern, short flags, short icvFore,
            short icvBack) {
        this.foreColor = foreColor;
        this.backColor = backColor;
        this.pattern = pattern;
        this.flags = flags;
        this.icvFore = icvFore;
        this.icvBack = icvBack;
        // Uses the given indices as they are and does not check them against the colours.
        length = 16;
    }

    public final int opcode() {
        return AREAFORMAT;
    }

    public void input(RandomAccessStream ras) throws IOException {
        foreColor = readInt(ras);
        backColor = readInt(ras);
        pattern = readShort(ras);
        flags = readShort(ras);
        icvFore = readShort(ras);
        icvBack = readShort(ras);
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeInt(ras, foreColor);
        writeInt(ras, backColor);
        writeShort(ras, pattern);
        writeShort(ras, flags);
        writeShort(ras, icvFore);
        writeShort(ras, icvBack);
        return length + 4;
    }

    public boolean isAutoFormat() {
        return ((flags & AUTOFORMAT) == AUTOFORMAT);
    }

    public boolean isSwap() {
        // The SWAP bit can only be read here; it is set only through the flags passed to a
        // constructor or read by input.
        return ((flags & SWAP) == SWAP);
    }

    public void setPattern(short pattern) {
        this.pattern = pattern;
    }

    public short getPattern() {
        return pattern;
    }

    public int getIcvFore() {
        // Widens the stored short to an int.
        return icvFore;
    }

    public int getIcvBack() {
        return icvBack;
    }
}
