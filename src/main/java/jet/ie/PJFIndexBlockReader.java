package jet.ie;

import java.io.IOException;

import jet.ie.io.PJFDataInput;

public class PJFIndexBlockReader extends PJFIndexBlock
{
    /**
     * The version gates each append fields in stream order. A count of 0 or less leaves its
     * offsets array null.
     */
    public void read(PJFDataInput in) throws IOException
    {
        offset1=in.readLong();
        offset2=in.readLong();
        offset3=in.readLong();
        offset4=in.readLong();
        offset5=in.readLong();
        count1=in.readInt();
        if(count1>0)
        {
            offsets1=readOffsets(in,count1);
        }
        if(in.getVersion()>=0x20000)
        {
            offset6=in.readLong();
        }
        if(in.getVersion()>=0x20001)
        {
            count2=in.readInt();
            if(count2>0)
            {
                offsets2=readOffsets(in,count2);
            }
        }
        if(in.getVersion()>=0x2000c)
        {
            count3=in.readInt();
            if(count3>0)
            {
                offsets3=readOffsets(in,count3);
            }
            count4=in.readInt();
            offset7=in.readLong();
        }
    }

    /**
     * Starts with at most 1024 slots and doubles as longs are actually read, so a huge count does
     * not allocate up front. For a count of 3000 the array grows 1024, 2048, 3000, and it ends
     * exactly count long.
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
