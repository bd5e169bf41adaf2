/*
 * Writes and reads a record whose 2-byte body is a single options value; opcode returns 0xda, the
 * same value as Biff.BOOKBOOL.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class BookBool extends Biff
{
    short options;
    
    public int output(RandomAccessStream raf) throws IOException
    {
    	super.output(raf);
        
    	writeShort(raf, options);

        return length + 4;
    }
	
    public BookBool() 
    {
        length = 2;
    }
    
    public void input(RandomAccessStream raf) throws IOException
    {
        options = readShort(raf);
    }

    public final int  opcode()
    {
    	return 0xda;
    }
}
