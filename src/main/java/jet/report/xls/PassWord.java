/*
 * Holds one 16-bit password value as a PASSWORD record; output writes it after the base output and
 * reports 2 + 4 = 6.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class PassWord extends Biff {
    short password;
    public int output(RandomAccessStream out) throws IOException {
        super.output(out);
        writeShort(out, password);
        return length + 4;
    }
    public PassWord() {
        length = 2;
    }

    public final int opcode() {
        return PASSWORD;
    }
}
