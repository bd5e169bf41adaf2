/*
 * Keeps a growable byte store in memory with one read/write position and offers big-endian
 * primitive reads and writes in the style of DataInput and DataOutput. Data lives in a list of
 * byte arrays, each full one holding Integer.MAX_VALUE bytes, so a position splits into a block
 * index and an offset. Writes first collect in a fixed cache that begins at bufferStart and is
 * copied into the blocks when it fills or on seek. Reads use the cache when the position lies
 * inside it; otherwise the cache must be empty, so written data should be followed by a seek
 * before it is read back.
 */
package jet.util;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UTFDataFormatException;
import java.util.Vector;

public class RandomByteArrayInputOutput implements RandomInputOutputable
{
	public final static int CACHE_SIZE = 40960;

	/**
	 * Holds byte[] blocks; it starts with one empty array so that length() always finds a last
	 * element.
	 */
	Vector blocks;

	/**
	 * Read position; buffered writes do not advance it, which is why getPosition adds the cached
	 * count instead.
	 */
	long  position;

	byte[] buffer = new byte[CACHE_SIZE];
	/**
	 * Stream position of buffer[0]; it only matters while bufferCount is non-zero and is reset by
	 * the first write into an empty cache.
	 */
	long   bufferStart = 0;
	int    bufferCount = 0;

	final static boolean DEBUG = true;

	public RandomByteArrayInputOutput()
	{
		blocks = new Vector();
		position = 0;
		blocks.addElement(new byte[0]);
	}

	public int read(byte[] buffer, int offset, int count) throws IOException
	{
		return readBytes(buffer, offset, count);
	}

	public int read() throws IOException
	{
		// The position is inside the cached range, so the cached byte is returned, e.g.
		// bufferStart 100 and position 103 give buffer[3].
		if (position >= bufferStart && position < bufferStart + bufferCount)
		{
			position ++;
			return buffer[(int)(position - 1 - bufferStart)] & 0xff;
		}
		// Reading the blocks while the cache still holds bytes is refused with an Error.
		if (bufferCount != 0)
		{
			throw new Error();
		}
		int    blockIndex;
		int    blockOffset;
		byte[] block;

		// A position of Integer.MAX_VALUE + 5 maps to block 1, offset 5; any smaller position
		// falls in block 0.
		if (position >= Integer.MAX_VALUE)
		{
			blockIndex  = (int)(position / Integer.MAX_VALUE);
			blockOffset = (int)(position % Integer.MAX_VALUE);
		}
		else
		{
			blockIndex  = 0;
			blockOffset = (int)position;
		}
		// At or past the end, -1 is returned and the position does not move.
		if (position >= length())
		{
			return -1;
		}
		block = (byte[])blocks.elementAt(blockIndex);
		position ++;
		return block[blockOffset] & 0xff;
	}

	public int read(byte[] buffer) throws IOException
	{
		return readBytes(buffer, 0, buffer.length);
	}

	public final void readFully(byte buffer[]) throws IOException
	{
		readFully(buffer, 0, buffer.length);
	}

	public final void readFully(byte buffer[], int offset, int count) throws IOException
	{
		// This local counts the bytes read so far and hides the position field.
		int position = 0;

		do
		{
			int nbytes = read(buffer, offset + position, count - position);
			// readBytes returns 0 rather than -1 at the end of data, so a zero result for a
			// non-empty request also counts as end of stream.
			if (nbytes < 0 || (nbytes == 0 && count > 0))
			{
				throw new EOFException();
			}
			position += nbytes;
		}
		while(position < count);
	}

	public void saveTo(String file) throws IOException
	{
		FileOutputStream out = new FileOutputStream(file);
		for (int i = 0; i < blocks.size(); i++)
		{
			out.write((byte[])blocks.elementAt(i));
		}
		out.close();
	}

