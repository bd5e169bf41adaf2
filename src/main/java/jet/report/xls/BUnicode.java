/*
 * Stores a string for a BIFF record. It writes and reads the string as a length field (one or two
 * bytes), then a flags byte, then the characters at one byte each, or two bytes each when flag bit
 * 0 is set. For strings that do not fit, split works out the segment sizes: the first part, full
 * middle pieces and a last piece. output then writes each piece, giving every piece after the
 * first its own CONTINUE header. After each piece, the staging stream is flushed to out or file
 * and rewound, so split must run before output on a split string. input does the reverse and pulls
 * CONTINUE parts from file.
 */
package jet.report.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Vector;

import util.RandomAccessStream;

public class BUnicode implements DataConstants
{

   /**
    * true means a one-byte length field; false means two bytes.
    */
   boolean singleByteLength;
   /**
    * Bit 0 marks two-byte characters, 0x4 marks extended data and 0x8 marks rich text.
    */
   byte flags;
   char[] chars;
   /**
    * Index 0 is the size of the first piece, index 1 the size of the last piece and index 2 the
    * size of each full middle piece. Every size includes the flags byte. null means the string is
    * written unsplit.
    */
   int[] split;
   boolean splitFits;
   int totalSplits;
   /**
    * Set on this object by another BUnicode's split through its to argument. When non-zero, it
    * replaces the length written in some CONTINUE headers.
    */
   int carryLength;
   OutputStream out;
   RandomAccessFile file;

public boolean hasRichSt( )
	{
	if((flags & 0x8) != 0x8) return false;
    else return true;
	}

/**
 * start and end are byte offsets; for two-byte text they are halved to get character indexes, and
 * each character is written low byte first. For example, "AB" with two-byte characters over 0..4
 * writes the flags byte, then 41 00 42 00, and returns 5. The +1 in the return value counts the
 * flags byte, which is written again at the start of every piece.
 */
int writeBytes(RandomAccessStream out, int start, int end)
   {
   	out.writeByte(flags);

	byte[] buff = new byte[end - start];
	int bi = 0;
	if ((flags & 0x1) == 0x1)
	{
	//String
		for(int i = start/2;i < end/2;i++)
		{
		buff[bi++] = (byte)chars[i];
		buff[bi++] = (byte)(chars[i] >> 8);
		}
	}
   else
   {
   //String8
   	for(int i = start;i < end;i++)
	{
   	buff[bi++] = (byte)(chars[i] & 0xFF);
	}
   }
   out.writeByteArray(buff);
   	return end - start + 1;
   }

public int output(RandomAccessStream out, Biff b) throws IOException
   {
   int total = 0;

   if (split == null) {
    // без разбиения
   total = writeLengthField(out,b,chars.length);
   // The data size is two bytes per character when bit 0 is set, and one otherwise.
   total += writeBytes(out,0, (flags & 0x1) == 0x1? chars.length * 2 : chars.length );
   }
   else {
   	// split[0] includes the flags byte that writeBytes adds, so the first piece's data ends one
   	// byte earlier.
   	int offset = split[0] - 1;
   	// вставить разбиение после первой части
   	if(splitFits) {
		total = writeLengthField(out, b, chars.length);
		total += writeBytes(out, 0, offset);
		if(this.out != null)
			out.write(out.getPointer(),this.out);
		else
			out.write(out.getPointer(),file);
		out.seek(0);
		}
	else {
		// The string starts in a fresh CONTINUE record. Its length is carryLength when that is set
		// and there is only one split; otherwise it is split[0] plus the size of the length field.
		total = writeContinueHeader(out,b,(this.carryLength != 0
			&& this.totalSplits == 1) ? this.carryLength :
					split[0] + ((singleByteLength ? 1 : 2)));
		total += writeLengthField(out,b,chars.length);
		total += writeBytes(out,0,offset);
		if(this.out != null)
			out.write(out.getPointer(),this.out);
		else
			out.write(out.getPointer(),file);
		out.seek(0);
		}

   // если после первого разбиения следуют еще
   if (totalSplits > 1) {
	// Each middle piece holds split[2] bytes including its flags byte, so the data offset advances
	// by split[2]-1.
	for(int seg=1;seg < totalSplits-1;seg++) {
		total += writeContinueHeader(out,b,split[2]);
		total += writeBytes(out,offset,offset+split[2]-1);
		if(this.out != null)
			out.write(out.getPointer(),this.out);
		else
			out.write(out.getPointer(),file);
		out.seek(0);
		offset += split[2]-1;
		}
		// The last piece uses split[1] unless carryLength overrides it.
		total += writeContinueHeader(out,b,(this.carryLength == 0) ? split[1] :
									this.carryLength);
		total += writeBytes(out,offset,offset+split[1] - 1);
		if(this.out != null)
			out.write(out.getPointer(),this.out);
		else
			out.write(out.getPointer(),file);
		out.seek(0);

	}
   }
   

return total;
   }

public boolean hasExtSt( )
	{
	if((flags & 0x4) != 0x4) return false;
    else return true;
	}

public void setExtSt(boolean value)
   {
	flags = (byte)((value)?(flags | 0x4):(flags & 0xFB));;
   }

public void setRichSt(boolean value)
   {
    flags = (byte)((value)?(flags | 0x8):(flags & 0xF7));;
   }

/**
 * Fills chars from character index start. Two-byte input is read as little-endian pairs, giving
 * len/2 characters. The method returns the byte count read, and any failure is passed on through
 * rethrow.
 */
int readBytes(RandomAccessStream in,int start, int len)
   {
   try {
   byte[] buff = new byte[len];
   buff = in.readByteArray(len);

   if((flags & 0x1) == 0x1)
   {
	   for (int i = 0; i < len/2; i++)
	   {
			chars[start] = (char)(buff[i*2] & 0xFF);
			chars[start++] += (char)(buff[i*2 + 1]  & 0xFF) << 8 ;
	   }
	}
   else {
	   for (int i = 0; i < len; i++)
			chars[start++] = (char)(buff[i] & 0xFF)  ;
       }
   return len;
   } catch (Throwable e)
   {
  	 throw rethrow(e);
   }
   }

/**
 * Writes opcode 0x3C (CONTINUE) and the record length, and always returns the 4 bytes written.
 */
int writeContinueHeader(RandomAccessStream out, Biff b, int offset)
   {
	try {
	b.writeShort(out,(short)0x3c);
	b.writeShort(out,(short)offset);
  	return 4;
  	}
   catch (Throwable e)
		{
  	 throw rethrow(e);
  		}
   }

/**
 * Returns the size of the field written. In one-byte mode the (byte) cast keeps only the low 8
 * bits; for example, 300 is written as 44.
 */
int writeLengthField(RandomAccessStream out, Biff b, int len)
   {
	try {
	if (singleByteLength)
		{
		out.writeByte((byte)len);
		return 1;
		}
	b.writeShort(out,(short)len);
	return 2;
	}
   catch (Throwable e)
		{
  	 throw rethrow(e);
  		}
   }

// passes any exception on to the caller unchanged
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T
   {
   throw (T) e;
   }

public void input(RandomAccessStream in, Biff b) throws IOException
   {
   short length;
   int offset = 0;
   if (singleByteLength)
		length = (short)(in.readByte() & 0xFF);
   else
		length = b.readShort(in);
	 flags = in.readByte();

   chars = new char[length];

   // The data size doubles for two-byte text. The room left is the distance from the stream
   // pointer to the 8224-byte mark, less one more byte when the length field is two bytes.
   int bytesLeft = (flags & 1) == 1 ? length*2 : (int)length;
   int bytesToRead = 8224 - in.getPointer() - (singleByteLength ? 0 : 1);
   if( bytesLeft > bytesToRead)
   {
   	offset += readBytes(in,0,bytesToRead);
   	// the rest of the string follows in CONTINUE records
   	while(offset < bytesLeft)
   	{
 	   // For each continuation, the method loads 5 bytes (opcode, length, flags) from file and
 	   // takes the length minus the flags byte as the data size. It then loads that much data into
 	   // the cleared stream and appends it at offset/2 or offset.
 	   in.seek(0);
 	   in.read(5,file);
	   b.readShort(in);
	   bytesToRead = b.readShort(in) - 1;
	   in.readByte();
	   in.seek(0);
	   in.read(bytesToRead,file);
	   offset += readBytes(in,(flags & 1) == 1 ? offset/2 : offset,bytesToRead);
   	}
   }
   else
   readBytes(in,0,bytesLeft);

   }

/**
 * Length field plus flags byte plus data. For example, "Arial" with a one-byte length field and
 * two-byte characters gives 12; with a two-byte length field and 8-bit characters it gives 8.
 */
public int getLength()
   {
	if (singleByteLength)
        return ((flags & 1) == 1 ? chars.length * 2 : chars.length ) + 2;
	else
        return ((flags & 1) == 1 ? chars.length * 2 : chars.length ) + 3;
   }

public void setHighByte(boolean value)
   {
   // 0xFE clears only bit 0, so the extended and rich-text bits survive.
   flags = (byte)((value)?(1 | flags):(0xFE & flags));
   }

public boolean hasHighByte( )
   {
   if ((flags & 0x1) != 0x1) return false;
   else return true;
   }

public BUnicode(String value)
   {

   chars = new char[value.length()];
   value.getChars(0,chars.length,chars,0);
   }

public BUnicode(String value, boolean singleByteLength)
   {
   this(value);
   this.singleByteLength = singleByteLength;
   }

public BUnicode(char[] value)
   {
   // The array is kept as given, so later changes to it change this string.
   chars = value;
   }
public BUnicode(char [] value, boolean singleByteLength)
   {
   chars=value;
   this.singleByteLength = singleByteLength;

   }
public BUnicode(boolean singleByteLength)
   {
   this.singleByteLength = singleByteLength;
   }

/**
 * Lays out the string when only left bytes remain in the current record, with pos as its position
 * there. It fills split, splitFits and totalSplits, and returns the total bytes the string will
 * take, including CONTINUE headers. If left cannot hold the length field plus one byte, the string
 * starts in a new record instead.
 */
int split(BUnicode to, int pos, int left)
   {
   carryLength = 0;

   int Ox2020 = 8224;

   int length = getLength();
   Vector<BUnicode> seg = new Vector<>();

   split = new int[3];
   int spLen = (singleByteLength ? 1 : 2);
   int splLen = spLen;
   // The most data bytes one continuation piece can hold.
   int maxLength = Ox2020 - (((flags & 0x1) == 0x1) ? 2 : 1 );

	if(left < spLen + 1) {
	splitFits = false;
	// так просто поместилось в первый сегмент, который ещё не имеет дополнительных заголовков
	if (length <= Ox2020) {
		// A string that fits in one record needs a single piece; split[0] is its size without the
		// length field.
		split[0] = length - spLen;
		split[1] = 0;
		totalSplits = 1;
		}

	else {
		// For example, 5000 two-byte characters with a two-byte length field give length 10003 and
		// split[0] = 8221. The remainder is 1780, so totalSplits is 2, split[2] is 8223, split[1]
		// is 1781, and the method returns 10012.
		split[0] = Ox2020 - spLen- (((flags & 0x1) == 0x1) ? 1 : 0);
		int remainder = (length - (split[0] + spLen));
		totalSplits = remainder / maxLength + ((remainder % maxLength == 0) ? 0 : 1)+1;
		split[2] = Ox2020 - (((flags & 0x1) == 0x1) ? 1 : 0 );
		split[1] = remainder - (split[2] - 1) * (totalSplits - 2)+1;
		}

	if(to != null)
		to.carryLength = pos - 4;
	}
	else {
	splitFits = true;
	// With no flags set, the first piece takes all the room left after the length field. With any
	// flag set, it drops one byte when needed so that the data part (split[0]-1) is even. For
	// example, left 10 with a two-byte length field gives split[0] = 7 and 6 data bytes.
	if(flags == 0) {
		split[0] = left - (singleByteLength ? 1 : 2);
		}
	else {
		split[0] = (left - (singleByteLength ? 1 : 2) -
				(((left - (singleByteLength ? 1:2) + 1) % 2  == 0) ? 0 : 1 ));
		}
	int remainder = (length - split[0] - (singleByteLength ? 1 : 2));
	totalSplits = remainder / maxLength + ((remainder % maxLength == 0) ? 0 : 1)+1;
	split[2] = Ox2020 - (((flags & 0x1) == 0x1) ? 1 : 0 );
	split[1] = remainder - (split[2] - 1) * (totalSplits - 2)+1;
	if(to != null)
	to.carryLength = pos - 4 + split[0] + ((singleByteLength) ? 1 : 2);
	}


   // The first piece plus its length field (plus a 4-byte header when it starts a new record), the
   // last piece plus its header when present, and each middle piece with its header.
   return split[0] + (splitFits ? splLen : splLen + 4) + split[1] +
   		(split[1] == 0? 0: 4) +
    	 (split[2]+4)  * ((totalSplits>1) ? totalSplits - 2 : 0);
   }

public String toString()
   {
     return new String(chars);
   }

}
