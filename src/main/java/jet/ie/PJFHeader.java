/*
 * Holds the file header fields, with defaults that remain when a reader meets an older version
 * that omits a field. The byte arrays fix the stored widths of the locale, encoding and time zone
 * fields.
 */
package jet.ie;

import jet.datastream.DSTOC;

public class PJFHeader
{
    byte[] tag=PJFAux.PJF_TAG;//
    int version=PJFAux.PJF_VER_NO;//int
    long revisionNo=0x1234567890abcdefL;//long
    int excelBufSize=0x1122;//int
    long timeOfBuilt=System.currentTimeMillis();//long
    long timeOfDataFetch=System.currentTimeMillis();//long
    boolean ie;
    boolean transparent=true;
    int background;
    int rootLabelNo;
    int rowsPerSheet;
    String rootLabel;
    String embFonts="";
    String colWidthList;
    boolean preDefinedCol;
    DSTOC toc=new DSTOC();

    byte[] localeLanguage=new byte[2];
    byte[] localeCountry=new byte[2];
    byte[] encodingBytes=new byte[0x10];
    byte[] timeZoneBytes=new byte[0x19];
}
