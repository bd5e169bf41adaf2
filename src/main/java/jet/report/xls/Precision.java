package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * A record with a 2-byte body that holds the precision flag.
 */
public class Precision extends Biff {
    short precision;
    public int output(RandomAccessStream out) throws IOException {
        super.output(out);
        writeShort(out, precision);
        // Returns 6: the 4-byte header plus the 2-byte body.
        return length + 4;
    }
    public Precision() {
        length = 2;
    }

    public final int opcode() {
        return PRECISION;
    }
}
