/*
 * Groups five shorts describing a base font (height, width, weight, scale and size) into a
 * ten-byte record. output and input handle them in the same fixed order, and the five-argument
 * constructor is what sets length to 10.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

public class Fbi extends Biff
{
	short baseFontHeight, baseFontWidth, baseFontWeight, scale;
	short baseFontSize;
	
    public int output(RandomAccessStream out)
        throws IOException
    {
        super.output(out);
        writeShort(out, baseFontHeight);
        writeShort(out, baseFontWidth);
        writeShort(out, baseFontWeight);
        writeShort(out, scale);
        writeShort(out, baseFontSize);
        // Five shorts of two bytes each give the 10 set as length, so this returns 14.
        return length + 4;
    }

    public Fbi()
    {
    }

    public Fbi(short baseFontHeight, short baseFontWidth, short baseFontWeight, short scale, short baseFontSize)
    {
        this.baseFontHeight = baseFontHeight;
        this.baseFontWidth = baseFontWidth;
        this.baseFontWeight = baseFontWeight;
        this.scale = scale;
        this.baseFontSize = baseFontSize;
        length = 10;
    }

    public void input(RandomAccessStream in)
        throws IOException
    {
        baseFontHeight = readShort(in);
        baseFontWidth = readShort(in);
        baseFontWeight = readShort(in);
        scale = readShort(in);
        baseFontSize = readShort(in);
    }

    public final int opcode()
    {
        return FBI;
    }

}
