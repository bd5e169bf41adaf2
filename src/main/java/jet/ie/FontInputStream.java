/*
 * Wraps a RandomInputable so that code expecting an InputStream can read a region of known length.
 * Bytes consumed are tracked in readBytes to answer available().
 */
package jet.ie;

import java.io.IOException;
import java.io.InputStream;

import jet.util.RandomInputable;

/**
 * InputStream over a RandomInputable. available() counts down from length, and a read that returns
 * 0 bytes is reported as end of stream.
 */
class FontInputStream extends InputStream
{
    RandomInputable input;
    int length ;
    int readBytes=0;
    /**
     * close leaves the underlying RandomInputable open.
     */
    public void close() throws IOException{;}

    public void reset() throws IOException
	{
        input.seek(-readBytes);
	}

    public FontInputStream(RandomInputable input,int length)
    {
        this.input=input;
        this.length=length;
    }

    public int read() throws IOException
    {

        int result=input.read();
        // End of input sets readBytes to length, so available() then returns 0 however much was
        // actually read.
        if(result==-1)
            readBytes=length;
        else
        readBytes++;
        return result;
    }

    public int read(byte[] b) throws IOException
    {
        int result=input.read(b);
        if(result==0)
            result=-1;
        if(result==-1)
            readBytes=length;
        else
            readBytes+=result;
        return result;
    }

    public int read(byte[] b, int off, int len) throws IOException
    {
        int result= input.read(b,off,len);
        if(result==0)
            result=-1;
        if(result==-1)
            readBytes=length;
        else
            readBytes+=result;
        return result;
    }

    public int available() throws IOException
    {
        return length-readBytes;
    }

    public void mark(int readlimit){}

    public boolean markSupported(){return false;}

    public long skip(long n) throws IOException
    {
        // n is cast to int, so counts above Integer.MAX_VALUE wrap. As with reads, skipping 0
        // bytes returns -1 and marks the stream exhausted.
        int result= input.skipBytes((int)n);
        if(result==0)
            result=-1;
        if(result==-1)
            readBytes=length;
        else
            readBytes+=result;
        return result;
    }
}
