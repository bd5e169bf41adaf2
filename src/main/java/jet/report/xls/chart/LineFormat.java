/*
 * Describes how a chart line is drawn: an int color, then pattern, weight, flags and color-index
 * shorts, twelve bytes written by output and read by input in that order. Patterns and weights
 * come from the PATTERN_ and WEIGHT_ constants, and AUTOFORMAT and DRAWTICK are bits of flags that
 * have test methods only. One constructor takes the color index directly; the other looks it up
 * from the color through the workbook.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;
import jet.report.xls.GlobalWorksheet;

import util.RandomAccessStream;

public class LineFormat extends Biff 
{
	public static final short AUTOFORMAT = 0x0001;
	public static final short DRAWTICK = 0x0004;
	
	public static final short PATTERN_SOLID = 0x0000;
	public static final short PATTERN_DASH = 0x0001;
	public static final short PATTERN_DOT = 0x0002;
	public static final short PATTERN_DASH_DOT = 0x0003;
	public static final short PATTERN_DASHDOT_DOT = 0x0004;
	public static final short PATTERN_NONE = 0x0005;
	public static final short PATTERN_DARKGRAYPATTERN = 0x0006;
	public static final short PATTERN_MEDIUMGRAYPATTERN = 0x0007;
	public static final short PATTERN_LIGHTGRAYPATTERN = 0x0008;
	
	/**
	 * Weights run from -1 for hairline to 2 for wide.
	 */
	public static final short WEIGHT_HAIRLINE = -1; 	
	public static final short WEIGHT_NARROW = 0x0000;
	public static final short WEIGHT_MEDIUM = 0x0001;
	public static final short WEIGHT_WIDE = 0x0002;

	short pattern, weight, flags, colorIndex;
	int color;

    public boolean isDrawTick()
    {
        return(flags & DRAWTICK) == DRAWTICK ? true : false;
    }

    public int output(RandomAccessStream out)
        throws IOException
    {
        super.output(out);
        writeInt(out, color);
        writeShort(out, pattern);
        writeShort(out, weight);
        writeShort(out, flags);
        writeShort(out, colorIndex);
        // 4 + 2 + 2 + 2 + 2 bytes make the 12 set as length, so this returns 16.
        return length + 4;
    }

    public LineFormat()
    {
    }

    public LineFormat(int color, short pattern, short weight, short flags, short colorIndex)
    {
        this.color = color;
        this.pattern = pattern;
        this.weight = weight;
        this.flags = flags;
        this.colorIndex = colorIndex;
        length = 12;
    }

    public LineFormat(int color, short pattern, short weight, short flags, GlobalWorksheet workbook)
    {
        this.color = color;
        this.pattern = pattern;
        this.weight = weight;
        this.flags = flags;
        // getColorIndex returns an int that is narrowed to short here; the int color itself is
        // still written unchanged ahead of the pattern.
        this.colorIndex = (short)workbook.getColorIndex(color);
        length = 12;
    }

    public boolean isAutoFormat()
    {
        return(flags & AUTOFORMAT) == AUTOFORMAT ? true : false;
    }

    public void input(RandomAccessStream in)
        throws IOException
    {
        // Color is read as an int first, matching output; colorIndex is taken as stored, with no
        // lookup against a workbook.
        color = readInt(in);
        pattern = readShort(in);
        weight = readShort(in);
        flags = readShort(in);
        colorIndex = readShort(in);
    }

    public final int opcode()
    {
        return LINEFORMAT;
    }

    public void setPattern(short pattern)
    {
        this.pattern = pattern;
    }

    public short getPattern()
    {
        return pattern;
    }

    public void setWeight(short weight)
    {
        this.weight = weight;
    }

    public short getWeight()
    {
        return weight;
    }
}
