/*
 * Lays out and writes the tail of a container made of 512-byte blocks. check sizes the Workbook
 * document, the directory and the BAT and XBAT blocks, and records their counts and positions in
 * the header; output then writes the directory entries followed by the block chains. Blocks run
 * data first, then directory, then BAT, then XBAT; the header holds the first 109 BAT block
 * numbers and XBAT blocks hold the rest. check must run before output, which relies on the counts
 * and starts it sets.
 */
package jet.report.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class WorkbookFooter implements DataConstants{

    public static int BLOCKSPERBAT = 128;
    public static int BLOCKSPERXBAT  = WorkbookFooter.BLOCKSPERBAT - 1;
    public static int XBATCHAINOFFSET = WorkbookFooter.BLOCKSPERXBAT * 4;
    int dataBlocks, propertyBlocks, batBlocks, xbatBlocks;
    int batStart, xbatStart;
    DirectoryProperty dp;
    /**
     * Write position in buffer, carried across writeBlocks calls so successive chains pack into
     * shared 512-byte blocks.
     */
    int offset = 0;
    byte buffer[] = new byte[512];
    public WorkbookFooter(){
    	dp = new RootProperty();
    }
    /**
     * Stores v little-endian in ptype bytes of buffer and returns ptype so callers can advance
     * offset.
     */
    int putValue(int offset, int v, int ptype){
		int next = offset + ptype;
		for(int i = offset; i < next; ++i){
			buffer[i] = (byte)(v & 0xff);
			v >>= 8;
		}
		return ptype;
	}

    void output( OutputStream out ) throws IOException
    {
        // Write the directory entries
    	dp.output(out);

    	// create one empty property to fill up the last block of property
    	int balanceProperty = propertyBlocks * 4 - dp.count();
    	if(balanceProperty != 0){
    		Property p = new Property();
	    	for (int i = 0; i < balanceProperty; ++i)
	    		p.output(out);
    	}

        // Each call chains one block range: every entry points to the next block and the last is
        // marked -2.
        writeBlocks(out, 0, dataBlocks - 1);
        writeBlocks(out, dataBlocks, batStart-1);
        writeBlocks(out, batStart, xbatStart-1);
        if(xbatBlocks > 0)
        	writeBlocks(out, xbatStart, xbatStart+xbatBlocks-1);
        // Remaining entries of the last written block are set to -1 before it is flushed.
        if(offset < 512){
	        for(int i = offset; i < 512; i += 4)
	        	offset += putValue(offset, -1, 4);
	        out.write(buffer);
        }

        // Write the XBAT blocks
        if(xbatBlocks > 0){
	        offset = 0;
	        int j = 1;
	        // BAT blocks past the first 109 are listed here; each XBAT block holds 127 numbers,
	        // then in its last four bytes the next XBAT block, or -2 for the last one.
	        for(int bat = batStart + 109; bat < batStart + batBlocks; ++bat){
	        	offset += putValue(offset, bat, 4);
	        	if(offset >= XBATCHAINOFFSET){
	        		putValue(XBATCHAINOFFSET, xbatStart + j++, 4);	//点到下一个xbat
	        		out.write(buffer);
	        		offset = 0;
	        	}
	        }
	        for(int i = offset; i < 508; i += 4)
	        	offset += putValue(offset, -1, 4);
	        putValue(XBATCHAINOFFSET, -2, 4);
	        out.write(buffer);
        }
    }

    void writeBlocks(OutputStream out, int start, int end) throws IOException{
    	// For example start 0, end 3 writes 1, 2, 3 and then -2, flushing buffer whenever it
    	// fills.
    	for(int i = start; i < end; ++i){
    		offset += putValue(offset, i+1, 4);
    		if(offset >= 512){
    			out.write(buffer);
    			offset = 0;
    		}
    	}
    	offset += putValue(offset, -2, 4);
    	if(offset >= 512){
    		out.write(buffer);
    		offset = 0;
    	}
    }

    int check(ArrayList sheetInfos, GlobalWorksheet globals, WorkbookHeader header, String encoding){
        int sizeOld = 0;
        int sizeNew = 0;
        int size = globals.updateBoundSheets(sheetInfos, encoding);
        // The document is never sized below 4096 bytes.
        dp.add(new DocumentProperty("Workbook", size < 4096 ? 4096 : size));
        dp.sort();
        // Rounds up to whole blocks: size 10000 gives (10000+511)/512 = 20 data blocks.
        dataBlocks = ((size < 4096 ? 4096 : size) + 512 - 1)/512;
        propertyBlocks = (dp.count() + 3) / 4;
        batBlocks = ((dataBlocks + propertyBlocks) / BLOCKSPERBAT) + 1;
        // Computed a second time so the BAT also counts entries for its own blocks.
        batBlocks = ((dataBlocks + propertyBlocks + batBlocks) / BLOCKSPERBAT) + 1;
        batStart = dataBlocks + propertyBlocks;
	    header.putValue(WorkbookHeader.PROPERTYSTARTOFFSET, dataBlocks, 4);

        int limit = batBlocks < WorkbookHeader.MAXBATSINHEADER ? batBlocks : WorkbookHeader.MAXBATSINHEADER;
        int pos = WorkbookHeader.BATARRAYOFFSET;
        for(int i=0; i<limit; ++i)
            pos += header.putValue(pos, batStart+i, 4);
        if(batBlocks > WorkbookHeader.MAXBATSINHEADER){
    		xbatBlocks = ((batBlocks - WorkbookHeader.MAXBATSINHEADER + BLOCKSPERXBAT - 1) / BLOCKSPERXBAT);

	    	// Fixed-point loop, because more BAT blocks can need more XBAT blocks, which need BAT
	    	// entries too. With 14000 data and directory blocks, batBlocks is 111 and xbatBlocks
	    	// (111-109+126)/127 = 1; the next pass gives (14000+1+111)/128+1 = 111 and 1 again, so
	    	// it stops.
	    	while(batBlocks != sizeNew || xbatBlocks != sizeOld){
	    		sizeNew = batBlocks;
	    		sizeOld = xbatBlocks;
	    		batBlocks = ((dataBlocks + propertyBlocks + xbatBlocks + batBlocks) / BLOCKSPERBAT) + 1;
 	        	xbatBlocks = ((batBlocks - WorkbookHeader.MAXBATSINHEADER + BLOCKSPERXBAT - 1) / BLOCKSPERXBAT);
 	        }

	        xbatStart = batStart + batBlocks;
    		header.putValue(WorkbookHeader.XBATCOUNTOFFSET, xbatBlocks, 4);
            header.putValue(WorkbookHeader.XBATSTARTOFFSET, xbatStart, 4);
        }else
	        xbatStart = batStart + batBlocks;
	    header.putValue(WorkbookHeader.BATCOUNTOFFSET, batBlocks, 4);

        return size;
	}

}
