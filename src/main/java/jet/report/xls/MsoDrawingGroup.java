/*
 * Builds a BIFF drawing-group record with one of two kinds of body. The first kind is a header of
 * shorts, a 0xff byte, an image, any number of shapes (each a short header, a 0 byte and data) and
 * a tail. The second kind is raw bytes, which input fills and output writes back unchanged. The
 * constructor sizes the record for the image and addShape grows it; once the body passes maxSize,
 * both splice 4-byte CONTINUE headers (0x3c) into the byte arrays. offset and patchInfo carry the
 * state of the record now open from one call to the next, so calls go constructor, then addShape,
 * then output.
 */
package jet.report.xls;

import java.io.IOException;
import java.util.Vector;

import util.RandomAccessStream;

public class MsoDrawingGroup extends Biff{
    /**
     * Set only by the byte[] constructor; while it is non-null, output writes its first length
     * bytes and nothing else.
     */
    byte rawData[];
    /**
     * Written before the image; size fields sit as little-endian 32-bit pairs of shorts at 2/3,
     * 22/23, 26/27, 38/39 and 48/49.
     */
    short header[];
    short tail[];
    /**
     * Parallel to shapeData: entry i here is the header written just before entry i there.
     */
    Vector shapeHeaders;
    Vector shapeData;
    byte img[];
    /**
     * 8224 bytes (0x2020), the most payload one record or CONTINUE record gets here.
     */
    int maxSize = 8192+32;
    /**
     * Bytes used so far in the record now open, the first one or the latest CONTINUE, not counting
     * the 50 bytes kept for the tail.
     */
    int offset;
    /**
     * Where the open record's length field lives: [0] is 0 for a short in a shape header or 1 for
     * two little-endian bytes in a data array; [1] is the shape index, or -1 for img; [2] is the
     * position in that array.
     */
    int patchInfo[] = null;

    void addShape(short head[], byte data[]){
        if(shapeHeaders == null){
            shapeHeaders = new Vector();
            shapeData = new Vector();
        }
        // Data starting with 0x89 gets the same fixed values the constructor writes for such an
        // image, which sit 24 slots further into header.
        if(data[0]==(byte)0x89){
          head[0] = 0x62;
          head[4] = 0x606;
          head[22] = 0x6e00;
          head[23] = (short)0xf02e;
        }


        // Bytes the open record holds once this shape is in: its header, its data and the 0 byte
        // output writes between them.
        int length = offset + head.length*2 + data.length + 1;
        // Room left for data after this header; a negative value means the header itself does not
        // fit.
        int first = maxSize - offset - head.length*2;
        int len = data.length;
        int shapeIdx = shapeData.size();
        if(first < 0){
            int headLen = head.length;
            // Closes the open length at the bytes used so far, then starts a CONTINUE record in
            // front of this header. Without patch info the open length is this record's own.
            if(patchInfo != null)
                setPatchValue(offset);
            else
                this.length = offset;
            // From here length counts from the start of the new CONTINUE record, which now holds
            // the header, the separator byte and the data.
            length -= offset;
            first = maxSize - headLen*2 - 1;
            int headLen2 = headLen + 2;
            short newHead[] = new short[headLen2];
            newHead[0] = 60;
            // The length field includes the 50 bytes kept for the tail, the same reserve output
            // and getLength test with offset+50.
            if(length > maxSize)
                newHead[1] = (short)maxSize;
            else
                newHead[1] = (short)(length+50);
            System.arraycopy(head, 0, newHead, 2, headLen);
            head = newHead;
            if(patchInfo == null)
                patchInfo = new int[3];
            patchInfo[0] = 0;
            // Taken before the add below, so it is the index this header gets.
            patchInfo[1] = shapeHeaders.size();
            patchInfo[2] = 1;
        }else
            first--;
        shapeHeaders.add(head);

        if(length > maxSize){
            if(patchInfo!=null)
                setPatchValue(maxSize);
            else
                this.length = maxSize;
            // split the data with CONTINUE record headers (0x3c)
            while(length>maxSize){
                int tmp = data.length;
                byte newData[] = new byte[tmp+4];
                length -= maxSize;
                if(length<=maxSize){
                    System.arraycopy(data, 0, newData, 0, first);
                    newData[first++] = 0x3c;
                    newData[first++] = 0;
                    newData[first++] = (byte)((length+50) & 0xff);
                    newData[first++] = (byte)((length+50)>>>8 & 0xff);
                    System.arraycopy(data, first-4, newData, first, tmp -first + 4);
                    data = newData;
                }else{
                    System.arraycopy(data, 0, newData, 0, first);
                    newData[first++] = 0x3c;
                    newData[first++] = 0;
                    newData[first++] = 0x20;
                    newData[first++] = 0x20;
                    System.arraycopy(data, first-4, newData, first, tmp - first + 4);
                    data = newData;
                    first += maxSize;
                }
            }
            // first ends 4 bytes past the last header inserted, so first-2 is its length field,
            // which a later shape or the tail rewrites.
            if(patchInfo==null)
                patchInfo = new int[3];
            patchInfo[0] = 1;
            patchInfo[1] = shapeIdx;
            patchInfo[2] = first - 2;
        }else
        if(patchInfo != null)
            setPatchValue(length+50);
        offset = length;
        // The size fields are indexed from the end of head, so the two shorts prepended for a
        // CONTINUE header do not shift them. The steps +17, +8 and +36 match the constructor's.
        // For example, 100 data bytes give 117, 125 and 161.
        len += 17;
        int headLen = head.length;
        head[headLen-10] = (short)(len & 0xffff);
        head[headLen-9] = (short)(len>>>16 & 0xffff);
        len += 8;
        head[headLen-20] = (short)(len & 0xffff);
        head[headLen-19] = (short)(len>>>16 & 0xffff);
        len += 36;
        head[headLen-32] = (short)(len & 0xffff);
        head[headLen-31] = (short)(len>>>16 & 0xffff);

        // The shape's size plus 8 is added to the total in header[2..3]. With a 1000-byte image
        // (total 1159) and the 100-byte shape above, the total becomes 1328.
        len += 8 + (header[2] & 0xffff) + ((header[3] & 0xffff)<<16);
        header[2] = (short)(len & 0xffff);
        header[3] = (short)(len>>>16 & 0xffff);


        // header[22..23] stays 90 below the total, the same gap the constructor sets; the example
        // gives 1238.
        len -= 90; //Msdrawing + node + balnk lnode
        header[22] = (short)(len & 0xffff);
        header[23] = (short)(len>>>16 & 0xffff);
        shapeData.add(data);
        // Once a CONTINUE record exists this.length, the size of the first record, stays. The true
        // size then comes from getLength().
        if(patchInfo == null)
            this.length = (len + 98)>maxSize?maxSize:(len + 98);
    }

