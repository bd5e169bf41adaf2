/*
 * Stores a line chart's flags short as a two-byte record. STACKED, F100 and HASSHADOW are separate
 * bits, each tested by an is* method and switched by a set* method that leaves the others alone,
 * so a stacked line with shadow is 0x01 | 0x04 = 0x05.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

public class Line extends Biff 
{
	public static final short STACKED = 0x01;
	public static final short F100 = 0x02;
	public static final short HASSHADOW = 0x04;

	short flags;

    public boolean isHasShadow()
    {
        return(flags & HASSHADOW) == HASSHADOW ? true : false;
    }

    public int output(RandomAccessStream out)
        throws IOException
    {
        super.output(out);
        writeShort(out, flags);
        // Returns 6 when the object was built with the flags constructor, which sets length to 2.
        return length + 4;
    }

    public boolean isStacked()
    {
        return(flags & STACKED) == STACKED ? true : false;
    }

    public boolean isF100()
    {
        return(flags & F100) == F100 ? true : false;
    }

    public Line()
    {
    }

    public Line(short flags)
    {
        this.flags = flags;
        length = 2;
    }

    public void input(RandomAccessStream in)
        throws IOException
    {
        flags = readShort(in);
    }

    public final int opcode()
    {
        return LINE;
    }

    public void setHasShadow(boolean shadow)
    {
        flags = (short)(shadow ? flags | HASSHADOW : flags & ~HASSHADOW);
    }

    public void setStacked(boolean stacked)
    {
        flags = (short)(stacked ? flags | STACKED : flags & ~STACKED);
    }

    public void setF100(boolean f100)
    {
        // ANDing with ~F100 clears only bit 0x02; for example, 0x07 becomes 0x05.
        flags = (short)(f100 ? flags | F100 : flags & ~F100);
    }
}
