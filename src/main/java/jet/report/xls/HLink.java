/*
 * Builds, writes and parses a hyperlink record tied to a cell range. A constructor turns the
 * location into a char array and, by link type, works out the name byte count and the total
 * payload length. output writes the range, and writeLinkData then writes a fixed prefix, a type
 * block, the name count and the encoded name. readLinkData reverses this, taking the type from the
 * first byte after the prefix. BOOKMARK and URL names use two bytes per char, while FILE names use
 * one byte per char plus a fixed tail.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Represents a hyper link.
 */
public class HLink extends Biff {
    /**
     * This constant specifies the hyper link style at pointing to url.
     */
    public static final int URL = 3;
    /**
     * This constant specifies the hyper link style at pointing to bookmark in the same workbook.
     */
    public static final int BOOKMARK = 8;
    /**
     * This constant specifies the hyper link style at pointing to locale or remote files.
     */
    public static final int FILE = 1;

    /**
     * A fixed prefix is written before every link's type block and is skipped unread on input.
     */
    static final byte[] id = {(byte) 0xD0, (byte) 0xC9, (byte) 0xEA,
                              (byte) 0x79, (byte) 0xF9, (byte) 0xBA, (byte) 0xCE, 0x11,
                              (byte) 0x8C, (byte) 0x82, 0x00, (byte) 0xAA, 0x00,
                              0x4B, (byte) 0xA9, 0x0B, 0x02, 0x00, 0x00, 0x00};
    /**
     * Begins with 3 as a little-endian int, the URL type value; readLinkData reads that first byte
     * as the type, and the same holds for the leading 8 and 1 of the other two blocks.
     */
    byte[] urlMoniker = {3, 0, 0, 0, (byte) 0xE0, (byte) 0xC9, (byte) 0xEA,
                         (byte) 0x79, (byte) 0xF9, (byte) 0xBA, (byte) 0xCE, 0x11, (byte) 0x8C, (byte) 0x82,
                         0x00, (byte) 0xAA, 0x00, 0x4B, (byte) 0xA9, 0x0B};
    byte[] bookmarkBytes = {8, 0, 0, 0};
    byte[] fileMoniker = {1, 0, 0, 0, 3, 3, 0, 0, 0, 0, 0, 0, (byte) 0xC0, 0,
                          0, 0, 0, 0, 0, 0x46, 1, 0};
    byte[] fileTail = {(byte) 0xFF, (byte) 0xFF, (byte) 0xAD, (byte) 0xDE,
                       0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                       0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    short rowFirst;
    short rowLast;
    short colFirst;
    short colLast;

    /**
     * For BOOKMARK and FILE this holds the char count plus one terminator; for URL it is a byte
     * count, (chars+1)*2.
     */
    int byteLen;
    char[] name;
    String location;
    int type;

    public int output(RandomAccessStream out) throws IOException {
        super.output(out);
        writeShort(out, rowFirst);
        writeShort(out, rowLast);
        writeShort(out, colFirst);
        writeShort(out, colLast);
        writeLinkData(out);
        return length + 4;
    }

    int writeLinkData(RandomAccessStream out) {
        try {
            out.writeByteArray(id);

            // This size fits FILE and URL. BOOKMARK swaps in twice byteLen because its byteLen
            // counts chars.
            byte[] ab = new byte[byteLen];

            switch (type) {
                case BOOKMARK:
                    out.writeByteArray(bookmarkBytes);
                    ab = new byte[byteLen * 2];
                    break;

                case FILE:
                    out.writeByteArray(fileMoniker);
                    break;

                case URL:
                    out.writeByteArray(urlMoniker);
                    break;
            }

           
            // byteLen is written as stored, so the reader gets chars+1 for BOOKMARK and FILE but a
            // byte count for URL.
            writeInt(out, byteLen);
            if (type == FILE) {
               
                // Each char is cut to its low byte, and the final slot holds the zero terminator.
                for (int i=0; i<name.length; i++)
                	ab[i] = (byte)name[i];
                ab[byteLen-1] = (byte)0;
                out.writeByteArray(ab);
                out.writeByteArray(fileTail);
            } else {

            	// Writes the low byte and then the high byte of each char, ending with two zero
            	// bytes; for example, "A1" gives 41 00 31 00 00 00, 6 bytes, which equals
            	// byteLen*2 for BOOKMARK (3*2) and byteLen for URL ((2+1)*2).
            	int pos = 0;
            	for (int i=0; i<name.length; i++) {
            		ab[pos++] = (byte)name[i];
            		ab[pos++] = (byte)(name[i] >> 8);
            	}
            	ab[pos++] = 0;
            	ab[pos++] = 0;
                out.writeByteArray(ab);
            }
            return length + 4;
        } catch (Throwable e) {
            // Any throwable, including an IOException from the stream, is rethrown as it is
            // without being declared.
            throw sneakyThrow(e);
        }
    }

    public String getValue(){
    	return location;
    }
    
    public void setValue(String val){
    	location = val;
    }
    
    public short getRowL(){
    	return rowLast;
    }
    
    public HLink() {
    }

    /**
     * Creates a new HLink with a range.
     * @param rowF       first row of cell range
     * @param rowL       last row of cell range
     * @param colF       first col of cell range
     * @param colL       last col of cell range
     * @param location   the location
     * @param t          hyper link type
     */
    public HLink(short rowF, short rowL, short colF, short colL, String location, int t) {
        rowFirst = rowF;
        rowLast = rowL;
        colFirst = colF;
        colLast = colL;
        // A bookmark location is quoted before it is measured, so the added quotes count toward
        // byteLen.
        if(t == BOOKMARK){
        	this.location = quoteSheetName(location);
        }else{
        	this.location = location;
        }
        name = new char[this.location.length()];
        this.location.getChars(0, name.length, name, 0);
        type = t;
        // For any other type value, byteLen stays 0 and length is not set here.
        switch (type) {
            case BOOKMARK:
            	
            	// Payload = 8 range bytes + 4 for the count + the 20-byte prefix + the 4-byte type
            	// block + 2 bytes per char; for example, 9 chars give byteLen 10 and length
            	// 8+4+20+4+20 = 56.
            	byteLen = name.length+1;
            	length = 8+4+id.length+bookmarkBytes.length+byteLen*2;
            	break;
                
            case FILE:
            	byteLen = name.length+1;
            	// The FILE payload adds the 22-byte block and the 28-byte tail around one byte per
            	// char plus the terminator.
            	length = 8+4+id.length+fileMoniker.length+fileTail.length+byteLen;
            	break;

            case URL:
            	// A 5-char location gives byteLen 12.
            	byteLen = (name.length+1)*2;
            	length = 8+4+id.length+urlMoniker.length+byteLen;
            	break;
        }
    }

    /**
     * Creates a new HLink without range( just cell B5 or C6, but no range like A1:A2).
     */
    public HLink(String location, int t) {
        if(t == BOOKMARK){
        	this.location = quoteSheetName(location);
        }else{
        	this.location = location;
        }
        name = new char[this.location.length()];
        this.location.getChars(0, name.length, name, 0);
        type = t;
        switch (type) {
            case BOOKMARK:
            	
            	byteLen = name.length+1;
            	// Same sums as the range constructor, minus the 8 range bytes.
            	length = 4+id.length+bookmarkBytes.length+byteLen*2;
            	break;
                
            case FILE:
            	byteLen = name.length+1;
            	length = 4+id.length+fileMoniker.length+fileTail.length+byteLen;
            	break;

            case URL:
            	byteLen = (name.length+1)*2;
            	length = 4+id.length+urlMoniker.length+byteLen;
            	break;
        }
    }

    public short getColL(){
    	return colLast;
    }
    
    public void input(RandomAccessStream in) throws IOException {
        rowFirst = readShort(in);
        rowLast = readShort(in);
        colFirst = readShort(in);
        colLast = readShort(in);
        readLinkData(in);
    }

    void readLinkData(RandomAccessStream in) {
        try {
            in.skip(id.length);
            // Only the first byte of the type int is read; the skips below consume the rest of
            // that type's block.
            type = in.readByte();
           
            switch (type) {
                case BOOKMARK:
                    in.skip(bookmarkBytes.length-1);
                    break;
                case FILE:
                    in.skip(fileMoniker.length-1);
                    break;
                case URL:
                    in.skip(urlMoniker.length-1);
                    break;
            }
            
            byteLen = readInt(in);
            // The count is bounded by the record length so that a bad value cannot ask for more
            // bytes than the record holds. BOOKMARK halves the limit because it reads byteLen*2
            // bytes, and URL needs at least the 2-byte terminator.
            int minLen = (type == URL) ? 2 : 1;
            int maxLen = (type == BOOKMARK) ? length / 2 : length;
            if (byteLen < minLen || byteLen > maxLen)
                throw new IOException("Invalid hyperlink name length: " + byteLen);
            byte[] ab = new byte[byteLen];
           
            
            if (type == FILE) {
                ab = in.readByteArray(byteLen);
                // The terminator byte is dropped and each remaining byte becomes one char.
                name = new char[byteLen-1];
                
                
                for (int i=0; i<name.length; i++)
                	name[i] = (char)(ab[i]);
                
                in.skip(fileTail.length);
            } else {
            	if (type == URL) {
            		ab = in.readByteArray(byteLen);
            		name = new char[byteLen/2-1];
            	} else if (type == BOOKMARK) {
            		ab = in.readByteArray(byteLen*2);
            		name = new char[byteLen-1];
            	}
                // Keeps only the low byte of each two-byte char and ignores the high byte.
                for (int i=0; i<name.length; i++)
                	name[i] = (char)ab[i*2];
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public int opcode() {
        return HLINK;
    }
    
    public short getRowF(){
    	return rowFirst;
    }

    public int getType() {
        return type;
    }

    /**
     * Sets the link type.
     */
    public void setType(int t) {
    	// Only the type changes; byteLen and length keep the values worked out for the earlier
    	// type.
    	type = t;
    }

    /**
     * When the location contains a hyphen, the part before the first '!' is wrapped in single
     * quotes and the '!' and cell part are kept; for example, "Q-1!B5" becomes "'Q-1'!B5". Without
     * a hyphen the location is returned unchanged, and null returns null.
     */
    private String quoteSheetName(String loc) {

    	if (loc == null)
    		return null;
    	
        if( loc.indexOf('-') >= 0){
        	String sheetName = loc.substring(0,loc.indexOf('!'));
        	String cell = loc.substring(loc.indexOf('!'));
        	String ret = "'"+sheetName+"'";
        	return ret+cell;
        }
        return loc;
    }

	public short getColF() {
		return colFirst;
	}

    /**
     * Rethrows stream exceptions without declaring them.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged. The
        // RuntimeException return type only lets callers write throw and is never actually
        // returned.
        throw (T) thrown;
    }
}
