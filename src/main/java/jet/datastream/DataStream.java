/*
 * Keeps the pages of a report result in a small in-memory cache and moves older pages to a
 * temporary random-access file, so pages can be fetched again by number. getPage looks in
 * cachedPages first, then rebuilds a page from the offset and length stored in pageEntries and
 * pageLengthes. cachePage evicts the oldest-inserted page through the LRU chain and writes it to
 * the file the first time it leaves memory. sort reorders detail sections across neighbouring
 * pages by a database field and rewrites the affected stored pages in place. saveTo streams every
 * page to another output and returns the start offset of each page.
 */
package jet.datastream;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import jet.Env;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.ie.PJFCommunicator;
import jet.ie.io.FileBlockInputStream;
import jet.ie.io.FileBlockOutputStream;
import jet.ie.io.PJFDataInput;
import jet.ie.io.PJFDataOutput;
import jet.log.JRLogger;
import jet.util.IntKeyHashtable;
import jet.util.QuickSorter;
import jet.util.RAFile;
import jet.util.TempFile;
import jet.util.intChain;

public class DataStream extends DSSubStream{

	/**
	 * Maximum number of pages held in cachedPages before cachePage evicts one; the constructor
	 * argument replaces this value.
	 */
	protected int cacheSize=4;
	protected IntKeyHashtable cachedPages;
	/**
	 * Page numbers in insertion order, newest at index 0; the last element is the page cachePage
	 * evicts.
	 */
	protected intChain LRU;
	private boolean finished;	
	/**
	 * Maps a page number to the Long byte offset of that page's serialized form in bufFile; a page
	 * with an entry can be reloaded after eviction.
	 */
	protected IntKeyHashtable pageEntries = new IntKeyHashtable();
	/**
	 * Maps a page number to the Integer byte length of the serialized page, recorded together with
	 * its offset.
	 */
	protected IntKeyHashtable pageLengthes = new IntKeyHashtable();
	private TempFile tempFile;
	private File file;
	/**
	 * Created lazily by createTempFile on the first eviction, so it stays null while every page
	 * fits in the cache.
	 */
	protected RAFile bufFile;
	protected FileBlockOutputStream out;
	private static JRLogger log =  (JRLogger)JRLogger.getLogger(DataStream.class.getName());
	/**
	 * Walks the children of a page backwards from idx and collects the sections of type 519,
	 * stopping at the first other data section (types 513, 514, 516 and 517 are skipped).
	 * @param idx start index, -1 for the last child
	 * @param jrPage page to scan
	 * @param list collected sections
	 * @return true if the scan stopped at another data section
	 */
	private boolean scanPrevious(int idx, DSPage jrPage, Vector list) {
		boolean finished = false;	
		Vector content = jrPage.getChildren();
		// -1 means start from the last child, which is how sort continues the scan on earlier
		// pages.
		if (idx == -1) idx = content.size() - 1;
		for (int i = idx; i >= 0; i--) {
			JRObjectResult e = (JRObjectResult) content.elementAt(i);
			int type = e.getObjectType();
			// Only children with the 0x200 type bit count as sections, and page and report header
			// and footer panels are passed over, so a run of detail sections can continue across
			// page breaks.
			if ((type & 0x200) == 512 && type != DSTemplatible.PAGE_HEADER_PANEL && type != DSTemplatible.PAGE_FOOTER_PANEL
				&& type != DSTemplatible.REPORT_HEADER_PANEL && type != DSTemplatible.REPORT_FOOTER_PANEL) {
				if (type != DSTemplatible.DETAIL_PANEL) {
					return true;
				} else {
					// Inserting at position 0 keeps the list in document order even though the
					// walk goes backwards.
					list.insertElementAt(e, 0);
				}
			}
		}
		return finished;
	}
	
	public Rectangle getPageArea() {	
		// Both areas come from the header info at index 0.
		ReportHeaderInfo info = communicator.getHeaderInfo(0);
		return info.getPaperArea();
	}

	public Rectangle getPrintableArea() {	
		ReportHeaderInfo info =   communicator.getHeaderInfo(0);
		return info.getPrintableArea();
	}

	/**
	 * default constructor
	 */
	public DataStream() {
	}

	/**
	 * constructor
	 * @param communicator communicator
	 */
	public DataStream(Communicator communicator) {
		// Uses a default cache of 4 pages.
		this(communicator, 4); 
	}
	/**
	 * DataStream constructor 
	 * @param communicator
	 * @param cacheDataSection number of pages kept in memory, default is 4
	 */
	public DataStream(Communicator communicator, int cacheDataSection) {
		super(communicator, 0);
		this.cacheSize=cacheDataSection;
		cachedPages=new IntKeyHashtable(cacheDataSection);
		LRU=new intChain(cacheDataSection);
	}

