/*
 * Reads and writes a record of four shorts in a fixed order: the row gutter size, the column
 * gutter size, the row level count and the column level count. The output and input paths use the
 * same order.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * This class represents size of the row and column gutters.
 */
public class Guts extends Biff {
    short rowGutter;
    short colGutter;
    short rowLevels;
    short colLevels;

    public int output(RandomAccessStream out) throws IOException {
        super.output(out);
        writeShort(out, rowGutter);
        writeShort(out, colGutter);
        writeShort(out, rowLevels);
        writeShort(out, colLevels);
        return length + 4;
    }

    public Guts() {
    }

    public Guts(short rowGutter, short colGutter, short rowLevels, short colLevels) {
        // Four shorts of 2 bytes each make the 8-byte payload.
        length = 8;
        this.rowGutter = rowGutter;
        this.colGutter = colGutter;
        this.rowLevels = rowLevels;
        this.colLevels = colLevels;
    }

    /**
     * The read order must mirror the order in output, or the fields would swap.
     */
    public void input(RandomAccessStream in) throws IOException {
        rowGutter = readShort(in);
        colGutter = readShort(in);
        rowLevels = readShort(in);
        colLevels = readShort(in);
    }

    public final int opcode() {
        return GUTS;
    }
}
