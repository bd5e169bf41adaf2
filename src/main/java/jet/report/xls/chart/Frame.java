/*
 * Holds a border style and a flags short as a four-byte record. Border takes REGULARBORDER or
 * SHADOWBORDER, while AUTOSIZE and AUTOPOSITION are bits within flags tested by the is* methods;
 * the setters are package-private.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;


public class Frame extends Biff
{
	public static final short REGULARBORDER = 0;
	public static final short SHADOWBORDER = 4;
	public static final short AUTOSIZE = 1;
	public static final short AUTOPOSITION = 2;

	short border, flags;

    public int output(RandomAccessStream out)
        throws IOException
    {
        super.output(out);
        writeShort(out, border);
        writeShort(out, flags);
        // Returns 8: the 4 bytes of border and flags plus 4.
        return length + 4;
    }

    public Frame()
    {
    }

    public Frame(short border, short flags)
    {
        this.border = border;
        this.flags = flags;
        length = 4;
    }

    void setBorder(short b)
    {
        border = b;
    }

    void setAutoPosition(boolean autoposition)
    {
        // Only the AUTOPOSITION bit changes; for example, flags 3 with false becomes 3 & ~2 = 1,
        // which keeps AUTOSIZE.
        flags = (short)(autoposition ? flags | AUTOPOSITION : flags & ~AUTOPOSITION);
    }

    public void input(RandomAccessStream in)
        throws IOException
    {
        border = readShort(in);
        flags = readShort(in);
    }

    public final int opcode()
    {
        return FRAME;
    }

    public boolean isAutoSize()
    {
        return(flags & AUTOSIZE) == AUTOSIZE ? true : false;
    }

    public boolean isAutoPosition()
    {
        return(flags & AUTOPOSITION) == AUTOPOSITION ? true : false;
    }

}
