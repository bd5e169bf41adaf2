/*
 * Holds the header of a data set section: page count, two entry positions and a table of blob
 * offsets, whose byte size headerSize computes.
 */
package jet.ie;

public class DataSet
{
    long groupsetEntry;
    long recsetEntry;
    long[] blobOffsets;
    int pageCount;
    int blobCount;

    public final int headerSize()
    {
        // Example: with 3 blobs the header takes 2+8+8+2+24 = 44 bytes.
        return 2+8+8+2+8*blobCount;
    }

    public String toString()
    {
        StringBuffer sb=new StringBuffer("groupsetEntry :");
        sb.append(groupsetEntry);
        sb.append(",recsetEntry :").append(recsetEntry);
        sb.append(",pageCount :").append(pageCount);
        sb.append(",blobCount :").append(blobCount).append("[");
        for(int i=0;i<blobCount;i++)
            sb.append(blobOffsets[i]).append(",");
        sb.append("]");
        return sb.toString();
    }

}
