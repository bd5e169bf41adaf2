/*
 * Serves as the base for BIFF records, the record format of Excel binary workbooks. Each record
 * starts with a 4-byte header, a 16-bit opcode and a 16-bit body length, both little-endian;
 * output writes that header, and subclasses override it by calling it first and then writing their
 * body. A subclass sets length to its body size and supplies opcode, and getLength and output
 * report body plus header. The helpers read and write integers least significant byte first, and
 * the constants name the opcodes that subclasses return.
 */
package jet.report.xls;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import util.RandomAccessStream;

public abstract class Biff implements DataConstants
{
    public static final int FTEND = 0x0;
    
    public static final int FORMULA = 0x6;
    
    public static final int FTCF = 0x7;
    
    public static final int FTPIOGRBIT = 0x8;
    
    public static final int EOF = 0xa;
    
    
    public static final int CALCCOUNT = 0xc;
    
    public static final int CALCMODE = 0xd;
    
    public static final int PRECISION = 0xe;
    
    public static final int REFMODE = 0xf;
    
    public static final int DELTA = 0x10;
    
    public static final int ITERATION = 0x11;
    
    public static final int PROTECT = 0x12;
    
    public static final int PASSWORD = 0x13;
    
    public static final int HEADER = 0x14;
    
    public static final int FOOTER = 0x15;
    
    /**
     * Shares the value 0x15 with FOOTER, so a lookup by value alone cannot tell the two apart.
     */
    public static final int FTCMO = 0x15;
    
    public static final int EXTERNCOUNT = 0x16;
    
    public static final int EXTERNSHEET = 0x17;

    public static final int NAME = 0x18;
    
    public static final int WINDOWPROTECT = 0x19;

    public static final int VERTICALPAGEBREAKS = 0x1a;
    
    public static final int HORIZONTALPAGEBREAKS = 0x1b;

    public static final int NOTE = 0x1c;
    
    public static final int SELECTION = 0x1d;
    
    public static final int DATE1904 = 0x22;
    
    public static final int LEFTMARGIN = 0x26;
    
    public static final int RIGHTMARGIN = 0x27;
    
    public static final int TOPMARGIN = 0x28;

    public static final int BOTTOMMARGIN = 0x29;
    
    public static final int PRINTHEADERS = 0x2a;
    
    public static final int PRINTGRIDLINES = 0x2b;

    public static final int FILEPASS = 0x2f;
    
    public static final int BFONT = 0x31;
    
    public static final int UNKNOWN = 0x33;

    public static final int CONTINUE = 0x3c;

    public static final int WINDOW1 = 0x3d;
    
    public static final int BACKUP = 0x40;
    
    public static final int PANE = 0x41;
    
    public static final int CODEPAGE = 0x42;
    
    public static final int PLS = 0x4d;
    
    public static final int DCON = 0x50;
    
    public static final int DCONREF = 0x51;
    
    public static final int DCONNAME = 0x52;

    public static final int DEFCOLWIDTH = 0x55;

    public static final int WRITEACCESS = 0x5c;
    
    public static final int OBJ = 0x5d;
    
    public static final int SAVERECALC = 0x5f;
    
    public static final int COLINFO = 0x7d;

    public static final int RK = 0x7e;
    
    public static final int GUTS = 0x80;
    
    public static final int WSBOOL = 0x81;
    
    public static final int GRIDSET = 0x82;
    
    public static final int HCENTER = 0x83;
    
    public static final int VCENTER = 0x84;
    
    public static final int BOUNDSHEET = 0x85;
    
    public static final int COUNTRY = 0x8c;
    
    public static final int HIDEOBJ = 0x8d;

    public static final int PALETTE = 0x92;
    
    public static final int FNGROUPCOUNT = 0x9c;

    public static final int SCL = 0xa0;
    
    public static final int SETUP = 0xa1;
    
    public static final int MMS = 0xc1;
    
    public static final int DBCELL = 0xd7;
    
    public static final int BOOKBOOL = 0xda;

    public static final int XF = 0xe0;
    
    public static final int INTERFACEHDR = 0xe1;
    
    public static final int INTERFACEEND = 0xe2;
    
    public static final int MERGECELLS = 0xe5;
    
    public static final int MSODRAWINGGROUP = 0xeb;
    
    public static final int MSODRAWING = 0xec;
    
    public static final int MSODRAWINGSELECTION = 0xed;
    
    public static final int MSODRAWINGUNKNOWN = 0xef;

    public static final int SST = 0xfc;
    
    public static final int LABELSST = 0xfd;
    
    public static final int EXTSST = 0xff;
    
    public static final int TABID = 0x13d;
    
    public static final int USESELFS = 0x160;
    
    public static final int DSF = 0x161;
    
