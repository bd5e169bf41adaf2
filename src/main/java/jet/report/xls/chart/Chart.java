package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * ChartChart
 *
 */
public class Chart extends Biff {
    float x;
    float y;
    float width;
    float height;

    public Chart() {
    }

    /**
     * @param x float
     * @param y float
     * @param width float
     * @param height float
     */
    public Chart(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // The body is 16 bytes: four 4-byte floats.
        length = 16;
    }

    public final int opcode() {
        return CHART;
    }

    public void input(RandomAccessStream ras) throws IOException {
        // Each float is read from its raw 32-bit int bits.
        x = Float.intBitsToFloat(readInt(ras));
        y = Float.intBitsToFloat(readInt(ras));
        width = Float.intBitsToFloat(readInt(ras));
        height = Float.intBitsToFloat(readInt(ras));
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        // fixed position and size values are written instead of the fields
        writeInt(ras, 0);
        // These fixed ints are written regardless of the x, y, width and height that were set or
        // read, so those fields do not affect the output.
        writeInt(ras, 114839);
        writeInt(ras, -164072298);
        writeInt(ras, -230158336);
        return length + 4;
    }
}
