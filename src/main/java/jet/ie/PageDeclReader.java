/*
 * Reads page dimensions, margins and page count. readPegeEntries must follow, since read allocates
 * the pageEntries that it fills.
 */
package jet.ie;

import java.io.IOException;

import jet.ie.io.PJFDataInput;

public class PageDeclReader extends PageDecl
{
    public void read(PJFDataInput in) throws  IOException
    {
        width=in.readInt();
        height=in.readInt();
        pageFlags=in.readInt();
        if(in.getVersion()<0x3)
        {
            marginLeft=in.readShort();
            marginTop=in.readShort();
            marginRight=in.readShort();
            marginBottom=in.readShort();
        }
        else
        {
            marginLeft=in.readInt();
            marginTop=in.readInt();
            marginRight=in.readInt();
            marginBottom=in.readInt();
        }
        if(in.getVersion()<0x2000f)
        {
            // Older streams use another scale, converted by value*5760/65535 and rounded; for
            // example, 65535 becomes 5760 and 32768 becomes 2880.
            width=(int)Math.round(width*(8.0*720)/65535);
            height=(int)Math.round(height*(8.0*720)/65535);
            marginLeft=(int)Math.round(marginLeft*(8.0*720)/65535);
            marginTop=(int)Math.round(marginTop*(8.0*720)/65535);
            marginRight=(int)Math.round(marginRight*(8.0*720)/65535);
            marginBottom=(int)Math.round(marginBottom*(8.0*720)/65535);
        }
        pageCount=in.readInt();
        if(pageCount<0)
            throw new IOException("Invalid page count: "+pageCount);
        // Negative counts are rejected above; a zero count gives an empty table.
        pageEntries=new long[pageCount];
    }

    public void readPegeEntries(PJFDataInput in) throws IOException
    {
        for(int i=0;i<pageEntries.length;i++)
            this.pageEntries[i]=in.readLong();
    }
}
