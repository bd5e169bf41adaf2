/*
 * Tells which line of an axis the record refers to, as one short id chosen from four constants:
 * the axis itself, its major grid, its minor grid, or wall/floor. The payload is only that short.
 * The id can be changed after construction through the package-private setId.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * ChartaxisLineFormat
 *
 */
public class AxisLineFormat extends Biff {
    // Axis ids.
    public static final short ITSELF = 0;
    public static final short MAJORGRID = 1;
    public static final short MINORGRID = 2;
    public static final short WALLORFLOOR = 3;
    short id;

    public AxisLineFormat() {
    }

    /**
     * @param id short
     */
    public AxisLineFormat(short id) {
        this.id = id;
        // A single 2-byte id; the value is not checked against the four constants.
        length = 2;
    }

    public final int opcode() {
        return AXISLINEFORMAT;
    }

    public void input(RandomAccessStream ras) throws IOException {
        id = readShort(ras);
    }

    /**
     * Writes the header through super.output and then the 2-byte id, returning 6 bytes.
     */
    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, id);
        return length + 4;
    }

    void setId(short id) {
        this.id = id;
    }

    short getId() {
        return id;
    }

}
