/*
 * Writes and reads the record that opens a workbook or sheet stream. Its 16-byte body holds
 * version, sheetType, build and buildYear as 16-bit values, then fileHistory and lowestVersion as
 * 32-bit values; the three short constants are sheet types for the constructor.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class Bof extends Biff
{
    public static final short WORKBOOK = 0x5;
    
    public static final short WORKSHEET = 0x10;
    
    public static final short CHART = 0x20;

    short sheetType;
    
    short version;
    
    short build;

    short buildYear;
    
    int fileHistory;

    int lowestVersion;
    
    public int output(RandomAccessStream raf) throws IOException
    {
        super.output(raf);
        
        // version comes before sheetType here and in input, so the two must stay in the same
        // order.
        writeShort(raf, version);
        writeShort(raf, sheetType);
        
        writeShort(raf, build);
        
        writeShort(raf, buildYear);
        
        writeInt(raf, fileHistory);
        
        writeInt(raf, lowestVersion);

        return length + 4;
    }
    
    /**
     * Leaves length and all fields at zero; input fills the fields but never sets length.
     */
    public Bof()
    {
    }
    
    public Bof(short type, short buildID, int history)
    {
    	// 16 bytes: four shorts (8) plus two ints (8).
    	length = 16;
        version = 0x600;
        sheetType = type;
        build = buildID;
        this.buildYear = 1996;
        fileHistory = history;
        lowestVersion = 6;
    }
    
    public void input(RandomAccessStream raf) throws IOException
    {
        version = readShort(raf);
        sheetType = readShort(raf);
        build = readShort(raf);
        buildYear = readShort(raf);
        fileHistory = readInt(raf);
        lowestVersion = readInt(raf);
    }

    public final int opcode()
    {
    	return BOF;
    }
}
