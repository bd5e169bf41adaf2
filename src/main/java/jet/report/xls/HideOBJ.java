/*
 * Writes a record holding one short display-option value in a 2-byte payload, returning that
 * length plus 4.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Record that stores the object display option.
 */
public class HideOBJ extends Biff {
    short value;

    public int output(RandomAccessStream out) throws IOException {
        super.output(out);
        writeShort(out, value);
        return length + 4;
    }

    public HideOBJ() {
        length = 2;
    }

    public void input(RandomAccessStream in) throws IOException {
    }

    public final int opcode() {
        return HIDEOBJ;
    }
}
