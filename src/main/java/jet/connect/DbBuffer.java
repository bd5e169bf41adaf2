package jet.connect;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import jet.Env;
import jet.exception.EndOfRecordsException;
import jet.util.RAFile;
import jet.util.TempFile;

/**
 * Paged record cache of a DbRecordModel. Records are added at the end (currentEnd) into lastPage;
 * full pages are kept in memory, or, with cacheToFile, at most maxPage of them while the others
 * are written to a temporary file at offsetBegine + recordSize * recordPerPage * pageNumber and
 * read back when a row of theirs is asked for. Long variable columns (blobs, long text, arrays)
 * keep their values in one file a column, their cells holding the offsets.
 */
public class DbBuffer {

    static final int DEFAULT_RECORD_PER_PAGE = 128;
    static final int DEFAULT_MAX_PAGE = 8;

    protected DbRecordModel recordModel;
    protected boolean cacheToFile = true;
    protected RAFile bufFile;
    private File file;
    long offsetBegine = 0;
    int recordSize;
    protected int recordPerPage = DEFAULT_RECORD_PER_PAGE;
    int maxPage = DEFAULT_MAX_PAGE;
    int signMask;
    protected DbPage lastPage;
    /** Pages held in memory other than lastPage, least recently used first. */
    private Vector pages = new Vector();
    private Vector blobFiles;
    private int blobCount;
    protected int currentEnd = 0;
    protected int currentReadingRow = 0;
    protected boolean finished = false;
    protected boolean bNeedWaitFetch = false;
    private ResultSetMetaData metaData;

    public DbBuffer() {
    }

    public DbBuffer(DbRecordModel recordModel) {
        // cacheInMem false, so this buffer spills pages to the temporary file.
        this(false, recordModel, 0, DEFAULT_RECORD_PER_PAGE, DEFAULT_MAX_PAGE);
    }

    /**
     * Becomes the buffer the model's records update to and refresh from.
     *
     * @param cacheInMem keep every page in memory instead of spilling to the temporary file
     * @param pageSize records a page
     * @param maxPage pages kept in memory when caching to file
     */
    public DbBuffer(boolean cacheInMem, DbRecordModel recordModel, int signMask, int pageSize, int maxPage) {
        this.recordModel = recordModel;
        // The model now points back to this buffer; a later buffer built on the same model takes
        // it over.
        recordModel.dbBuffer = this;
        this.cacheToFile = !cacheInMem;
        this.signMask = signMask;
        // Zero or negative sizes keep the defaults of 128 records a page and 8 pages.
        if (pageSize > 0) {
            recordPerPage = pageSize;
        }
        if (maxPage > 0) {
            this.maxPage = maxPage;
        }
        initFile();
    }

    /**
     * The form used by buffers whose pages come from elsewhere; indexes is not used by this
     * buffer.
     */
    public DbBuffer(boolean cacheInMem, DbRecordModel recordModel, Hashtable indexes, int signMask, int pageSize,
            int maxPage) {
        this(cacheInMem, recordModel, signMask, pageSize, maxPage);
    }

    /**
     * Bytes a column of this descriptor needs for the unscaled value of a decimal with its
     * precision, sign included. A column of unknown precision (0) takes 38 digits.
     */
    public static int decimalNeedBytes(DbColDesc colDesc) {
        int digits = colDesc.getPrecision() > 0 ? colDesc.getPrecision() : 38;
        // Bits of the largest unscaled value plus one for the sign. Precision 10 gives 10^10 - 1,
        // 34 bits, 35 with the sign, 5 bytes. The default of 38 digits gives 127 + 1 bits, 16
        // bytes.
        int bits = BigInteger.TEN.pow(digits).subtract(BigInteger.ONE).bitLength() + 1;
        return (bits + 7) / 8;
    }

    /**
     * Bytes one row of the column takes in a written page: its flag byte and its value.
     */
    static int columnRowSize(DbColumn column) {
        // Columns that are not buffers take no room in a written page.
        if (!(column instanceof DbColumnBuffer)) {
            return 0;
        }
        DbColDesc cd = column.getColDesc();
        int n;
        if (column instanceof DbTimestampColumnBuffer) {
            n = 12;
        } else if (column instanceof DbLongColumnBuffer || column instanceof DbDoubleColumnBuffer) {
            n = 8;
        } else if (column instanceof DbIntegerColumnBuffer || column instanceof DbFloatColumnBuffer) {
            n = 4;
        } else if (column instanceof DbShortColumnBuffer) {
            n = 2;
        } else if (column instanceof DbStringColumnBuffer) {
            n = 4 + cd.getPrecision();
        } else if (column instanceof DbBigDecimalColumnBuffer) {
            n = decimalNeedBytes(cd);
        } else if (column instanceof DbBinaryColumnBuffer) {
            n = cd.getPrecision();
        } else {
            n = 1;
        }
        // The added byte is the flag byte; an integer column takes 4 + 1 = 5.
        return n + 1;
    }

