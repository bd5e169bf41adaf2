/*
 * Serializes a record holding one short for horizontal centering. The payload is fixed at 2 bytes,
 * input reads it, and output writes it after the base-class output.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Horizontal centering record.
 */
public class Hcenter extends Biff {
    short value;

    public int output(RandomAccessStream out) throws IOException {
        super.output(out);
        writeShort(out, value);
        return length + 4;
    }

    public Hcenter() {
        length = 2;
    }

    public void input(RandomAccessStream in) throws IOException {
        value = readShort(in);
    }

    public final int opcode() {
        return HCENTER;
    }
}
