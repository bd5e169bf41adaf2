/*
 * Buffers rows of a record model that are fetched on demand, one page at a time, from a
 * Communicator identified by bufferId. refreshRecord checks localPages. For a page already
 * fetched, it only makes sure the row's blobs are loaded; otherwise it pulls the record block and
 * either copies it into the temp buffer file at the page's offset or parses it into a DbPage.
 * Blobs are fetched per row and tracked in blobLoaded, going either to blob files or into the
 * page's blob columns depending on cacheToFile. The constructor finishes setup and loads row 0
 * straight away.
 */
package jet.datastream;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbBuffer;
import jet.connect.DbColumn;
import jet.connect.DbLongVariable;
import jet.connect.DbPage;
import jet.connect.DbRecordModel;
import jet.connect.Record;
import jet.log.JRLogger;

/**
 * DbBuffer whose record pages and blobs are fetched through a Communicator.
 */
public class DSDbBuffer extends DbBuffer 
{

	/**
	 * Source of record blocks and blobs; every request passes bufferId.
	 */
	private Communicator communicator;
	
	//Pages in local cache
	protected Vector localPages = new Vector();
	
	int bufferId = -1;

	//need read the last page
	boolean needLastPage = true;
        private static JRLogger logger;
        private static Class dsDbBufferClass;
	/**
	 * Scratch buffer reused by copyToFile across every copy.
	 */
	private byte[] copyBuffer = new byte[1024];
	/**
	 * One flag per row, sized to capacity in the constructor and allocated only when the model has
	 * blob columns.
	 */
	private boolean[] blobLoaded;

	public synchronized void refreshRecord(Record record, boolean moveForward) 
	{
		int pageNumber = getPageNumberByRowNumber(record.getRecordIndex());
		int rowNumber = record.getRecordIndex();

		// A page fetched earlier is already in the file or page cache, so only its blobs may still
		// be missing.
		if (containsPage(pageNumber)) {
			try {
				if (cacheToFile) 
					getBlob(rowNumber, null);
				else 
					getBlob(rowNumber, getPageOfTheRow(rowNumber));
			} catch (IOException e) {
				// Blob errors are logged, and the row is still refreshed from what is cached.
				if(logger.isErrorEnabled()) logger.error("", e);
			}
			super.refreshRecord(record, moveForward);
		} else {
			try{
				InputStream stream = communicator.getRecordBlock(record.getRecordIndex(), bufferId);
				if (bufFile == null) 
					createTempFile();

				if(cacheToFile){
					synchronized (bufFile) {
						//Seek the file pointer to current page
						long pos = getRecordSize() * recordPerPage * pageNumber;
						// The page's offset is record size times records per page times page
						// number; for example, 50 × 20 × 3 = 3000 bytes.
						bufFile.seek(pos);
							
						copyToFile(stream, bufFile);
						
						// The first block fetched also fills lastPage; after that the flag stays
						// false.
						if (needLastPage) {
							lastPage.readFromFile(bufFile);
							needLastPage = false;
                                                      }
						getBlob(record.getRecordIndex(), null);
					}
				} //end cacheToFile
				else{
					DbPage page;
					// In memory mode the first block is parsed into lastPage, and later blocks
					// become new cached pages.
					if(needLastPage && lastPage!=null){
						lastPage.read(new DataInputStream(stream));
						needLastPage = false;
						page = lastPage;
					} else {
                                                      page = new DbPage(this, pageNumber);
						page.read(new DataInputStream(stream));
						cacheThePage(page);
                                                      }
					getBlob(record.getRecordIndex(), page);
				}
			
				super.refreshRecord(record, moveForward);
				// The page is recorded only after a successful load. If anything above throws, the
				// error is logged and the next refresh fetches the block again.
				localPages.addElement(new Integer(pageNumber));

			}catch(Exception e){
				if(logger.isErrorEnabled()) logger.error("", e);
			}
		}//end if contains page
	}

