/*
 * Serializes a record carrying one short value. The no-argument constructor fixes the payload at 2
 * bytes, and input fills value from the stream.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * A record for gridSet.
 */
public class GridSet extends Biff {
    short value;

    public int output(RandomAccessStream out) throws IOException {
        super.output(out);
        writeShort(out, value);
        return length + 4;
    }

    public GridSet() {
        length = 2;
    }

    public void input(RandomAccessStream in) throws IOException {
        value = readShort(in);
    }

    public final int opcode() {
        return GRIDSET;
    }
}
