/*
 * Holds a single short id as a two-byte record, with SHOWLABELS, VALANDPERCENT and TEXT as its
 * defined values 0 to 2. The id is fixed at construction or read in by input.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

public class DefaultText extends Biff
{
	public static final short SHOWLABELS = 0x00;
	public static final short VALANDPERCENT = 0x01;
	public static final short TEXT = 0x02;
	
	short id;

    public int output(RandomAccessStream out)
        throws IOException
    {
        super.output(out);
        writeShort(out, id);
        return length + 4;
    }

    public DefaultText()
    {
    }

    public DefaultText(short id)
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
        return DEFTEXT;
    }

}
