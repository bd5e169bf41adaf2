/*
 * Marks one chart axis by its type (category, value or series), followed by 16 reserved bytes.
 * input reads those reserved bytes and throws them away, and output always writes them as zeros,
 * so only the type survives a round trip.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * ChartAxis class
 *
 */
public class Axis extends Biff {
    public static final short CATORXAXIS = 0;
    public static final short VALUEAXIS = 1;
    public static final short SERIESAXIS = 2;
    short type;

    public Axis() {
    }

    /**
     * @param type short
     */
    public Axis(short type) {
        this.type = type;
        // 18 bytes: a 2-byte type and four 4-byte reserved ints.
        length = 18;
    }

    public final int opcode() {
        return AXIS;
    }

    public void input(RandomAccessStream ras) throws IOException {
        type = readShort(ras);
        // The four reads only move the stream past the reserved area, so the next record starts in
        // the right place.
        readInt(ras);
        readInt(ras);
        readInt(ras);
        readInt(ras);
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, type);
        // Whatever input read is not kept, so zeros are written back.
        writeInt(ras, 0);
        writeInt(ras, 0);
        writeInt(ras, 0);
        writeInt(ras, 0);
        return length + 4;
    }

    void setType(short type) {
        this.type = type;
    }

    short getType() {
        return type;
    }
}
