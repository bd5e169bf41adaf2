/*
 * Reads and writes a record whose payload is one 16-bit value. Both constructors fix the payload
 * length at 2 bytes, and output returns that length plus 4.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Defines the clipboard format for a picture.
 */
public class FtCf extends Biff {
    short value;

    /**
     * Calls the base-class output first, then writes the single short, so the bytes written after
     * the base output match length.
     */
    public int output(RandomAccessStream out) throws IOException {
        super.output(out);
        writeShort(out, value);
        return length + 4;
    }

    public FtCf() {
        length = 2;
    }

    public FtCf(short val) {
        length = 2;
        value = val;
    }

    public void input(RandomAccessStream in) throws IOException {
        value = readShort(in);
    }

    public final int opcode() {
        return FTCF;
    }

}
