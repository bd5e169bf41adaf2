/*
 * Writes and reads a chart format record: sixteen zero bytes, then the flags and options shorts,
 * twenty bytes in all, which matches the length set by the two-argument constructor. Bit VARIED of
 * flags is tested by isVaried and switched by setVaried.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

public class ChartFormat extends Biff
{
	public static final short VARIED = 0x01;
	/**
	 * MONOCHROIC is zero, so it stands for flags with the VARIED bit clear rather than for a bit
	 * of its own.
	 */
	public static final short MONOCHROIC = 0x00;
	short flags, options;
	
    public int output(RandomAccessStream out)
        throws IOException
    {
        super.output(out);

        // Four zero ints fill the first 16 bytes; input reads and discards the same four.
        writeInt(out, 0);

        writeInt(out, 0);

        writeInt(out, 0);

        writeInt(out, 0);
        writeShort(out, flags);
        writeShort(out, options);
        return length + 4;
    }

    public boolean isVaried()
    {
        return(flags & VARIED) == VARIED ? true : false;
    }

    public ChartFormat()
    {
    }

    public ChartFormat(short flags, short options)
    {
        this.flags = flags;
        this.options = options;
        length = 20;
    }

    public void input(RandomAccessStream in)
        throws IOException
    {
        readInt(in);
        readInt(in);
        readInt(in);
        readInt(in);
        flags = readShort(in);
        options = readShort(in);
    }

    public final int opcode()
    {
        return CHARTFORMAT;
    }

    public void setVaried(boolean varied)
    {
        flags = (short)(varied ? flags | VARIED : flags & ~VARIED);
    }

}
