/*
 * Writes and reads a two-byte record that holds only a gap short. Unlike the other records here,
 * the no-argument constructor itself sets the default gap of 150 and length 2, so output works
 * without a prior input.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

public class DropBar extends Biff
{
	short gap;

    public short getGap()
    {
        return gap;
    }

    public void setGap(short g)
    {
        this.gap = g;
    }

    public int output(RandomAccessStream out)
        throws IOException
    {
        super.output(out);
        writeShort(out, gap);
        return length + 4;
    }

    public DropBar()
    {
        gap = 150;
        length = 2;
    }

    public void input(RandomAccessStream in)
        throws IOException
    {
        gap = readShort(in);
    }

    public final int opcode()
    {
        return DROPBAR;
    }

}
