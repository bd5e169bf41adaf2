/*
 * Keeps the label options of a chart data point or series as six bit flags in one short. Each
 * option has an is method, which tests its bit, and a set method, which turns only that bit on or
 * off. The record body is just that short, so output writes two payload bytes.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * ChartAttachedLabel
 *
 */
public class AttachedLabel extends Biff {
    // flags
    public static final short SHOWVALUE = 1;
    /**
     * The flag values are the powers of two from 1 to 32, one bit per option, so any mix of them
     * can be ORed together.
     */
    public static final short SHOWPERCENT = 2;
    public static final short SHOWLABPER = 4;
    public static final short SMOOTHLINE = 8;
    public static final short SHOWLABEL = 16;
    public static final short SHOWBUBBLESIZE = 32;
    short flags;

    /**
     * Used when input will fill the flags; length stays unset here.
     */
    public AttachedLabel() {
    }

    /**
     * @param flags short
     */
    public AttachedLabel(short flags) {
        length = 2;
        this.flags = flags;
    }

    public final int opcode() {
        return ATTACHEDLABEL;
    }

    public void input(RandomAccessStream ras) throws IOException {
        flags = readShort(ras);
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, flags);
        return length + 4;
    }

    public boolean isShowValue() {
        return ((flags & SHOWVALUE) == SHOWVALUE);
    }

    public void setShowValue(boolean showValue) {
        // For example, flags 0 with setShowValue(true) gives 1; flags 17 with setShowValue(false)
        // gives 17 & ~1 = 16, so SHOWLABEL stays set.
        flags = (short) (showValue ? (flags | SHOWVALUE) : (flags & (~SHOWVALUE)));
    }

    public boolean isShowPercent() {
        // An option counts as on only when its own bit is set, whatever the other bits hold.
        return ((flags & SHOWPERCENT) == SHOWPERCENT);
    }

    public void setShowPercent(boolean showPercent) {
        flags = (short) (showPercent ? (flags | SHOWPERCENT) : (flags & (~SHOWPERCENT)));
    }

    public boolean isShowLabPer() {
        return ((flags & SHOWLABPER) == SHOWLABPER);
    }

    public void setShowLabPer(boolean showLabPer) {
        flags = (short) (showLabPer ? (flags | SHOWLABPER) : (flags & (~SHOWLABPER)));
    }

    public boolean isSmoothLine() {
        return ((flags & SMOOTHLINE) == SMOOTHLINE);
    }

    public void setSmoothLine(boolean smoothLine) {
        flags = (short) (smoothLine ? (flags | SMOOTHLINE) : (flags & (~SMOOTHLINE)));
    }

    public boolean isShowLabel() {
        return ((flags & SHOWLABEL) == SHOWLABEL);
    }

    public void setShowLabel(boolean showLabel) {
        flags = (short) (showLabel ? (flags | SHOWLABEL) : (flags & (~SHOWLABEL)));
    }

    public boolean isShowBubbleSize() {
        return ((flags & SHOWBUBBLESIZE) == SHOWBUBBLESIZE);
    }

    public void setShowBubbleSize(boolean showBubbleSize) {
        // The int result of the OR or AND is cast back to short; every flag fits in the low six
        // bits.
        flags = (short) (showBubbleSize ? (flags | SHOWBUBBLESIZE) :
                (flags & (~SHOWBUBBLESIZE)));
    }

}
