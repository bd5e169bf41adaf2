/*
 * Presents a window onto another RandomInputable so that position 0 of the window is a chosen
 * start offset in the wrapped input. seek adds that offset, and getPosition and length subtract
 * it. Every other call goes straight to the wrapped input under a lock on it, so reads advance the
 * wrapped input's own position. The constructor moves the wrapped input to the start offset, so
 * reading can begin at once.
 */
package jet.util;

import java.io.IOException;

/**
* portion of file from other file
**/

public class BlockRAInput implements RandomInputable
  {
    /**
     * A view of impl whose position 0 sits at start. Every call locks impl, so
     * views sharing one impl never run two of those calls on it at once.
     */
    private RandomInputable impl;
    /**
     * Offset in impl that maps to position 0 here; every position seen through this view is
     * shifted by it.
     */
    private long start;
    private long end;

    /**
     * Passes count through unchanged, so it moves impl's position, which is the one position this
     * view reports.
     */
    public int skipBytes( int count )
        throws IOException
      {
        synchronized( impl )
          {
            return impl.skipBytes( count );
          }
      }

    /**
     * Closes impl itself, not only this view, so every other view built on the same impl loses it
     * too.
     */
    public void close()
        throws IOException
      {
        synchronized( impl )
          {
            impl.close();
          }
      }

    public boolean readBoolean()
        throws IOException
      {
        synchronized( impl )
          {
            return impl.readBoolean();
          }
      }

    public byte readByte()
        throws IOException
      {
        synchronized( impl )
          {
            return impl.readByte();
          }
      }

    public int readUnsignedByte()
        throws IOException
      {
        synchronized( impl )
          {
            return impl.readUnsignedByte();
          }
      }

    public float readFloat()
        throws IOException
      {
        synchronized( impl )
          {
            return impl.readFloat();
          }
      }

    public long readLong()
        throws IOException
      {
        synchronized( impl )
          {
            return impl.readLong();
          }
      }

    /**
     * Seeks impl to blockStart so the first read returns the byte at block position 0; unlike the
     * other calls, this seek runs without locking impl.
     */
    public BlockRAInput( RandomInputable input, long blockStart, long blockEnd )
        throws IOException
      {
        impl = input;
        start = blockStart;
        end = blockEnd;
        impl.seek( blockStart );
      }

    public int read()
        throws IOException
      {
        synchronized( impl )
          {
            return impl.read();
          }
      }

    public int read( byte[] buffer, int offset, int length )
        throws IOException
      {
        synchronized( impl )
          {
            return impl.read( buffer, offset, length );
          }
      }

    public int read( byte[] buffer )
        throws IOException
      {
        synchronized( impl )
          {
            return impl.read( buffer );
          }
      }

    public void readFully( byte[] buffer )
        throws IOException
      {
        synchronized( impl )
          {
            impl.readFully( buffer );
          }
      }

    public void readFully( byte[] buffer, int offset, int length )
        throws IOException
      {
        synchronized( impl )
          {
            impl.readFully( buffer, offset, length );
          }
      }

    public short readShort()
        throws IOException
      {
        synchronized( impl )
          {
            return impl.readShort();
          }
      }

    public int readUnsignedShort()
        throws IOException
      {
        synchronized( impl )
          {
            return impl.readUnsignedShort();
          }
      }

    public double readDouble()
        throws IOException
      {
        synchronized( impl )
          {
            return impl.readDouble();
          }
      }

    /**
     * Passes -1 as the end, so the block runs on from blockStart.
     */
    public BlockRAInput( RandomInputable input, long blockStart )
        throws IOException
      {
        this( input, blockStart, -1L );
      }

    /**
     * Start 0 makes positions and length identical to impl's own.
     */
    public BlockRAInput( RandomInputable input )
        throws IOException
      {
        this( input, 0, -1L );
      }

    /**
     * Delegates whole to impl, so what is saved is not limited to the block.
     */
    public void saveTo( String path )
        throws IOException
      {
        synchronized( impl )
          {
            impl.saveTo( path );
          }
      }

    public String readLine()
        throws IOException
      {
        synchronized( impl )
          {
            return impl.readLine();
          }
      }

    /**
     * Converts a block-relative position to an absolute one: with start 100, seek(5) moves impl to
     * 105.
     */
    public void seek( long position )
        throws IOException
      {
        synchronized( impl )
          {
            impl.seek( start + position );
          }
      }

    public char readChar()
        throws IOException
      {
        synchronized( impl )
          {
            return impl.readChar();
          }
      }

    /**
     * Reverse of seek: impl at 105 with start 100 reports 5.
     */
    public long getPosition()
        throws IOException
      {
        synchronized( impl )
          {
            return impl.getPosition() - start;
          }
      }

    public String readUTF()
        throws IOException
      {
        synchronized( impl )
          {
            return impl.readUTF();
          }
      }

    public int readInt()
        throws IOException
      {
        synchronized( impl )
          {
            return impl.readInt();
          }
      }

    /**
     * Counts from start to impl's end: impl length 1000 with start 100 gives 900.
     */
    public long length()
        throws IOException
      {
        synchronized( impl )
          {
            return impl.length() - start;
          }
      }
  }