	public int skipBytes(int n) throws IOException
	{
		if (n <= 0)
		{
			return 0;
		}
		long pos    = getPosition();
		long len    = length();
		long newpos = pos + n;
		// The skip is clamped to the end and never extends the data: at position 10 with length
		// 15, skipping 8 moves to 15 and returns 5.
		if (newpos > len)
		{
			newpos = len;
		}
		seek(newpos);
		return (int)(newpos - pos);
	}

	public final boolean readBoolean() throws IOException
	{
		int bite = read();
		if (bite < 0)
		{
			throw new EOFException();
		}
		return bite != 0;
	}

	public final byte readByte() throws IOException
	{
		int bite = read();
		if (bite < 0)
		{
			throw new EOFException();
		}
		return (byte)bite;
	}

	public final int readUnsignedByte() throws IOException
	{
		int bite = read();
		if (bite < 0)
		{
			throw new EOFException();
		}
		return bite;
	}

/* ____________________________________________________________________________
 * readShort
 *
 ____________________________________________________________________________*/
	public final short readShort() throws IOException
	{
		int b1 = read();
		int b2 = read();
		// A read result of -1 has the sign bit set, so OR-ing the results is negative exactly when
		// one of them hit the end.
		if ((b1 | b2) <0) throw new EOFException();
		return (short) ((b1 <<8) + b2);
	}

	public final int readUnsignedShort() throws IOException
	{
		int b1 = read();
		int b2 = read();
		if ((b1 | b2) <0) throw new EOFException();
		return (b1 << 8) + b2;
	}

	public final char readChar() throws IOException
	{
		int b1 = read();
		int b2 = read();
		if ((b1 | b2) <0) throw new EOFException();
		return (char) ((b1 << 8) + b2);
	}

/* ____________________________________________________________________________
* readInt, readLong, readFloat, readDouble
*
____________________________________________________________________________*/
	public final int readInt() throws IOException
	{
		int b1 = read();
		int b2 = read();
		int b3 = read();
		int b4 = read();
		if ((b1 | b2 | b3 | b4) <0) throw new EOFException();
		return (b1 << 24) + (b2 <<16) + (b3 << 8) + b4;
	}

	public final long readLong() throws IOException
	{
		// The high int is read first because Java evaluates the left operand first; the low int is
		// masked so that its sign bit does not spread over the high half.
		return (((long) readInt()) << 32) + (readInt() & 0xFFFFFFFFL);
	}

	public final float readFloat() throws IOException
	{
		return Float.intBitsToFloat(readInt());
	}

	public final double readDouble() throws IOException
	{
		return Double.longBitsToDouble(readLong());
	}

/* ____________________________________________________________________________
* readLine, readUTF
*
____________________________________________________________________________*/
	public final String readLine() throws IOException
	{
		StringBuffer line = new StringBuffer();
		boolean      rr   = false;
		int          c    = -1;

		while (rr == false)
		{
			switch (c = read())
			{
			case -1:
			case '\n':
				rr = true;
				break;
			// A carriage return ends the line; one more byte is read and, unless it is a newline,
			// the position is put back, so \r\n counts as a single terminator.
			case '\r':
				rr = true;
				long cur = getPosition();
				if (read() != '\n')
				{
					seek(cur);
				}
				break;
			default:
				line.append((char) c);
				break;
			}
		}

		// null means end of data only when nothing was read; a final line with no terminator is
		// still returned.
		if ((c == -1) && (line.length() == 0))
		{
			return null;
		}
		return line.toString();
	}


	public final String readUTF() throws IOException
	{
		// Passes this object itself as the DataInput source, so the two-byte length and the
		// modified UTF-8 body are read through this class's own read methods.
		return DataInputStream.readUTF(this);
	}

//------------------------------ write -------------------------------------//
  /**
  * Writes a byte to the underlying output stream as
  * a 1-byte value.
	*/
	public void write(int i) throws IOException
	{
		// The first byte into an empty cache fixes bufferStart at the current position.
		if (bufferCount == 0) bufferStart = position;
		if (bufferCount < buffer.length)
		{
			buffer[bufferCount++] = (byte) i;
			return;
		}
		// A full cache is copied into the blocks and emptied, so the retried call then fits.
		flushBuffer();
		write(i);
	}

