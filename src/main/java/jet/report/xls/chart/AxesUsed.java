/*
 * Records how many axis groups a chart uses, as one short: PRIMARY (1) or PRIANDSECOND (2). The
 * body is that single value, read and written as two bytes.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * ChartAxesUsed
 *
 */
public class AxesUsed extends Biff {
    public static final short PRIMARY = 1;
    public static final short PRIANDSECOND = 2;
    short axes;

    public AxesUsed() {
    }

    /**
     * @param axes short
     */
    public AxesUsed(short axes) {
        this.axes = axes;
        // The axes value is stored as given and not checked against the two constants.
        length = 2;
    }

    public final int opcode() {
        return AXESUSED;
    }

    public void input(RandomAccessStream ras) throws IOException {
        axes = readShort(ras);
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, axes);
        return length + 4;
    }

    /**
     * Only code in the same package can read this.
     */
    short getAxes() {
        return axes;
    }

}