    /**
     * Returns the number of bytes written, including the 4-byte record header; the same sum as
     * getLength.
     */
    public int output(RandomAccessStream os) throws IOException{
        int len;

        // The tail does not fit in the current record. It gets its own CONTINUE header, and the
        // open length is closed at offset; without patch info that is this record's own length,
        // so it is set before the record header is written.
        if(offset + 50 > maxSize){
			len = tail.length;
            if(patchInfo != null)
                setPatchValue(offset);
            else
                this.length = offset;
            short newT[] = new short[len+2];
            newT[0] = 0x3c;
            // A CONTINUE length is a byte count, twice the number of shorts in the tail.
            newT[1] = (short)(len*2);
            System.arraycopy(tail, 0, newT, 2, len);
            tail = newT;
        }
        // this.length must be final before this call.
        super.output(os);
        int length = this.length + 4;
        if(rawData!=null) {
          len = this.length;
          for (int i = 0; i < len; i++)
            os.writeByte(rawData[i]);
          return length;  
        }
        if(img != null){
            int tmpLen = 0;
            int headLen = header.length;
            for(int i=0; i<headLen; i++)
                writeShort(os, header[i]);
            // The 0xff byte sits between header and image and is the +1 in the returned size.
            os.writeByte((byte)0xff);
            os.writeByteArray(img);

            if(shapeHeaders != null){
                len = shapeHeaders.size();
                for(int i=0; i<len; i++){
                    short head[] = (short[])shapeHeaders.get(i);
                    int headerLen = head.length;
                    for(int j=0; j<headerLen; j++)
                        writeShort(os, head[j]);
                    os.writeByte((byte)0);
                    byte data[] = (byte[])shapeData.get(i);
                    os.writeByteArray(data);
                    tmpLen += head.length*2 + data.length + 1;
                }
            }
            len = tail.length;
            for(int i=0; i<len; i++)
                writeShort(os, tail[i]);
            // The +4 covers the record header written by super.output.
            length = headLen*2 + img.length + len*2 + tmpLen + 1 + 4;
            return length;

        }
        return length;
    }
    /**
     * input refills this same array in place, length bytes at a time.
     */
    public MsoDrawingGroup(byte data[])
    {
      rawData = data;
      length = data.length;
    }

