/*
 * Serializes a block made of a 16-bit id, a 32-bit length, an array of 16-bit values and an
 * optional name, using a Biff for the number writes and reads. The two-argument constructor sizes
 * the block to fit the name. Input picks the value count from its flags and rebuilds the name from
 * whatever length remains.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class PicPath {
    short id;
    int len;
    short values[];
    char[] chars;
    int output(RandomAccessStream out, Biff biff) throws IOException {
        biff.writeShort(out, id);
        biff.writeInt(out, len);
        for(int i = 0; i < values.length; i++) {
            biff.writeShort(out, values[i]);
        }
        if(chars != null) {
            // Each char becomes two bytes, low byte first, followed by a zero short; e.g. "AB"
            // becomes 41 00 42 00 00 00.
            byte bs[] = new byte[chars.length * 2];
            for(int i = 0, j = 0; j < chars.length; j++) {
                bs[i++] = (byte)chars[j];
                bs[i++] = (byte)(chars[j]>>8);
            }
            out.writeByteArray(bs);
            biff.writeShort(out, (short)0x0000);
        }
        return len + 6;
    }

    public PicPath() {
    }

    public PicPath(short _values[]) {
        values = _values;
        id = (short) 0xf00b;
        len = (short) (_values.length * 2);
    }

    public PicPath(short _values[], String shapeName) {
        id = (short) 0xf00b;
        values = _values;
        int _len = (shapeName == null) ? 0 : shapeName.length();
        if(shapeName != null) {
            chars = new char[_len];
            shapeName.getChars(0, _len, chars, 0);
            // This writes into the caller's own array, so values needs at least five entries. For
            // a four-char name, values[4] becomes 10 and len grows by 10.
            values[4] = (short) (_len * 2 + 2);
        }
        len = _values.length * 2 + ((shapeName == null) ? 0 : (_len * 2 + 2));
    }

    void input(RandomAccessStream in, Biff biff, boolean isMacLike,
            boolean hasStream) throws IOException {
        id = biff.readShort(in);
        len = biff.readInt(in);
        if(!isMacLike) {
            if(hasStream) {
                values = new short[30];
            }
            else {
                values = new short[27];
            }
        }
        else {
            values = new short[30];
        }
        for(int i = 0; i < values.length; i++) {
            values[i] = biff.readShort(in);
        }
        // The name fills whatever remains after the values, the 2 terminator bytes and the count
        // held at index 28 or 25; only the low byte of each char is kept.
        int l = len - values.length * 2 - 2 -
            (hasStream ? values[28] : values[25]);
        if(l > 0) {
            byte bs[] = in.readByteArray(l);
            chars = new char[l / 2];
            for(int i = 0; i < l / 2; i++) {
                chars[i] = (char) bs[i * 2];
            }
            biff.readShort(in);
        }
    }

    int getLength() {
        return len + 6;
    }
}
