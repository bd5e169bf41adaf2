/*
 * Holds a worksheet header string as a BUnicode and keeps the record length equal to that string's
 * length. The constructor runs setHeader, so header exists before output or input use it.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Represents the header string of the worksheet.
 */

class Header extends Biff {
    private BUnicode header;

    void setHeader(String v) {
        // Null becomes an empty string, so header itself is never null after this call.
        if (v == null)
            header = new BUnicode("");
        else
            header = new BUnicode(v);
        header.setHighByte(true);
        // length is read after setHighByte has been applied to the string.
        length = header.getLength();
    }

    String getHeader() {
        return header.toString();
    }

    public int output(RandomAccessStream out) throws IOException {
        super.output(out);
        header.output(out, this);
        return length + 4;
    }

    Header(String v) {
        setHeader(v);
    }

    public void input(RandomAccessStream in) throws IOException {
        header.input(in, this);
    }

    public final int opcode() {
        return HEADER;
    }
}