    public MsoDrawingGroup(short header[], byte img[], short tail[]){
        this.header = header;
        this.img = img;
        this.tail = tail;
        int len = img.length;
        int header_shape = len;
        // Of the 167 fixed bytes, 117 come before the image and 50 are kept for the tail, so the
        // first record is full at image index maxSize-117 = 8107.
        if(len >= maxSize-117){
            length = maxSize;
            header_shape += 167;
            offset = maxSize - 117;
            // split the image with CONTINUE record headers (0x3c)
            while(header_shape > maxSize){
                int tmp = this.img.length;
                byte newImage[] = new byte[tmp+4];
                header_shape -= maxSize;
                if(header_shape<=maxSize){
                    System.arraycopy(this.img, 0, newImage, 0, offset);
                    newImage[offset++] = 0x3c;
                    newImage[offset++] = 0;
                    newImage[offset++] = (byte)(header_shape & 0xff);
                    newImage[offset++] = (byte)(header_shape>>>8 & 0xff);
                    System.arraycopy(this.img, offset-4, newImage, offset, tmp-offset+4);
                    this.img = newImage;
                }else{
                    System.arraycopy(this.img, 0, newImage, 0, offset);
                    newImage[offset++] = 0x3c;
                    newImage[offset++] = 0;
                    newImage[offset++] = (byte)0x20;
                    newImage[offset++] = (byte)0x20;
                    System.arraycopy(this.img, offset-4, newImage, offset, tmp-offset+4);
                    this.img = newImage;
                    offset+=maxSize;
                }
            }
            header_shape -= 50;
            if(patchInfo == null)
                patchInfo = new int[3];

            patchInfo[0] = 1;
            patchInfo[1] = -1;
            patchInfo[2] = offset - 2;
            offset = header_shape;
        }else{
            length = len + 167;
            offset = length - 50;
        }

        // The sizes use the image length before splitting, so the inserted CONTINUE headers are
        // not counted. With 1000 bytes the sizes are 1017, 1025, 1061 and 1069, a total of 1159,
        // and length is 1167.
        header_shape = len + 8 + 9;
        header[48] = (short)(header_shape & 0xffff);
        header[49] = (short)(header_shape>>>16 & 0xffff);
        header_shape += 8;
        header[38] = (short)(header_shape & 0xffff);
        header[39] = (short)(header_shape>>>16 & 0xffff);
        header_shape += 36;
        header[26] = (short)(header_shape & 0xffff);
        header[27] = (short)(header_shape>>>16 & 0xffff);
        header_shape+=8;
        header[22] = (short)(header_shape & 0xffff);
        header[23] = (short)(header_shape>>>16 & 0xffff); //Node len
        header_shape+=90;
        header[2] = (short)(header_shape & 0xffff);
        header[3] = (short)(header_shape>>>16 & 0xffff);

        // The first byte is still the image's own, since headers go in at index 8107 or later.
        if(this.img[0] == (byte)0x89){
          header[24] = 0x62;
          header[28] = 0x606;
          header[46] = 0x6e00;
          header[47] = (short)0xf02e;
        }
    }

    public void input(RandomAccessStream is) throws IOException {
      for (int i = 0; i < length; i++)
        rawData[i] = is.readByte();
    }

    public final int opcode()
    {
        return MSODRAWINGGROUP;
    }
    /**
     * Writes val into the length field patchInfo names, as one short or as two little-endian
     * bytes.
     */
    void setPatchValue(int val){
        switch(patchInfo[0]){
        default:
            break;
        case 0:{
            short head[] = (short[])shapeHeaders.get(patchInfo[1]);
            head[patchInfo[2]] = (short)val;
            break;
        }case 1:{
            byte data[];
            if(patchInfo[1] != -1)
                data = (byte[])shapeData.get(patchInfo[1]);
            else
                data = img;
            data[patchInfo[2]] = (byte)(val & 0xff);
            data[patchInfo[2]+1] = (byte)(val>>>8 & 0xff);
            break;
        }
        }
    }
    /**
     * Returns the number of bytes output writes, using the same sum as output, with two extra tail
     * shorts when the tail needs its own CONTINUE header.
     */
    public int getLength(){
        int ret = length + 4;
		int tailLen = 0;
		if(tail != null){
			tailLen = tail.length;
			if(offset+50 > maxSize){
				tailLen += 2;
				ret += 4;
			}
		}
        if(img != null){
            int headLen = 0;
            if(shapeHeaders != null){
                int shapeLen = shapeHeaders.size();
                for(int i=0; i<shapeLen; i++){
                    short head[] = (short[])shapeHeaders.get(i);
                    byte data[] = (byte[])shapeData.get(i);
                    headLen += head.length*2 + data.length + 1;
                }
            }
            ret = header.length*2 + img.length + tailLen*2+ headLen + 1 + 4;
        }
        return ret;
    }
}