  /**
  * Writes count bytes from the specified byte array
	* starting at offset.
	*/
	public void write(byte buffer[], int offset, int count) throws IOException
	{
		writeBytes(buffer, offset, count);
	}
  /**
  * Writes b.length bytes
	* to this output stream.
	*/
	public void write(byte b[]) throws IOException
	{
		writeBytes(b, 0, b.length);
	}

	public final void writeByte(int v) throws IOException
	{
		write(v);
	}

	public final void writeBoolean(boolean v) throws IOException
	{
		write(v ? 1 : 0);
	}

	/**
	 * Writes big-endian, high byte first: 0x01020304 becomes 01 02 03 04.
	 */
	public final void writeInt(int v) throws IOException
	{
		write((v >>> 24) & 0xFF);
		write((v >>> 16) & 0xFF);
		write((v >>> 8) & 0xFF);
		write((v >>> 0) & 0xFF);
	}

	public final void writeShort(int v) throws IOException
	{
		write((v >>> 8) & 0xFF);
		write((v >>> 0) & 0xFF);
	}

	public final void writeChar(int v) throws IOException
	{
		write((v >>> 8) & 0xFF);
		write((v >>> 0) & 0xFF);
	}

	public final void writeLong(long v) throws IOException
	{
		write((int) (v >>> 56) & 0xFF);
		write((int) (v >>> 48) & 0xFF);
		write((int) (v >>> 40) & 0xFF);
		write((int) (v >>> 32) & 0xFF);
		write((int) (v >>> 24) & 0xFF);
		write((int) (v >>> 16) & 0xFF);
		write((int) (v >>> 8) & 0xFF);
		write((int) (v >>> 0) & 0xFF);
	}

	public final void writeFloat(float v) throws IOException
	{
		writeInt(Float.floatToIntBits(v));
	}

	public final void writeDouble(double v) throws IOException
	{
		writeLong(Double.doubleToLongBits(v));
	}
  /**
  * Writes out the string to the underlying output stream as a
	* sequence of bytes. Each character in the string is
	* written out, in sequence, by discarding its high eight bits.
	*/
	public final void writeBytes(String s) throws IOException
	{
		int count = s.length();
		byte[] bytes = new byte[count];
		s.getBytes(0, count, bytes, 0);
		writeBytes(bytes, 0, count);
	}

	/**
	 * Each char becomes two bytes, high byte first, so 'A' is written as 00 41.
	 */
	public final void writeChars(String s) throws IOException
	{
		int count = s.length();
		byte[] bytes = new byte[count*2];
		char[] chars = new char[count];
		s.getChars(0, count, chars, 0);
		int p=0;
		for (int i=0; i<count; i++)
		{
			bytes[p++] = (byte) (chars[i]>>>8);
			bytes[p++] = (byte) chars[i];
		}
		writeBytes(bytes, 0, count*2);
	}

