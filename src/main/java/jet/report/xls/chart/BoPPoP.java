/*
 * Holds the settings of a pie-of-pie or bar-of-pie chart: the sub type, whether the split is
 * automatic, how the split is chosen, the second-plot size values, the gap, a split threshold and
 * a shadow flag. The fields are packed into 22 bytes, and input and output move them in the same
 * order. The double threshold is stored as its raw IEEE bits, so it is exact after a round trip.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * ChartBoppop
 *
 */
public class BoPPoP extends Biff {
    // Pie Sub Types.
    public static final byte NORMALPIE = 0;
    /**
     * Values kept in pst to pick the pie sub type.
     */
    public static final byte PIEOFPIE = 1;
    public static final byte BAROFPIE = 2;
    // split types
    public static final short POSITION = 0;
    /**
     * Values kept in split to say how points are sent to the second plot.
     */
    public static final short VALUE = 1;
    public static final short PERCENT = 2;
    public static final short CUSTOM = 3;
    byte pst;
    /**
     * A byte where 1 means true; autoSplit() treats any other value as false.
     */
    byte autoSplit;
    short split;
    short secondValue;
    short secondPercent;
    short secondCustom;
    short gap;
    short shadow;
    /**
     * Threshold kept next to split; it is written as an 8-byte bit pattern.
     */
    double splitValue;

    public BoPPoP() {
    }

    /**
     * @param pst byte
     * @param autoSplit byte
     * @param split short
     * @param secondValue short
     * @param secondPercent short
     * @param secondCustom short
     * @param gap short
     * @param splitValue double
     * @param shadow short
     */
    public BoPPoP(byte pst, byte autoSplit, short split, short secondValue,
            short secondPercent, short secondCustom, short gap, double splitValue,
            short shadow) {
        this.pst = pst;
        this.autoSplit = autoSplit;
        this.split = split;
        this.secondValue = secondValue;
        this.secondPercent = secondPercent;
        this.secondCustom = secondCustom;
        this.gap = gap;
        this.splitValue = splitValue;
        this.shadow = shadow;
        // 1+1 bytes for pst and autoSplit, five 2-byte shorts (10), an 8-byte double and a 2-byte
        // shadow make 22.
        length = 22;
    }

    public final int opcode() {
        return BOPPOP;
    }

    public void input(RandomAccessStream ras) throws IOException {
        pst = ras.readByte();
        autoSplit = ras.readByte();
        split = readShort(ras);
        secondValue = readShort(ras);
        secondPercent = readShort(ras);
        secondCustom = readShort(ras);
        gap = readShort(ras);
        // The long bits are turned straight into a double, so NaN and negative-zero patterns are
        // kept as well.
        splitValue = Double.longBitsToDouble(readLong(ras));
        shadow = readShort(ras);
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        ras.writeByte(pst);
        ras.writeByte(autoSplit);
        writeShort(ras, split);
        writeShort(ras, secondValue);
        writeShort(ras, secondPercent);
        writeShort(ras, secondCustom);
        writeShort(ras, gap);
        writeLong(ras, Double.doubleToLongBits(splitValue));
        writeShort(ras, shadow);
        return length + 4;
    }

    public byte getPst() {
        return pst;
    }

    public void setPst(byte pst) {
        this.pst = pst;
    }

    public boolean autoSplit() {
        // A true result only for the byte 1; any other byte gives false.
        return (autoSplit == 1);
    }

    public void setAutoSplit(boolean autoSplit) {
        // Always stores 0 or 1, so autoSplit() gives back the same boolean.
        this.autoSplit = (byte) (autoSplit ? 1 : 0);
    }

    public short getSpit() {
        // Returns the split field.
        return split;
    }

    public void setSpit(short split) {
        this.split = split;
    }

    public boolean isShadow() {
        // Like autoSplit(), only the value 1 counts as true.
        return (shadow == 1);
    }

    public void setShadow(boolean shadow) {
        this.shadow = (short) (shadow ? 1 : 0);
    }

}
