/*
 * Writes and reads a record with a 2-byte body holding a single mode value; the constructor fixes
 * length at 2, and opcode returns Biff.CALCMODE.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class CalcMode extends Biff
{
    short mode;
    
    public int output(RandomAccessStream raf) throws IOException
    {
        super.output(raf);
        
        writeShort(raf, mode);

        return length + 4;
    }
	
    public CalcMode() 
    {
        length = 2;
    }
    
    public void input(RandomAccessStream raf) throws IOException
    {
        // Reads the same two bytes, in the same order, that output writes.
        mode = readShort(raf);
    }
    
    public final int opcode()
    {
    	return CALCMODE;
    }
}
