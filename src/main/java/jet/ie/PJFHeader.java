package jet.ie;

import jet.datastream.DSTOC;

/**
 * The defaults stand for fields that an older file lacks, because PJFHeaderReader reads those
 * fields only above given versions.
 */
public class PJFHeader
{
    byte[] tag=PJFAux.PJF_TAG;//
    int version=PJFAux.PJF_VER_NO;//int
    long signature=0x1234567890abcdefL;//long
    int headerFlags=0x1122;//int
    long timeOfBuilt=System.currentTimeMillis();//long
    long timeOfDataFetch=System.currentTimeMillis();//long
    boolean ie;
    boolean transparent=true;
    int background;
    int rootLabelNo;
    int propertyFlags;
    String rootLabel;
    String embFonts="";
    String colWidthList;
    boolean propertyFlag;
    DSTOC toc=new DSTOC();

    byte[] headerBytesA=new byte[2];
    byte[] headerBytesB=new byte[2];
    byte[] headerBytesC=new byte[0x10];
    byte[] headerBytesD=new byte[0x19];
}
