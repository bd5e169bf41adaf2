/*
 * Holds the settings of a category axis as nine shorts: minimum, maximum, base, major and minor
 * units with their unit types, the base unit type, and a set of "auto" and date flags. The
 * constructor takes all nine values in order and sets a fixed 18-byte length. input and output
 * handle the shorts in that same order. The eight flag bits can be read and changed one at a time
 * through the is and set methods.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * ChartAxcext
 *
 */
public class Axcext extends Biff {
    // flags.
    public static final short AUTOMIN = 1;
    /**
     * The flags are the powers of two from 1 to 128, so all eight fit in the low byte of flags and
     * the cast back to short never changes them.
     */
    public static final short AUTOMAX = 2;
    public static final short AUTOMAJOR = 4;
    public static final short AUTOMINOR = 8;
    public static final short DATEAXIS = 16;
    public static final short AUTOBASE = 32;
    public static final short AUTOCROSS = 64;
    public static final short AUTODATE = 128;
    /**
     * Lowest category shown on the axis; paired with the AUTOMIN bit.
     */
    short catMin;
    short catMax;
    short catBase;
    short catMajor;
    /**
     * Unit that catMajor is counted in; catMinorType does the same for catMinor.
     */
    short catMajorType;
    short catMinor;
    short catMinorType;
    short catBaseType;
    short flags;

    public Axcext() {
    }

    public Axcext(short catMin, short catMax, short catBase, short catMajor,
            short catMajorType, short catMinor, short catMinorType, short catBaseType,
            short flags) {
        this.catMin = catMin;
        this.catMax = catMax;
        this.catBase = catBase;
        this.catMajor = catMajor;
        this.catMajorType = catMajorType;
        this.catMinor = catMinor;
        this.catMinorType = catMinorType;
        this.catBaseType = catBaseType;
        this.flags = flags;
        // Nine 2-byte fields give 18 bytes of payload.
        length = 18;
    }

    public final int opcode() {
        return AXCEXT;
    }

    public void input(RandomAccessStream ras) throws IOException {
        // The fields are read in declaration order, which must match the write order in output.
        catMin = readShort(ras);
        catMax = readShort(ras);
        catBase = readShort(ras);
        catMajor = readShort(ras);
        catMajorType = readShort(ras);
        catMinor = readShort(ras);
        catMinorType = readShort(ras);
        catBaseType = readShort(ras);
        flags = readShort(ras);
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, catMin);
        writeShort(ras, catMax);
        writeShort(ras, catBase);
        writeShort(ras, catMajor);
        writeShort(ras, catMajorType);
        writeShort(ras, catMinor);
        writeShort(ras, catMinorType);
        writeShort(ras, catBaseType);
        writeShort(ras, flags);
        // The count is 4 bytes more than the 18-byte payload, for the record header from
        // super.output.
        return length + 4;
    }

    public boolean isAutoMin() {
        return ((flags & AUTOMIN) == AUTOMIN);
    }

    public void setAutoMin(boolean autoMin) {
        // For example, flags 3 (AUTOMIN and AUTOMAX) with setAutoMin(false) gives 3 & ~1 = 2.
        flags = (short) (autoMin ? (flags | AUTOMIN) : (flags & (~AUTOMIN)));
    }

    public boolean isAutoMax() {
        return ((flags & AUTOMAX) == AUTOMAX);
    }

    public void setAutoMax(boolean autoMax) {
        flags = (short) (autoMax ? (flags | AUTOMAX) : (flags & (~AUTOMAX)));
    }

    public boolean isAutoMajor() {
        return ((flags & AUTOMAJOR) == AUTOMAJOR);
    }

    public void setAutoMajor(boolean autoMajor) {
        flags = (short) (autoMajor ? (flags | AUTOMAJOR) : (flags & (~AUTOMAJOR)));
    }

    public boolean isAutoMinor() {
        return ((flags & AUTOMINOR) == AUTOMINOR);
    }

    public void setAutoMinor(boolean autoMinor) {
        flags = (short) (autoMinor ? (flags | AUTOMINOR) : (flags & (~AUTOMINOR)));
    }

    public boolean isDateAxis() {
        // A true result only says the DATEAXIS bit is set; the unit fields are not looked at.
        return ((flags & DATEAXIS) == DATEAXIS);
    }

    public void setDateAxis(boolean dateAxis) {
        flags = (short) (dateAxis ? (flags | DATEAXIS) : (flags & (~DATEAXIS)));
    }

    public boolean isAutoBase() {
        return ((flags & AUTOBASE) == AUTOBASE);
    }

    public void setAutoBase(boolean autoBase) {
        flags = (short) (autoBase ? (flags | AUTOBASE) : (flags & (~AUTOBASE)));
    }

    public boolean isAutoCross() {
        return ((flags & AUTOCROSS) == AUTOCROSS);
    }

    public void setAutocross(boolean autocross) {
        // Changes only the AUTOCROSS bit and leaves the other seven flags as they are.
        flags = (short) (autocross ? (flags | AUTOCROSS) : (flags & (~AUTOCROSS)));
    }

    public boolean isAutoDate() {
        return ((flags & AUTODATE) == AUTODATE);
    }

    public void setAutoDate(boolean autoDate) {
        // Setting AUTODATE, bit 128, turns the top bit of the low byte on while the short stays
        // positive.
        flags = (short) (autoDate ? (flags | AUTODATE) : (flags & (~AUTODATE)));
    }
}
