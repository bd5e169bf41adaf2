/*
 * Wraps one short index in a two-byte record that output writes and input reads. getIndex and
 * setIndex are package-private, so only classes in this chart package can change the index after
 * construction.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

public class Fontx extends Biff
{
	short index;

    public int output(RandomAccessStream out)
        throws IOException
    {
        super.output(out);
        writeShort(out, index);
        return length + 4;
    }

    public Fontx()
    {
    }

    public Fontx(short index)
    {
        this.index = index;
        length = 2;
    }

    public void input(RandomAccessStream in)
        throws IOException
    {
        index = readShort(in);
    }

    public final int opcode()
    {
        return FONTX;
    }

    void setIndex(short index)
    {
        this.index = index;
    }

    short getIndex()
    {
        return index;
    }
}
