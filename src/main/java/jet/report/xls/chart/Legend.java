/*
 * Describes a chart legend as a twenty-byte record: four ints for x, y, width and height, then a
 * type byte, a spacing byte and a flags short, written by output and read by input in that order.
 * Five bit masks over flags have paired is* and set* methods that change only their own bit. Type
 * has a getter and a setter, while spacing is fixed by the constructor.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

public class Legend extends Biff
{
	/**
	 * Values for the type byte.
	 */
	public static final byte BOTTOM = 0;
	public static final byte CORNER = 1;
	public static final byte TOP = 2;
	public static final byte RIGHT = 3;
	public static final byte LEFT = 4;
	public static final byte NODOCK = 7;
	
	/**
	 * Values for the spacing byte; the six-argument constructor always uses 1, which is MEDIUM.
	 */
	public static final byte CLOSE = 0;
	public static final byte MEDIUM = 1;
	public static final byte OPEN = 2;
	
	public static final short AUTOPOSITION = 1;
	public static final short AUTOSERIES = 2;
	public static final short AUTOPOSX = 4;
	public static final short AUTOPOSY = 8;
	public static final short VERT = 0x10;
	
	int x, y, width, height;
	byte type, spacing;
	short flags;
	
    public void setAutoPosX(boolean autoPoxX)
    {
        // For example, flags 0x11 with false stays 0x11 & ~0x04 = 0x11, since the bit was already
        // clear.
        flags = (short)(autoPoxX ? flags | AUTOPOSX : flags & ~AUTOPOSX);
    }

    public int output(RandomAccessStream out)
        throws IOException
    {
        super.output(out);
        writeInt(out, x);
        writeInt(out, y);
        writeInt(out, width);
        writeInt(out, height);
        // Single bytes go straight to the stream rather than through writeShort, so type and
        // spacing take one byte each.
        out.writeByte(type);
        out.writeByte(spacing);
        writeShort(out, flags);
        // 16 + 1 + 1 + 2 bytes make the 20 set as length, so this returns 24.
        return length + 4;
    }

    public Legend()
    {
    }

    public Legend(int x, int y, int width, int height, byte type, short flags)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.type = type;
        spacing = 1;
        this.flags = flags;
        length = 20;
    }

    public boolean isVert()
    {
        return(flags & VERT) == VERT ? true : false;
    }

    public boolean isAutoPosX()
    {
        return(flags & AUTOPOSX) == AUTOPOSX ? true : false;
    }

    public void setAutoPosition(boolean autoPosition)
    {
        flags = (short)(autoPosition ? flags | AUTOPOSITION : flags & ~AUTOPOSITION);
    }

    public void input(RandomAccessStream in)
        throws IOException
    {
        x = readInt(in);
        y = readInt(in);
        width = readInt(in);
        height = readInt(in);
        type = in.readByte();
        spacing = in.readByte();
        flags = readShort(in);
    }

    public final int opcode()
    {
        return LEGEND;
    }

    public void setAutoPosY(boolean autoPosY)
    {
        flags = (short)(autoPosY ? flags | AUTOPOSY : flags & ~AUTOPOSY);
    }

    public void setAutoSeries(boolean autoSeries)
    {
        flags = (short)(autoSeries ? flags | AUTOSERIES : flags & ~AUTOSERIES);
    }

    public void setType(byte type)
    {
        this.type = type;
    }

    public byte getType()
    {
        return type;
    }

    public boolean isAutoPosition()
    {
        return(flags & AUTOPOSITION) == AUTOPOSITION ? true : false;
    }

    public boolean isAutoSeries()
    {
        return(flags & AUTOSERIES) == AUTOSERIES ? true : false;
    }

    public boolean isAutoPosY()
    {
        return(flags & AUTOPOSY) == AUTOPOSY ? true : false;
    }

    public void setVert(boolean vert)
    {
        flags = (short)(vert ? flags | VERT : flags & ~VERT);
    }
}
