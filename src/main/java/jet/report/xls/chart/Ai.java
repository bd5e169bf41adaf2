/*
 * Holds one chart link record: an id saying what is linked, a reference type, format flags, a
 * value and an optional compiled formula. The record is built either from a formula string, which
 * Script compiles into token bytes, or by input reading the same fields back from a stream. input
 * and output read and write the fields in the same order, so a record written by output can be
 * read back by input.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;
import jet.report.xls.Script;

import util.RandomAccessStream;

/**
 * ChartAi
 *
 */
public class Ai extends Biff {
    // Ai.id
    public static final byte LINKTEXT = 0;
    public static final byte LINKVALUE = 1;
    public static final byte LINKCAT = 2;
    // Ai.rt
    public static final byte DEFAULTCAT = 0;
    public static final byte TEXTVALUE = 1;
    public static final byte WORKSHEET = 2;
    public static final byte NOUSED = 3;
    public static final byte ERRORREPORT = 4;
    // Ai.flags
    public static final short CUSTOMFORMAT = 1;
    /**
     * Which link this is, one of LINKTEXT, LINKVALUE or LINKCAT.
     */
    byte id;
    /**
     * Reference type, one of DEFAULTCAT through ERRORREPORT.
     */
    byte rt;
    short flags;
    short value;
    short dataSize;
    /**
     * Compiled formula tokens, or null when no formula was given; dataSize holds their count.
     */
    byte[] data;

    public Ai() {
        // 8 covers the fixed fields with no formula bytes: id and rt one byte each, then flags,
        // value and dataSize two bytes each.
        length = 8;
    }

    /**
     * @param id byte
     * @param rt byte
     * @param flags short
     * @param value short
     * @param linkFormula String
     */
    public Ai(byte id, byte rt, short flags, short value, String linkFormula) throws IOException {
        this.id = id;
        this.rt = rt;
        this.flags = flags;
        this.value = value;
        if (linkFormula != null) {
            // The compiler is handed this record as well as the text.
            data = (new Script()).compile(linkFormula, this);
        }
        dataSize = (data == null) ? 0 : (short) data.length;
        // For example, a formula that compiles to 11 bytes gives dataSize 11 and length 19, and
        // output then reports 23.
        length = 8 + dataSize;
    }

    public final int opcode() {
        return AI;
    }

    public void input(RandomAccessStream ras) throws IOException {
        id = ras.readByte();
        rt = ras.readByte();
        flags = readShort(ras);
        value = readShort(ras);
        dataSize = readShort(ras);
        // dataSize has to be read before this line, because it sets how many formula bytes follow.
        data = ras.readByteArray(dataSize);
    }

    public int output(RandomAccessStream ras) throws IOException {
        super.output(ras);
        ras.writeByte(id);
        ras.writeByte(rt);
        writeShort(ras, flags);
        writeShort(ras, value);
        writeShort(ras, dataSize);
        ras.writeByteArray(data);
        // The count is 4 bytes more than the payload, for the record header that super.output
        // writes.
        return length + 4;
    }

    public boolean isCustom() {
        return ((flags & CUSTOMFORMAT) == CUSTOMFORMAT);
    }
}
