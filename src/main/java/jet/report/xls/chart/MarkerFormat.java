/*
 * Describes a data marker: foreground and background colors as ints, then type, flags and the two
 * color indexes as shorts, then an int size, twenty bytes in all that output and input walk in
 * that order. The shape constants NONE to PLUSSIGN are values for type, while AUTOCOLOR, NOBACK
 * and NOFORE are bits of flags with is* and set* pairs. One constructor takes the color indexes;
 * the other resolves both through getColorIndex.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;
import jet.report.xls.GlobalWorksheet;

import util.RandomAccessStream;

public class MarkerFormat extends Biff 
{
	public static final short NONE = 0x00;
	public static final short SQUARE = 0x01;
	public static final short DIAMOND = 0x02;
	public static final short TRIANGLE = 0x03;
	public static final short X = 0x04;
	public static final short STAR = 0x05;
	public static final short DOWJONES = 0x06;
	public static final short DEVIATION = 0x07;
	public static final short CIRCLE = 0x08;
	public static final short PLUSSIGN = 0x09;
	/**
	 * AUTOCOLOR shares the value 1 with SQUARE but applies to flags, not to type.
	 */
	public static final short AUTOCOLOR = 0x01;
	public static final short NOBACK = 0x10;
	public static final short NOFORE = 0x20;
	
	int foreground, background, size;
	short type, flags, foregroundIndex, backgroundIndex;

    public int output(RandomAccessStream out)
        throws IOException
    {
        super.output(out);
        writeInt(out, foreground);
        writeInt(out, background);
        writeShort(out, type);
        writeShort(out, flags);
        writeShort(out, foregroundIndex);
        writeShort(out, backgroundIndex);
        writeInt(out, size);
        // Two 4-byte colors, four 2-byte shorts and a 4-byte size give the 20 set as length, so
        // this returns 24.
        return length + 4;
    }

    public MarkerFormat()
    {
    }

    public MarkerFormat(int foreground, int background, short type, short flags, short foregroundIndex, short backgroundIndex, int size)
    {
        this.foreground = foreground;
        this.background = background;
        this.type = type;
        this.flags = flags;
        this.foregroundIndex = foregroundIndex;
        this.backgroundIndex = backgroundIndex;
        this.size = size;
        length = 20;
    }

    public MarkerFormat(int foreground, int background, short type, short flags, int size, GlobalWorksheet ems)
    {
        this.foreground = foreground;
        this.background = background;
        this.type = type;
        this.flags = flags;
        // Each color is looked up separately, and the int result is narrowed to short for the
        // index fields.
        foregroundIndex = (short)ems.getColorIndex(this.foreground);
        backgroundIndex = (short)ems.getColorIndex(this.background);
        this.size = size;
        length = 20;
    }

    public boolean isAutoColor()
    {
        return(flags & AUTOCOLOR) == AUTOCOLOR ? true : false;
    }

    public void setNofore(boolean nofore)
    {
        flags = (short)(nofore ? flags | NOFORE : flags & ~NOFORE);
    }

    public boolean isNofore()
    {
        return(flags & NOFORE) == NOFORE ? true : false;
    }

    public void input(RandomAccessStream in)
        throws IOException
    {
        foreground = readInt(in);
        background = readInt(in);
        type = readShort(in);
        flags = readShort(in);
        foregroundIndex = readShort(in);
        backgroundIndex = readShort(in);
        size = readInt(in);
    }

    public final int opcode()
    {
        return MARKERFORMAT;
    }

    public void setType(byte type)
    {
        // The byte argument widens to short without change, so type values set here stay between
        // -128 and 127.
        this.type = type;
    }

    public short getType()
    {
        return type;
    }

    public void setNoback(boolean noback)
    {
        flags = (short)(noback ? flags | NOBACK : flags & ~NOBACK);
    }

    public boolean isNoback()
    {
        return(flags & NOBACK) == NOBACK ? true : false;
    }

    public void setAutoColor(boolean autoColor)
    {
        // For example, flags 0x30 with true becomes 0x31: autocolor is set while NOBACK and NOFORE
        // stay on.
        flags = (short)(autoColor ? flags | AUTOCOLOR : flags & ~AUTOCOLOR);
    }
}
