/*
 * Reads a record layout: column count, record size, one descriptor per column, then records per
 * block, block size and record count.
 */
package jet.ie;

import java.io.IOException;

import jet.connect.DbColDesc;
import jet.ie.io.PJFDataInput;
import jet.util.VersionControlable;

public class RecordDeclReader extends RecordDecl
{
    public void read(PJFDataInput in) throws IOException
    {
        short colCount=in.readShort();
        if(colCount<0)
            throw new IOException("Invalid column count: "+colCount);
        // recSize is read only when the input reports a version. Version 0 takes the newer int
        // form, as it does in the per-column size check below.
        if(in instanceof VersionControlable)
        {
            int version=((VersionControlable)in).getVersion();
            if(version<11&&version!=0)
                this.recSize=in.readShort();
            else
                this.recSize=in.readInt();
        }
        colDescs=new DbColDesc[colCount];
        for(int j=0;j<colCount;j++)
        {
            short type=in.readShort();
            String colName=in.readUTF();
            //#[ before version 131097 recColSize is a short.
            int recColSize=0;
            int version=in.getVersion();
            if(version<131097&&version!=0)
                recColSize=in.readShort();
            else
                recColSize=in.readInt();
            //#]
            int precision=recColSize;
            short scale=in.readShort();
            short radix=in.readShort();
            // The nullable and page-spanning values are read and dropped only to keep the stream
            // position aligned.
            in.readShort();//nullable
            int colMetaFlags=in.readInt();
            String encodingName=in.readUTF();
            in.readBoolean();//page spanning
            colDescs[j]=new DbColDesc(colName,
                                            type,
                                            precision,
                                            scale,
                                            radix
                                            );
            colDescs[j].setFlag(colMetaFlags);
            colDescs[j].setEncodingName(encodingName);
        }
        // The trailer follows the last column, and its three fields must be read in this order.
        recordsPerBlock=in.readShort();
        blockSize=in.readInt();
        recCount=in.readInt();

    }

}
