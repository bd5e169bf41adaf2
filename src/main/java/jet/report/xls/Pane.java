/*
 * Holds a PANE record of five 16-bit values. The constructor picks the split position from
 * freezeBy, output writes the values after the base record output, and input reads them back in
 * the same order.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Pane extends Biff {
    short x, y, y1, x1;
    private short activePane = ((short) 0x3);

    public int output(RandomAccessStream out) throws IOException {
        super.output(out);
        writeShort(out, x);
        writeShort(out, y);
        writeShort(out, y1);
        writeShort(out, x1);
        writeShort(out, activePane);
        return length + 4;
    }

    Pane(short col, short row, byte freezeBy) {
        // freezeBy 1 keeps only the row, 2 keeps only the column, and any other value keeps both;
        // e.g. Pane(3, 5, 1) gives x=0, y=5, y1=5, x1=0.
        if(freezeBy == 1) {
            x = 0;
            y = row;
            y1 = row;
            x1 = 0;
        }
        else if(freezeBy == 2) {
            x = col;
            y = 0;
            y1 = 0;
            x1 = col;
        }
        else {
            x = col;
            y = row;
            y1 = row;
            x1 = col;
        }
        length = 10;
    }

    public void input(RandomAccessStream in) throws IOException {
        x = readShort(in);
        y = readShort(in);
        y1 = readShort(in);
        x1 = readShort(in);
        activePane = readShort(in);
    }

    public int opcode() {
        return PANE;
    }
}