    public static final int SUPBOOK = 0x1ae;
    
    public static final int PROT4REV = 0x1af;
    
    public static final int REFRESHALL = 0x1b7;
    
    public static final int HLINK = 0x1b8;

    public static final int PROT4REVPASS = 0x1bc;
    
    public static final int UNKNOWN10 = 0x1c1;

    public static final int DIMENSIONS = 0x200;

    public static final int BLANK = 0x201;

    public static final int INTEGER = 0x202;
    
    public static final int NUMBER = 0x203;

    public static final int LABEL = 0x204;
        
    public static final int BOOLERR = 0x205;
    
    public static final int STRING = 0x207;

    public static final int ROW = 0x208;

    public static final int INDEX = 0x20b;

    public static final int DEFROWHEIGHT = 0x225;
    
    public static final int TABLE = 0x236;
    
    public static final int WINDOW2 = 0x23e;
    
    public static final int STYLE = 0x293;
    
    public static final int FORMAT = 0x41e;

    public static final int BOF = 0x809;
    
    public static final int UNKNOWN2 = 0x850;
    
    public static final int UNKNOWN3 = 0x852;
    
    public static final int UNKNOWN4 = 0x853;
    
    public static final int UNKNOWN5 = 0x856;
    
    public static final int UNKNOWN6 = 0x851;
    
    public static final int UNKNOWN7 = 0x854;
    
    public static final int UNKNOWN8 = 0x855;
    
    public static final int UNKNOWN9 = 0x857;
    
    public static final int UNITS = 0x1001;
    
    public static final int CHART = 0x1002;
    
    public static final int SERIES = 0x1003;
    
    public static final int DATAFORMAT = 0x1006;
    
    public static final int LINEFORMAT = 0x1007;
    
    public static final int MARKERFORMAT = 0x1009;
    
    public static final int AREAFORMAT = 0x100a;
    
    public static final int PIEFORMAT = 0x100b;
    
    public static final int ATTACHEDLABEL = 0x100c;
    
    public static final int SERIESTEXT = 0x100d;
    
    public static final int CHARTFORMAT = 0x1014;
    
    public static final int LEGEND = 0x1015;
    
    public static final int BAR = 0x1017;
    
    public static final int LINE = 0x1018;
    
    public static final int PIE = 0x1019;
    
    public static final int AREA = 0x101a;
    
    public static final int SCATTER = 0x101b;
    
    public static final int CHARTLINE = 0x101c;
    
    public static final int AXIS = 0x101d;
    
    public static final int TICK = 0x101e;
    
    public static final int VALUERANGE = 0x101f;
    
    public static final int CATERRANGE = 0x1020;
    
    public static final int AXISLINEFORMAT = 0x1021;
    
    public static final int DEFTEXT = 0x1024;
    
    public static final int TEXT = 0x1025;
    
    public static final int FONTX = 0x1026;
    
    public static final int OBJECTLINK = 0x1027;
    
    public static final int FRAME = 0x1032;
    
    public static final int BEGIN = 0x1033;
    
    public static final int END = 0x1034;

    public static final int PLOTAREA = 0x1035;
    
    public static final int CHART3D = 0x103a;
    
    public static final int DROPBAR = 0x103d;
    
    public static final int RADAR = 0x103e;
    
    public static final int SURFACE = 0x103f;
    
    public static final int RADARAREA = 0x1040;
    
    public static final int AXISPARENT = 0x1041;
    
    public static final int LEGENDDXN = 0x1043;
    
    public static final int SHTPROPS = 0x1044;
    
    public static final int SERTOCRT = 0x1045;
    
    public static final int AXESUSED = 0x1046;
    
    public static final int IFMT = 0x104e;
    
    public static final int POS = 0x104f;
    
    public static final int AI = 0x1051;
    
    public static final int SERFORMAT = 0x105d;
    
    public static final int UNKNOWN1 = 0x105f;
    
    public static final int FBI = 0x1060;
    
    public static final int BOPPOP = 0x1061;

    public static final int AXCEXT = 0x1062;
    
    public static final int PLOTGROWTH = 0x1064;
        
    public static final int SIINDEX = 0x1065;
    
    public static final int GELFRAME = 0x1066;

    /**
     * Body size in bytes, not counting the 4-byte header; output narrows it to 16 bits, so only
     * values up to 0xffff are written intact.
     */
    protected int length;
    
    /**
     * Writes the header only and returns header plus body size; for example, a Blank with length 6
     * writes 01 02 06 00 and returns 10.
     */
    public int output(RandomAccessStream raf) throws IOException
	{
    	writeShort(raf, (short) opcode ());
    	
    	writeShort(raf, (short) length);
    	
    	return length + 4;
	}
	