	public final void writeUTF(String s) throws IOException
	{
		int count = s.length();
		int utflen = 0;
		// The first pass only measures the modified UTF-8 size: chars 1 to 0x7F take one byte, 0
		// and 0x80 to 0x7FF take two, and the rest take three.
		for (int i = 0; i < count; i++)
		{
			char c = s.charAt(i);
			if ((c >= 0x0001) && (c <= 0x007F))
			{
				utflen++;
			}
			else if (c > 0x07FF)
			{
				utflen += 3;
			}
			else
			{
				utflen += 2;
			}
		}

		// Text that is too long fails before any byte is written, because the length must fit the
		// two-byte prefix.
		if (utflen > 65535)
		{
			throw new UTFDataFormatException();
		}
		write((utflen >>> 8) & 0xFF);
		write((utflen >>> 0) & 0xFF);
		for (int i = 0; i < count; i++)
		{
			char c = s.charAt(i);
			if ((c >= 0x0001) && (c <= 0x007F))
			{
				write(c);
			}
			else if (c > 0x07FF)
			{
				write(0xE0 | ((c >> 12) & 0x0F));
				write(0x80 | ((c >> 6) & 0x3F));
				write(0x80 | ((c >> 0) & 0x3F));
			}
			else
			{
				// Two-byte form, e.g. 0xE9 becomes C3 A9 and char 0 becomes C0 80.
				write(0xC0 | ((c >> 6) & 0x1F));
				write(0x80 | ((c >> 0) & 0x3F));
			}
		}
	}

	public void seek(long position) throws IOException
	{
		// The flush first places the cached bytes into the blocks at bufferStart, before the
		// position changes.
		if(bufferCount !=0 )
			flushBuffer();

		// Seeking past the end adds blocks only when the block index exceeds the block count;
		// otherwise only the position is set, and a later write, once flushed, zero-fills the gap,
		// e.g. length 10, seek 20, one byte written gives 21 bytes with bytes 10 to 19 zero.
		if (position >= length())
		{
			int blockIndex;
			int blockOffset;

			if (position >= Integer.MAX_VALUE)
			{
				blockIndex  = (int)(position / Integer.MAX_VALUE);
				blockOffset = (int)(position % Integer.MAX_VALUE);
			}
			else
			{
				blockIndex  = 0;
				blockOffset = (int)position;
			}

			if (blockIndex > blocks.size())
			{
				byte[] block = (byte[])blocks.lastElement();
				if (block.length < Integer.MAX_VALUE)
				{
					byte[] newBytes = new byte[Integer.MAX_VALUE];

					System.arraycopy(block, 0, newBytes, 0, block.length);
					blocks.removeElement(block);
					blocks.addElement(newBytes);
				}

				for (int i = 0; i < blockIndex - blocks.size() - 1; i++)
				{
					blocks.addElement(new byte[Integer.MAX_VALUE]);
				}
				blocks.addElement(new byte[blockOffset+1]);
			}
		}
		this.position = position;
	}

	public long getPosition()
	{
		  // While writes are cached, the logical position is the end of the cached bytes, e.g.
		  // bufferStart 50 with 8 cached gives 58.
		  if (bufferCount != 0)
		  {
			  return bufferStart + bufferCount;
		  }
		return position;
	}

  public long length() throws IOException
	{
    // Full blocks plus the last block plus cached bytes past them, e.g. one 100-byte block and 20
    // cached bytes at 100 give 120.
    long stored = (blocks.size() - 1) * (long)Integer.MAX_VALUE + ((byte[])blocks.lastElement()).length;
    return bufferCount == 0 ? stored : Math.max(stored, bufferStart + bufferCount);
  }

  public void close() throws IOException
	{
    // After this the block list is empty, so length() and any read of the blocks fail.
    blocks.removeAllElements();
	}

