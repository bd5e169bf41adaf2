/*
 * Reads and writes a record whose 2-byte payload is one short of picture flags. The flags are
 * passed whole to the constructor and written back unchanged.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Defines the common properties for picture controls.
 */
public class FtPioGrbit extends Biff {
    short flags;

    /**
     * The return value is the payload length plus 4.
     */
    public int output(RandomAccessStream out) throws IOException {
        super.output(out);
        writeShort(out, flags);
        return length + 4;
    }

    public FtPioGrbit() {
        length = 2;
    }

    public FtPioGrbit(short val) {
        length = 2;
        flags = val;
    }

    public void input(RandomAccessStream in) throws IOException {
        flags = readShort(in);
    }

    public final int opcode() {
        return FTPIOGRBIT;
    }

}
