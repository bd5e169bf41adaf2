/*
 * Extends the empty-cell record with a value byte and a type byte, for an 8-byte body.
 * setBoolValue stores 1 or 0 with type 0, and setErrValue stores the error number with type 1.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class BoolErr extends Blank
{
    byte value;
    
    byte type;
    
    public void setErrValue(byte errNo)
    {
        value = errNo;
        
        type = 1;
    }
    
    public int output(RandomAccessStream raf) throws IOException
    {
    	// Writes the header, now carrying length 8, plus row, column and ixfe, so the two bytes
    	// below complete the body.
    	super.output(raf);
        
    	raf.writeByte (value);
        raf.writeByte (type);

        return length + 4;
    }
	
    public BoolErr(int row, int col, int xf, byte errNoOrBool, byte boolOrErr) 
    {
    	super(row, col, xf);
    	value = errNoOrBool;
        
    	type = boolOrErr;
    	
    	// Replaces the 6 set by the Blank constructor, adding the two value bytes.
    	length = 8;
    }
    
    BoolErr()
    {
    }
    
    public void setBoolValue(boolean b)
    {
        value = b? (byte)1:(byte)0;
        
        type = 0;
    }
    
    public void input(RandomAccessStream raf) throws IOException
    {
        // Repeats Blank's reads instead of calling super.input, in the same field order that
        // output uses.
        row = readShort(raf);
        
        col = readShort(raf);
        
        ixfe = readShort(raf);
        value = raf.readByte();
        type = raf.readByte();
    }

    public final int opcode()
    {
    	return BOOLERR;
    }
}
