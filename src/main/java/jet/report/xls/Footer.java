package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Represents the footer string of the worksheet.
 */

class Footer extends Biff {
    /**
     * This is never null after construction, because the only constructor runs setFooter.
     */
    private BUnicode footer;

    void setFooter(String v) {
        // null is stored as an empty string, so output always has a string to write.
        if (v == null)
            footer = new BUnicode("");
        else
            footer = new BUnicode(v);
        footer.setHighByte(true);
        // length is taken from the string on every change, so the footer written by output matches
        // the body.
        length = footer.getLength();
    }

    String getFooter() {
        // A null passed to setFooter comes back here as an empty string.
        return footer.toString();
    }

    public int output(RandomAccessStream out) throws IOException {
        // The header goes first, carrying the length setFooter last computed.
        super.output(out);
        footer.output(out, this);
        return length + 4;
    }

    Footer(String v) {
        setFooter(v);
    }

    public void input(RandomAccessStream in) throws IOException {
        // Reads into the object created by the constructor; setFooter must have run first.
        footer.input(in, this);
    }

    public final int opcode() {
        return FOOTER;
    }
}