	/**
	 * get IE from header data structure
	 */
	public int ie() {
		ReportHeaderInfo info =communicator.getHeaderInfo(0);
		return info.getie();
	}

	/**
	 * sort section by dbfield
	 * @param section
	 * @param value
	 * @param desc
	 */
	public void sort(DSSection section, DbValue value,boolean desc) {
		// Collects the contiguous run of detail sections around section, first backwards and then
		// forwards, so the sort covers the whole group even when it spans several pages.
		Vector subSects=new Vector(20);
		DSPage jpage=(DSPage)section.getParent();
		int index=jpage.getChildren().indexOf(section);
		try {
			//previous
			boolean finished=scanPrevious(index,jpage, subSects);
			// With a PJFCommunicator, both scans stay on the current page.
			if(!finished && !(communicator instanceof PJFCommunicator) ){
				int pagenum=jpage.getPageNum();
				if(pagenum!=1){
					DSPage previous=null;
					// Walks earlier pages from pagenum-1 down to 1, loading each through getPage,
					// which may reload it from the temporary file, until a non-detail section ends
					// the run.
					for(int i=pagenum-1;i>0;i--){
						previous=getPage(i);
						finished=scanPrevious(-1, previous, subSects);
						if(finished) break;
					}
				}
			}
			
			// index+1 skips section itself, because the backward scan starts at index and has
			// already added it.
			finished=scanNext(index+1, jpage, subSects);
			if(!finished){
				int pagenum=jpage.getPageNum();
				{
					DSPage next=null;
					if(!(communicator instanceof PJFCommunicator) ){
						int totalPages=communicator.getPageNum();
						for(int i=pagenum+1;i<=totalPages;i++){
							next=getPage(i);
							finished=scanNext(0,next,subSects);
							if(finished) break;
						}
					}
				}
			}		
			
			// Builds a vector of the sections' record indexes, using the column description and a
			// record created from the first section's record model, and sorts it with desc passed
			// to QuickSorter.
			DbColDesc colDesc = value.getColDesc();
			QuickSortIntVector qsVector=null;
			for(int i=0;i<subSects.size();i++){
				DSSection qsSection=(DSSection)subSects.elementAt(i);
				if(qsVector == null){
					Record rec = qsSection.getRecord().getRecordModel().createRecord();
					qsVector = new QuickSortIntVector(20, rec, colDesc);
				}
				qsVector.addElement(qsSection.getRecordIndex());	
			}	
			new QuickSorter(qsVector,desc).sort();
		
			int size=subSects.size();
			// Maps each section's original record index to the DSDBField children it holds now, so
			// the fields can follow their record to its new position. For example, sections
			// holding records 7, 3 and 5, sorted to 3, 5 and 7, give the first section index 3 and
			// the fields that were in the second section.
			Hashtable recordTable=new Hashtable(size);
			for(int i=0;i<size;i++){
				DSSection sect=(DSSection)subSects.elementAt(i);
				int  key=sect.getRecordIndex();
				Vector list=new Vector(5);
				Vector elmnts=sect.getChildren();
				for(int j=0;j<elmnts.size();j++){
					Object obj=elmnts.elementAt(j);
					if(obj instanceof DSDBField){
						list.addElement(obj);
					}
				}
				// Two sections with the same record index share one key here, and the later
				// section's list replaces the earlier one.
				recordTable.put(new Integer(key), list);
			}
			Vector pages=new Vector();
			//set dbfield to section
			for(int i=0;i<size;i++){
				int key=qsVector.elementAt(i);
				DSSection sect=(DSSection)subSects.elementAt(i);
				sect.setRecordIndex(key);
				Vector list=(Vector)recordTable.get(new Integer(key));
				for(int j=0;j<list.size();j++){
					// Each field is detached from its old container before it is added, so it
					// never belongs to two sections.
					JRObjectResult res=(JRVisiableResult)list.elementAt(j);
					DSContainer cont=(DSContainer)res.getParent();
					if(cont!=null){
						cont.remove(res);
					}
					sect.add(res);
				}
				// Each touched page is collected once, so it is rewritten only once.
				DSPage page=(DSPage)sect.getParent();
				if(page!=null && !pages.contains(page)){
					pages.addElement(page);
				}
			}
			// Once all sections are updated, each page of the run that already has a file entry is
			// serialized again at its stored offset.
			for(int i=0;i<pages.size();i++){
				DSPage page=(DSPage)pages.elementAt(i);
				// Pages without a file entry live only in memory and need no rewrite.
				Long pos = (Long) pageEntries.get(page.getPageNum());
				if(pos!=null){
					bufFile.seek(pos);
					out.reset(bufFile.getPosition());
					ByteArrayOutputStream bos=new RandomByteArrayOutputStream(page.length());
					DataOutput dos=new PJFDataOutput(bos);
					page.write(dos);
					out.write(bos.toByteArray());
					bos.close();
				}
			}
		} catch (IOException e) {	
			if(log.isErrorEnabled())
				log.error("", e);
		}
	}

