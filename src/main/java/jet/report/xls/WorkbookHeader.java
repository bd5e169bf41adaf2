/*
 * Holds the fixed 512-byte header of the container as a little-endian byte array. The no-argument
 * constructor fills defaults; WorkbookFooter.check then overwrites the BAT count, directory start,
 * BAT array and XBAT fields through putValue, and output writes the bytes unchanged. The stream
 * constructor reads an existing header into the array instead.
 */
package jet.report.xls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class WorkbookHeader implements DataConstants {

    public static final int BATCOUNTOFFSET = 44;
    public static final int PROPERTYSTARTOFFSET = 48;
    public static final int SBATSTARTOFFSET = 60;
    public static final int XBATSTARTOFFSET = 68;
    public static final int XBATCOUNTOFFSET = 72;
    public static final int BATARRAYOFFSET = 76;
    public static final int MAXBATSINHEADER = 109;

    WorkbookHeader(InputStream in){
        try{
            in.read(data);
            if(readLong(0) != SIGNATURE);
        }catch(IOException ex){}
    }

    private byte readByte(int offset){ return (byte)readValue(offset, 1); }
    private short readShort(int offset){ return (short)readValue(offset, 2); }
    private int readInt(int offset){ return (int)readValue(offset, 4); }
    private long readLong(int offset){ return readValue(offset, 8); }
    /**
     * Reads size bytes at offset as a little-endian value: the bytes are reversed into bs, then
     * shifted in most significant first.
     */
    private long readValue(int offset, int size){
        long value = 0l;
        byte bs[] = new byte[size];
        int p = offset + size;
        for(int i = 0; i < size; ++i)
            bs[i] = data[--p];
        value = bs[0] & 0xff;
        for(int i = 1; i < bs.length; ++i)
        	value = (value << 8) + (bs[i] & 0xff);
        return value;
    }
    public static final int HEADERLENGTH = 512;
    public static final long SIGNATURE = -2226271756974174256L;

    private byte data[] = new byte[HEADERLENGTH];

    WorkbookHeader(){
        // Each putValue returns its width, so offset runs 8, 24, 32, 44 and lands exactly on the
        // named offsets below (44, 48, 60, 68, 72), keeping absolute and running positions in step
        // up to 76.
        int offset = putValue(0, SIGNATURE);
        for(int i=0; i<4; ++i)
        	offset += putValue(offset, 0, 4);
        offset += putValue(offset, 0x003e, 2);
        offset += putValue(offset, 0x0003, 2);
        offset += putValue(offset, 0xfffe, 2);
        offset += putValue(offset, 0x0009, 2);

        offset += putValue(offset, 6, 4);
        offset += putValue(offset, 0, 4);
        offset += putValue(offset, 0, 4);

        offset += putValue(BATCOUNTOFFSET, 0, 4);
        offset += putValue(PROPERTYSTARTOFFSET, -2, 4);
        offset += putValue(offset, 0, 4);
        offset += putValue(offset, 4096, 4);

        offset += putValue(SBATSTARTOFFSET, -2, 4);
        offset += putValue(offset, 0x00000001, 4);
        offset += putValue(XBATSTARTOFFSET, -2, 4);
        offset += putValue(XBATCOUNTOFFSET, 0, 4);
	    // Bytes from 76 on, including the 109-entry BAT array, start as 0xff, which is -1 in each
	    // four-byte slot.
	    for(int l = offset ; l < data.length; ++l)
	    	data[l] = -1;
    }

    /**
     * Stores v as eight little-endian bytes and returns that width.
     */
    int putValue(int offset, long v){
    	int l = offset + 8;
		for(int i = offset; i < l; ++i){
			data[i] = (byte)(v & 0xff);
			v >>= 8;
		}
		return 8;
	}

    int putValue(int offset, int v, int ptype){
		int next = offset + ptype;
		for(int i = offset; i < next; ++i){
			data[i] = (byte)(v & 0xff);
			v >>= 8;
		}
		return ptype;
	}

    void output(OutputStream out) throws IOException{
    	out.write(data);
    }

    /**
     * Drops the byte array; the header can't be written or changed afterward.
     */
    void free(){
		data = null;
	}

}
