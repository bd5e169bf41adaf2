/*
 * Reads and writes an 18-byte record holding an object type, an id and a 16-bit flag word,
 * followed by twelve zero bytes. The constants supply type codes and single-bit flag masks. Each
 * set/get pair toggles or tests one bit of flags and leaves the other bits untouched.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Common object feature.
 */

public class FtCmo extends Biff {

    public static final short LINE = 1;
    public static final short RECTANGLE = 2;
    public static final short OVAL = 3;
    public static final short ARC = 4;
    public static final short CHART = 5;
    public static final short PICTURE = 8;
    public static final short MODRAWING = 30;

    public static final short LOCKED = 0x0001;
    public static final short PRINT = 0x0010;
    /**
     * AUTOFILL and AUTOLINE are bits 13 and 14, which are 8192 and 16384; both still fit a short
     * as positive values.
     */
    public static final short AUTOFILL = (short)(1<<13);
    public static final short AUTOLINE = (short)(1<<14);

    short type;
    short id;
    short flags;

    public int output(RandomAccessStream out) throws IOException {
        super.output(out);
        writeShort(out, type);
        writeShort(out, id);
        writeShort(out, flags);
        // The three zero ints pad the payload: 6 bytes of shorts plus 12 zero bytes give the 18
        // set as length.
        writeInt(out, 0);
        writeInt(out, 0);
        writeInt(out, 0);
        return length + 4;
    }

    public void setAutoline(boolean v) {
        // Clearing uses the complement mask; for example, flags 0x4011 with AUTOLINE cleared
        // becomes 0x0011.
        if (v)
            flags |= AUTOLINE;
        else
            flags &= ~AUTOLINE;
    }

    public boolean getAutoline() {
        return ((flags & AUTOLINE) == AUTOLINE) ? true : false;
    }

    public FtCmo() {
        length = 18;
    }

    public FtCmo(short t, short id, short options) {
        length = 18;
        type = t;
        this.id = id;
        flags = options;
    }

    public void setLocked(boolean v) {
        if (v)
            flags |= LOCKED;
        else
            flags &= ~LOCKED;
    }

    public boolean getLocked() {
        return ((flags & LOCKED) == LOCKED) ? true : false;
    }

    public void setAutofill(boolean v) {
        if (v)
            flags |= AUTOFILL;
        else
            flags &= ~AUTOFILL;
    }

    public boolean getAutofill() {
        return ((flags & AUTOFILL) == AUTOFILL) ? true : false;
    }

    public void input(RandomAccessStream in) throws IOException {
        type = readShort(in);
        id = readShort(in);
        flags = readShort(in);
        // The twelve trailing bytes are read and discarded so that the stream ends up past the
        // whole 18-byte payload.
        readInt(in);
        readInt(in);
        readInt(in);
    }

    public final int opcode() {
        return FTCMO;
    }

    /**
     * The byte is widened to a short, so a negative byte gives a negative type.
     */
    void setType(byte type) {
        this.type = type;
    }

    public void setPrintable(boolean v) {
        if(v)
            flags |= PRINT;
        else
            flags &= ~PRINT;
    }

    public boolean getPrintable() {
        return ((flags & PRINT) == PRINT) ? true : false;
    }

}
