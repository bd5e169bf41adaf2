/*
 * Carries one short id as a two-byte record, with DROPLINE (0), HILOLINE (1) and SERIESLINE (2) as
 * its defined values, though nothing checks the range; output writes it, input reads it, and a
 * getter and setter expose it.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

public class ChartLine extends Biff
{
	public static final short DROPLINE = 0x00;
	public static final short HILOLINE = 0x01;
	public static final short SERIESLINE = 0x02;
	
	short id;

    public short getId()
    {
        return id;
    }

    public void setId(short i)
    {
        id = i;
    }

    public int output(RandomAccessStream out)
        throws IOException
    {
        super.output(out);
        writeShort(out, id);
        // Returns 6: the 2-byte length set by the id constructor plus 4.
        return length + 4;
    }

    public ChartLine()
    {
    }

    public ChartLine(short id)
    {
        this.id = id;
        length = 2;
    }

    public void input(RandomAccessStream in)
        throws IOException
    {
        id = readShort(in);
    }

    public final int opcode()
    {
        return CHARTLINE;
    }
}
