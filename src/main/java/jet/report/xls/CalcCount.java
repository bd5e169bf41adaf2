/*
 * Writes and reads a record with a 2-byte body holding a single count; the constructor fixes
 * length at 2, and opcode returns 0xc, the same value as Biff.CALCCOUNT.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class CalcCount extends Biff
{
    short count;
    
    public int output(RandomAccessStream raf) throws IOException
    {
        super.output(raf);
        
        // Goes through the short overload of writeShort, low byte first.
        writeShort(raf, count);

        return length + 4;
    }
	
    public CalcCount() 
    {
        length = 2;
    }
    
    public void input(RandomAccessStream raf) throws IOException
    {
        count = readShort(raf);
    }

    public final int  opcode()
    {
    	return 0xc;
    }
}