	private void getBlob(int rowIndex, DbPage page) throws IOException
	{
		Vector blobFiles = getBlobFiles();
		// Returns at once when the model has no blob columns, so blobLoaded is only touched when
		// it was allocated. rowIndex must be below capacity.
		if (getBlobCount() == 0 || blobLoaded[rowIndex])
				return;
		
		// The row is marked before fetching, so a failed fetch is not repeated for that row.
		blobLoaded[rowIndex] = true;
		long[] entrys = getBlobEntrys(rowIndex);
		DbColumn[] dbColmns = null;
		
		if (page != null)
			dbColmns = page.getBlobColumns();
			
		if (entrys == null)
			return;
		
		for (int i = 0 ; i < entrys.length; i++) 
		{
			// Blob i of the row is requested by its entry offset. In file mode it is copied into
			// the i-th blob file at that same offset.
			InputStream ins = communicator.getBlob(bufferId, i, entrys[i]);
			if(cacheToFile)
			{
				RandomAccessFile blobFile = (RandomAccessFile) blobFiles.elementAt(i);
				try {
					blobFile.seek(entrys[i]);
					copyToFile(ins, blobFile);
				} catch (IOException e) {
					if(logger.isErrorEnabled()) logger.error("", e);
				}
			}
			else
			{
				DataInputStream dis = new DataInputStream(ins);
				byte[] tempBuf = readBlobBytes(dis);
				
				// In memory mode page must be non-null, since its blob columns receive the bytes
				// for this row.
				DbLongVariable longVar = (DbLongVariable) dbColmns[i];
				longVar.setByteRow(tempBuf, rowIndex);
			}
		}
	}
	

        public DSDbBuffer(Communicator comm, DbRecordModel aModel, int bufferId, int recordPerFetch, int preFetchCount, int capacity, boolean cacheToFile) throws IOException
	{
		super(false, aModel, new Hashtable(3), 0, recordPerFetch, 4);
		// cacheToFile is set before initFile and createTempFile run.
		this.cacheToFile = cacheToFile;
		initFile();
		bNeedWaitFetch = false;
		this.bufferId = bufferId;
		communicator = comm;
		currentEnd = capacity;
		if(cacheToFile)
		{
			if(bufFile == null)
				createTempFile();
			// Moves the file pointer to preFetchCount × recordPerFetch × (capacity /
			// recordPerFetch + 1). With 2, 10 and 95 that is 2 × 10 × 10 = 200.
			bufFile.seek(preFetchCount*recordPerFetch*(capacity / recordPerFetch + 1));
		}
		if (getBlobCount() != 0)
			blobLoaded = new boolean[capacity]; 
		finish();
		
		// Loading row 0 here means the first page and its blobs are fetched during construction.
		aModel.currentRecord.setRecordIndex(0);
		refreshRecord(aModel.currentRecord, true);	
	}

    public DSDbBuffer(Communicator comm,
                      DbRecordModel aModel,
                      int bufferId,
                      int recordPerFetch,
                      int preFetchCount,
					  int capacity) throws IOException
	{
		// Defaults to caching fetched pages in a temp file.
		this(comm, aModel, bufferId, recordPerFetch, preFetchCount, capacity, true);
	}
                                                                                           
    private static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);                
        }
        catch(ClassNotFoundException e)
        {
            // A missing class is reported as NoClassDefFoundError, so the failure surfaces while
            // the class initialises.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
                                                                                                                                                             
	private byte[] readBlobBytes(DataInputStream dis) throws IOException
	{
		// A blob is an int length followed by that many bytes; a negative length is rejected.
		int length = dis.readInt();
		if (length < 0)
			throw new IOException("Invalid blob length: " + length);
		// Initial capacity is capped at 1024, so a large declared length does not allocate
		// everything up front.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(length, 1024));
		byte[] chunk = new byte[1024];
		int remaining = length;
		while (remaining > 0) {
			int n = dis.read(chunk, 0, Math.min(chunk.length, remaining));
			// A stream that ends before length bytes arrive raises EOFException rather than
			// returning a short array.
			if (n == -1)
				throw new EOFException();
			bos.write(chunk, 0, n);
			remaining -= n;
		}
		return bos.toByteArray();
	}

	private final boolean containsPage(int pageNumber)
	{
		// Integer equality is by value, so a fresh Integer matches the stored page number.
		return localPages.contains(new Integer(pageNumber));
	}

	private void copyToFile(InputStream in, RandomAccessFile bufFile) throws IOException
	{
		int len;
		// Copies until the stream ends. The write starts wherever the file pointer already is.
		while ((len = in.read(copyBuffer)) != -1)
			bufFile.write(copyBuffer, 0, len);
	}

	static 
	{
        // Looks the class up by name and caches it in dsDbBufferClass before creating the logger.
        logger = (JRLogger)JRLogger.getLogger((dsDbBufferClass != null ? dsDbBufferClass : (dsDbBufferClass = classForName("jet.datastream.DSDbBuffer"))).getName());
	}

}
