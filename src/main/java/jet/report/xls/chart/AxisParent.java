/*
 * Holds an axis group's type and its placement as four ints, x, y, dx and dy. The constructor
 * stores all five and sets an 18-byte length. input and output move the fields in the same order.
 * No accessors are given, so the values are only reached through construction or input.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * ChartAxis Parent
 *
 */
public class AxisParent extends Biff {
    /* Instance variables */
    short type;
    /**
     * x and y give the position; dx and dy give the size in the same units.
     */
    int x;
    int y;
    int dx;
    int dy;

    /* Constructors */
    public AxisParent() {
    }

    /**
     * AxisParent constructor.
     *
     * @param type short
     * @param x int
     * @param y int
     * @param dx int
     * @param dy int
     */
    public AxisParent(short type, int x, int y, int dx, int dy) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        // 2 bytes of type plus four 4-byte ints make 18 bytes.
        length = 18;
    }

    public final int opcode() {
        return AXISPARENT;
    }

    public void input(RandomAccessStream ras) throws IOException {
        type = readShort(ras);
        x = readInt(ras);
        y = readInt(ras);
        dx = readInt(ras);
        dy = readInt(ras);
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        writeShort(ras, type);
        writeInt(ras, x);
        writeInt(ras, y);
        writeInt(ras, dx);
        writeInt(ras, dy);
        // The reported size is the 18-byte payload plus 4 header bytes, 22 in all.
        return length + 4;
    }

}
