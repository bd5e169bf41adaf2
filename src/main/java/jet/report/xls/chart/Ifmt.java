/*
 * Wraps a single short index as a two-byte record: the index-taking constructor sets length to 2,
 * output writes the index and input reads it back.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

public class Ifmt extends Biff
{
	short index;

    public int output(RandomAccessStream out)
        throws IOException
    {
        super.output(out);
        writeShort(out, index);
        return length + 4;
    }

    public Ifmt()
    {
    }

    public Ifmt(short index)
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
        return IFMT;
    }

}
