/*
 * Reads the index block in stream order; later sections are present only from the versions that
 * added them, and fontOffset stays -1 when absent.
 */
package jet.ie;

import java.io.IOException;

import jet.ie.io.PJFDataInput;

public class PJFIndexBlockReader extends PJFIndexBlock
{
    public void read(PJFDataInput in) throws IOException
    {
        pageDeclOffset=in.readLong();
        pageEntriesOffset=in.readLong();
        pageEndOffset=in.readLong();
        recordDeclOffset=in.readLong();
        templateOffset=in.readLong();
        blockCount=in.readInt();
        // Each array stays null when its count is zero or negative.
        if(blockCount>0)
        {
            blockOffsets=readOffsets(in,blockCount);
        }
        if(in.getVersion()>=0x20000)
        {
            fontOffset=in.readLong();
        }
        if(in.getVersion()>=0x20001)
        {
            linkedCommCount=in.readInt();
            if(linkedCommCount>0)
            {
                linkedCommOffsets=readOffsets(in,linkedCommCount);
            }
        }
        if(in.getVersion()>=0x2000c)
        {
            linkedCommIdCount=in.readInt();
            if(linkedCommIdCount>0)
            {
                linkedCommIds=readOffsets(in,linkedCommIdCount);
            }
            stringCount=in.readInt();
            stringsOffset=in.readLong();
        }
    }

    /**
     * Starts with at most 1024 slots and doubles, capped at count, only as reads succeed, so a
     * huge declared count does not allocate up front. The final length equals count; for example,
     * count 3000 grows 1024, 2048, 3000.
     */
    private static long[] readOffsets(PJFDataInput in,int count) throws IOException
    {
        long[] result=new long[Math.min(count,1024)];
        for(int i=0;i<count;i++)
        {
            if(i==result.length)
            {
                long[] grown=new long[(int)Math.min((long)count,2L*result.length)];
                System.arraycopy(result,0,grown,0,i);
                result=grown;
            }
            result[i]=in.readLong();
        }
        return result;
    }
}