	/**
	 * Writes all 8 bytes least significant first; each shift acts on the long before the int cast,
	 * so the upper 32 bits survive, e.g. 0x0102030405060708 writes 08 07 06 05 04 03 02 01.
	 */
	protected void writeLong(RandomAccessStream raf, long n)throws IOException
	{
		raf.writeByte((byte)((int)n & 0xff));
		raf.writeByte((byte)((int)(n >>> 8) & 0xff));
		raf.writeByte((byte)((int)(n >>> 16) & 0xff));
		raf.writeByte((byte)((int)(n >>> 24) & 0xff));
		raf.writeByte((byte)((int)(n >>> 32) & 0xff));
		raf.writeByte((byte)((int)(n >>> 40) & 0xff));
		raf.writeByte((byte)((int)(n >>> 48) & 0xff));
		raf.writeByte((byte)((int)(n >>> 56) & 0xff));
	}
	
	protected long readLong(RandomAccessStream raf)throws IOException
	{
		// Masks each byte with 0xffL so a negative byte does not sign-extend and shifts of 32 or
		// more act on a long; Java evaluates operands left to right, so the first byte read
		// becomes the lowest.
		return (raf.readByte() & 0xffL) + ((raf.readByte() & 0xffL) << 8) + 
			            ((raf.readByte() & 0xffL) << 16) + ((raf.readByte() & 0xffL) << 24)+
                         ((raf.readByte() & 0xffL) << 32) + ((raf.readByte() & 0xffL) << 40)+
                        ((raf.readByte() & 0xffL) << 48) + ((raf.readByte() & 0xffL) << 56);
		}

	protected void writeShort(RandomAccessStream raf, short n) throws IOException
	{
		raf.writeByte((byte)(n & 0xff));
		// n is widened with sign extension before the shift, but the mask keeps only its own high
		// byte, e.g. -2 (0xfffe) writes fe ff.
		raf.writeByte((byte)(n >>> 8 & 0xff));
	}
	
	protected void writeShort(RandomAccessStream raf, int n) throws IOException
	{
		// Writes only the low 16 bits and drops the rest, e.g. 0x12345 writes 45 23; this overload
		// lets int fields be passed without a cast.
		raf.writeByte((byte)(n & 0xff));
		raf.writeByte((byte)(n >>> 8 & 0xff));
	}

	protected short readShort(RandomAccessStream raf) throws IOException
	{
		// Combines the low byte, then the high byte, and narrows to short, so values of 0x8000 and
		// above come back negative, e.g. bytes ff ff give -1.
		return (short)(((short) raf.readByte() & 0xff) + (((short)raf.readByte() & 0xff) << 8));
	}

	/**
	 * Reads nothing by default and leaves the stream where it was; Blank, Bof and others override
	 * it to read their body fields in the order their output writes them.
	 */
	public void input(RandomAccessStream raf) throws IOException {}
	
	/**
	 * The returned value becomes the first two header bytes that output writes.
	 */
	public abstract int opcode();
	
	/**
	 * Encodes with the given charset, falls back to the platform default when that name is
	 * unsupported, then caps the result at 255 bytes so its size fits one unsigned byte; a
	 * 300-byte encoding keeps bytes 0 to 254.
	 */
	byte[] getBytes(String stringdata, String charset)
    {
        byte[] result = null;
        try
        {
            result = stringdata.getBytes(charset);
        }
        catch(UnsupportedEncodingException e)
        {
            result = stringdata.getBytes();
        }
        if(result.length > 0xff)
        {
            byte truncated[] = new byte[255];
            System.arraycopy(result, 0, truncated, 0, 255);
            result = truncated;
        }
        return result;
    }
	
	protected void writeInt(RandomAccessStream raf, int n)
    throws IOException
{
	// Writes the 4 bytes of n least significant first, e.g. 0x01020304 writes 04 03 02 01.
	raf.writeByte((byte)(n & 0xff));
	raf.writeByte((byte)(n >>> 8 & 0xff));
	raf.writeByte((byte)(n >>> 16 & 0xff));
	raf.writeByte((byte)(n >>> 24 & 0xff));
}

protected int readInt(RandomAccessStream raf)
    throws IOException
{
	// Assembles four bytes from low to high; a top byte of 0x80 or more makes the result negative,
	// the reverse of how writeInt split it.
	return (raf.readByte() & 0xff) + ((raf.readByte() & 0xff) << 8) + ((raf.readByte() & 0xff) << 16) + ((raf.readByte() & 0xff) << 24);
}
	
	/**
	 * Full record size including the 4-byte header; subclasses whose body size depends on content
	 * override this, as BoundSheet does.
	 */
	public int getLength()
	{
		return length + 4;
	}
}
