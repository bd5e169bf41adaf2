/*
 * Reads a data set header from the stream, and reads the constant column values of a buffer's
 * record model into a new record at index 0.
 */
package jet.ie;

import java.io.IOException;

import jet.connect.DbBuffer;
import jet.connect.DbColDesc;
import jet.connect.DbRecordModel;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.ie.io.PJFDataInput;

public class DataSetReader extends DataSet
{
    public void readConstant(DbBuffer dbBuffer, PJFDataInput in) throws IOException
    {
        DbRecordModel model=dbBuffer.getRecordModel();
        Record rec=model.createRecord();
        rec.setRecordIndex(0);
        DbColDesc[] colDescs=model.getColDescs();
        for(int i=0;i<colDescs.length;i++)
        {
            // Only constant columns have values in the stream, read in descriptor order, and each
            // one is committed through update on its column index.
            if(colDescs[i].isConstant())
            {
                DbValue value=rec.getCell(colDescs[i]);
                ReaderTools.readDbValue(value,in);
                rec.update(colDescs[i].getColIndex());
            }
        }
    }

    public void readHeader(PJFDataInput in) throws IOException
    {
        pageCount=in.readShort();
        groupsetEntry=in.readLong();
        recsetEntry=in.readLong();
        blobCount=in.readShort();
        if(blobCount<0)
            throw new IOException("Invalid blob count: "+blobCount);
        // blobOffsets is allocated only for a positive count, so with zero blobs it stays null or
        // keeps an earlier array.
        if(blobCount!=0)
        {
            blobOffsets=new long[blobCount];
            for(int i=0;i<blobCount;i++)
            {
                blobOffsets[i]=in.readLong();
            }
        }
    }
}