  /**
  * Read in number of bytes from the stream
	*/
	private int readBytes(byte[] buffer, int offset, int count)
	{
  	// Fast path when the request starts inside the cache and ends before the cache end.
  	if (position >= bufferStart && position + count < bufferStart + bufferCount)
		{
    	System.arraycopy(this.buffer, (int)(position - bufferStart), buffer, offset, count);
  		position += count;
    	return count;
    }

    if(bufferCount != 0)
			throw new Error();                                                       //read is bussy

    int    blockIndex;
    int    blockOffset;
  	byte[] block;
  	if (position >= Integer.MAX_VALUE)
		{
  		blockIndex  = (int)(position / Integer.MAX_VALUE);
    	blockOffset = (int)(position % Integer.MAX_VALUE);
    }
    else
		{
    	blockIndex  = 0;
    	blockOffset = (int)position;
    }

    block = (byte[])blocks.elementAt(blockIndex);
    // A request that runs past a full block copies that block's tail and goes on from the start of
    // the next block.
    if (count > Integer.MAX_VALUE - blockOffset   && blockIndex + 1 < blocks.size())
		{
    	System.arraycopy(block, blockOffset, buffer, offset, Integer.MAX_VALUE- blockOffset);
   	  byte[] block2 = (byte[])blocks.elementAt(blockIndex + 1);

   	  if (count > Integer.MAX_VALUE - blockOffset + block2.length - blockOffset)
			{
   	  	count = Integer.MAX_VALUE - blockOffset + block2.length - blockOffset;
   	  }
   	  System.arraycopy(block2, 0, buffer, offset + (Integer.MAX_VALUE - blockOffset), count - (Integer.MAX_VALUE - blockOffset));
    }
 		else
		{
  		// Otherwise the count is clamped to what the block holds: offset 90 in a 100-byte block
  		// with count 20 copies 10, and at the block's end it copies 0.
  		if (count > block.length - blockOffset)
			{
    		count = block.length - blockOffset;
    	}
			System.arraycopy(block, blockOffset, buffer, offset, count);
		}
    position += count;
    return count;
  }

  private void writeBytes(byte[] buffer, int offset, int count)
	{
    if (bufferCount == 0) bufferStart = position;
		// A write that would exactly fill the cache still goes into it.
		if (this.buffer.length - bufferCount >= count)
		{
			System.arraycopy(buffer, offset, this.buffer, bufferCount, count);
			bufferCount += count;
			return;
		}
		// After the flush the position sits just past the flushed bytes, so the new data follows
		// them; a request larger than the cache goes straight to the blocks.
		flushBuffer();
		if (count > this.buffer.length)
			writeToBlocks(buffer, offset, count);
		else
			writeBytes(buffer, offset, count);
	}

  private final void flushBuffer()
	{
		// Cached reads may have moved the position field, so it is set back to where the cached
		// bytes belong; writeToBlocks then advances it by bufferCount.
		position = bufferStart;
		writeToBlocks(buffer, 0, bufferCount);
		bufferCount = 0;
	}

  private final void writeToBlocks(byte[] buffer, int offset, int count)
	{
  	int    blockIndex;
  	int    blockOffset;
  	byte[] block;

  	if (position >= Integer.MAX_VALUE)
		{
  		blockIndex  = (int)(position / Integer.MAX_VALUE);
    	blockOffset = (int)(position % Integer.MAX_VALUE);
    }
    else
		{
      blockIndex  = 0;
      blockOffset = (int)position;
    }

    if (blockIndex > blocks.size())
		{
      blocks.addElement(new byte[0]);
    }

    block = (byte[])blocks.elementAt(blockIndex);                                //extend the block
    // The block grows to cover the write and zero-fills any gap after its old end; if blockOffset
    // + count overflows int, the block grows to Integer.MAX_VALUE and the excess goes to the next
    // block.
    if (block.length < (long)blockOffset + count)
		{
      byte[] newBytes = new byte[blockOffset + count < 0 ? Integer.MAX_VALUE : blockOffset + count];
      System.arraycopy(block, 0, newBytes, 0, block.length);
      blocks.setElementAt(newBytes, blockIndex);
      block = newBytes;
      if (blockOffset + count < 0)
			{
      	blockIndex ++;
        if (blockIndex > blocks.size())
				{                                                                  //new block
        	byte[] bb = new byte[count - (Integer.MAX_VALUE- blockOffset)];
     	 		blocks.addElement(bb);
          System.arraycopy(buffer, Integer.MAX_VALUE - blockOffset, bb, 0, bb.length);
        }
      }
    }
    System.arraycopy(buffer, offset, block, blockOffset, block.length - blockOffset > count ? count : block.length - blockOffset);
    position += count;
    return;
  }
}
