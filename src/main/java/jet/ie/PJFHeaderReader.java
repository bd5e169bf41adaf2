/*
 * Reads the header fields in stream order, each optional field only from the version that added
 * it, so older files keep the PJFHeader defaults.
 */
package jet.ie;

import java.io.IOException;

import jet.ie.io.PJFDataInput;

public class PJFHeaderReader extends PJFHeader
{
    void read(PJFDataInput in) throws IOException
    {
        tag=new byte[3];
        in.read(tag);
        version=in.readInt();
        revisionNo=in.readLong();
        excelBufSize=in.readInt();
        timeOfBuilt=in.readUTC();
        timeOfDataFetch=in.readUTC();
        ie=in.readBoolean();
        if(version>=0x0c)
        {
            transparent=in.readByte()!=0;
            background=in.readInt();
        }
        // The thresholds mix > and >=; changing one shifts where every later field is read from.
        if(version>0x20005)
        {
            in.read(localeLanguage);
            in.read(localeCountry);
            in.read(encodingBytes);
        }
        if(version>0x20006)
        {
            in.read(timeZoneBytes);
        }
        if(version>0x20011) {
            rootLabelNo=in.readInt();
            rootLabel=in.readUTF();
        }
        if(version>=0x20014) {
            // DSTOC reads its own properties, which lie between rootLabel and rowsPerSheet.
            toc.readProperties(in,null);
            rowsPerSheet=in.readInt();
            preDefinedCol=in.readBoolean();
        }
        if(version>=0x20015) {
            embFonts=in.readUTF();
            colWidthList=in.readUTF();
        }
    }
}
