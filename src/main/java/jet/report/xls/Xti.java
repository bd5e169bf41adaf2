/*
 * Holds one six-byte entry of three 16-bit sheet indexes and writes or reads them in the fixed
 * order externSheet, firstSheet, lastSheet, using the short helpers of a passed Biff record.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class  Xti
{
short externSheet;
short firstSheet;
short lastSheet;

void output(RandomAccessStream raf,Biff out)throws IOException{
	out.writeShort(raf,externSheet);
	out.writeShort(raf,firstSheet);
	out.writeShort(raf,lastSheet);
}

protected int getLength(){
	return 6;
}

/**
 * Fills this object's fields and also returns a new Xti holding the same three values.
 */
Xti input(RandomAccessStream raf,Biff in)throws IOException{
	externSheet=in.readShort(raf);
	firstSheet=in.readShort(raf);
	lastSheet=in.readShort(raf);
	return new Xti(externSheet,firstSheet,lastSheet);
}

public Xti(){
}

public Xti(short externSheetIndex,short firstSheetIndex, short lastSheetIndex){
	this.externSheet=externSheetIndex;
	this.firstSheet=firstSheetIndex;
	this.lastSheet=lastSheetIndex;
}

}
