/*
 * Builds an index record made of four ints (two reserved ints, the first row and the last row plus
 * one) followed by one int offset for each DBCell entry. addDBCell appends offsets, and setDBCell
 * overwrites a slot that already exists. output and getLength both recompute length from the
 * current offset count.
 */
package jet.report.xls;

import java.io.IOException;
import java.util.Vector;

import util.RandomAccessStream;

public class Index extends Biff {

    int reserved;
    int firstRow;
    int lastRowAdd1;
    int reserved2;
    Vector dbCellOffsets;

    public void addDBCell(int v) {
        dbCellOffsets.addElement(new Integer(v));
    }

    public void setFirstRow(int v) {
        firstRow = v;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int output(RandomAccessStream out) throws IOException {
        // For example, 3 offsets give a payload of 16 + 12 = 28 bytes.
        length = 16 + 4 * (dbCellOffsets != null ? dbCellOffsets.size() : 0);
        super.output(out);
        int i;
        writeInt(out, reserved);
        writeInt(out, firstRow);
        writeInt(out, lastRowAdd1);
        writeInt(out, reserved2);

        if (dbCellOffsets != null) {
            for (i = 0; i < dbCellOffsets.size(); i++)
                writeInt(out, ((Integer) dbCellOffsets.elementAt(i)).intValue());
        }

        return length + 4;
    }

    public Index() {
        dbCellOffsets = new Vector();
        reserved = 0;
        reserved2 = 0;
    }

    public void setLastRowAdd1(int v) {
        lastRowAdd1 = v;
    }

    public int getLastRowAdd1() {
        return lastRowAdd1;
    }

    public void input(RandomAccessStream in) throws IOException {
        int i;
        reserved = readInt(in);
        firstRow = readInt(in);
        lastRowAdd1 = readInt(in);
        reserved2 = readInt(in);

        // Reads one offset for each 4 bytes past the 16 fixed ones, so a 28-byte payload gives 3.
        // The offsets are appended after any already in the vector.
        for (i = 0; i < length - 16; i += 4) {
            dbCellOffsets.add(new Integer(readInt(in)));
        }
    }

    public final int opcode() {
        return INDEX;
    }

    public void setDBCell(int i, int v) {
        // Vector.set throws ArrayIndexOutOfBoundsException unless i is below the current offset
        // count.
        dbCellOffsets.set(i, new Integer(v));
    }

    public int getLength() {
        // Updates length as a side effect and returns the full size, payload plus 4.
        length = 16 + 4 * (dbCellOffsets != null ? dbCellOffsets.size() : 0);
        return length + 4;
    }
}