    /**
     * Works out the record size and the long variable columns, and starts again with an empty
     * lastPage for page 0.
     */
    public void initFile() {
        if (recordModel == null) {
            return;
        }
        DbColDesc[] cds = recordModel.getColDescs();
        recordSize = 0;
        blobCount = 0;
        for (int i = 0; i < cds.length; i++) {
            // A column of one row is made only to learn its kind and size.
            DbColumn c = DbColumn.makeDbColumn(cds[i], 1);
            recordSize += columnRowSize(c);
            if (c instanceof DbLongVariable) {
                blobCount++;
            }
        }
        // Pages in memory are dropped, but any file already written is left open.
        pages.removeAllElements();
        try {
            lastPage = new DbPage(this, 0);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public synchronized RAFile createTempFile() throws IOException {
        file = new TempFile(Env.temporaryPath, "dbbuf").createTempFile();
        bufFile = new RAFile(file, "rw");
        return bufFile;
    }

    /**
     * Makes the columns of a page. The long variable columns of all pages share one file a
     * column when caching to file.
     */
    DbColumn[] createColumns(DbPage page) throws IOException {
        DbColDesc[] cds = recordModel.getColDescs();
        DbColumn[] columns = new DbColumn[cds.length];
        int b = 0;
        for (int i = 0; i < cds.length; i++) {
            columns[i] = DbColumn.makeDbColumn(cds[i], recordPerPage);
            if (columns[i] instanceof DbLongVariable) {
                DbLongVariable lv = (DbLongVariable) columns[i];
                lv.setCacheToFile(cacheToFile);
                if (cacheToFile) {
                    if (blobFiles == null) {
                        blobFiles = new Vector();
                    }
                    // b counts only long variable columns. The first page creates one file for
                    // each, and later pages reuse them in the same order.
                    if (b < blobFiles.size()) {
                        lv.setBufFile((RAFile) blobFiles.elementAt(b));
                    } else {
                        blobFiles.addElement(lv.createTempFile());
                    }
                }
                b++;
            }
        }
        return columns;
    }

    public int getBlobCount() {
        return blobCount;
    }

    /**
     * The files of the long variable columns, in column order; empty until the first page is
     * made, and when not caching to file.
     */
    public Vector getBlobFiles() {
        // When there are no files a new empty Vector is returned each time, so adding to it has no
        // effect.
        return blobFiles == null ? new Vector() : blobFiles;
    }

    /**
     * Offsets of the row's long variable values in their files, or null when there are none.
     */
    public long[] getBlobEntrys(int row) throws IOException {
        if (blobCount == 0) {
            return null;
        }
        DbColumn[] cols = getPageOfTheRow(row).getBlobColumns();
        long[] entrys = new long[cols.length];
        for (int i = 0; i < cols.length; i++) {
            // Each row's offset sits in its slot on the row's page: row 300 with 128 records a
            // page is slot 44 of page 2.
            entrys[i] = ((DbLongColumnBuffer) cols[i]).getBuffer()[row % recordPerPage];
        }
        return entrys;
    }

    public int getPageNumberByRowNumber(int row) {
        // Row 300 with 128 records a page is on page 2.
        return row / recordPerPage;
    }

    /**
     * The page holding the row: lastPage, a page in memory, or one read back from the file.
     */
    public synchronized DbPage getPageOfTheRow(int row) throws IOException {
        int pn = getPageNumberByRowNumber(row);
        if (lastPage != null && lastPage.pageNumber == pn) {
            return lastPage;
        }
        for (int i = 0; i < pages.size(); i++) {
            DbPage p = (DbPage) pages.elementAt(i);
            if (p.pageNumber == pn) {
                // Moved to the end to mark it as most recently used.
                pages.removeElementAt(i);
                pages.addElement(p);
                return p;
            }
        }
        // Pages held only in memory are never dropped, so a page not found here was never added.
        if (!cacheToFile || bufFile == null) {
            throw new IOException("Page " + pn + " is not in the buffer");
        }
        DbPage p = new DbPage(this, pn);
        p.readFromFile(bufFile);
        // A page read back is cached again and may push another page out to the file.
        cacheThePage(p);
        return p;
    }

    /**
     * Keeps the page in memory; when caching to file and more than maxPage pages are held, the
     * least recently used one is written to the file and dropped.
     */
    public synchronized void cacheThePage(DbPage page) throws IOException {
        pages.addElement(page);
        // The file is created lazily, on the first spill.
        if (cacheToFile && pages.size() > maxPage) {
            if (bufFile == null) {
                createTempFile();
            }
            DbPage old = (DbPage) pages.elementAt(0);
            pages.removeElementAt(0);
            // Written before clearMem, or the page's rows would be lost.
            old.refreshToFile(bufFile);
            old.clearMem();
        }
    }

    /**
     * Adds the record at the end of the buffer and gives it its record index.
     */
    public synchronized void addRecord(Record record) {
        try {
            int pn = getPageNumberByRowNumber(currentEnd);
            // At a page boundary the full lastPage goes to the cache before a new one is started.
            if (lastPage.pageNumber != pn) {
                cacheThePage(lastPage);
                lastPage = new DbPage(this, pn);
            }
            lastPage.updateRecord(currentEnd % recordPerPage, record);
            record.setRecordIndex(currentEnd);
            currentEnd++;
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        // Wakes readers waiting in nextRecord for this row.
        notifyAll();
    }

    /**
     * No more records will be added.
     */
    public synchronized void finish() {
        finished = true;
        // Wakes waiting readers so that they see the end and throw EndOfRecordsException.
        notifyAll();
    }

    /**
     * Reads the record at the read cursor and moves the cursor on. While records are still being
     * fetched and waiting is on, it waits for them.
     */
    public void nextRecord(Record record, boolean includeLinkedField) throws SQLException {
        synchronized (this) {
            // Checked again after each wake-up. An interrupt stops the wait, and the end check
            // below then decides.
            while (bNeedWaitFetch && !finished && currentReadingRow >= currentEnd) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
            if (currentReadingRow >= currentEnd) {
                throw new EndOfRecordsException();
            }
            // The row is claimed under the lock so two readers never get the same one; the copy
            // into record happens after the lock is released.
            record.setRecordIndex(currentReadingRow++);
        }
        refreshRecord(record, includeLinkedField);
    }

    public synchronized void refreshRecord(Record record, boolean includeLinkedField) {
        int row = record.getRecordIndex();
        page(row).refreshRecord(row % recordPerPage, record, includeLinkedField);
    }

    public synchronized void refreshRecord(Record record, int col) {
        int row = record.getRecordIndex();
        page(row).refreshRecord(row % recordPerPage, record, col);
    }

    public synchronized void updateRecord(Record record) {
        int row = record.getRecordIndex();
        page(row).updateRecord(row % recordPerPage, record);
    }

    public synchronized void updateRecord(Record record, int col) {
        int row = record.getRecordIndex();
        page(row).updateRecord(row % recordPerPage, record, col);
    }

    private DbPage page(int row) {
        try {
            return getPageOfTheRow(row);
        } catch (IOException e) {
            // Rethrown unchecked, keeping only the text of the IOException.
            throw new RuntimeException(e.toString());
        }
    }

    public void setReadCursor(int row) {
        // Not checked against the end; reading past currentEnd throws EndOfRecordsException.
        currentReadingRow = row;
    }

    public int getRecords() {
        return currentEnd;
    }

    public int getCurrentEnd() {
        return currentEnd;
    }

    public int getRecordSize() {
        return recordSize;
    }

    public void setPageCount(int max) {
        maxPage = max;
    }

    /**
     * Changes how rows map to pages while pages already made keep their old size, so set it before
     * any record is added.
     */
    public void setRecPerPage(int rpp) {
        recordPerPage = rpp;
    }

    public void setNeedWaitFetch(boolean needWait) {
        bNeedWaitFetch = needWait;
    }

    public DbRecordModel getRecordModel() {
        return recordModel;
    }

    public void setMetaData(ResultSetMetaData metaData) {
        this.metaData = metaData;
    }

    public ResultSetMetaData getMetaData() {
        return metaData;
    }

    /**
     * Drops the pages and closes and deletes the temporary files.
     */
    public synchronized void clearMem() {
        for (int i = 0; i < pages.size(); i++) {
            ((DbPage) pages.elementAt(i)).clearMem();
        }
        pages.removeAllElements();
        // Afterwards lastPage is null, so addRecord fails until initFile makes a new page.
        if (lastPage != null) {
            lastPage.clearMem();
            lastPage = null;
        }
        try {
            if (bufFile != null) {
                bufFile.close();
            }
            if (blobFiles != null) {
                for (int i = 0; i < blobFiles.size(); i++) {
                    ((RAFile) blobFiles.elementAt(i)).close();
                }
            }
        } catch (IOException e) {
        }
        if (file != null) {
            file.delete();
        }
    }
}