	/**
	 * Adds page to the cache after evicting the last page in LRU when the cache is full. An
	 * evicted page is appended to the temporary file only if it has no entry yet. For example,
	 * with cacheSize 4 and pages 1 to 4 cached, LRU is 4,3,2,1, so caching page 5 evicts page 1.
	 * Page 1 is written at the current file end, and that offset and the number of bytes written
	 * become its entry and length.
	 */
	protected void cachePage(DSPage page) throws IOException{
		if (cachedPages.size()>=cacheSize) {
			int index = LRU.removeLastElement();
			DSPage p=(DSPage)cachedPages.remove(index);			
			Long pos = (Long) pageEntries.get(index);			
			if (pos==null) {
				if(bufFile==null){
					createTempFile();
				}
				// The page goes at the current end of the file; its length is measured afterwards
				// as the file's growth.
				long position = bufFile.length();
				bufFile.seek(position);
				out.reset(bufFile.length());
				ByteArrayOutputStream bos=new RandomByteArrayOutputStream(p.length());
				DataOutput dos=new PJFDataOutput(bos);
				p.write(dos);
				out.write(bos.toByteArray());
				bos.close();
				pageEntries.put(index, new Long(position));
				pageLengthes.put(index, new Integer((int) (bufFile.length() - position)));
			}			
		}		
		int index = page.getPageNum();
		cachedPages.put(index, page);		
		LRU.insertElementAt(index, 0);
	}

	/**
	 * Writes every page from 1 to the communicator's page count to out, taking each page from the
	 * cache or rebuilding it from the temporary file, and returns the start offset of each page
	 * within out.
	 */
	public long[] saveTo(PJFDataOutput out) throws IOException {
	   int totalPages=communicator.getPageNum();
 	   long[] entries = new long[totalPages];
 	   // Each later entry is the previous entry plus the previous page's length. For example,
 	   // starting at 100 with page lengths 40 and 60 gives offsets 100, 140 and 200.
 	   if (entries.length>0) entries[0] = out.getPosition();
	   for (int i=1;i<=totalPages;i++) {
 	      DSPage jp = (DSPage)cachedPages.get(i);
		  if (jp==null) {	
			 Long pos = (Long) pageEntries.get(i);	
             if (pos!=null) {
               jp = new DSPage(this, i);			
 			   jp.setLocale(communicator.getLocale());
			   jp.setTimeZone(communicator.getTimeZone());
			   bufFile.seek(pos);
			   int len = ((Integer) pageLengthes.get(i)).intValue();
			   FileBlockInputStream fbin=new FileBlockInputStream(bufFile);	
			   fbin.reset(len);	
			   byte[] bs=new byte[len];
			   fbin.read(bs);
			   RandomByteArrayInputStream bin=new RandomByteArrayInputStream(bs);
			   PJFDataInput din=new PJFDataInput(bin);
			   jp.read(din);
			   bin.close();
			   // The last page needs no following entry, because the array has one slot per page.
			   if (i!=totalPages) {
			      entries[i] = entries[i-1] + ((Integer) pageLengthes.get(i)).intValue();
			   }
             }
		  } else if (i!=totalPages) {
			entries[i] = entries[i-1] + jp.length();
		  }
	    
		  ByteArrayOutputStream bos=new RandomByteArrayOutputStream(jp.length());
		  DataOutput dos=new PJFDataOutput(bos);
		  jp.write(dos);
		  out.write(bos.toByteArray());
		  bos.close();
 	  }
	  return entries;
	}

