/*
 * Stores four shorts (point number, series index, category index and flags) as an eight-byte
 * record, written by output and read by input in that order. Only the AUTOFORMAT bit of flags has
 * an accessor, isAutoFormat, and there is no setter, so flags come from the constructor or from
 * input.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

public class DataFormat1 extends Biff
{
	public static final short ENTIRESERIES = -1;
	public static final short AUTOFORMAT = 0x01;
	
	short pointNumber, seriesIndex, categoryIndex, flags;
	
    public int output(RandomAccessStream out)
        throws IOException
    {
        super.output(out);
        writeShort(out, pointNumber);
        writeShort(out, seriesIndex);
        writeShort(out, categoryIndex);
        writeShort(out, flags);
        // Four shorts give the 8 bytes set as length, so this returns 12.
        return length + 4;
    }

    public DataFormat1()
    {
    }

    public DataFormat1(short pointNumber, short seriesIndex, short categoryIndex, short flags)
    {
        this.pointNumber = pointNumber;
        this.seriesIndex = seriesIndex;
        this.categoryIndex = categoryIndex;
        this.flags = flags;
        length = 8;
    }

    public boolean isAutoFormat()
    {
        return(flags & AUTOFORMAT) == AUTOFORMAT ? true : false;
    }

    public void input(RandomAccessStream in)
        throws IOException
    {
        pointNumber = readShort(in);
        seriesIndex = readShort(in);
        categoryIndex = readShort(in);
        flags = readShort(in);
    }

    public final int opcode()
    {
        return DATAFORMAT;
    }

}
