/*
 * Holds a record layout: column descriptors, record size and count, records per block and block
 * size.
 */
package jet.ie;

import jet.connect.DbColDesc;

public class RecordDecl
{
    DbColDesc[] colDescs;
    int blockSize;
    int recordsPerBlock;
    int recSize;
    int recCount;
public String toString()
{
    StringBuffer result=new StringBuffer("RecordDecl=count:");
    result.append(colDescs.length).append(",blockSize").append(blockSize).
        append(",recordsPerBlock").append(recordsPerBlock).
        append(",recSize").append(recSize).
        append(",recCount").append(recCount);
    return result.toString();
}
}
