/*
 * Builds a workbook stream from a global worksheet and any number of worksheets while keeping only
 * a fixed number of Worksheet objects in memory. Each added sheet gets a SheetInfo at the position
 * equal to its sheetIndex. When the cache is full, the longest-idle cached sheet is saved through
 * its SheetInfo to the shared RandomAccessStream, or dropped, and its slot is reused. Output sizes
 * the layout through the footer first, then writes header, globals, each sheet, padding and footer
 * in that order.
 */
package jet.report.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import util.RandomAccessStream;

public class Workbook implements DataConstants {

    /**
     * Number of filled cache slots in sheets; grows up to sheets.length and then stays fixed.
     */
    int length;
    GlobalWorksheet globals;
    WorkbookHeader header;
    WorkbookFooter footer;
    ArrayList sheetInfos;
    Worksheet sheets[];
    RandomAccessStream rafile;
    String path;
    String encoding;

    public Workbook( String encoding, String path )  throws IOException{
		this(encoding, 4, path);
    }


    public Workbook( String encoding, int nsheets, String path ) throws IOException {
        this.header = new WorkbookHeader();
        this.footer = new WorkbookFooter();
        this.sheetInfos = new ArrayList(4);
        this.rafile = new RandomAccessStream();
        // Zero or negative counts fall back to the default of four cached sheets.
        if (nsheets <= 0)
            nsheets = 4;
        sheets = new Worksheet[nsheets];
        this.encoding =  encoding;
        globals = new GlobalWorksheet(encoding);
        this.path = path;
    }

    public void free() throws IOException{
    	rafile.close();
    	header = null;
    	globals.free();
    	globals = null;
    	for(int i = sheetInfos.size(); --i >= 0;)
    		((SheetInfo)sheetInfos.get(i)).free();
        for(int i = length; --i >= 0;){
        	sheets[i].free();
        	sheets[i] = null;
        }
    	footer = null;
    }

    public void add(Worksheet sheet) throws IOException {
        // Taken before the SheetInfo is appended, so it matches the sheet's position in
        // sheetInfos.
        sheet.sheetIndex = sheetInfos.size();
    	if(length < sheets.length){
	        sheets[length] = sheet;
	    	sheetInfos.add(new SheetInfo(sheet));
	    	length++;
        }else {
        	// Cache full: evict one sheet and reuse its slot without growing length.
        	int index = freeWorksheetSlot();
        	sheets[index] = sheet;
        	sheetInfos.add(new SheetInfo(sheet));
        }
    }

    public Worksheet getWorksheet( int i ) throws IOException {
    	if(i < sheetInfos.size()){
	    	for(int j = length; --j >= 0;)
	    		if(sheets[j].sheetIndex == i)
	    			return sheets[j];
	    	// Not cached, so a slot is freed and the SheetInfo reloads the sheet from rafile into
	    	// it.
	    	return ((SheetInfo)sheetInfos.get(i)).input(rafile, sheets[freeWorksheetSlot()], i);
    	}else
    		return null;
    }

    public GlobalWorksheet getGlobalWorksheet() {
        return globals;
    }

    public void output( OutputStream stream ) throws IOException
    {
    	int len = sheetInfos.size();
    	// Must run before the header is written, since check fills the header's block fields and
    	// returns the stream size used for padding.
    	int endpos = footer.check(sheetInfos, globals, header, encoding);

		header.output( stream );
        globals.output(stream, rafile);
        for(int j = 0; j < len; ++j){
        	getWorksheet(j).output(stream, rafile);
         	// Rewinds the shared stream so the next sheet's load or save starts at the beginning.
         	rafile.seek(0);
        }
		// Pads to the 4096-byte minimum the footer assumes, or with 0xff to a 512 multiple: endpos
		// 5000 leaves 392, so 120 bytes bring it to 5120.
		if( endpos < 4096 )
		{
			for(int i=0; i<(4096-endpos); ++i)
				stream.write(0);
		}
		else if( endpos >= 4096 && endpos%512 != 0 ){
			int cnt = 512 - endpos%512;
			for(int i = 0; i < cnt; ++i)
				stream.write(0xff);
		}
		footer.output(stream);
    }

    // Releases the least recently accessed cached sheet (saving it first if modified) and returns its slot
    int freeWorksheetSlot()
    {
    	// If no lapse is above zero, the last slot is chosen.
    	int idx = length - 1;
    	long maxLastAccess = 0;
    	long now = System.currentTimeMillis();
    	long lapse;
    	for(int i = length; --i >= 0;){
    		lapse = now - sheets[i].lastModified;
    		if(lapse > maxLastAccess){
    			maxLastAccess = lapse;
    			idx = i;
    		}
    	}

    	Worksheet sheet = sheets[idx];
        if( sheet.modified )
        	((SheetInfo)sheetInfos.get(sheet.sheetIndex)).output(rafile, path);
        else
        	((SheetInfo)sheetInfos.get(sheet.sheetIndex)).sheet = null;
        return idx;

    }


}
