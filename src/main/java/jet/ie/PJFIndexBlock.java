package jet.ie;

public class PJFIndexBlock
{
    long offset1;
    long offset2;
    long offset3;
    long offset4;
    long offset5;
    int count1;
    long[] offsets1;
    /**
     * Stays -1 when the file predates version 0x20000.
     */
    long offset6=-1;
    int count2;
    long[] offsets2;
    int count3;
    long[] offsets3;
    int count4;
    long offset7;

}