	/**
	 * Last page fetched from a PJFCommunicator, reused while the same page number is requested
	 * again; it is kept outside the LRU cache.
	 */
	private DSPage cachedPjfPage=null;
	/**
	 * Returns page index from the cache, or reads its stored bytes back from the temporary file
	 * and caches it again, which may evict another page. A page that is neither cached nor stored
	 * comes from a PJFCommunicator when one is used; otherwise null is returned.
	 */
	public DSPage getPage(int index) throws IOException {
		DSPage jp = null;
		jp = (DSPage)cachedPages.get(index);
		if (jp==null) {	
			Long pos = (Long) pageEntries.get(index);
			if (pos != null) {
				jp = new DSPage(this, index);
				jp.setLocale(communicator.getLocale());
				jp.setTimeZone(communicator.getTimeZone());
				// The offset and length are the ones cachePage recorded, and the block input is
				// limited to that length before reading.
				bufFile.seek(pos);
				int len = ((Integer) pageLengthes.get(index)).intValue();
				FileBlockInputStream fbin=new FileBlockInputStream(bufFile);
				fbin.reset(len);
				byte[] bs=new byte[len];
				fbin.read(bs);
				RandomByteArrayInputStream bin=new RandomByteArrayInputStream(bs);
				PJFDataInput din=new PJFDataInput(bin);
				jp.read(din);
				bin.close();
			}
			else if(communicator instanceof PJFCommunicator){
				if(cachedPjfPage==null || cachedPjfPage.getPageNum()!=index){
				  cachedPjfPage=communicator.getPage(index);
				}
				return cachedPjfPage;
			}
			if (jp!=null)
			    cachePage(jp);
		}
						
		return jp;
	}

	/**
	 * Overwrites the stored bytes of a page that already has a file entry; a page held only in
	 * memory is left unchanged.
	 */
	public void update(DSPage page) throws IOException{
		int index = page.getPageNum();
		Long pos = (Long) pageEntries.get(index);				
		if (pos!=null) {
			out.reset(pos);
			ByteArrayOutputStream bos=new RandomByteArrayOutputStream(page.length());
			DataOutput dos=new PJFDataOutput(bos);
			page.write(dos);
			out.write(bos.toByteArray());
			bos.close();
		}			
	}	


	public boolean isFinished() {
		return finished;
	}
	
	public Long getPageEntry(int idx){
		return (Long)pageEntries.get(idx);
	}
	
	/**
	 * Opens a new file with the prefix datastream in Env.temporaryPath, creating the directory if
	 * needed, and wraps it in bufFile and the block output out. A failure is only logged, so
	 * bufFile stays null.
	 */
	protected void createTempFile(){
		try {
			File dir=new File(Env.temporaryPath);
			if(!dir.isDirectory()){
				dir.mkdirs();
			}
			tempFile = new TempFile(Env.temporaryPath, "datastream");
			file = tempFile.createTempFile();
			bufFile = new RAFile(file, "rw");
			out = new FileBlockOutputStream(bufFile);
		} catch (IOException e) {
			if(log.isErrorEnabled())
				log.error("", e);
		}
	}
	
	/**
	 * Walks the children of a page forwards from idx and collects the sections of type 519,
	 * stopping at the first other data section (types 513, 514, 516 and 517 are skipped).
	 * @param idx start index, -1 for the last child
	 * @param page page to scan
	 * @param list collected sections
	 * @return true if the scan stopped at another data section
	 */
	private boolean scanNext(int idx, DSPage page, Vector list) {
		boolean finished=false;	
		Vector content=page.getChildren();
		int size=content.size();
		// Works like scanPrevious but goes forwards; sections are appended, so the list stays in
		// document order. sort calls it with 0 for following pages.
		if(idx==-1) idx=content.size()-1;
		JRObjectResult objResult=null;
		for(int i=idx;i<size;i++){
			objResult=(JRObjectResult)content.elementAt(i);
			int type=objResult.getObjectType();
			if((type& 0x200)==512 && type!=DSTemplatible.PAGE_HEADER_PANEL && type!=DSTemplatible.PAGE_FOOTER_PANEL &&
				type!=DSTemplatible.REPORT_HEADER_PANEL && type!=DSTemplatible.REPORT_FOOTER_PANEL){
				if(type!=DSTemplatible.DETAIL_PANEL){
					return true;
				}else{
					list.addElement(objResult);
				}
			}
		}
		return finished;
	}

	public boolean isEngineFinished() {
		return communicator.isEngineFinished();
	}
	
	/**
	 * clear memory
	 */
	public void clearMem(){
		// Drops the cache and LRU chain, then closes and deletes the temporary file if one was
		// created. Because cachedPages and LRU become null, calls that use the cache should not
		// follow.
		super.clearMem();
		if(cachedPages!=null)
			cachedPages.clear();
		cachedPages=null;
		LRU=null;	
		if (file!=null) {
		  try {
				if (out!=null) out.close();
				bufFile.close();
				file.delete();
		  } catch (IOException e) {
			  if(log.isErrorEnabled())
				  log.error("", e);
		  }	
		}
	}

	public void finish() {
		// Only sets the flag that isFinished returns.
		finished=true;		
	}
	
	public boolean isInMemory(int idx){
		// True only when the page is in cachedPages; a page held only as cachedPjfPage or only in
		// the file gives false.
		DSPage page=(DSPage)cachedPages.get(idx);
		if(page==null) return false;
		return true;
	}
}
