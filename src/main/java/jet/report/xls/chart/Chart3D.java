/*
 * Holds the 3-D view settings of a chart as one record of seven shorts, which output writes and
 * input reads back in the same order, rotation first and flags last. Four bit masks over flags are
 * read by the is* methods and switched by the set* methods, and each setter keeps every other bit.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;


public class Chart3D extends Biff 
{
	/**
	 * Bit masks within flags: each set* method ORs its bit in to turn it on, or ANDs with the
	 * complement to clear it.
	 */
	public static final short PERSPECTIVE = 0x01;
	public static final short CLUSTER = 0x02;
	public static final short AUTOSCALING = 0x04;
	public static final short WALLS = 0x20;
	
	short rotation, elevation, eyeDistance, relativeHeight, relativeDepth, gap, flags;
	
    public void setWall(boolean wall)
    {
        // Flag arithmetic runs in int, so the cast back to short is needed; for example, flags
        // 0x21 with wall false gives 0x21 & ~0x20 = 0x01.
        flags = (short)(wall ? flags | WALLS : flags & ~WALLS);
    }

    public int output(RandomAccessStream out)
        throws IOException
    {
        super.output(out);
        writeShort(out, rotation);
        writeShort(out, elevation);
        writeShort(out, eyeDistance);
        writeShort(out, relativeHeight);
        writeShort(out, relativeDepth);
        writeShort(out, gap);
        writeShort(out, flags);
        // Seven shorts make the 14 bytes that the full constructor gives to length, so this
        // returns 18.
        return length + 4;
    }

    public Chart3D()
    {
    }

    public Chart3D(short rotation, short elevation, short eyeDistance, short relativeHeight, short relativeDepth, short gap, short flags)
    {
        this.rotation = rotation;
        this.elevation = elevation;
        this.eyeDistance = eyeDistance;
        this.relativeHeight = relativeHeight;
        this.relativeDepth = relativeDepth;
        this.gap = gap;
        this.flags = flags;
        length = 14;
    }

    public void setScaling(boolean scaling)
    {
        flags = (short)(scaling ? flags | AUTOSCALING : flags & ~AUTOSCALING);
    }

    public boolean isPerspective()
    {
        return(flags & PERSPECTIVE) == PERSPECTIVE ? true : false;
    }

    public boolean isWall()
    {
        return(flags & WALLS) == WALLS ? true : false;
    }

    public void input(RandomAccessStream in)
        throws IOException
    {
        // Reads the fields in exactly the order output writes them; changing one order without the
        // other shifts every later field.
        rotation = readShort(in);
        elevation = readShort(in);
        eyeDistance = readShort(in);
        relativeHeight = readShort(in);
        relativeDepth = readShort(in);
        gap = readShort(in);
        flags = readShort(in);
    }

    public boolean isScaling()
    {
        return(flags & AUTOSCALING) == AUTOSCALING ? true : false;
    }

    public final int opcode()
    {
        return CHART3D;
    }

    public void setCluster(boolean cluster)
    {
        flags = (short)(cluster ? flags | CLUSTER : flags & ~CLUSTER);
    }

    public boolean isCluster()
    {
        return(flags & CLUSTER) == CLUSTER ? true : false;
    }

    public void setPerspective(boolean perspective)
    {
        flags = (short)(perspective ? flags | PERSPECTIVE : flags & ~PERSPECTIVE);
    }
}
